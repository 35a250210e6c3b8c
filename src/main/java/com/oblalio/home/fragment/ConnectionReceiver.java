/*
 * Handles the two broadcasts BoutiqueListFragment registers in onAttach. A connectivity change
 * toggles the header's network banner and, once connected with an empty list, triggers a refresh.
 * The collect broadcast updates the collect state and count of the listed game with the given id.
 */
package com.oblalio.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.oblalio.comm.util.CommUtils;
import com.oblalio.home.bean.GameItemBean;

final class ConnectionReceiver extends BroadcastReceiver {
	
	final BoutiqueListFragment owner;

    ConnectionReceiver(BoutiqueListFragment _owner) {
        owner = _owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    	boolean flag = false;
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            if (CommUtils.isNetworkConnected(context)) {
            	// Set only when connected and items exists but is empty, so a filled list is not
            	// reloaded when the network returns.
            	flag = owner.items != null && owner.items.size() == 0;
            	owner.networkErrorView.setVisibility(View.GONE);
            } else {
            	owner.networkErrorView.setVisibility(View.VISIBLE);
            }
        } else if ("com.oblalio.group.ddCANNEL_OR_COLLECT_BROADCAST".equals(intent.getAction())) {
        	String collect = intent.getStringExtra("type");
			String gameId = intent.getStringExtra("gameId");
			String videoId = intent.getStringExtra("videoId");

			// Only videoId "0" touches the list; the loop stops at the first game with the
			// matching id, and type "1" marks it collected while any other value clears it.
			if("0".equals(videoId)){
				int count = owner.items==null?0:owner.items.size();
				for (int i = 0; i < count; i++) {
					if(gameId.equals(((GameItemBean)owner.items.get(i)).getGame().getGameId())){
						if("1".equals(collect)){
							((GameItemBean)owner.items.get(i)).getGame().setCollectState(1);
						}else{
							((GameItemBean)owner.items.get(i)).getGame().setCollectState(0);
						}
						((GameItemBean)owner.items.get(i)).getGame().updateCollectCount();
						if(null != owner.listAdapter){
							owner.listAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
        }
        if (flag) {
        	owner.refreshLayout.setRefreshing(true);
        	owner.requestData(true);
        }
    }
}
