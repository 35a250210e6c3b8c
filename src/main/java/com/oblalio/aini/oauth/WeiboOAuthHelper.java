package com.oblalio.aini.oauth;

import android.content.Context;

/**
 * Weibo sign-in session.
 */
public final class WeiboOAuthHelper {

    /**
     * The Weibo SDK's own session store.
     */
    static final String SDK_PREFS = "com_weibo_sdk_android";

    public static void clearWeiboToken(Context context) {
        // This clears the whole Weibo SDK store at once, synchronously through commit.
        context.getSharedPreferences(SDK_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
