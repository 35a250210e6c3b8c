/*
 * Shows one of seven status layouts in place of a separate content view: loading, load failed, no
 * network, empty, empty collection, empty search and not logged in. Each show method stores the
 * chosen layout id in currentState, hides the content view, makes this view visible and calls
 * inflateState. inflateState replaces all children with the chosen layout, applies the optional
 * background and bottom padding, and binds the layout's loading_operation view to the listener
 * passed in. showContent reverses the visibility.
 */
package com.oblalio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

/**
 * 
 * 加载状态控件
 */
public class StatusView extends FrameLayout {

	private View.OnClickListener retryListener; // 重试
	private View.OnClickListener networkListener; // 刷新
	private View.OnClickListener recommendListener; // 推荐
	private View.OnClickListener loginListener;

	private View contentView; // 内容视图，显示状态布局时隐藏
	private Drawable background; //铺层


	// 加载的默认背景（7个状态），定义成数组
	private int[] stateLayouts = new int[] {
			R.layout.loading_data_loading,
			R.layout.loading_data_failed,
			R.layout.loading_data_no_network,
			R.layout.loading_data_empty,
			R.layout.loading_data_empty_collection,
			R.layout.loading_data_empty_search,
			R.layout.loading_data_no_login };

	// currentState下标0： 加载中
	private int currentState = stateLayouts[0]; //当前显示默认类别
	/**
	 * -1 means no bottom padding is applied to the state layout's content_layout.
	 */
	private int contentPaddingBottom = -1;

	//构造方法
	public StatusView(Context context) {
		super(context); //调用父类的构造方法（创建对象）
		// The view starts in the loading state, since currentState begins at the first layout.
		if (this.isInEditMode())
			return;
		this.inflateState(null);
	}

	public StatusView(Context context, AttributeSet attrs, int defStyle) {
		// Unlike the one-argument constructor, this one reads attributes before the edit-mode
		// check, so the background is picked up even in preview.
		super(context, attrs, defStyle);
		//TypedArray 使用后需要recycle()释放
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.StatusView);//加载自定义的属性
		background = a.getDrawable(0);
		a.recycle();//释放资源
		if (this.isInEditMode())
			return;
		this.inflateState(null); //创建即可用
	}

	//获取retry
	public final View.OnClickListener getRetryListener() {
		return this.retryListener;
	}

	//设置重试监听
	public final void setRetryListener(View.OnClickListener retryListener) {
		this.retryListener = retryListener;

		// If the failure layout is already showing, its button gets the listener at once;
		// otherwise the listener is applied by the next showLoadFailed.
		if (currentState == stateLayouts[1]) {
			View view = this.findViewById(R.id.loading_operation);
			if (view != null)
				view.setOnClickListener(retryListener);
		}
	}

	//设置无网络时的监听
	public final void setNetworkListener( View.OnClickListener onClickListener ){
		this.networkListener = onClickListener;
 
		if (currentState == stateLayouts[2]) {
			View view = this.findViewById(R.id.loading_operation);
			if (view != null)
				view.setOnClickListener(onClickListener);
		}
	}
	
	//设置登录监听
	public final void setLoginListener( View.OnClickListener onClickListener ) {
		// The listener is only stored here; it reaches the button at the next showNoLogin.
		loginListener = onClickListener;
	}

	//设置推荐监听
	public final void setRecommendListener( View.OnClickListener onClickListener ){
		this.recommendListener = onClickListener;
	}

	// 构造方法重载2个参数
	public StatusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	//方法：设置布局
	public final void setContentView( View view ) {
		// The view is only shown and hidden by this class, never added as a child.
		this.contentView = view;
		
	}


	// 更新显示状态信息
	private void updateVisibility(boolean visible) {

		int flag1 = 0;

		if (visible) {
			flag1 = View.VISIBLE;
		} else {
			flag1 = View.GONE; //不可见
		}

		if ((this.contentView != null) && (contentView.getVisibility() != flag1))
			contentView.setVisibility(flag1); //有contentView时切换内容视图

		// true shows the content and hides this view; false hides the content with GONE and shows
		// this view.
		this.setVisibility(visible ? View.GONE : View.VISIBLE);
	}

	/**
	 * 
	 * 显示状态：加载中
	 */
	public final View showLoading() {
		this.currentState = stateLayouts[0];// 加载中
		this.updateVisibility(false);
		return inflateState(null);
	}
	
	
	/**
	 * 
	 * 显示状态：加载中（透明背景）
	 */
	public final View showLoadingTransparent() {
		this.currentState = stateLayouts[0];// 加载中
		this.updateVisibility(false);
		View view= inflateState(null);
		// inflateState returns this view, so the lookup searches the freshly inflated loading
		// layout, which must contain loading_data_loading_lin.
		view.findViewById(R.id.loading_data_loading_lin).setBackgroundResource( R.color.transparent );
		return view;
	}
	
 

	// 显示 加载失败 按钮重试,点击监听时间接口
	public final View showLoadFailed() {
		this.currentState = stateLayouts[1]; //读取数组下标1
		this.updateVisibility(false);
		return this.inflateState(this.retryListener);
	}
	
	// 显示 无网络 按钮刷新
	public final View showNoNetwork() {
		this.currentState = stateLayouts[2];
		this.updateVisibility(false);
		return this.inflateState(this.networkListener);
	}
 
	//页面 空页面显示
	public final View showEmpty() {
		this.currentState = stateLayouts[3];
		this.updateVisibility(false);
		return inflateState(null);
	}
	
	//页面 未登录显示
	public final View showNoLogin() {
		this.currentState = stateLayouts[6];
		this.updateVisibility(false);
		return inflateState(loginListener);
	}

	//页面 空收藏显示
	public final View showEmptyCollection() {
		this.currentState = stateLayouts[4];
		this.updateVisibility(false);
		return inflateState(null);
	}
	
	// 页面 空页面搜索
	public final View showEmptySearch() {
		this.currentState = stateLayouts[5];
		this.updateVisibility(false);
		return inflateState(null);
	}
	
	//页面 没有推荐显示部分 
	public final View showEmptyWithRecommend(String tips) {
		// Reuses the not-logged-in layout slot with the recommend listener, so that layout must
		// hold empty_tex, loading_operation and empty_imageV. The image, the message, the 7dp top
		// and 15dp bottom margins and the button label are then overridden.
		this.currentState = stateLayouts[6];
		this.updateVisibility(false);
		View inflateState = inflateState(recommendListener);
		TextView empty_message = (TextView) inflateState.findViewById( R.id.empty_tex );
		Button operation = (Button) inflateState.findViewById( R.id.loading_operation );
		
		ImageView empty_img = (ImageView) inflateState.findViewById( R.id.empty_imageV );
		empty_img.setImageResource(R.drawable.rss_empty_icon);
		
		empty_message.setText( tips );
		
		//set empty_message
		LinearLayout.LayoutParams lp_empty_message = (LinearLayout.LayoutParams) empty_message.getLayoutParams();
		lp_empty_message.setMargins(0, CommonUtils.dpToPx(getContext(), 7.0F), 0, CommonUtils.dpToPx(getContext(), 15.0F));
		
		operation.setText(this.getContext().getString(R.string.scan_recommend_txt));
		return inflateState;
	}

	//页面 设置空页面显示的文本
	public final View showEmptyWithIcon(int iconResId, String emptyMessage) {
		// Uses the empty slot, so after useRssEmptyLayout the replacement layout must also contain
		// empty_tex and empty_img.
		this.currentState = stateLayouts[3];
		this.updateVisibility(false);
		View inflateState = inflateState(null);
		TextView empty_message = (TextView) inflateState.findViewById(R.id.empty_tex);
		ImageView empty_img = (ImageView) inflateState.findViewById( R.id.empty_img );
		empty_img.setImageResource( iconResId );
		empty_message.setText(emptyMessage);
		return inflateState;
	}

	//页面 内容
	public final void showContent() {
		this.updateVisibility(true);
	}

	
	
	//资讯 空页面面单独实现
	public final void useRssEmptyLayout() {
		// Changes only this instance's array. It takes effect at the next showEmpty or
		// showEmptyWithIcon, not on a layout already shown.
		this.stateLayouts[3] = R.layout.rss_loading_data_empty;
	}	

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private View inflateState(View.OnClickListener onClickListener) {

		// Layout resource ids are positive, so this guard skips inflation only when no layout is
		// set.
		if (this.currentState > 0) {

			// Clearing first keeps exactly one state layout as the child.
			this.removeAllViews();
			
			// With attachToRoot true, inflate returns the root, so stateView is this StatusView,
			// and the background and lookups below apply to it.
			View stateView = LayoutInflater.from(this.getContext()).inflate( //设置背景
					this.currentState, this, true);

			
			if ( background != null) {//布局定义铺层背景
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					stateView.setBackground( background );
				} else {
					stateView.setBackgroundDrawable( background );
				}
			}

			if (stateView != null && contentPaddingBottom != -1) {
				View statusContentView = stateView.findViewById(R.id.content_layout);
				if (statusContentView != null)
					statusContentView.setPadding( 0, 0, 0, contentPaddingBottom );
			}

			if (stateView != null) {
				// The listener is set even when it is null, which removes any handler in states
				// that pass none.
				View operationLayout = stateView.findViewById(R.id.loading_operation);
				if (operationLayout != null)
					operationLayout.setOnClickListener(onClickListener);//设置监听
			}

		}

		// Callers always get this view back, not the root of the inflated layout.
		return this; 

	}
}
