/*
 * Hides the keyboard and opens the picture selector, unless the activity's picture state is
 * already 9; in that case it shows a toast with the limit 9 instead. Before ChatLauncher starts
 * with the channel id, the paths already chosen are handed to SelectPicActivity under this
 * activity's class name. In edit mode the paths come from getPicPaths; otherwise they come from
 * picItems in order.
 */
package com.oblalio.message.main;

import android.view.View;

import com.oblalio.library.util.CommonUtils;
import com.oblalio.group.dd.R;
import com.oblalio.message.main.bean.PicItem;
import com.oblalio.message.picselector.SelectPicActivity;
import com.oblalio.message.manager.ChatLauncher;

import java.util.ArrayList;

final class PickPicClickListener
  implements View.OnClickListener
{
  final TopicInputActivity activity;

  PickPicClickListener(TopicInputActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    CommonUtils.hideSoftInput(this.activity.self);
    // The state is stored in lastState on the activity as well as being tested here.
    this.activity.lastState = TopicInputActivity.getPicState(this.activity);
    if (this.activity.lastState == 9)
    {
      this.activity.showToast(this.activity.getResources().getString(R.string.message_input_pic_nums_tips, new Object[] { Integer.valueOf(9) }));
    }
    else if ((this.activity.messageDetail != null) && (this.activity.messageDetail.isEditMode()))
    {
      ArrayList paths = TopicInputActivity.getPicPaths(this.activity);
      SelectPicActivity.setSelectedPics(this.activity.self.getClass().getName(), paths);
      ChatLauncher.launch(this.activity.self, TopicInputActivity.class.getName(), this.activity.channelBean.getChannelId());
    }
    else
    {
      // Presized to the item count, and each PicItem's path is copied in order. With no items, an
      // empty selection is handed over.
      ArrayList paths = new ArrayList(this.activity.picItems.size());
      int size = this.activity.picItems.size();
      for (int j = 0; j < size; j++)
        paths.add(((PicItem)this.activity.picItems.get(j)).getPath());
      SelectPicActivity.setSelectedPics(this.activity.self.getClass().getName(), paths);
      ChatLauncher.launch(this.activity.self, TopicInputActivity.class.getName(), this.activity.channelBean.getChannelId());
    }
  }
}
