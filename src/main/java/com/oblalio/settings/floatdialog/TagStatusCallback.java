/*
 * Handles the response to UserApiImpl.getTagDetails. A non-empty response whose parseStatus is 1
 * is saved raw in preferences under the per-user tag-data key, then passed to onSuccess. Otherwise
 * onFailure(2) is called, and a transport error gives onFailure(1).
 */
package com.oblalio.settings.floatdialog;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.prefs.SettingsKeys;

final class TagStatusCallback implements HttpCallback {
  final UserApiImpl owner;

  private final Context context;

  private final ResultCallback callback;

  TagStatusCallback(UserApiImpl owner, Context context,
                    ResultCallback callback) {
    this.owner = owner;
    this.context = context;
    this.callback = callback;
  }

  @Override
  public final void onResponse(String response) {
    if (!TextUtils.isEmpty(response) && FloatJsonParser.parseStatus(response) == 1) {
    	com.oblalio.library.util.PrefUtil.putString(context,  SettingsKeys.sortGamelabelDataKey +UserInfo.getUserId(context),response);
      	callback.onSuccess(response);
    } else {
      	callback.onFailure(2);
    }
  }

  @Override
  public final void onError() {
    callback.onFailure(1);
  }
}
