package com.oblalio.notify.center;

final class NotifyModelHolder {
	/**
	 * Created once when the holder class is first loaded.
	 */
	static NotifyStore model = new SqliteNotifyStore();
}
