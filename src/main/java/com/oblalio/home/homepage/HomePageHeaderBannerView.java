/*
 * Builds the home page header: a pager of banners with a dot indicator, a search bar that opens
 * search when tapped, and a top strip sized to the status bar height. Both constructors store the
 * context and run initViews, which inflates the layout, sizes the pager from ImageUtils, starts it
 * at a high index, attaches HeaderBannerPageListener and SearchBarClickListener, and starts
 * auto-scroll. bannerController and indicator are package-private so the listener can reach them.
 */
package com.oblalio.home.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblalio.channel.game.controller.GameBannerController;
import com.oblalio.comm.BaseActivity;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.reply.view.DotLayout;
import com.oblalio.settings.view.AutoScrollViewPager;

public class HomePageHeaderBannerView extends FrameLayout {

	private AutoScrollViewPager bannerPager;
	
	private RelativeLayout titleBar;
	
	/**
	 * 搜索的View
	 */
	private View searchBar;

	
	/**
	 * 头广告控制器
	 */
	GameBannerController bannerController;
	/**
	 * Banner的高度
	 */
	private int bannerHeight = 0;

	/**
	 * banner的指示器
	 */
	DotLayout indicator;
	
	/**
	 * Kept from the constructor; initViews itself uses getContext().
	 */
	private Context context;

	/**
	 * 动画的旋转器
	 */
	private RotateAnimation rotateAnimation;
	

	public HomePageHeaderBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public HomePageHeaderBannerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// 界面初始化
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {

		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		inflater.inflate(R.layout.header_home_page_banner, this, true);
		// 进行Banner的存储-->
		bannerPager = (AutoScrollViewPager) findViewById(R.id.banner);
		bannerController = new GameBannerController();
		indicator = (DotLayout) findViewById(R.id.banner_indicator);
		// The clickable area for search; it receives SearchBarClickListener below.
		searchBar = findViewById(R.id.home_search_bar_download_linear);
		
		// The number badge inside the search bar is always hidden in this header.
		findViewById(R.id.home_search_bar_download_number).setVisibility(View.GONE);
		titleBar = (RelativeLayout) findViewById(R.id.banner_title_bar_relat);
		
		// Height comes from BaseActivity.statusBarHeight; these params are applied only when that
		// height is non-zero, and otherwise the strip is hidden so no empty band remains.
		LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, BaseActivity.statusBarHeight);

		// 设置透明状态栏的高度
		if (BaseActivity.statusBarHeight != 0) {
			titleBar.setVisibility(VISIBLE);
			titleBar.setLayoutParams(statusBarParams);
		} else {
			titleBar.setVisibility(GONE);
		}

		// One full turn around the view's own center every 800 ms, repeating without end at
		// constant speed.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(800);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		
		// 获取和计算banner的比例
		bannerHeight = ImageUtils.getScaledSize();

		// 设置banner的高度
		ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
		// The height from ImageUtils replaces whatever the layout declared for the pager.
		params.height = bannerHeight;
		bannerPager.setLayoutParams(params);


		// A high start index lets the user swipe backward as well as forward; the listener reduces
		// it modulo the banner count.
		bannerPager.setCurrentItem(4000);
		bannerPager.initAutoScroll();

		// Attached after setCurrentItem, so the initial jump does not move the indicator;
		// auto-scroll is started only after this, so its page changes reach the listener.
		bannerPager.addOnPageChangeListener(new HeaderBannerPageListener(
				HomePageHeaderBannerView.this));

		// 搜索条的点击事件
		searchBar.setOnClickListener(new SearchBarClickListener(HomePageHeaderBannerView.this));

		// 启动自动滚动条
		bannerPager.startAutoScroll();

		// banner的样式处理
		indicator.showDelayed();
	}
}
