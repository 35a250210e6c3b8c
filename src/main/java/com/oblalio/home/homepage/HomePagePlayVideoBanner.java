/*
 * Shows a paged strip of video banners on the home page, reusing a fixed pool of VideoBannerHolder
 * views through BannerPagerAdapter. fillData creates the adapter on its first non-empty call and
 * rebinds the pool on later calls. PlayVideoPageListener writes currentPosition on each selection
 * and then calls playSelectedVideo and reportAdBanner, so both act on the page just selected.
 * Before the first fill the holder pool is empty, so both of those calls do nothing. reportedAdIds
 * is static, so ad reports are deduplicated across every instance for the life of the process.
 */
package com.oblalio.home.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.media.VideoPlaybackController;
import com.oblalio.comm.statistics.report.StatisticsReporter;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.adapter.BannerPagerAdapter;
import com.oblalio.game.view.CustomViewPager;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.home.bean.BannerItem;
import com.oblalio.home.holder.VideoBannerHolder;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.video.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HomePagePlayVideoBanner extends FrameLayout {

    /**
     * Comma-terminated ad ids already reported, appended to as each ad is reported.
     */
    private static String reportedAdIds = "";
    private Context context;

    private View colorBgView;

    private BannerPagerAdapter adapter;
    private CustomViewPager viewPager;
    private List<VideoBannerHolder> itemHolders = new ArrayList<>();
    
    private List dataList;
    private int lastDataSize = 0;
    int currentPosition;

    /**
     * Delegates to the two-argument constructor, which already runs initViews and sets context.
     */
    public HomePagePlayVideoBanner(Context context) {
        this(context, null);
        this.context = context;
    }

    public HomePagePlayVideoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public HomePagePlayVideoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.home_page_video_banner, this, true);
        colorBgView = findViewById(R.id.color_bg_view);
        viewPager = (CustomViewPager) findViewById(R.id.banner_viewpager);
        // A 120dp colored band behind the pager.
        int colorBgHeight = CommonUtils.dpToPx(context, 120.0f);
        colorBgView.getLayoutParams().height = colorBgHeight;
        colorBgView.setBackgroundResource(R.drawable.shape_home_red_bg);
        // Lets child views draw outside their own bounds.
        setClipChildren(false);
        // Despite its name, this value becomes the pager width below; the height stays as the
        // layout sets it.
        int videoHeight = (int) (ImageUtils.screenScale * 0.458f * ImageUtils.aspectRatioLarge);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = (int) (videoHeight * 1.0d);
        viewPager.setLayoutParams(params);

        viewPager.addOnPageChangeListener(new PlayVideoPageListener(HomePagePlayVideoBanner.this));
    }

    /**
     * Animated advance by one page; the page listener then plays and reports the new page.
     */
    public final void nextPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    /**
     * line only identifies the caller in the log.
     */
    public final void playSelectedVideo(int line) {
        AppLog2.info("playSelectedVideo line: " + line);
        if (HomeActivity.isForeground && VideoDetailActivity.isAutoPlayAllowed(context) && itemHolders.size() > 0) {
            // The adapter maps the pager position to a pool slot; -1 means no holder shows that
            // position, so nothing plays.
            int selectedPosition = adapter.getHolderIndex(currentPosition);
            if (selectedPosition != -1) {
                VideoBannerHolder selectedHolder = itemHolders.get(selectedPosition);
                // Other playback is released before the selected holder resumes.
                VideoPlaybackController.releaseAllVideos2(true, 94);
                selectedHolder.resumePlayback();
            }
        }
    }

    final void reportAdBanner() {
        if (itemHolders.size() > 0) {
            // The holder is picked by position modulo pool size: with a pool of 3, position 5041
            // picks holder 1.
            VideoBannerHolder holder = itemHolders.get(currentPosition % itemHolders.size());
            // Only items of type 2 carry AdBannerItem data, so only those are cast and reported.
            if (holder.item != null && holder.item.getType() == 2) {
                AdBannerItem adItem = (AdBannerItem) holder.item.getData();
                // each ad is reported only once per process
                if (!reportedAdIds.contains(adItem.getAdId() + ",")) {
                    reportedAdIds += adItem.getAdId() + ",";
                    StatisticsReporter.report(context,
                            AppConfig.CHANNEL_NAME, "ADBG",
                            AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME,
                            AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME,
                            AppConfig.CHANNEL_NAME, adItem.getAdId(), AppConfig.CHANNEL_NAME,
                            String.valueOf(adItem.getPosition()));
                    AppLog2.info("reportADBGAction adId: " + adItem.getAdId());
                }
            }
        }
    }

    /**
     * A null or empty list changes nothing, not even the stored visibility; otherwise the list
     * replaces dataList before any binding.
     */
    public final void fillData(boolean fillWithLocalData, List broadcastData) {
        dataList = broadcastData;
        
        AppLog2.info("fillWithLocalData:" + fillWithLocalData);
        if (dataList != null && dataList.size() > 0) {
            if (adapter != null) {
                // Rebinds each holder that shows a page to its banner modulo the new size: banner
                // position 7 with 5 items binds item 2.
                for (int i = 0; i < itemHolders.size(); i++) {
                    int currentDataPosition = itemHolders.get(i).getBannerPosition();
                    if (currentDataPosition != -1) {
                        itemHolders.get(i).bind((BannerItem) dataList.get(currentDataPosition % dataList.size()));
                    }
                }
                adapter.setData(broadcastData, itemHolders);
                adapter.notifyDataSetChanged();
                // When the item count changes, the pager jumps without animation to the nearest
                // page holding the first item: 5043 with 5 items gives temp 3, and 3 >= 2 makes it
                // -2, so the position becomes 5045; 5041 gives temp 1 and moves back to 5040.
                if (broadcastData.size() != lastDataSize) {
                    // move to the nearest page that shows the first item
                    int temp = currentPosition % broadcastData.size();
                    if (temp >= broadcastData.size() - temp) {
                        temp = -(broadcastData.size() - temp);
                    }
                    currentPosition -= temp;
                    viewPager.setCurrentItem(currentPosition, false);
                }
                // Remembered so the next fill can tell whether the count changed.
                lastDataSize = broadcastData.size();
            } else {
                lastDataSize = broadcastData.size();
                adapter = new BannerPagerAdapter(context, broadcastData, createItemHolders());
                viewPager.setAdapter(adapter);
                // Two pages on each side stay alive, so neighbors are ready while scaled by the
                // transformer.
                viewPager.setOffscreenPageLimit(2);
                // 5040 is divisible by every count from 1 to 10, so for those sizes the first page
                // shown is the first item, with thousands of pages to swipe in either direction.
                currentPosition = 5040;
                viewPager.setCurrentItem(currentPosition);
                viewPager.setPageTransformer(true, new BannerPageTransformer(HomePagePlayVideoBanner.this));
            }
            // Only fills from local data start playback here; other fills leave it to page
            // selection.
            if (fillWithLocalData) {
                playSelectedVideo(132);
            }
            reportAdBanner();
            // The banner is made visible only once it has data.
            setVisibility(VISIBLE);
        }
    }

    /**
     * Clears the pool and inflates BannerPagerAdapter.holderCount item views, created without
     * attaching to the pager so the adapter can add them itself.
     */
    private List createItemHolders() {
        itemHolders.clear();
        for (int i = 0; i < BannerPagerAdapter.holderCount; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_banner_item, viewPager, false);
            VideoBannerHolder holder = new VideoBannerHolder(context, view);
            itemHolders.add(holder);
        }
        return itemHolders;
    }

}
