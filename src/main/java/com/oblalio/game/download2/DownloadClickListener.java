/*
 * Handles a tap on the download button by building a GameButtonHolder from the holder's current
 * game and views, then handing it to DownloadButtonHelper.onButtonClick together with the icon
 * view and the channel name.
 */
package com.oblalio.game.download2;

import android.view.View;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.data.model.GameButtonHolder;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.SingleClickListener;

final class DownloadClickListener extends SingleClickListener {
	final DownloadBigItemHolder holder;

	DownloadClickListener(DownloadBigItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onSingleClick(View view) {
    	GameButtonHolder item=new GameButtonHolder();
    	// Unlike refreshDownloadState, which leaves info null, this passes the download manager's
    	// current task for the game id.
    	item.info=holder.downloadManager.findTask(holder.gameInfo.getGameId());
    	 item.manager=holder.downloadManager;
    	 item.url=holder.gameInfo.getDownloadUrl();
    	 item.gameId=holder.gameInfo.getGameId();
    	 item.packageName=holder.gameInfo.getPackageName();
    	 item.setDownloadLayout(holder.downloadLayout);
    	 item.setDownloadButton(holder.downloadButton);
    	 item.setDownloadTextView(holder.downloadTextView);
    	 item.setProgressBarView(holder.progressBar);
    	 item.detailExtra=holder.speedTextView;
    	 item.detailStatus=holder.statusTextView;
    	 item.detailSize=holder.progressTextView;
    	 item.detailProgress=holder.progressBar;
    	 item.fileSize=holder.gameInfo.getFileSize();

    	 // Repeats the update-flag write from bind, so the flag is stored at click time as well as
    	 // at bind time.
    	 if (holder.gameInfo.getUpdateState()==0) {
 			AppLog2.warn("game is update gameName: "+holder.gameInfo.getGameName());
 			PrefUtil.putString(holder.context, "isGameUpdate"+holder.gameInfo.getGameId(), "1");
 		}
    	 DownloadButtonHelper.onButtonClick(holder.context, holder.headImageView, item, AppConfig.CHANNEL_NAME);
	}
}
