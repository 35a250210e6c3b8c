/*
 * SettingFragment.showUpdatePopup posts this after 1500 ms. It sends message 1, and SettingHandler
 * then dismisses the popup.
 */
package com.oblalio.settings;

final class DismissDelayRunnable implements Runnable {
    final SettingFragment fragment;

    DismissDelayRunnable(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.handler.sendEmptyMessage(1);
    }
}
