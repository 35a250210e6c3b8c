/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory), which no
 * registry serves. WeChat cannot be had here: the API it gives reports the WeChat app as not
 * installed and sends nothing, so nobody is signed in and nothing is shared through it; the app's
 * own "not installed" hints show.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * Ignores appId and checkSignature; WeChat's factory uses both.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotInstalledApi();
    }

    private static final class NotInstalledApi implements IWXAPI {
        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }
    }
}
