package com.oblalio.aini.oauth;

/**
 * Notified when a QQ login step fails; callers then show no error toast of their own.
 */
public interface LoginFallbackCallback {
    void onFail();
}
