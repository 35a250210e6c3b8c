/*
 * Shows each offered amount as a text cell. The holders share the adapter's selected index: a
 * click on a choosable amount moves the highlight and rebinds every row, and every click,
 * choosable or not, is forwarded to the listener.
 */
package com.oblalio.reward.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.reward.RewardSelectListener;
import com.oblalio.reward.model.RewardModule;

import java.util.List;

/**
 * The amounts of the tipping dialog in a row: the chosen one is highlighted, amounts that cannot
 * be chosen are greyed, and amount "0" is the one the user types.
 */
public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.Holder> {
    final Activity activity;
    final List<RewardModule> modules;
    final RewardSelectListener listener;
    /**
     * -1 means nothing is highlighted until the first click on a choosable amount.
     */
    int selected = -1;

    public RewardAdapter(Activity activity, List<RewardModule> modules, RewardSelectListener listener) {
        this.activity = activity;
        // The list is kept by reference, so the owner's changes show after it notifies the
        // adapter.
        this.modules = modules;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(this, LayoutInflater.from(activity).inflate(R.layout.reward_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RewardModule module = modules.get(position);
        String coin = module.getCoin() == null ? "" : module.getCoin();
        // The typed-amount slot shows the input title until it holds a nonzero coin; with coin
        // "20" it shows "20" followed by the unit.
        if ("0".equals(module.getId()) && (coin.length() == 0 || "0".equals(coin))) {
            holder.text.setText(R.string.reward_edit_title);
        } else {
            holder.text.setText(coin + activity.getString(R.string.gudacoin_tv));
        }
        boolean chosen = position == selected;
        // Only the text view is disabled; clicks are caught on the item view, so grey amounts
        // still reach onClick.
        holder.text.setEnabled(module.getStatus() == 1);
        holder.text.setBackgroundResource(chosen ? R.drawable.weme_pay_item_select_bg : R.drawable.reward_edit_bg);
        // Highlight wins over status: a chosen amount is white, an unchosen choosable one is dark
        // grey, and any other is light grey.
        holder.text.setTextColor(activity.getResources().getColor(chosen ? R.color.white
                : module.getStatus() == 1 ? R.color.color_555555 : R.color.color_aaaaaa));
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final RewardAdapter owner;
        final TextView text;

        Holder(RewardAdapter owner, View itemView) {
            super(itemView);
            this.owner = owner;
            this.text = (TextView) itemView.findViewById(R.id.reward_item_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition can be -1 while the list is changing, and such clicks are
            // dropped.
            if (position < 0 || position >= owner.modules.size()) {
                return;
            }
            RewardModule module = owner.modules.get(position);
            if (module.getStatus() == 1) {
                owner.selected = position;
                owner.notifyDataSetChanged();
            }
            // Forwarded even when the highlight did not move, so the listener does its own status
            // check.
            owner.listener.onRewardChanged(module);
        }
    }
}
