package com.oblalio.pay.util;

import java.math.BigDecimal;

/**
 * Money amounts: a sum shown in yuan becomes the sum to pay, in fen.
 */
public final class MoneyUtils {
    private MoneyUtils() {
    }

    /** "12" or "12.5" yuan gives "1200" or "1250"; an unreadable sum gives "0". */
    public static String toPayAmount(String yuan) {
        try {
            // Digits past the fen are dropped, not rounded: "12.349" gives "1234". A negative sum
            // stays negative.
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
        } catch (RuntimeException e) {
            return "0";
        }
    }
}
