/*
 * Formats a millisecond duration as minutes:seconds, padding each part to at least two digits.
 */
package com.oblalio.comm.util;

/**
 * <p>
 * 将毫秒格式化为 分:秒
 */
public final class DurationFormatter
{

    private long durationMillis;

    public DurationFormatter(long durationMillis)
    {
        this.durationMillis = durationMillis;
    }

    public final String format()
    {
        // Minutes are not capped at 60. Example: 3,725,000 ms gives 62 minutes, and 3,725,000 %
        // 3,600,000 % 60,000 / 1000 = 5 seconds, so the output is "62:05".
        String minutesStr = String.valueOf(durationMillis / 60000);
        String secondsStr = String.valueOf(durationMillis % 3600000 % 60000 / 1000);
        minutesStr = padTwoDigits(minutesStr);
        secondsStr = padTwoDigits(secondsStr);
        return minutesStr + ":" + secondsStr;
    }

    /**
     * Only single-character values are padded. Longer strings, including a negative value such as
     * "-5", are returned unchanged.
     */
    private static String padTwoDigits(String value)
    {
        if (value.length() == 1)
        {
            if (value.equals("0")){
                value = "00";
            }else{
                value = "0" + value;
            }
        }
        return value;
    }

}
