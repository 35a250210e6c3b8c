/*
 * Renders a user home list where each row comes from a SettingsItem whose getPosition value picks
 * one of six layouts: identity text, game, level, medal grid, team grid and empty message. For a
 * new row, getView inflates a layout and its holder; for a recycled view it takes the holder from
 * the tag, and in both cases it then binds the item. Holders keep a reference back to this adapter
 * to reach its context, image options, user id and entries, and the team holder writes the
 * expanded flag. The medal and team rows each nest an ItemGridAdapter in a GridView whose height
 * is set from the item count, four cells per grid row.
 */
package com.oblalio.settings.userinfo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oblalio.comm.util.ImageLoaderHelper;
import com.oblalio.group.dd.R;
import com.oblalio.settings.userinfo.model.ProfileStrings;
import com.oblalio.settings.userinfo.model.SettingsItem;
import com.oblalio.settings.userinfo.model.SizeInfo;
import com.oblalio.view.LevelImageView;

import java.util.List;

public final class UserHomeAdapter extends BaseAdapter {
    /**
     * Shared with the holders and nested grid adapters for inflating layouts, reading dimensions
     * and loading icons.
     */
    Context context;
    /**
     * Written by TeamHolder when the team grid is expanded or collapsed; this class does not read
     * it.
     */
    boolean expanded;
    /**
     * Every element must be a SettingsItem, and getCount needs the list to be non-null.
     */
    private List items;

    /**
     * Used by ItemGridAdapter for profile images. The medal placeholder covers loading, empty URIs
     * and failures, and images are cached in memory and on disk without scaling.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.medal_default).
            showImageForEmptyUri(R.drawable.medal_default).showImageOnFail(R.drawable.medal_default).
            cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();

    /**
     * Read by GameHolder when a game row is clicked.
     */
    String userId;

    public UserHomeAdapter(Context context, List items, String userId) {
        this.context = context;
        this.items = items;
        this.userId = userId;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Must cover every value getItemViewType can return, since ListView keeps one recycle pool per
     * type; getView handles the values 0 through 5.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * The item's getPosition value is the row type, not its index. A value outside 0 to 5 makes
     * getView throw IllegalArgumentException.
     */
    @Override
    public int getItemViewType(int position) {
        return ((SettingsItem) items.get(position)).getPosition();
    }

    /**
     * Casts without a check, so an element that is not a SettingsItem throws ClassCastException.
     */
    public SettingsItem getEntry(int position) {
        return (SettingsItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Layouts are inflated with a null parent, so root layout params from XML are not applied; the
     * annotation silences the lint warning for this.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder for the current type is assigned. Level and medal holders are read from
        // the tag again in the bind step.
        IdentiHolder identiHolder = null;
        GameHolder gameHolder = null;
        TeamHolder teamHolder = null;
        EmptyHolder emptyHolder = null;
        // A new view gets its layout, holder and listeners. A recycled view from ListView has the
        // same type, so its tag is cast to that type's holder.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.user_home_identi_item, null);
                    identiHolder = new IdentiHolder(this);
                    identiHolder.nameText = (TextView) convertView
                            .findViewById(R.id.identi_tex);
                    identiHolder.iconView = (ImageView) convertView
                            .findViewById(R.id.identi_img);
                    convertView.setTag(identiHolder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.user_home_game_item, null);
                    gameHolder = new GameHolder(this);
                    gameHolder.rootView = convertView.findViewById(R.id.rl);
                    gameHolder.areaText = (TextView) convertView
                            .findViewById(R.id.area_tex);
                    gameHolder.icon = (ImageView) convertView
                            .findViewById(R.id.game_img);
                    gameHolder.nameText = (TextView) convertView
                            .findViewById(R.id.game_tex);
                    gameHolder.nicknameText = (TextView) convertView
                            .findViewById(R.id.nickname_tex);
                    gameHolder.noticeText = (TextView) convertView
                            .findViewById(R.id.nothing_tex);
                    gameHolder.divider = convertView
                            .findViewById(R.id.line_view);
                    convertView.setTag(gameHolder);
                    // The whole game row is the click target, and the holder's position field
                    // tells which entry was clicked.
                    convertView.setOnClickListener(gameHolder);
                    break;
                case 2: {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.user_home_lv_item, null);
                    LevelHolder levelHolder = new LevelHolder(this);
                    levelHolder.expText = (TextView) convertView
                            .findViewById(R.id.exp_tex);
                    levelHolder.levelIcon = (LevelImageView) convertView
                            .findViewById(R.id.exp_img);
                    levelHolder.goldText = (TextView) convertView
                            .findViewById(R.id.gold_tex);
                    levelHolder.lvLayout = convertView
                            .findViewById(R.id.lv_layout);
                    levelHolder.goldLayout = convertView
                            .findViewById(R.id.gold_layout);
                    convertView.setTag(levelHolder);
                    // Both the level and gold areas share one listener.
                    levelHolder.lvLayout.setOnClickListener(levelHolder);
                    levelHolder.goldLayout.setOnClickListener(levelHolder);
                    break;
                }
                case 3: {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.user_home_medal_item, null);
                    MedalHolder medalHolder = new MedalHolder(this);
                    medalHolder.container = (LinearLayout) convertView
                            .findViewById(R.id.id_medal_grid_layout);
                    medalHolder.gridView = (GridView) convertView
                            .findViewById(R.id.medal_grid);
                    convertView.setTag(medalHolder);
                    convertView.setOnClickListener(medalHolder);
                    break;
                }
                case 4:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.user_home_team_item, null);
                    teamHolder = new TeamHolder(this);
                    teamHolder.expandText = (TextView) convertView
                            .findViewById(R.id.team_ex_tex);
                    teamHolder.expandLayout = convertView
                            .findViewById(R.id.team_ex_layout);
                    teamHolder.gridView = (GridView) convertView
                            .findViewById(R.id.team_grid);
                    // Only the expand bar toggles the team list, not the whole row.
                    teamHolder.expandLayout.setOnClickListener(teamHolder);
                    convertView.setTag(teamHolder);
                    break;
                case 5:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.user_home_empty_item, null);
                    emptyHolder = new EmptyHolder(this);
                    emptyHolder.emptyText = (TextView) convertView
                            .findViewById(R.id.empty_tex);
                    convertView.setTag(emptyHolder);
                    break;
                // Reached when getPosition returns a type with no layout. The same check repeats
                // in the recycle switch and the bind switch.
                default:
                    throw new IllegalArgumentException(
                            "================类型错误===============");
            }
        } else {
            switch (getItemViewType(position)) {
                case 0:
                    identiHolder = (IdentiHolder) convertView.getTag();
                    break;
                case 1:
                    gameHolder = (GameHolder) convertView.getTag();
                    break;
                case 2:
                    // Types 2 and 3 do not keep the holder here; the bind step reads it from the
                    // tag.
                    convertView.getTag();
                    break;
                case 3:
                    convertView.getTag();
                    break;
                case 4:
                    teamHolder = (TeamHolder) convertView.getTag();
                    break;
                case 5:
                    emptyHolder = (EmptyHolder) convertView.getTag();
                    break;
                default:
                    throw new IllegalArgumentException(
                            "================类型错误===============");
            }
        }
        switch (getItemViewType(position)) {
            case 0:
                // Identity rows and empty rows show only the item's value text.
                identiHolder.nameText.setText(getEntry(position).getValue());
                break;
            case 1:
                // Stored so GameHolder's click handler knows which entry this recycled view now
                // shows.
                gameHolder.position = position;
                // With no game data, the row content and divider are hidden and the notice text is
                // shown instead.
                if (getEntry(position).getExtra() == null) {
                    gameHolder.divider.setVisibility(View.GONE);
                    gameHolder.rootView.setVisibility(View.GONE);
                    gameHolder.noticeText.setVisibility(View.VISIBLE);
                } else {
                    gameHolder.noticeText.setVisibility(View.GONE);
                    gameHolder.rootView.setVisibility(View.VISIBLE);
                    ProfileStrings profile = (ProfileStrings) getEntry(position)
                            .getExtra();
                    // Comparing with the icon's tag skips a reload when a recycled view already
                    // shows the same image key. The tag is updated before the load so the next
                    // bind sees it.
                    if (!profile.title.equals(gameHolder.icon.getTag())) {
                        gameHolder.icon.setTag(profile.title);
                        ImageLoaderHelper.displayChannelIcon(gameHolder.icon, profile.title);
                    }
                    gameHolder.nameText.setText(profile.id);
                    // The area line is hidden when imageUrl is null or empty.
                    if (!TextUtils.isEmpty(profile.imageUrl)) {
                        gameHolder.areaText.setText(profile.imageUrl);
                        gameHolder.areaText.setVisibility(View.VISIBLE);
                    } else {
                        gameHolder.areaText.setVisibility(View.GONE);
                    }
                    gameHolder.areaText.setText(profile.imageUrl);
                    // The divider is first made visible, then hidden unless the next item exists
                    // and is also a game row. The count check runs first, so position + 1 is never
                    // read past the end. For types [1, 1, 5], only the first game row keeps its
                    // divider.
                    gameHolder.divider.setVisibility(View.VISIBLE);
                    // the divider is only shown between consecutive game rows
                    if (getCount() <= position + 1
                            || getItemViewType(position + 1) != 1) {
                        gameHolder.divider.setVisibility(View.GONE);
                    }
                    gameHolder.noticeText.setVisibility(View.GONE);
                }
                break;
            case 2: {
                // The extra must be a SizeInfo: height fills the experience text, label and width
                // set the level icon, and format is shown as the gold text.
                LevelHolder levelHolder = (LevelHolder) convertView.getTag();
                SizeInfo sizeInfo = (SizeInfo) getEntry(position).getExtra();
                levelHolder.expText.setText("" + sizeInfo.height);
                levelHolder.levelIcon.setLevel(sizeInfo.label, sizeInfo.width);
                levelHolder.goldText.setText(sizeInfo.format + "");
                break;
            }
            case 3:
                MedalHolder holder = (MedalHolder) convertView.getTag();
                // The medal list comes from the item's extra and must be non-null, since its size
                // sets the container height.
                holder.medals = (List) getEntry(position).getExtra();
                // The nested adapter is created once per recycled view; later binds only pass it
                // the new list, which triggers notifyDataSetChanged.
                if (holder.adapter == null) {
                    holder.adapter = new ItemGridAdapter(this,
                            holder.medals, R.layout.user_home_item_item);
                    holder.gridView.setAdapter(holder.adapter);
                } else {
                    holder.adapter.setItems(holder.medals);
                }
                // four items per grid row
                int lines = holder.medals.size() / 4;
                // Rounds up: 9 medals give 2 full rows plus 1, so the container is 3 rows of dp_74
                // tall.
                if (holder.medals.size() % 4 != 0) {
                    lines++;
                }
                holder.container.getLayoutParams().height = lines
                        * this.context.getResources().getDimensionPixelSize(
                        R.dimen.dp_74);
                break;
            case 4:
                // teamHolder and holder1 are the same tag object. The position lets TeamHolder
                // find its SettingsItem on click.
                teamHolder.position = position;
                TeamHolder holder1 = (TeamHolder) convertView.getTag();
                holder1.teams = (List) getEntry(position).getExtra();
                // The expand bar is hidden on every bind, and the grid here always shows the full
                // list from the extra.
                holder1.expandLayout.setVisibility(View.GONE);
                if (holder1.adapter == null) {
                    holder1.adapter = new ItemGridAdapter(this, holder1.teams, R.layout.user_home_item_item_group);
                    holder1.gridView.setAdapter(holder1.adapter);
                    // The holder itself handles taps on team cells and reads from its teams list.
                    holder1.gridView.setOnItemClickListener(holder1);
                } else {
                    holder1.adapter.setItems(holder1.teams);
                }
                // Rounds up to whole rows of four, so 5 teams give 2 rows of dp_90 each.
                int lines1 = holder1.teams.size() / 4;
                if (holder1.teams.size() % 4 != 0) {
                    lines1++;
                }
                holder1.gridView.getLayoutParams().height = lines1
                        * this.context.getResources().getDimensionPixelSize(
                        R.dimen.dp_90);
                break;
            case 5:
                emptyHolder.emptyText.setText(getEntry(position).getValue());
                break;
            default:
                throw new IllegalArgumentException("================类型错误===============");
        }
        return convertView;
    }
}
