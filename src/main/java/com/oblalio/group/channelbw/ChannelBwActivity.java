/*
 * Hosts the channel account list screen. It reads the channel id from the launching intent, places
 * a BwMemberFragment for that channel in the frame, and sets up the title bar. The fragment and
 * its callback share this activity's status view through hideStatusView, showStatusView and
 * getStatusView as cached and network data arrive. Both status buttons rerun the fragment's load.
 */
package com.oblalio.group.channelbw;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblalio.comm.BaseFragmentActivity;
import com.oblalio.group.channelbw.member.BwMemberFragment;
import com.oblalio.group.dd.R;
import com.oblalio.view.StatusView;

public class ChannelBwActivity extends BaseFragmentActivity {
	
	/** 频道ID */
	private String channelId = "";
	/** 标题栏标题 */
	private TextView titleText;
	/** 标题栏设置 */
	private FrameLayout titleOptions;
	/** 缺省页面加载过程，失败，成功的界面 */
	StatusView statusView;
	/** 频道帐号列表页 */
	BwMemberFragment channelFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channelbw_activity);
		
		final Intent intent = getIntent();
		if (null != intent) {
			// getStringExtra gives null when the extra is absent, so the "" default survives only
			// when there is no intent at all.
			channelId = intent.getStringExtra("channelId");
		}
		
		titleText = (TextView) findViewById(R.id.title_title_tv);
		titleOptions = (FrameLayout) findViewById(R.id.title_options_fl);
		statusView = (StatusView) findViewById(R.id.status_view);
		
		final FragmentManager fm = getFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		channelFragment = BwMemberFragment.newInstance(channelId);
		ft.replace(R.id.channelbw_frame, channelFragment);
		ft.commit();
		
		titleText.setText(R.string.group_tab_notice);
		titleOptions.setVisibility(View.GONE);
		findViewById(R.id.title_back_iv).setOnClickListener(new CloseClickListener(this));
		statusView.setRetryListener(new ReloadClickListener(this));
		statusView.setNetworkListener(new RetryClickListener(this));
	}

	/**
	 * The null check covers calls made before onCreate has looked up the view.
	 */
	public final void hideStatusView() {
		if (null != statusView) {
			statusView.setVisibility(View.GONE);
		}
	}

	public final void showStatusView() {
		if (null != statusView) {
			statusView.setVisibility(View.VISIBLE);
		}
	}

	public final StatusView getStatusView() {
		return statusView;
	}
}
