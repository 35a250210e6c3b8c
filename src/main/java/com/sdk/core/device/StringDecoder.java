/*
 * Preprocesses the input, decodes it to bytes and builds a String using the platform default
 * charset; empty input or an IllegalArgumentException from the decoder yields null.
 */
package com.sdk.core.device;

import com.sdk.core.util.common.ByteDecoder;
import com.sdk.core.util.common.TextPreprocessor;
import com.sdk.core.util.common.TextUtil;

/**
 * 字符串解码器。
 */
public final class StringDecoder
{
	/**
	 * 解码字符串。
	 * 
	 * @param str
	 *            需要解码的字符串。
	 * @return 解码后的字符串。
	 */
	public static String decode(String str)
	{
		String result = null;
		
		str = TextPreprocessor.process(str);
		
		if (!TextUtil.isEmpty(str))
		{
			try
			{
				byte[] bytes = ByteDecoder.decode(str);
				
				result = new String(bytes);
			}
			catch (IllegalArgumentException e)
			{
				// ignore
			}
		}
		
		return result;
	}
}
