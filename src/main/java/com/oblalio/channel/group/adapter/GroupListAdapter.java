/*
 * Binds a list of Channel objects to rows inflated from game_group_list_item, filling the icon,
 * name, description and follower count, and gives each row a click listener that opens that
 * channel through ChatLauncher.openGroup. getView reuses a passed-in row when there is one and
 * rebinds every field and a fresh listener, so a reused row carries only the current channel.
 * GroupHeaderAdapter also drives it outside a ListView, calling getView with a null row for each
 * position.
 */
package com.oblalio.channel.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.channel.model.Channel;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ChatLauncher;

import java.util.List;

/**
 * Rows of the game-group list, one per Channel: icon, name, description and follower count; a
 * tap opens the channel's home screen.
 */
public class GroupListAdapter extends BaseAdapter {
    final Context context;
    private final List items;

    /**
     * The list is held as given and read on each getCount and getView, so later changes to it show
     * on the next bind.
     */
    public GroupListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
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
        // The id is the position itself, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false so the row takes the parent's layout params while the parent
            // adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.game_group_list_item, parent, false);
        }
        // Every item must be a Channel; any other type throws ClassCastException here.
        Channel channel = (Channel) items.get(position);
        ImageLoader.getInstance().displayImage(channel.getChannelHeadUrl(),
                (ImageView) convertView.findViewById(R.id.group_item_icon));
        ((TextView) convertView.findViewById(R.id.group_item_name)).setText(channel.getChannelName());
        ((TextView) convertView.findViewById(R.id.group_item_desc)).setText(channel.getChannelDescription());
        ((TextView) convertView.findViewById(R.id.group_item_count)).setText(String.valueOf(channel.getPeopleCount()));
        // A new listener on each bind replaces the one a reused row had, so taps open this row's
        // channel.
        convertView.setOnClickListener(new OpenGroupClickListener(this, channel.getChannelId()));
        return convertView;
    }

    /** Opens the channel home screen of a row. */
    static final class OpenGroupClickListener implements View.OnClickListener {
        final GroupListAdapter owner;
        private final String channelId;

        OpenGroupClickListener(GroupListAdapter owner, String channelId) {
            this.owner = owner;
            this.channelId = channelId;
        }

        @Override
        public void onClick(View v) {
            // Uses the context the adapter was built with.
            ChatLauncher.openGroup(owner.context, channelId);
        }
    }
}
