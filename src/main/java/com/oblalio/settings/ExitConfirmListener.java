/*
 * Runs logout once the user confirms the exit dialog. It sends the logout request to the server,
 * clears the local login through LogoutHelper, broadcasts a MessageEvent and restarts the home
 * screen.
 */
package com.oblalio.settings;

import android.os.Bundle;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.LogoutHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.view.ReplyActionCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

final class ExitConfirmListener implements ReplyActionCallback {
    final SettingFragment fragment;

    ExitConfirmListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        HashMap<String, String> params = new HashMap<>();
        // The user id is read here, before LogoutHelper.logout runs, so the request carries the id
        // of the account being logged out.
        params.put("userid", UserInfo.getUserId(fragment.getActivity()));
        // The request runs asynchronously. The local logout and restart below go ahead without
        // waiting for its result.
        HttpHelper.request(null, RequestUtils.buildUrl(0, 5), params, new ExitRequestCallback(this));
        LogoutHelper.logout(fragment.getActivity());
        EventBus.getDefault().post(new MessageEvent(1, null));
        // An empty Bundle is passed, so the home screen restarts without extra arguments.
        AppNavigator.restartHome(fragment.getActivity(), new Bundle());
    }

    @Override
    public final void onCancel() {
    }
}
