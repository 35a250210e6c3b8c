/*
 * Builds the game page's header banner and shares bannerController and indicator at package level
 * so GameBannerPageListener can read them on page changes. Both constructors run the same setup.
 * The listener is attached after the pager jumps to its start index, so that jump is not reported
 * to it. Auto-scroll is initialized here but not started.
 */
package com.oblalio.home.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblalio.channel.game.controller.GameBannerController;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.reply.view.DotLayout;
import com.oblalio.settings.view.AutoScrollViewPager;

/**
 * Header banner for the game page: inflates its layout, sizes the pager from ImageUtils and wires
 * the page listener.
 */
public class HomeGameHeaderBannerView extends FrameLayout {

	private AutoScrollViewPager bannerPager;

	/**
	 * 头广告控制器
	 */
	GameBannerController bannerController;

	/**
	 * banner的指示器
	 */
	DotLayout indicator;


	public HomeGameHeaderBannerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}



	public HomeGameHeaderBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {

		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		inflater.inflate(R.layout.home_game_header_banner_layout, this, true);
		// 进行Banner的存储-->
		bannerPager = (AutoScrollViewPager) findViewById(R.id.banner);
		// A new controller per view; the listener checks its banner list for null before using it.
		bannerController = new GameBannerController();
		indicator = (DotLayout) findViewById(R.id.banner_indicator);

		// 获取和计算banner的比例
		int height = ImageUtils.getScaledSize();

		// 设置banner的高度
		ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
		params.height = height;
		bannerPager.setLayoutParams(params);


		// Starting at 4000 leaves room to swipe backward; the listener maps the large index back
		// to a banner with modulo.
		bannerPager.setCurrentItem(4000);
		bannerPager.initAutoScroll();

		// Added last so the indicator is not moved by the setup steps above.
		bannerPager.addOnPageChangeListener(new GameBannerPageListener(HomeGameHeaderBannerView.this));

		// banner的样式处理
		indicator.showDelayed();
	}
}
