/*
 * Fills a grid of icon-and-title cells from a list that may mix UserProfile and ListItem objects,
 * inflating the layout the caller chose. Each cell's holder is kept in the view's tag. The icon
 * view's own tag remembers the last image key, so a recycled cell reloads only when the key
 * changes. Context and image options come from the owning UserHomeAdapter.
 */
package com.oblalio.settings.userinfo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.comm.util.ImageLoaderHelper;
import com.oblalio.group.dd.R;
import com.oblalio.settings.userinfo.model.ListItem;
import com.oblalio.settings.userinfo.model.UserProfile;

import java.util.List;

final class ItemGridAdapter extends BaseAdapter {
    final UserHomeAdapter owner;
    /**
     * Must be non-null, since getCount reads its size.
     */
    List items;
    int layoutRes;

    public ItemGridAdapter(UserHomeAdapter owner, List items, int layoutRes) {
        this.owner = owner;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    public void setItems(List items) {
        this.items = items;
        // Notifies right away so the grid redraws with the new list.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.context).inflate(
                    layoutRes, null);
            holder = new GridItemHolder(this);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.item_img);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.item_tex);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        Object obj = getItem(position);
        // Matches the exact class, so a subclass of either type fits neither branch and the cell
        // keeps whatever it showed last.
        if (obj.getClass() == UserProfile.class) {
            UserProfile profile = (UserProfile) obj;
            // The image key is url when the profile is enabled and type otherwise, and it is
            // written back into content.
            if (profile.enabled) {
                profile.content = profile.url;
            } else {
                profile.content = profile.type;
            }
            if (!profile.content.equals(holder.iconView.getTag())) {
                holder.iconView.setTag(profile.content);
                ImageLoader.getInstance().displayImage(profile.content, holder.iconView,
                        owner.imageOptions);
            }
            holder.titleText.setText(profile.name);
        } else if (obj.getClass() == ListItem.class) {
            ListItem item = (ListItem) obj;
            // The description is passed as the channel icon key. As on the profile path, it loads
            // only when the key differs from the icon's tag.
            if (!item.description.equals(holder.iconView.getTag())) {
                holder.iconView.setTag(item.description);
                ImageLoaderHelper.displayChannelIcon(holder.iconView, item.description);
            }
            holder.titleText.setText(item.title);
        }
        return convertView;
    }
}
