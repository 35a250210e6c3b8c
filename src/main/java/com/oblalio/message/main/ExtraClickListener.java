/*
 * On click, calls the activity's static prepareExit first and then its exitEdit method.
 */
package com.oblalio.message.main;

import android.view.View;

final class ExtraClickListener
  implements View.OnClickListener
{
  final TopicInputActivity activity;

  ExtraClickListener(TopicInputActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    TopicInputActivity.prepareExit(this.activity);
    this.activity.exitEdit();
  }
}
