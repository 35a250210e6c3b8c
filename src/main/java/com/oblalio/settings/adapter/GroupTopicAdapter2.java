/*
 * Shows chat message items as group topic rows, each drawn by a MessageItemHolder built with the
 * group id, name, type and this adapter's fixed layout options. For each row it finds the
 * message's channel, first in a per-adapter cache keyed by channel id and otherwise through
 * ChannelInfoDao for the current user. It then binds the item, an optional per-position title and
 * the channel. Exceptions while inflating or binding are printed, and the row view is still
 * returned.
 */
package com.oblalio.settings.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.message.model.ChatMessageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GroupTopicAdapter2 extends BaseAdapter
{
    private Activity activity;
    
    private List items;
    
    private List titles;
    
    private LayoutInflater inflater;
    
    private String groupId;

    private String groupName;

    private String[] tags = null;
    
    private String groupType;

    private boolean showAvatar = false;
    
    private boolean showTitle = false;
    
    private boolean compact = false;
    
    /**
     * Channel per channel id, filled lazily in getView and never cleared by this class, so each
     * channel is loaded from the database about once per adapter.
     */
    private Map channelCache = null;
    
    private int viewMode;
    
    public GroupTopicAdapter2(Activity activity, List items, String groupId, String groupName, String groupType)
    {
        this.activity = activity;
        this.items = items;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
        this.showAvatar = false;
        this.showTitle = true;
        this.compact = false;
        // compact and viewMode are set only here (false and 1) and passed to every holder this
        // adapter creates.
        this.viewMode = 1;
        this.channelCache = new HashMap();
        this.inflater = LayoutInflater.from(activity.getApplicationContext());
    }
    
    @Override
    public int getCount()
    {
        if (items != null)
        {
            return items.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public Object getItem(int position)
    {
        // No null check, unlike getCount; valid only for positions below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MessageItemHolder feedViewHolder = null;
        
        try
        {
            if (convertView == null)
            {
                // Inflating with a null parent means the row XML root's layout params are not
                // resolved against the list.
                convertView = this.inflater.inflate(R.layout.group_topic_list_normal_item_view, null);
                feedViewHolder = new MessageItemHolder(activity, convertView, groupId, groupName, groupType, compact, viewMode);
                convertView.setTag(feedViewHolder);
            }
            else 
            {
                feedViewHolder = (MessageItemHolder) convertView.getTag();
            }
            
            ChatMessageItem item = (ChatMessageItem) items.get(position);
            
            String channelId = item.getMessage().getChannelId();
            
            // A stored null also reads as a miss, so a channel the DAO cannot find is queried
            // again on every bind of that id.
            Channel c = (Channel) channelCache.get(channelId);
            
            if (c == null)
            {
                c = ChannelInfoDao.getChannelWithRelation(activity, channelId, UserInfo.getUserId(activity));
                channelCache.put(channelId, c);
            }
            
            // The title is null when there is no titles list or it has no entry at this position;
            // for example, with 3 titles, position 3 gets null.
            feedViewHolder.bind(item, (titles == null || titles.size() <= position) ? null : ((String) titles.get(position)), c);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return convertView;
    }
    
}
