/*
 * Contract for reply item views. Callers set the channel and message, create a view from a
 * reusable parent, bind a message with its menu items and comment, and later recycle the view.
 * Other hooks cover praise entries, edit mode, resume, title options and refresh.
 */
package com.oblalio.message.reply.view;

import android.view.View;
import android.view.ViewGroup;

import com.oblalio.channel.model.Channel;
import com.oblalio.comm.model.BwComment;
import com.oblalio.message.model.PraiseInfo;
import com.oblalio.message.model.ReplyMessage;

import java.util.List;

public interface ReplyItemRenderer {

	public void setChannel(Channel channel);
	public void setMessage(ReplyMessage message);

	public View createView(ViewGroup reusedView, List menuItems, BwComment bwComment);
	public void bindMessage(ReplyMessage message, List menuItems, BwComment bwComment);
	public void recycleView(View view);

    public void bindMessageItem(PraiseInfo info, ReplyMessage message);
    
    public void setEditable(boolean isEdit);
    public void onResume();
    public void showTitleOptions(View anchor);
    public void refresh();
}
