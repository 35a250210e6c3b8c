/*
 * Builds an emoji picker: a ViewPager showing pages from five emoji groups, a row of five tab
 * layouts, and a dot indicator for the pages of the current group. The constructor cuts each
 * group's icon ids and names from EmojiCodeMapper into pages of PAGE_SIZE and appends them to
 * allItems in tab order. That list is handed to a ReplyPagerAdapter. Tab clicks reach selectTab
 * through the tab listener classes, which highlights a tab, redraws the dots and moves the pager.
 * Swipes reach updateDotsForPage through PagerPageListener. toggleExpanded edits allItems in place
 * and then notifies the adapter, so the pager and the listeners read the same list.
 */
package com.oblalio.message.reply.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.message.manager.EmojiCodeMapper;
import com.oblalio.message.model.EmojiItem;
import com.oblalio.message.reply.adapter.ReplyPagerAdapter;
import com.oblalio.message.reply.view.DotLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 表情面板
 */
@SuppressLint("InflateParams")
public final class EmojiPanel {
    /**
     * 当前的Context.
     */
    private Context context;

    /**
     * ViewPager视图.
     */
    private ViewPager pager;

    /**
     * 小表情的选项卡.
     */
    private final int smallTabId = 0;
    /**
     * 表情二的选项卡.
     */
    private final int twoTabId = 2;
    /**
     * 表情三的选项卡.
     */
    private final int threeTabId = 3;
    /**
     * 表情四的选项卡.
     */
    private final int fourTabId = 4;
    /**
     * 表情五的选项卡.
     */
    private final int fiveTabId = 5;
    /**
     * Most emoji per pager page; buildPages cuts each group into slices of this length, e.g. 40
     * icons give pages of 18, 18 and 4.
     */
    private static final int PAGE_SIZE = 18;

    /**
     * 分页指示标志.
     */
    private DotLayout dotLayout;
    /**
     * Number of pages in each group, set once in the constructor from the built lists and used as
     * the dot count when that group's tab is active; toggleExpanded does not change them.
     */
    int smallOffset;
    int twoOffset;
    int threeOffset;
    int fourOffset;
    int fiveOffset;
    /**
     * Pages of each group kept apart from allItems, so toggleExpanded can remove and re-add whole
     * groups, and updateDotsForPage can find a page's place inside its group with indexOf. They
     * are package-private because the tab listeners sum their sizes to find where a group starts
     * in the pager.
     */
    ArrayList smallItems;
    ArrayList twoItems;
    ArrayList threeItems;
    ArrayList fourItems;
    ArrayList fiveItems;
    /**
     * Written by PagerPageListener through setSelectedPage and setSelectedTab on every page
     * change.
     */
    private int selectedPage;
    private int selectedTab;

    /**
     * 小表情选项卡布局.
     */
    private LinearLayout smallEmojiLayout;

    /**
     * 表情二选项卡布局.
     */
    private LinearLayout twoLayout;

    /**
     * 表情三选项卡布局.
     */
    private LinearLayout threeLayout;

    /**
     * 表情四选项卡布局.
     */
    private LinearLayout fourLayout;

    /**
     * 表情五选项卡布局.
     */
    private LinearLayout fiveLayout;

    /**
     * 小表情图标下面的分割线.
     */
    private View smallSplitLine;
    /**
     * Made visible by toggleExpanded(1) and hidden by any other value.
     */
    private TextView describeText;

    /**
     * ViewPager 的适配器.
     */
    private final ReplyPagerAdapter adapter;

    /**
     * 所有的图标项的集合.
     */
    final ArrayList allItems = new ArrayList();

    /**
     * 根布局.
     */
    private View rootView;

    /**
     * 创建表情面板.
     *
     * @param context 父布局上下文
     */
    public EmojiPanel(Context context) {
        this.context = context;
        // Inflated with no parent, so the caller attaches getView() to its own layout; the
        // SuppressLint on the class covers this null root.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.message_reply_emoji_card, null);
        this.pager = (ViewPager) rootView.findViewById(R.id.reply_msg_expression_viewpager);
        this.smallEmojiLayout = (LinearLayout) rootView.findViewById(R.id.reply_msg_small_emoji_layout);
        this.twoLayout = (LinearLayout) rootView.findViewById(R.id.reply_msg_expression_lin_two);
        this.threeLayout = (LinearLayout) rootView.findViewById(R.id.reply_msg_expression_lin_three);
        this.fourLayout = (LinearLayout) rootView.findViewById(R.id.reply_msg_expression_lin_four);
        this.fiveLayout = (LinearLayout) rootView.findViewById(R.id.reply_msg_expression_lin_five);
        this.dotLayout = (DotLayout) rootView.findViewById(R.id.reply_msg_expression_check_icon_lin);
        this.smallSplitLine = rootView.findViewById(R.id.reply_msg_small_emoji_split_lin);
        this.describeText = (TextView) rootView.findViewById(R.id.reply_msg_emoji_describe_txt);

        // Each listener keeps a reference to this panel and calls back into updateDotsForPage or
        // selectTab.
        pager.setOnPageChangeListener(new PagerPageListener(this));
        smallEmojiLayout.setOnClickListener(new SmallEmojiTabListener(this));
        twoLayout.setOnClickListener(new TwoEmojiTabListener(this));
        threeLayout.setOnClickListener(new ThreeEmojiTabListener(this));
        fourLayout.setOnClickListener(new FourEmojiTabListener(this));
        fiveLayout.setOnClickListener(new FiveEmojiTabListener(this));

        EmojiCodeMapper.init();
        // Groups are built in tab order, the same order they are appended to allItems below; the
        // tab listeners depend on that order when they add up earlier groups' sizes to get a start
        // index.
        this.smallItems = buildPages(smallTabId, EmojiCodeMapper.smallResIds, EmojiCodeMapper.smallNames);
        this.twoItems = buildPages(twoTabId, EmojiCodeMapper.twoResIds, EmojiCodeMapper.twoNames);
        this.threeItems = buildPages(threeTabId, EmojiCodeMapper.threeResIds, EmojiCodeMapper.threeNames);
        this.fourItems = buildPages(fourTabId, EmojiCodeMapper.fourResIds, EmojiCodeMapper.fourNames);
        this.fiveItems = buildPages(fiveTabId, EmojiCodeMapper.fiveResIds, EmojiCodeMapper.fiveNames);
        // The offsets are page counts, not indexes: e.g. 40 small icons make 3 pages, so
        // smallOffset is 3.
        this.smallOffset = smallItems.size();
        this.twoOffset = twoItems.size();
        this.threeOffset = threeItems.size();
        this.fourOffset = fourItems.size();
        this.fiveOffset = fiveItems.size();

        // After these appends a page's pager index is its position in allItems: small pages first,
        // then two, three, four and five.
        this.allItems.clear();
        this.allItems.addAll(smallItems);
        this.allItems.addAll(twoItems);
        this.allItems.addAll(threeItems);
        this.allItems.addAll(fourItems);
        this.allItems.addAll(fiveItems);

        // The adapter is built on allItems itself, and toggleExpanded later changes that same list
        // before calling notifyDataSetChanged.
        this.adapter = new ReplyPagerAdapter(allItems);
        pager.setAdapter(adapter);
        // Starts on pager index 0, the first small page, with the small tab highlighted and the
        // small group's dots drawn.
        selectTab(smallTabId, 0);
    }

    /**
     * The pages of one tab, PAGE_SIZE emoji each.
     */
    private ArrayList buildPages(int tabId, int[] resIds, String[] names) {
        ArrayList pages = new ArrayList();
        // Walks the arrays in steps of PAGE_SIZE. With 40 ids: start 0 ends at 18, start 18 ends
        // at 36, start 36 ends at 40, giving three pages. An empty array gives an empty list, so
        // that group has zero pages and zero dots.
        for (int start = 0; start < resIds.length; start += PAGE_SIZE) {
            int end = Math.min(resIds.length, start + PAGE_SIZE);
            // Names are cut with the same bounds, so each page pairs the i-th icon with the i-th
            // name; copyOfRange pads with null when names is shorter than end, and throws if start
            // lies beyond its length.
            pages.add(new EmojiItem(context, tabId, Arrays.copyOfRange(resIds, start, end),
                    Arrays.copyOfRange(names, start, end)));
        }
        return pages;
    }

    /**
     * 获取当前面板对应的View.
     *
     * @return 面板所对应的布局.
     */
    public final View getView() {
        return this.rootView;
    }

    /**
     * 切换其他选项卡的显示与隐藏.
     * type 为 1 时只显示小表情选项卡并回到第一页；
     * 否则显示所有选项卡.
     *
     * @param type 当前表情面板的状态.
     */
    public final void toggleExpanded(int type) {
        // Collapsed state: only the small tab stays visible and the other four groups' pages leave
        // allItems, so the pager cannot swipe into them.
        if (type == 1) {
            twoLayout.setVisibility(View.GONE);
            threeLayout.setVisibility(View.GONE);
            fourLayout.setVisibility(View.GONE);
            fiveLayout.setVisibility(View.GONE);
            smallSplitLine.setVisibility(View.GONE);
            describeText.setVisibility(View.VISIBLE);
            // removeAll drops every element of allItems that equals one in the group list, so
            // calling this branch again changes nothing.
            allItems.removeAll(twoItems);
            allItems.removeAll(threeItems);
            allItems.removeAll(fourItems);
            allItems.removeAll(fiveItems);
            // ViewPager expects notifyDataSetChanged after its adapter's data changes; it comes
            // before selectTab moves the pager back to index 0.
            adapter.notifyDataSetChanged();
            selectTab(smallTabId, 0);
        } else {
            twoLayout.setVisibility(View.VISIBLE);
            threeLayout.setVisibility(View.VISIBLE);
            fourLayout.setVisibility(View.VISIBLE);
            fiveLayout.setVisibility(View.VISIBLE);
            smallSplitLine.setVisibility(View.VISIBLE);
            describeText.setVisibility(View.GONE);
            // The four groups are taken out first, so a second call does not add them twice.
            allItems.removeAll(twoItems);
            allItems.removeAll(threeItems);
            allItems.removeAll(fourItems);
            allItems.removeAll(fiveItems);
            // Re-added in tab order after the small pages, which rebuilds the same index layout
            // the constructor made and keeps the listeners' summed offsets valid.
            allItems.addAll(twoItems);
            allItems.addAll(threeItems);
            allItems.addAll(fourItems);
            allItems.addAll(fiveItems);
            // Unlike the collapsed branch, the current page is not reset here.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据当前的页码来决定分页指示标志的选中状况.
     *
     * @param page 当前页码.
     */
    void updateDotsForPage(int page) {
        // The page's group type picks the tab to highlight and the dot count, and indexOf turns
        // the global pager index into a position within that group. Example: with 3 small pages
        // and 2 two pages, pager index 4 is a two page and twoItems.indexOf gives 1, so the second
        // of two dots is selected. A type matching no case leaves tabs and dots unchanged.
        switch (((EmojiItem) allItems.get(page)).getEmojiType()) {
            case smallTabId:
                highlightTab(smallTabId);
                dotLayout.setDots(smallOffset, 0, R.drawable.expression_normal_shape,
                        R.drawable.expression_checked_shape);
                // pageIndex is declared in this case and assigned again in later cases; this works
                // because the whole switch body is one scope.
                int pageIndex = smallItems.indexOf(allItems.get(page));
                dotLayout.moveSelection(pageIndex);
                break;
            case twoTabId:
                highlightTab(twoTabId);
                dotLayout.setDots(twoOffset, 0, R.drawable.expression_normal_shape,
                        R.drawable.expression_checked_shape);
                pageIndex = twoItems.indexOf(allItems.get(page));
                dotLayout.moveSelection(pageIndex);
                break;
            case threeTabId:
                highlightTab(threeTabId);
                dotLayout.setDots(threeOffset, 0, R.drawable.expression_normal_shape,
                        R.drawable.expression_checked_shape);
                pageIndex = threeItems.indexOf(allItems.get(page));
                dotLayout.moveSelection(pageIndex);
                break;
            case fourTabId:
                highlightTab(fourTabId);
                dotLayout.setDots(fourOffset, 0, R.drawable.expression_normal_shape,
                        R.drawable.expression_checked_shape);
                pageIndex = fourItems.indexOf(allItems.get(page));
                dotLayout.moveSelection(pageIndex);
                break;
            case fiveTabId:
                highlightTab(fiveTabId);
                dotLayout.setDots(fiveOffset, 0, R.drawable.expression_normal_shape,
                        R.drawable.expression_checked_shape);
                pageIndex = fiveItems.indexOf(allItems.get(page));
                dotLayout.moveSelection(pageIndex);
                break;
        }
    }

    /**
     * 将指定的表情切换条目项进行高亮状态的设置，其他项则处于非高亮状态.
     *
     * @param tabId 需要高亮的项.
     */
     final void highlightTab(int tabId) {
        // Paints the chosen tab with color_a8a8a8 and the other four with color_f7f7f7. The first
        // if stands apart from the else-if chain, but since the ids all differ, at most one branch
        // runs. An id matching none leaves every background as it was.
        if (tabId == smallTabId) {
            smallEmojiLayout.setBackgroundColor(context.getResources().getColor(R.color.color_a8a8a8));
            twoLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            threeLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            fourLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            fiveLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
        }

        if (tabId == twoTabId) {
            twoLayout.setBackgroundColor(context.getResources().getColor(R.color.color_a8a8a8));
            smallEmojiLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            threeLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            fourLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            fiveLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
        } else if (tabId == threeTabId) {
            threeLayout.setBackgroundColor(context.getResources().getColor(R.color.color_a8a8a8));
            smallEmojiLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            twoLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            fourLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            fiveLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
        } else if (tabId == fourTabId) {
            fourLayout.setBackgroundColor(context.getResources().getColor(R.color.color_a8a8a8));
            smallEmojiLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            threeLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            twoLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            fiveLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
        } else if (tabId == fiveTabId) {
            fiveLayout.setBackgroundColor(context.getResources().getColor(R.color.color_a8a8a8));
            smallEmojiLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            threeLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            twoLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
            fourLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
        }
    }

    /**
     * 选择一个表情选项卡，并滑动到指定的页.
     *
     * @param selectTab 表情的选项卡.
     * @param offset    滑动后需要显示的页码.
     */
    public final void selectTab(int selectTab, int offset) {
        // offset is a global index into allItems, not a page within the group; callers pass the
        // sum of the earlier groups' sizes, e.g. 3 small pages and 2 two pages put the three tab
        // at index 5. An id matching no case does nothing.
        switch (selectTab) {
            case smallTabId:
                highlightTab(smallTabId);
                dotLayout.setDots(smallOffset, 0, R.drawable.expression_normal_shape,
                        R.drawable.expression_checked_shape);
                // Jumps without animation; when the index differs from the current page, the
                // ViewPager reports the selection to PagerPageListener, which recomputes the dots
                // from the page itself.
                pager.setCurrentItem(offset, false);
                break;
            case twoTabId:
                highlightTab(twoTabId);
                dotLayout.setDots(twoOffset, 0, R.drawable.expression_normal_shape,
                        R.drawable.expression_checked_shape);
                pager.setCurrentItem(offset, false);
                break;
            case threeTabId:
                highlightTab(threeTabId);
                dotLayout.setDots(threeOffset, 0, R.drawable.expression_normal_shape,
                        R.drawable.expression_checked_shape);
                pager.setCurrentItem(offset, false);
                break;
            case fourTabId:
                highlightTab(fourTabId);
                dotLayout.setDots(fourOffset, 0, R.drawable.expression_normal_shape,
                        R.drawable.expression_checked_shape);
                pager.setCurrentItem(offset, false);
                break;
            case fiveTabId:
                highlightTab(fiveTabId);
                dotLayout.setDots(fiveOffset, 0, R.drawable.expression_normal_shape,
                        R.drawable.expression_checked_shape);
                pager.setCurrentItem(offset, false);
                break;
        }
    }

    /**
     * 设置当前选项卡（表情类型）.
     *
     * @param index 表情类型.
     */
    public final void setSelectedTab(int index) {
        this.selectedTab = index;
    }

    /**
     * 设置当前页的索引值.
     *
     * @param index 索引值.
     */
    public final void setSelectedPage(int index) {
        this.selectedPage = index;
    }
}
