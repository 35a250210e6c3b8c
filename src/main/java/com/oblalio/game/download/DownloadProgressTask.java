/*
 * Plays a 300 ms boost animation on a game icon, then starts that game's download and shows the
 * waiting state. run only posts two BoostStep runnables to a main-thread handler: one animates at
 * once, and the other, 300 ms later, calls the manager's startDownload and
 * DownloadButtonHelper.showWaitingState, so all view work happens on the main thread.
 */
package com.oblalio.game.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.oblalio.game.data.model.GameButtonHolder;

/**
 * Starts a download with a short boost animation on the game's icon, then hands the download to
 * the manager and paints the waiting state.
 */
final class DownloadProgressTask extends Thread {

    private static final long BOOST_TIME = 300L;

    private final ImageView view;
    private final GameButtonHolder holder;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    DownloadProgressTask(ImageView view, GameButtonHolder holder, Context context) {
        this.view = view;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void run() {
        // The download starts as the animation ends, since both use BOOST_TIME.
        handler.post(new BoostStep(this, true));
        handler.postDelayed(new BoostStep(this, false), BOOST_TIME);
    }

    final void boost() {
        AnimationSet set = new AnimationSet(true);
        // Grows the icon to 120% around its centre while fading it to 60% opacity.
        set.addAnimation(new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, view.getWidth() / 2F, view.getHeight() / 2F));
        set.addAnimation(new AlphaAnimation(1.0F, 0.6F));
        set.setDuration(BOOST_TIME);
        view.startAnimation(set);
    }

    final void startDownload() {
        holder.manager.startDownload(holder.gameId, holder.url, holder.packageName);
        DownloadButtonHelper.showWaitingState(context, holder);
    }

    static final class BoostStep implements Runnable {
        final DownloadProgressTask owner;
        /**
         * True for the animation step, false for the step that starts the download.
         */
        private final boolean first;

        BoostStep(DownloadProgressTask owner, boolean first) {
            this.owner = owner;
            this.first = first;
        }

        @Override
        public void run() {
            if (first) {
                owner.boost();
            } else {
                owner.startDownload();
            }
        }
    }
}
