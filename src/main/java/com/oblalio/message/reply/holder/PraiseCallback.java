/*
 * Handles the result of a praise action. On success it saves the message locally, clears
 * isCollecting and, if the response text is non-empty, parses it as JSON and shows a progress
 * dialog with it; bad JSON is only printed. On failure it clears the flag and reads a ScoredLabel.
 */
package com.oblalio.message.reply.holder;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.view.ToastDialogs;

import org.json.JSONException;
import org.json.JSONObject;

final class PraiseCallback
  implements ResultCallback
{
  PraiseCallback(ReplyItemHolder2 itemHolder)
  {
	this.holder = itemHolder;
  }
final ReplyItemHolder2 holder;
  @Override
  public final void onSuccess(Object data)
  {
	  holder.messageStore.saveMessage(holder.context, MessageParser.toMessageInfo(holder.context, holder.replyMessage, false), ReplyActivity.getPageType());
	  holder.isCollecting = false;
	  if ((data != null) && (!TextUtils.isEmpty((String)data)))
		try
		{
			JSONObject localJSONObject = new JSONObject((String)data);
			MessageParser.parseQuietly(data);
			ToastDialogs.showUpdateProgressDialog(holder.context, "exp_action_id_reply_praise", localJSONObject);
		}
		catch (JSONException localJSONException)
		{
			localJSONException.printStackTrace();
		}
  }

  @Override
  public final void onFailure(Object data)
  {
	  holder.isCollecting = false;
    if (data != null)
    {
      ScoredLabel localScoredLabel = (ScoredLabel)data;
      // Score -1 only lowers the praise count by one and redraws the view. Other scores revert the
      // praise; 5 and 6 go to handleErrorCode as text such as "5.0" with no toast, and the rest
      // show the label.
      if (localScoredLabel.score == -1.0D)
      {
    	  holder.replyMessage.setPraiseCount(-1 + holder.replyMessage.getPraiseCount());
    	  holder.updatePraiseView(holder.replyMessage.getPraiseCount(), holder.replyMessage.getPraiseState(), false);
      }
      else
      {
    	  ReplyItemHolder2.changePraise(holder, false);
        if ((localScoredLabel.score == 5.0D) || (localScoredLabel.score == 6.0D))
        {
        	holder.activity.handleErrorCode(new StringBuilder(String.valueOf(localScoredLabel.score)).toString());
          return;
        }
      }
      ToastDialogs.showToast(holder.context, localScoredLabel.label);
    }
  }
}
