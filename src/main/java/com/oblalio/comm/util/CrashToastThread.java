/*
 * Shows the crash toast on its own thread, which prepares and runs a Looper so the toast can
 * display while the crashing thread waits.
 */
package com.oblalio.comm.util;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {
	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler ch) {
		crashHandler = ch;
	}

	@Override
	public final void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
