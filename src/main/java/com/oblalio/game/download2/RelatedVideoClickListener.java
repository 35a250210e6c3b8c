/*
 * Opens a related video item and records that it was viewed. Inside either video detail screen,
 * the item is posted on the default EventBus; elsewhere ChatLauncher opens it by id. The title is
 * then greyed, the item is marked scanned, a per-user preference flag is stored and the click is
 * reported.
 */
package com.oblalio.game.download2;

import android.view.View;
import android.widget.TextView;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.GameVideoDetailActivity;
import com.oblalio.group.dd.R;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.video.VideoDetailActivity;

import de.greenrobot.event.EventBus;

final class RelatedVideoClickListener implements View.OnClickListener {
	
	final RelatedItemHolder holder;
    private TextView titleView;
    GameVideoItem gameItem;
    private int position;

    public RelatedVideoClickListener(RelatedItemHolder adVar, GameVideoItem cLVar, TextView textView, int i) {
    	holder = adVar;
        this.gameItem = cLVar;
        this.position = i;
        this.titleView = textView;
    }

    @Override
    public final void onClick(View view) {
        if (holder.context instanceof VideoDetailActivity || holder.context instanceof GameVideoDetailActivity) {
            EventBus.getDefault().post(gameItem);
        } else {
            ChatLauncher.launch(holder.context, gameItem.getId(), 0);
        }
        titleView.setTextColor(holder.context.getResources().getColor(R.color.color_999999));
        gameItem.markScanned();
        // remembers per user that this item has been viewed
        PrefUtil.putString(holder.context, new StringBuilder(String.valueOf(gameItem.getId())).append("had_scan_").append(UserInfo.getUserId(holder.context)).toString(), "true");
        ReceiverRegistry.report(holder.context, gameItem.getReportId());
    }
}
