/*
 * Click handler that scrolls AllGameFragment's listView to the top through
 * MessageTextUtils.scrollToTop.
 */
package com.oblalio.home.fragment;

import android.app.Activity;
import android.view.View;

import com.oblalio.message.manager.MessageTextUtils;

final class MessageIconClickListener implements View.OnClickListener
{

	final AllGameFragment homeFrameNewParent;

	MessageIconClickListener( AllGameFragment homeFrameNew)
	{
		homeFrameNewParent = homeFrameNew;
	}

    @Override
    public final void onClick(View view)
    {
        Activity activity = homeFrameNewParent.activity;
        // The parent's listView is read at click time, so the handler follows whichever list the
        // fragment holds then.
        MessageTextUtils.scrollToTop(homeFrameNewParent.listView);
    }
}
