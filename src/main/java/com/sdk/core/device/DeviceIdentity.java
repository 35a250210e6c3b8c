/*
 * Builds a device record once and caches it: getIdentity returns the cached record, or builds one
 * from the stored suffix string, primary and secondary IDs and the current time. The record is
 * stamped with an Adler-32 checksum over those fields. If building returns null, nothing is
 * cached, so the next call tries again.
 */
package com.sdk.core.device;

import android.content.Context;

import com.sdk.core.util.common.DeviceInfo;
import com.sdk.core.util.common.TextUtil;

import java.util.zip.Adler32;

/**
 * 设备标识。
 */
public final class DeviceIdentity
{
	/**
	 * Read and written only inside the class-synchronized getIdentity.
	 */
	private static DeviceRecord	cachedIdentity	= null;
	
	/**
	 * Package-private, so other classes in this package can synchronize on the same monitor.
	 */
	static final Object			lock			= new Object();
	
	/**
	 * 生成设备标识记录。
	 * 
	 * @param context
	 *            应用上下文。
	 * @return 设备标识记录。
	 */
	private static DeviceRecord buildIdentity(Context context)
	{
		if (context == null) return null;
		
		synchronized (DeviceIdentity.lock)
		{
			String identityString = IdentityStore.getInstance(context).read();
			
			// With no stored string, no record is built.
			if (TextUtil.isEmpty(identityString))
			{
				return null;
			}
			else
			{
				// Strips at most one trailing newline; "abc\n\n" becomes "abc\n".
				if (identityString.endsWith("\n"))
				{
					identityString = identityString.substring(0, identityString.length() - 1);
				}
			}
			
			DeviceRecord record = new DeviceRecord();
			
			long time = System.currentTimeMillis();
			String firstId = DeviceInfo.getPrimaryId(context);
			String thirdId = DeviceInfo.getSecondaryId(context);
			
			record.setFirstId(firstId);
			record.setSecondId(firstId);
			record.setTime(time);
			record.setThirdId(thirdId);
			record.setSuffix(identityString);
			
			// Field order fixes the checksum; null fields are formatted as "null".
			String content = String.format("%s%s%s%s%s", record.getFirstId(), record.getSuffix(), record.getTime(), record.getSecondId(), record.getThirdId());
			
			long checksum = 0;
			
			if (!TextUtil.isEmpty(content))
			{
				Adler32 adler32 = new Adler32();
				adler32.reset();
				// getBytes uses the platform default charset, so the checksum depends on it.
				adler32.update(content.getBytes());
				checksum = adler32.getValue();
			}
			
			record.setChecksum(checksum);
			
			return record;
		}
	}
	
	/**
	 * 获取设备标识。
	 * 
	 * @param context
	 *            应用上下文。
	 * @return 设备标识。
	 */
	public static synchronized DeviceRecord getIdentity(Context context)
	{
		DeviceRecord record = null;
		
		// A cached record is returned even when context is null.
		if (cachedIdentity != null)
		{
			record = cachedIdentity;
		}
		else if (context != null)
		{
			record = buildIdentity(context);
			
			cachedIdentity = record;
		}
		
		return record;
	}
}
