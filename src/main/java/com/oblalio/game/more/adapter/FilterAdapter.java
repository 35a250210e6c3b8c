/*
 * Shows one row of category filter entries and tracks which one is selected. A tap goes through
 * FilterHolder.onClick. It first moves the selection and repaints the row. Then it tells the
 * item-click listener and the filter-selected listener, in that order, with the tapped position.
 * Either listener may be absent. The starting selection comes from the constructor and can later
 * be changed through setSelected.
 */
package com.oblalio.game.more.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalio.game.data.model.GameCategoryItem;
import com.oblalio.group.dd.R;

import java.util.List;

/**
 * One horizontal row of filter chips; the selected chip is drawn in the accent colour.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<GameCategoryItem> items;
    /**
     * Position of the highlighted entry; any value outside 0 to count minus 1, such as -1,
     * highlights none.
     */
    private int selected;
    OnItemClickListener listener;
    OnFilterSelectedListener filterListener;

    public FilterAdapter(Context context, List<GameCategoryItem> items, int selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public final void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.filterListener = listener;
    }

    public final void setSelected(int selected) {
        this.selected = selected;
        // A full rebind repaints both the old and the new selection, since the previous index is
        // not kept.
        notifyDataSetChanged();
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_game_filter_item, parent, false);
        return new FilterHolder(this, view);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
        // Example: with selected at 2, rows 0, 1 and 3 get color_474747 and row 2 gets
        // color_ff6e53.
        holder.nameView.setTextColor(context.getResources().getColor(
                position == selected ? R.color.color_ff6e53 : R.color.color_474747));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final FilterAdapter owner;
        final TextView nameView;

        FilterHolder(FilterAdapter owner, View itemView) {
            super(itemView);
            this.owner = owner;
            nameView = (TextView) itemView.findViewById(R.id.all_game_filter_name);
            // The holder is its own click listener, set once per created view rather than on every
            // bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION when the holder is not tied to an adapter
            // row, for example during a pending data change. In that case none of the three steps
            // runs.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // The highlight moves before any listener runs and even when no listener is set.
                owner.setSelected(position);
            }
            if (owner.listener != null && position != RecyclerView.NO_POSITION) {
                owner.listener.onItemClick(v, position);
            }
            if (owner.filterListener != null && position != RecyclerView.NO_POSITION) {
                GameCategoryItem item = owner.items.get(position);
                owner.filterListener.onSelected(item.getId(), item.getName(), position);
            }
        }
    }
}
