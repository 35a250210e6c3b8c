/*
 * Single-row adapter that shows the user panel. getView builds a UserInfoViewHolder on first use
 * and binds it to the first UserInfo in items, or to null when items is null or empty. The extras
 * list is passed along and used by the holder as recorded videos.
 */
package com.oblalio.settings.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.comm.model.UserInfo;

import java.util.List;

public final class UserInfoListAdapter extends BaseAdapter
{

    private Activity activity;

    private List items;
    
    private List extras;

    private View headerView;

    public UserInfoListAdapter(Activity activity, List items, List extras, View headerView)
    {
        this.activity = activity;
        this.items = items;
        this.extras = extras;
        this.headerView = headerView;
    }

    @Override
    public int getCount()
    {
        // 不需要循环,只有一项
        return 1;
    }

    @Override
    public Object getItem(int position)
    {
        // Unlike getView, this throws when items is null or empty, even though getCount is always
        // 1.
        return items.get(position);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        UserInfoViewHolder viewholder = null;

        if (convertView == null)
        {
            viewholder = new UserInfoViewHolder(activity, headerView);
            convertView = viewholder.createView(activity);
            convertView.setTag(viewholder);
        }
        else
        {
            viewholder = (UserInfoViewHolder) convertView.getTag();
        }

        if (items != null && items.size() != 0)
        {
            // position is always 0 because getCount is 1, so this reads the first user.
            UserInfo info = (UserInfo) items.get(position);
            viewholder.bind(info,extras);
        }
        else
        {
            viewholder.bind(null,extras);
        }

        return convertView;
    }

}
