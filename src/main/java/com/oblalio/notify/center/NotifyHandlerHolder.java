package com.oblalio.notify.center;

final class NotifyHandlerHolder {
	/**
	 * Created once when the holder class is first loaded.
	 */
	static NotificationHelper handler = new NotificationHelperImpl();
}
