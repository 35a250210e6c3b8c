package com.oblalio.aini;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.model.UserInfo;

/**
 * A user is signed in while a user id is stored.
 */
public final class LoginStateUtil {

    public static boolean isLoggedIn(Context context) {
        // A null or empty stored user id counts as signed out.
        return !TextUtils.isEmpty(UserInfo.getUserId(context));
    }
}
