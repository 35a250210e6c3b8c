/*
 * Draws each notice in the given list as a row and forwards row actions to a NotifyHost. A tap on
 * the row goes to onNotifyClick; a tap on the delete label goes to removeNotify with the notice's
 * id. The host changes the shared list and calls notifyDataSetChanged, and the adapter itself
 * never changes it.
 */
package com.oblalio.notify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.notify.push.model.NotifyInfo;

import java.util.List;

/**
 * Rows of the shop notices: title, text and time; unread ones in the dark colour. A tap hands the
 * notice to the screen, the delete label removes it.
 */
public class NotifyListAdapter extends BaseAdapter {

    /** The screen that opens and deletes the notices of the rows. */
    public interface NotifyHost {
        void onNotifyClick(NotifyInfo notify);

        void removeNotify(String notifyId);
    }

    final Context activity;
    final NotifyHost host;
    /**
     * Kept by reference, so getCount and getView see the host's changes after
     * notifyDataSetChanged.
     */
    private final List notifies;

    public NotifyListAdapter(Context activity, NotifyHost host, List notifies) {
        this.activity = activity;
        this.host = host;
        this.notifies = notifies;
    }

    @Override
    public int getCount() {
        return notifies.size();
    }

    @Override
    public Object getItem(int position) {
        return notifies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when rows above it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; every text, the colour and both listeners are set again below,
        // so nothing from the row's old notice remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.notify_list_item, parent, false);
        }
        NotifyInfo notify = (NotifyInfo) notifies.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.notify_item_title);
        title.setText(notify.getNickname());
        // Read status "0" gets color_474747; any other value, null included, gets color_999999.
        title.setTextColor(activity.getResources().getColor("0".equals(notify.getReadStatus()) ? R.color.color_474747 : R.color.color_999999));
        ((TextView) convertView.findViewById(R.id.notify_item_content)).setText(notify.getMessageText());
        ((TextView) convertView.findViewById(R.id.notify_item_time)).setText(notify.formatTime(activity));
        // New listeners are bound on every getView and capture this position's notice, so a
        // recycled row acts on the notice it now shows.
        convertView.setOnClickListener(new NotifyRowClickListener(this, notify, false));
        convertView.findViewById(R.id.notify_item_delete).setOnClickListener(new NotifyRowClickListener(this, notify, true));
        return convertView;
    }

    /** Opens or deletes the notice of a row. */
    static final class NotifyRowClickListener implements View.OnClickListener {
        final NotifyListAdapter owner;
        private final NotifyInfo notify;
        private final boolean delete;

        NotifyRowClickListener(NotifyListAdapter owner, NotifyInfo notify, boolean delete) {
            this.owner = owner;
            this.notify = notify;
            this.delete = delete;
        }

        @Override
        public void onClick(View v) {
            if (delete) {
                owner.host.removeNotify(notify.getNotifyId());
            } else {
                owner.host.onNotifyClick(notify);
            }
        }
    }
}
