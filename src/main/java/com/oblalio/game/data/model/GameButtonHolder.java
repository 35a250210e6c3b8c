package com.oblalio.game.data.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalio.game.download.DownloadManager;
import com.oblalio.game.download.model.DownloadInfo;

/**
 * The download button of one game: the ids DownloadButtonHelper works with and the views it paints.
 * The detail views are set only by rows that show status, size and speed texts.
 */
public class GameButtonHolder {

    public DownloadManager manager;
    public String gameId;
    public String packageName;
    public String url;
    public DownloadInfo info;
    public int state;
    public String updateTips;
    public long fileSize;

    public TextView detailStatus;
    public TextView detailSize;
    public TextView detailExtra;
    public ProgressBar detailProgress;

    private View container;
    private View button;
    private TextView buttonText;
    private ProgressBar progressBar;

    public final View getContainer() {
        return container;
    }

    public final View getButton() {
        return button;
    }

    public final TextView getButtonText() {
        return buttonText;
    }

    public final ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * The file the game's download is written to.
     */
    public final String getLocalPath() {
        // manager and url must be set first; a null manager throws here.
        return manager.getLocalPath(url);
    }

    /**
     * The button is the group itself; its progress bar and label are the first ones found inside.
     */
    public final void setButton(ViewGroup group) {
        container = group;
        button = group;
        // The search goes depth-first in child order, so these are the first ProgressBar and
        // TextView anywhere under the group. Either is null when none is found.
        progressBar = findChild(group, ProgressBar.class);
        buttonText = findChild(group, TextView.class);
    }

    public final void bindView(View view) {
        setButton((ViewGroup) view);
    }

    /**
     * Each setter below replaces one view and leaves the others as setButton or earlier calls set
     * them.
     */
    public final void setDownloadLayout(ViewGroup layout) {
        container = layout;
    }

    public final void setDownloadButton(View view) {
        button = view;
    }

    public final void setDownloadTextView(TextView view) {
        buttonText = view;
    }

    public final void setProgressBarView(ProgressBar view) {
        progressBar = view;
    }

    /**
     * A child is checked before its own children, so a matching group is returned before anything
     * inside it.
     */
    private static <T extends View> T findChild(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = findChild((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
