/*
 * Button-like FrameLayout that shows either a text label or a spinning progress image, and
 * switches between a normal and a loading look. The constructor inflates the label and progress
 * views, reads both looks from XML and shows the normal one. setLoading swaps text, background,
 * text color and image between the two looks and always hides the progress. start shows the
 * spinning image in place of the label and disables the button. In edit mode the constructor stops
 * before inflating, so labelView and progressView stay null.
 */
package com.oblalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.settings.floatdialog.KeywordFilter;

/**
 * <b>进度按钮控件</b>
 */
public class ProgressButton extends FrameLayout {

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // One full turn around the view's center every 800 ms, repeated without end at a constant
        // speed.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f );
        rotateAnimation.setDuration( 800 );
        rotateAnimation.setRepeatCount( RotateAnimation.INFINITE );
        rotateAnimation.setRepeatMode( RotateAnimation.RESTART );
        rotateAnimation.setInterpolator( new LinearInterpolator() );

        if( isInEditMode() )
            return;

        LayoutInflater.from( getContext() ).inflate( R.layout.progress_button, this, true );
        labelView = (TextView)findViewById( R.id.foreground_label );
        progressView = (ImageView)findViewById( R.id.foreground_progress );


        TypedArray ta = getContext().obtainStyledAttributes(attrs, com.oblalio.group.dd.Styleables.PROGRESS_BUTTON );


        // Attributes are read by position: 6 and 7 are the normal and loading texts, 4 and 5 their
        // colors, 8 the text size, 10 the icon padding, 0 and 1 the backgrounds, and 2 and 3 the
        // images.
        normalText = ta.getText(6);
        loadingText = ta.getText(7);
        labelView.setText(ta.getText(6));
        normalTextColor = ta.getColor( 4, Color.BLACK );
        // The loading color defaults to the normal color as read here; later setLabelTextColor
        // calls do not change it.
        loadingTextColor = ta.getColor( 5, normalTextColor );
        // The text size falls back to the text_size_l dimension when the attribute is absent.
        labelView.getPaint().setTextSize( ta.getDimensionPixelSize( 8, getContext().getResources().getDimensionPixelSize( R.dimen.text_size_l ) ) );
        labelView.setTextColor( normalTextColor );
        labelView.setText( normalText );
        labelView.setCompoundDrawablePadding( ta.getDimensionPixelSize( 10, CommonUtils.dpToPx( getContext(), 2.f ) ) );

        normalBackground = ta.getDrawable( 0 );
        loadingBackground = ta.getDrawable( 1 );
        // A missing loading background or image falls back to the normal one, so setLoading(true)
        // keeps the normal drawable rather than swapping in null.
        if( loadingBackground == null )
            loadingBackground = normalBackground;

        normalImage = ta.getDrawable( 2 );
        loadingImage = ta.getDrawable( 3 );
        if( loadingImage == null )
            loadingImage = normalImage;

        progressView.setImageDrawable( normalImage );
        setBackgroundDrawable( normalBackground );
        ta.recycle();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this( context, attrs, 0 );
    }

    /**
     * Builds the button with no XML attributes, so the default look applies.
     */
    public ProgressButton(Context context) {
        this( context, null );
    }

    /**
     * 设置文字
     * @param resId
     */
    public final void setLabelText( int resId ) {
        labelView.setText( resId );
    }

    /**
     * 设置文字颜色
     * @param newColor
     */
    public final void setLabelTextColor( int newColor ) {
        // Also updates normalTextColor, so setLoading(false) restores this color.
        normalTextColor = newColor;
        labelView.setTextColor( newColor );
    }

    /**
     * 显示或隐藏进度
     * @param visible
     */
    private void showProgress( boolean visible ) {
        // Progress and label exclude each other: one is VISIBLE while the other is GONE.
        progressView.setVisibility( visible ? VISIBLE : GONE );
        labelView.setVisibility( visible ? GONE : VISIBLE );

        if (visible) {
            AppLog.logInfo("progress", "", progressView.getWidth() + ":" + progressView.getHeight() + ":" + progressView.getVisibility());
        }

        if( visible )
            progressView.startAnimation( rotateAnimation );
        else
        {
            progressView.clearAnimation();
            // Clearing and cancelling stop the shared animation and detach it before it is started
            // again.
            rotateAnimation.cancel();
        }
    }

    /**
     * 显示进度并禁止点击
     */
    public final void start() {
        showProgress( true );
        // Passing true disables the button while progress shows; in this class, only
        // setClickableState(false) enables it again.
        setClickableState( true );
    }

    /**
     * 切换加载状态的外观并隐藏进度
     * @param isLoading
     */
    public final void setLoading( boolean isLoading ) {
        labelView.setText( isLoading ? loadingText : normalText );
        setBackgroundDrawable( isLoading ? loadingBackground : normalBackground );
        labelView.setTextColor( isLoading ? loadingTextColor : normalTextColor );
        progressView.setImageDrawable( isLoading ? loadingImage : normalImage );
        // Every look change also ends any running progress and shows the label again.
        showProgress( false );
    }

    /**
     * 切换关注（加载）外观
     * @param checked
     */
    public final void setChecked( boolean checked ) {
        setLoading( checked );
    }

    /**
     * 已关注外观，不带图标
     */
    public final void showFollowedStyle() {
        setLoading( true );
        // Removes any compound drawables on the label, such as one set by setIconResource.
        clearLabelDrawables();
    }

    /**
     * 设置文字左侧图标
     * @param resId
     */
    public final void setIconResource( int resId ) {
        labelView.setCompoundDrawablesWithIntrinsicBounds( resId, 0, 0, 0 );
    }

    /**
     * 为true时禁用控件及点击
     * @param clickable
     */
    public final void setClickableState( boolean clickable ) {
        setEnabled( !clickable );
        setClickable( !clickable );
    }

    /**
     * 设置Text样式
     * @param style
     */
    public final void setLabelTextStyle( int style ) {
        KeywordFilter.setCompoundDrawable( getContext(), labelView, style, 1 );
    }

    /**
     * 清除文字的图标
     */
    public final void clearLabelDrawables() {
        labelView.setCompoundDrawables( null, null, null, null );
    }

    @Override
    public void setOnClickListener( View.OnClickListener listener ) {
        super.setOnClickListener( listener );
        // labelView is null in edit mode. Otherwise the label gets the same listener, so taps on
        // it reach the caller too.
        if( labelView != null )
            labelView.setOnClickListener( listener );
    }

    private RotateAnimation rotateAnimation;
    private Drawable normalBackground;
    private Drawable loadingBackground;
    private Drawable normalImage;
    private Drawable loadingImage;
    private ImageView progressView;
    private TextView labelView;
    private CharSequence normalText;
    private CharSequence loadingText;
    private int normalTextColor;
    private int loadingTextColor;
}
