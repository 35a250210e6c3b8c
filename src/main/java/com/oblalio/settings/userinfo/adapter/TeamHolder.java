/*
 * Binds the team grid row of the user home list and toggles it between all teams and the first
 * four. On each bind, UserHomeAdapter fills the teams list, the grid adapter and the row position.
 * A click looks up the SettingsItem at that position: its label holds the expanded state and its
 * extra holds the full list.
 */
package com.oblalio.settings.userinfo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.oblalio.channel.model.Channel;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.group.dd.R;
import com.oblalio.settings.userinfo.model.ListItem;
import com.oblalio.settings.userinfo.model.SettingsItem;

import java.util.ArrayList;
import java.util.List;

final class TeamHolder implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The list the grid currently shows; taps on team cells index into it.
     */
    List teams;
    View expandLayout;
    TextView expandText;
    GridView gridView;
    ItemGridAdapter adapter;
    int position;
    final UserHomeAdapter owner;

    TeamHolder(UserHomeAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
        // The item label keeps the state across rebinds: "1" means expanded and anything else
        // means collapsed.
        SettingsItem item = owner.getEntry(position);
        // "1" marks the expanded state
        if ("1".equals(item.label)) {
            // Collapsing copies the list and keeps its first four entries. It needs at least four
            // teams, or subList throws IndexOutOfBoundsException.
            teams = new ArrayList(teams).subList(0, 4);
            expandText.setText("展开全部");
            Drawable drawable = CommUtils.getDrawableCompat(owner.context,
                    R.drawable.ic_arrow_down);
            expandText.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
                    null, null);
            item.label = "0";
            owner.expanded = false;
        } else {
            teams = (List) item.getExtra();
            expandText.setText("点击收起");
            Drawable drawable = CommUtils.getDrawableCompat(owner.context,
                    R.drawable.ic_arrow_up);
            expandText.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
                    null, null);
            item.label = "1";
            owner.expanded = true;
        }
        // setItems notifies the grid. The height is then set to whole rows of four, so 10 teams
        // give 3 rows of dp_93.
        adapter.setItems(teams);
        int lines = teams.size() / 4;
        if (teams.size() % 4 != 0) {
            lines++;
        }
        gridView.getLayoutParams().height = lines
                * owner.context.getResources().getDimensionPixelSize(
                R.dimen.dp_93);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ListItem item = (ListItem) teams.get(position);
        Channel m = new Channel();
        m.setChannelId(item.count + "");
        Context context = owner.context;
        m.getChannelId();
    }
}
