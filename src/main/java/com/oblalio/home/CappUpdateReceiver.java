/*
 * Opens the CappUpdate screen on a broadcast when a new version exists and "tobeupdatedlater" does
 * not hold "ok". It acts only while "now_page_findfragment" is empty. If "cappupdate_visible" is
 * non-empty, no screen is started and "check_cappupdate_flag" is reset to an empty string instead.
 */
package com.oblalio.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.SettingFragment;
import com.oblalio.settings.update.CappUpdate;

final class CappUpdateReceiver extends BroadcastReceiver {
    
    final HomeActivity activity;
    
    CappUpdateReceiver(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent){
        if(intent != null){
            // Reads these two preferences through the activity, while the visibility check below
            // reads through the receiver's context.
            if(CappUpdate.hasNewVersion(activity) && !PrefUtil.getString(activity, "tobeupdatedlater").equals("ok")){
                if(TextUtils.isEmpty(PrefUtil.getString(activity, "now_page_findfragment"))){
                    if(TextUtils.isEmpty(PrefUtil.getString(context, "cappupdate_visible"))){
                        activity.startActivity(new Intent(activity, CappUpdate.class).putExtra("parent_flag", SettingFragment.class.getName())
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    }else{
                        PrefUtil.putString(context, "check_cappupdate_flag", "");
                    }
                }
            }
        }
    }
}
