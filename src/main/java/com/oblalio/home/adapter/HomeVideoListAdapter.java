package com.oblalio.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.game.download2.ItemCallback;
import com.oblalio.game.download2.RelatedItemHolder;
import com.oblalio.group.dd.R;
import com.oblalio.home.bean.RelatedVideoInfo;
import com.oblalio.home.holder.RelatedGameHolder;
import com.oblalio.home.model.LabelGroup;
import com.oblalio.settings.userinfo.model.GameVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The home video list. The rows are blocks of LabelGroup items shown two a row; a block is the set
 * of rows with one type and group id, and its first row carries the block's title when it has
 * one. The first item of a block's last row holds the block's frame, and that row gets the change
 * button, which asks for the block's next page. Items hold a RelatedVideoInfo (video) or a
 * GameVideoInfo (playlist); a video without an id is a placeholder and leaves its slot empty. When
 * tab details are set they are shown as a grid above the blocks.
 */
public class HomeVideoListAdapter extends BaseAdapter {

    private static final int TYPE_DETAILS = 0;

    private static final int TYPE_ROW = 1;

    /**
     * The home reply carries the first page of every block, so a change asks for page 2 first.
     */
    private static final int FIRST_CHANGE_PAGE = 2;

    private final Activity activity;

    private List items;

    private final String channel;

    private final ItemCallback callback;

    private final List tabDetails = new ArrayList();

    private RelatedGameHolder detailsHolder;

    /**
     * The next page a change asks for, by block type.
     */
    private final SparseIntArray changePages = new SparseIntArray();

    private LayoutInflater inflater;

    public HomeVideoListAdapter(Activity activity, List items, String channel, ItemCallback callback) {
        this.activity = activity;
        this.items = items == null ? new ArrayList() : items;
        this.channel = channel;
        this.callback = callback;
    }

    /**
     * init must run before getView or setTabData, because inflater and detailsHolder stay null
     * until then.
     */
    public void init() {
        inflater = LayoutInflater.from(activity);
        detailsHolder = new RelatedGameHolder(activity, channel);
        detailsHolder.setTwoColumns();
    }

    /**
     * Forgets the change pages, for a list that is about to be loaded again.
     */
    public void clear() {
        // Only the change pages are reset; the items stay until setData replaces them.
        changePages.clear();
    }

    public void setData(List items) {
        this.items = items == null ? new ArrayList() : items;
    }

    /**
     * The details are copied into the list the grid was created with, which is the only list it
     * shows.
     */
    public void setTabData(List tabInfos, List tabDetails) {
        // The list returned by getItem for the details row is this same list. Passing it back
        // skips the clear, which would otherwise empty the list before it is copied.
        if (tabDetails != this.tabDetails) {
            this.tabDetails.clear();
            if (tabDetails != null) {
                this.tabDetails.addAll(tabDetails);
            }
        }
        detailsHolder.bindGames(this.tabDetails);
    }

    /**
     * A block of this type was replaced by a change, so its next change asks for the following
     * page.
     */
    public void setUpdatedType(int type) {
        // A type's first change asks for page 2, and this call then stores 3. Each further change
        // adds one: 3, 4, 5.
        changePages.put(type, changePages.get(type, FIRST_CHANGE_PAGE) + 1);
    }

    private int getDetailRows() {
        return tabDetails.isEmpty() ? 0 : 1;
    }

    @Override
    public int getCount() {
        // Two items make one row. For example, 5 items make 3 rows, with the last row holding one
        // item, plus 1 row when tab details are set.
        return getDetailRows() + (items.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        if (position < getDetailRows()) {
            return tabDetails;
        }
        // A block row stands for its first item.
        return items.get((position - getDetailRows()) * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getDetailRows() ? TYPE_DETAILS : TYPE_ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_DETAILS) {
            // The details row is always the single grid view, so convertView is ignored for it.
            return detailsHolder.getRootView();
        }
        RelatedItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.game_video_list_item, parent, false);
            holder = new RelatedItemHolder(activity, channel);
            holder.bindViews(convertView);
        } else {
            holder = (RelatedItemHolder) convertView.getTag();
        }
        // This is the index of the row's first item. With details shown, position 1 maps to item 0
        // and position 2 to item 2.
        int first = (position - getDetailRows()) * 2;
        LabelGroup group = (LabelGroup) items.get(first);
        String title = group.getGroupInfo().getName();
        // Only a row that opens a block and has a non-empty title shows the title bar; every other
        // row hides it.
        if (isBlockStart(first) && !TextUtils.isEmpty(title)) {
            holder.setTitleBar(title, -1, true, first > 0, "", false);
        } else {
            holder.hideEmptyViews();
        }
        holder.setLongSpacerVisible(false);
        holder.bindAd(null);
        bindFirst(holder, group.getData(), first);
        // The second slot is filled only when a next item exists and is not a placeholder. The
        // last row of an odd-length list shows a single item.
        if (first + 1 < items.size() && !isPlaceholder(((LabelGroup) items.get(first + 1)).getData())) {
            bindSecond(holder, ((LabelGroup) items.get(first + 1)).getData(), first + 1);
        } else {
            holder.hideSecondHead();
        }
        // A non-zero frame count on the first item marks the block's last row. Its change button
        // asks for the page stored for the frame type, which is 2 until setUpdatedType raises it.
        if (group.getFrameCount() != 0) {
            int type = group.getFrameType();
            holder.bindChangeButton(callback, changePages.get(type, FIRST_CHANGE_PAGE), group.getFrameCount(), group);
        } else {
            holder.hideChangeLayout();
        }
        return convertView;
    }

    /**
     * A block starts at index 0, or where the label id or group id differs from the previous item.
     * TextUtils.equals treats two null group ids as equal.
     */
    private boolean isBlockStart(int index) {
        if (index == 0) {
            return true;
        }
        LabelGroup previous = (LabelGroup) items.get(index - 1);
        LabelGroup current = (LabelGroup) items.get(index);
        return previous.getLabelId() != current.getLabelId()
                || !TextUtils.equals(previous.getGroupId(), current.getGroupId());
    }

    /**
     * Data of any other type counts as a placeholder, so it never fills the second slot.
     */
    private static boolean isPlaceholder(Object data) {
        if (data instanceof RelatedVideoInfo) {
            RelatedVideoInfo info = (RelatedVideoInfo) data;
            return info.getVideoItem() == null || TextUtils.isEmpty(info.getVideoItem().getVideoId());
        }
        if (data instanceof GameVideoInfo) {
            return TextUtils.isEmpty(((GameVideoInfo) data).getBdId());
        }
        return true;
    }

    /**
     * Data of any other type binds nothing.
     */
    private static void bindFirst(RelatedItemHolder holder, Object data, int index) {
        if (data instanceof RelatedVideoInfo) {
            RelatedVideoInfo info = (RelatedVideoInfo) data;
            holder.bindFirstGameVideo(info.getVideoItem(), info.getUser(), index, 1);
        } else if (data instanceof GameVideoInfo) {
            holder.bindFirstPlaylist((GameVideoInfo) data, true);
        }
    }

    private static void bindSecond(RelatedItemHolder holder, Object data, int index) {
        if (data instanceof RelatedVideoInfo) {
            RelatedVideoInfo info = (RelatedVideoInfo) data;
            holder.bindSecondGameVideo(info.getVideoItem(), info.getUser(), index, 1);
        } else if (data instanceof GameVideoInfo) {
            holder.bindSecondPlaylist((GameVideoInfo) data, true);
        }
    }
}
