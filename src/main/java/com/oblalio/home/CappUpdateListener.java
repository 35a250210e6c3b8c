/*
 * Handles the result of an update check for the home screen. Each outcome clears
 * HomeActivity.updateChecked, so another check can start later. When an update is available and
 * the home screen is on top, it opens the CappUpdate screen with SettingFragment's class name as
 * "parent_flag". For update type "1" this happens at once. For other types it happens only if
 * CappUpdate reports a new version and "tobeupdatedlater" does not hold "ok".
 */
package com.oblalio.home;

import android.content.Intent;

import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.SettingFragment;
import com.oblalio.settings.model.VersionInfo;
import com.oblalio.settings.update.CappUpdate;
import com.oblalio.settings.update.UpdateCallback;

final class CappUpdateListener implements UpdateCallback{
    
    final HomeActivity activity;
    
    CappUpdateListener(HomeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onUpdateAvailable(VersionInfo info){
        HomeActivity.updateChecked = false;
        if (HomeActivity.isHomeOnTop(activity)){
            // Type "1" opens the update screen without reading the stored "tobeupdatedlater"
            // value.
            if(info.getUpdateType().equals("1")){
                activity.startActivity(new Intent(activity, CappUpdate.class).putExtra("parent_flag", SettingFragment.class.getName())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }else{
                if(CappUpdate.hasNewVersion(activity) && !PrefUtil.getString(activity, "tobeupdatedlater").equals("ok")){
                    activity.startActivity(new Intent(activity, CappUpdate.class).putExtra("parent_flag", SettingFragment.class.getName())
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
            }
        }
    }

    @Override
    public final void onNoUpdate() {
        HomeActivity.updateChecked = false;
    }

    @Override
    public final void onError() {
        HomeActivity.updateChecked = false;
    }

}
