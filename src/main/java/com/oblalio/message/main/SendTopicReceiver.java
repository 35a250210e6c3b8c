/*
 * Finishes the input activity when it receives the broadcast that SendClickListener sends after
 * posting a topic. A null intent or any other action is ignored.
 */
package com.oblalio.message.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SendTopicReceiver extends BroadcastReceiver
{
  final TopicInputActivity activity;

  SendTopicReceiver(TopicInputActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
	  if (intent == null) {
		  return;
	  }
	  String action = intent.getAction();
	  if ("com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_REFRESH_SEND_TOPIC_MSG".equals(action)) {
		  activity.self.finish();
	  }
  }

}
