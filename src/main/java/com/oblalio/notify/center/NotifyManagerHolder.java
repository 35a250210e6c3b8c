package com.oblalio.notify.center;

final class NotifyManagerHolder {
	/**
	 * Created once when the holder class is first loaded.
	 */
	static NotifyApi manager = new NotifyApiImpl();
}
