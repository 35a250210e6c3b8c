/*
 * Feeds the reply screen's ListView from a list of MessageEventExtra entries, where each entry's
 * type code picks one of five row layouts and its data is bound into that row's holder. New rows
 * are inflated and get a holder stored as their tag. Recycled rows read the holder back from the
 * tag, and every row is then bound in a final switch. Reply rows also look up a per-user reply
 * list in replyMap and set a line style based on the row above.
 */
package com.oblalio.message.reply.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.comm.util.AppLog2;
import com.oblalio.group.dd.R;
import com.oblalio.message.model.MessageEventExtra;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.message.reply.holder.ReplyItemHolder;
import com.oblalio.message.reply.holder.ReplyItemHolder2;
import com.oblalio.message.reply.holder.ReplyTypeHolder;
import com.oblalio.message.reply.holder.ScanBeforeHolder;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public final class ReplyListAdapter extends BaseAdapter {
	
	private Context context;
	private ReplyActivity activity;
	
	private LayoutInflater inflater;
	/**
	 * Each element must be a MessageEventExtra: getType chooses the layout, getData carries the
	 * payload, and getExtra is passed to reply rows.
	 */
	private List items;
	private String keyword;
	private String[] labels;
	/**
	 * Both maps are keyed by a reply's user id; replyMap values are the Lists handed to
	 * ReplyItemHolder2.bind.
	 */
	private HashMap replyMap,extraMap;
	
	public ReplyListAdapter(Context context,ReplyActivity activity,List items,String keyword,String[] labels,HashMap replyMap,HashMap extraMap){
		this.context = context;
		this.activity=activity;
		this.items = items;
		this.keyword = keyword;
		this.labels = labels;
		this.replyMap = replyMap;
		this.extraMap = extraMap;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing here.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The list recycles views per type, so every code returned by getItemViewType (0 through 4
	 * below) must be less than this count.
	 */
	@Override
	public int getViewTypeCount() {
		final int total_type=5;
		return total_type;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Codes: 0 reply, 1 reply-type header, 2 scan-before row, 3 empty view, 4 related topic.
		return ((MessageEventExtra)items.get(position)).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View childView=convertView;
		ReplyItemHolder holder1=null;
		ReplyItemHolder2 holder2=null;
		ReplyTypeHolder holder3=null;
		ScanBeforeHolder holder4=null;
		// Inflation and holder creation happen only for a fresh row; type 3 is a plain empty-view
		// layout with no holder or binding.
		if (null == childView) {
			switch (getItemViewType(position)) {
			case 0:
				childView = inflater.inflate(R.layout.message_reply_listview_item, null);
				holder2 = new ReplyItemHolder2(context, activity, childView, keyword,labels);
				childView.setTag(holder2);
				break;
			case 1:
				childView=inflater.inflate(R.layout.message_reply_listview_item_reply_type, null);
				holder3 = new ReplyTypeHolder(context,childView);
				childView.setTag(holder3);
				break;
			case 2:
				childView=inflater.inflate(R.layout.message_reply_listview_item_scan_before, null);
				holder4 = new ScanBeforeHolder(context, childView);
				childView.setTag(holder4);
				break;
			case 3:
				childView=inflater.inflate(R.layout.message_reply_listview_item_empty_view, null);
				break;
			case 4:
				childView=inflater.inflate(R.layout.related_topic_item, null);
				holder1 = new ReplyItemHolder(activity, childView);
				childView.setTag(holder1);
				break;
			default:
				AppLog2.warn("Reply Item Data Error");
				break;
			}
		} else {
			// ListView only passes back a convertView of the same view type, so the tag cast
			// matches the holder stored at inflation.
			switch (getItemViewType(position)) {
			case 0:
				holder2 = (ReplyItemHolder2)childView.getTag();
				break;
			case 1:
				holder3 = (ReplyTypeHolder)childView.getTag();
				break;
			case 2:
				holder4 = (ScanBeforeHolder)childView.getTag();
				break;
			case 3:
				break;
			case 4:
				holder1 = (ReplyItemHolder)childView.getTag();
				break;
			default:
				AppLog2.warn("Reply Item Data Error");
				break;
			}
		}
		// Binding runs on every call, for fresh and recycled rows alike, so a reused row never
		// keeps the previous item's content.
		switch (getItemViewType(position)) {
		case 0:
			ReplyMessage reply=(ReplyMessage)((MessageEventExtra)items.get(position)).getData();
			List replyList=(List)replyMap.get(reply.getUserId());
			extraMap.get(reply.getUserId());
			holder2.bind(reply,replyList,((MessageEventExtra)items.get(position)).getExtra());
			holder2.setPosition(position);
			// Items directly below a reply-type header are laid out differently
			if(getItemViewType(position-1)==1){
				holder2.setLineStyle(1);
			}else{
				holder2.setLineStyle(0);
			}
			break;
		case 1:
			holder3.bind((Bundle)((MessageEventExtra)items.get(position)).getData());
			break;
		case 2:
			// Scan-before rows carry an Integer as their data.
			holder4.bind((Integer)((MessageEventExtra)items.get(position)).getData());
			break;
		case 3:
			break;
		case 4:
			holder1.bind((ReplyMessage)((MessageEventExtra)items.get(position)).getData());
			break;
		default:
			AppLog2.warn("Reply Item Data Error");
			break;
		}
		return childView;
	}
}
