/*
 * Handles clicks on a row's progress area. It rebuilds the download parameters from the holder's
 * bound game, adding the manager's current DownloadInfo for that game id, and passes them with the
 * head image and source tag to DownloadButtonHelper.onButtonClick.
 */
package com.oblalio.game.download2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.oblalio.game.data.model.GameButtonHolder;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.message.manager.SingleClickListener;

final class IconClickListener extends SingleClickListener {

    final GameItemHolder holder;

    IconClickListener(GameItemHolder itemHolder) {
        this.holder = itemHolder;
    }

    @Override
    public final void onSingleClick(View view) {
        GameButtonHolder params = new GameButtonHolder();
        // Unlike startDownload, the live DownloadInfo is looked up here rather than passed in.
        params.info = holder.callbacks.getDownloadInfo(holder.game.getGameId());
        params.manager = holder.callbacks;
        params.packageName = holder.game.getPackageName();
        params.gameId = holder.game.getGameId();
        params.url = holder.game.getDownloadUrl();
        params.setButton(holder.downloadBtn);
        Context context = holder.context;
        ImageView imageView = holder.headImage;
        String str = holder.sourceTag;
        String.valueOf(holder.game.getSourceType());
        DownloadButtonHelper.onButtonClick(context, imageView, params, str);
    }
}
