package com.oblalio.group.dd.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.oblalio.aini.oauth.WeChatAuth;

/**
 * The screen WeChat returns to after a sign-in or share request (its package is fixed by WeChat
 * to the application id followed by ".wxapi"); it hands the answer on and closes.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must run before the activity is passed on, as Android requires of
        // onCreate.
        WeChatAuth.handleResponse(this);
    }
}
