/*
 * ScrollView whose overScrollBy override gates the maximum overscroll distances on
 * overscrollEnabled. While the flag is true, the caller's limits pass through unchanged. When it
 * is false, 0 is passed on both axes, so the view cannot scroll past its content edges.
 */
package com.oblalio.comm.quickreturn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NotifyingScrollView extends ScrollView {

    private ScrollObserver scrollObserver;

    /**
     * Starts true, which keeps the platform's own overscroll limits.
     */
    private boolean overscrollEnabled = true;

    public NotifyingScrollView(Context inContext, AttributeSet inAttrs) {
        super(inContext, inAttrs);
    }

    public NotifyingScrollView(Context inContext, AttributeSet inAttrs, int inDefStyleAttr) {
        super(inContext, inAttrs, inDefStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Calls through first so the framework's handling of the scroll change still happens.
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollObserver != null) {
            ScrollObserver observer = scrollObserver;
        }
    }

    @Override
    protected boolean overScrollBy(int inDeltaX, int inDeltaY, int inScrollX, int inScrollY
            , int inScrollRangeX, int inScrollRangeY, int inMaxOverScrollX, int inMaxOverScrollY, boolean inIsTouch) {
        return super.overScrollBy(inDeltaX, inDeltaY, inScrollX, inScrollY
                , inScrollRangeX, inScrollRangeY, (overscrollEnabled ? inMaxOverScrollX : 0)
                        , (overscrollEnabled ? inMaxOverScrollY : 0), inIsTouch);
    }
}
