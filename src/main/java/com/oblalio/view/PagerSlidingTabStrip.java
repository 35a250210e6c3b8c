/*
 * Horizontally scrolling strip of tabs, one per page of a ViewPager, with an indicator drawn under
 * the selected tab. The constructor sets defaults, converts them from dp or sp to pixels and then
 * lets XML attributes override them. setViewPager registers the page listener and calls
 * populateTabStrip, which builds one child view per adapter page in tabsContainer and styles them
 * through updateTabStyles. onDraw reads currentPosition and positionOffset to place and slide the
 * indicator. scrollToChild moves the strip so a tab stays visible, remembering lastScrollX. Only
 * currentPosition is kept across state saving.
 */
package com.oblalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.group.dd.R;

import java.util.Locale;

/**
 * Its single child is tabsContainer, added in the constructor, and scrolling this view moves all
 * tabs together.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    // It is used to detect three events of screen scrolling
    public  ViewPager.OnPageChangeListener pageChangeListener;
    // The item number of current in ViewPager
    int currentPosition;
    /**
     * Standard text attributes read from the layout
     */
    private static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };
    /**
     * Set by setViewPager; while it is null, populateTabStrip returns at once and tabCount stays
     * 0.
     */
    ViewPager viewPager;
    /**
     * Copied from the adapter count in populateTabStrip. A value of 0 makes onDraw skip drawing
     * and makes updateTabStyles and scrollToChild do nothing.
     */
    int tabCount;
    /**
     * Created once in the constructor, so every setViewPager call registers this same instance.
     */
    private final PageScrollListener scrollListener;
    /**
     * Used only when indicatorOffset is 0 or below but not -1. The indicator then shrinks by (1 -
     * textScale) of the tab width, half on each side: a 200 px tab with scale 0.8 loses 20 px per
     * side, and the default 1.0 leaves it full width.
     */
    private float textScale;
    /**
     * -1 is a sentinel: with it onDraw draws neither the indicator nor the bottom line. A positive
     * value is the indicator width in pixels, centered in the tab.
     */
    private float indicatorOffset;
    /**
     * Fraction of the way from currentPosition toward the next tab, read by onDraw to slide the
     * indicator. At 0 the indicator sits exactly under currentPosition.
     */
    float positionOffset;
    /**
     * Horizontal LinearLayout holding one child per tab in page order, so a child index equals its
     * page index.
     */
    LinearLayout tabsContainer;
    /**
     * Fills both the indicator and the bottom line; onDraw sets its color before each of them.
     */
    private Paint rectPaint;
    /**
     * Draws the vertical dividers, with stroke width dividerWidth set in the constructor.
     */
    private Paint dividerPaint;
    /**
     * Wrap-content width, and one instance is shared by all tabs added while shouldExpand is
     * false.
     */
    private LinearLayout.LayoutParams defaultTabLayoutParams;	//默认tab布局参数
    /**
     * Replaced by setExpandedTabWidth. Tabs keep the instance that was in place when they were
     * added.
     */
    private LinearLayout.LayoutParams expandedTabLayoutParams;	//扩展tab布局参数
    // Text color of the selected tab, also used for the indicator
    private int selectedTextColor;
    // Color of the full-width line at the bottom
    private int indicatorColor;
    // Color of the dividers between tabs
    private int underlineColor;
    // Whether the width of the Tab is fixed to fill the screen space
    private boolean shouldExpand;

    /**
     * When true, updateTabStyles turns on all caps for text tabs on Android 4.0 and later.
     */
    private boolean textAllCaps;
    // Offset kept to the left of the selected tab when scrolling to it
    int scrollOffset;
    // The height of the indicator line
    private int indicatorHeight;
    // The height of the bottom line
    private int underlineHeight;
    // Padding to the top and bottom of separating lines
    private int dividerPadding;
    // Spacing of Tab items
    private int tabPadding;
    /**
     * Thickness of the separator
     */
    private int dividerWidth;

    /**
     * Text size of unselected tabs, in pixels once the constructor has converted or read it.
     */
    private int textSize;
    /**
     * Text size of the selected tab in pixels. setTextSize keeps it equal to textSize unless the
     * two were set apart.
     */
    private int selectedTextSize;

    // Text color of unselected Tab
    private int tabTextColor;

    /**
     * Null means the default family; the two style fields below choose normal or bold within it.
     */
    private Typeface typeface;

    /**
     * 0 is Typeface.NORMAL, used for every tab except the selected one.
     */
    private int normalTypefaceStyle;
    /**
     * Style for the selected tab; setSelectedTypefaceBold sets it to 1, which is Typeface.BOLD.
     */
    private int selectedTypefaceStyle;
    /**
     * Last x passed to scrollTo by scrollToChild, so a repeated target does not scroll again.
     */
    int lastScrollX;
    /**
     * Background drawable file in resource package
     */
    private int tabBackgroundResId;
    // Language properties of the current environment
    private Locale currentLocale;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * View Initialization
     *
     * @param context Activity context
     * @param attrs   Render properties and parameter in XML
     */
    public PagerSlidingTabStrip(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Built here so setViewPager can register the same listener it will later rely on.
        this.scrollListener = new PageScrollListener(this,(byte) 0);
        this.textScale = 1.0F;
        // -1 keeps the indicator and bottom line off until setIndicatorOffset is called.
        this.indicatorOffset = -1.0F;
        this.currentPosition = 0;
        this.positionOffset = 0.0F;
        // Default text color of selected tabs
        this.selectedTextColor = 0xFF31B164;
        this.indicatorColor = 0x1A000000;
        this.underlineColor = 0x1A000000;
        this.shouldExpand = false;
        this.textAllCaps = true;
        this.scrollOffset = 52;
        this.indicatorHeight = 4;
        this.underlineHeight = 2;
        this.dividerPadding = 12;
        this.tabPadding = 24;
        this.dividerWidth = 1;
        this.textSize = 12;
        // Overwritten once the XML text size is read, so the selected size starts equal to the
        // final textSize.
        this.selectedTextSize = this.textSize;
        this.tabTextColor = 0xFFEAEAEA;
        this.typeface = null;
        this.normalTypefaceStyle = 0;
        this.selectedTypefaceStyle = 0;
        this.lastScrollX = 0;
        this.tabBackgroundResId = R.drawable.background_tab;
        // Stretch the content to fill the viewport
        this.setFillViewport(true);
        // Enable onDraw
        this.setWillNotDraw(false);
        // Create a linear layout
        this.tabsContainer = new LinearLayout(context);
        // Determines that this is a horizontal LinearLayout
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Set layout parameters for LinearLayout
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Add the tab container to this view
        this.addView(this.tabsContainer);
        // At density 2.0, the 52 dp scroll offset becomes 104 px.
        // These defaults are converted before the XML is read, so XML values, already in pixels,
        // replace them unchanged.
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        this.scrollOffset = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.scrollOffset,
                displayMetrics));
        this.underlineHeight = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.underlineHeight,
                displayMetrics));
        this.indicatorHeight = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.indicatorHeight,
                displayMetrics));
        this.dividerPadding = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerPadding,
                displayMetrics));
        this.tabPadding = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.tabPadding,
                displayMetrics));
        this.dividerWidth = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.dividerWidth,
                displayMetrics));
        // The text size uses sp rather than dp, so it also follows the user's font scale setting.
        this.textSize = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textSize,
                displayMetrics));
        // Indexes 0 and 1 of this TypedArray follow the order of TEXT_ATTRS: text size first, then
        // text color.
        TypedArray textTypedArray = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        this.textSize = textTypedArray.getDimensionPixelSize(0, this.textSize);
        this.tabTextColor = textTypedArray.getColor(1, this.tabTextColor);
        // Reset so the selected size matches the size just read from XML or the converted default.
        this.selectedTextSize = this.textSize;
        // Each TypedArray is recycled as soon as its values have been read.
        textTypedArray.recycle();
        // Custom attributes are read by position. Each default is the value set above, so an
        // attribute missing from the XML leaves the converted default in place.
        TypedArray customAttrs = context.obtainStyledAttributes(attrs, com.oblalio.group.dd.Styleables.PAGER_SLIDING_TAB_STRIP);
        this.selectedTextColor = customAttrs.getColor(0, this.selectedTextColor);
        this.indicatorColor = customAttrs.getColor(1, this.indicatorColor);
        this.underlineColor = customAttrs.getColor(2, this.underlineColor);
        this.indicatorHeight = customAttrs.getDimensionPixelSize(3, this.indicatorHeight);
        this.underlineHeight = customAttrs.getDimensionPixelSize(4, this.underlineHeight);
        this.dividerPadding = customAttrs.getDimensionPixelSize(5, this.dividerPadding);
        this.tabPadding = customAttrs.getDimensionPixelSize(6, this.tabPadding);
        this.tabBackgroundResId = customAttrs.getResourceId(8, this.tabBackgroundResId);
        this.shouldExpand = customAttrs.getBoolean(9, this.shouldExpand);
        this.scrollOffset = customAttrs.getDimensionPixelSize(7, this.scrollOffset);
        this.textAllCaps = customAttrs.getBoolean(10, this.textAllCaps);
        customAttrs.recycle();
        this.rectPaint = new Paint();
        this.rectPaint.setAntiAlias(true);
        this.rectPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint = new Paint();
        this.dividerPaint.setAntiAlias(true);
        this.dividerPaint.setStrokeWidth(this.dividerWidth);
        this.defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 lets each expanded tab take an equal share of the container
        // width.
        this.expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);
        // currentLocale is null at this point, so it takes the locale of the current resource
        // configuration.
        if (this.currentLocale == null) {
            this.currentLocale = this.getResources().getConfiguration().locale;
        }
    }

    /**
     * Set the width of the TAB in an extended manner.
     *
     * @param width Tab width
     */
    public final void setExpandedTabWidth(int width) {
        // A fixed width without weight. Tabs already added keep the params object they were given,
        // so this applies from the next populateTabStrip on.
        this.expandedTabLayoutParams = new LinearLayout.LayoutParams(width,
                LayoutParams.MATCH_PARENT);
    }

    /**
     * Remove the padding on either side of the Tab
     */
    public final void disableTabPadding() {
        // Padding is applied in addTab, so this reaches only tabs built by the next
        // populateTabStrip.
        this.tabPadding = 0;
    }

    /**
     * Set the ViewPager associated with PagerSlidingTabStrip
     *
     * @param viewPager
     */
    public final void setViewPager(ViewPager viewPager) {
        // Assigned before the adapter check, so the field is set even when the exception is
        // thrown.
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        } else {
            viewPager.addOnPageChangeListener(this.scrollListener);
            // Needs the field assigned above, since populateTabStrip returns at once while
            // viewPager is null.
            this.populateTabStrip();
        }
    }

    /**
     * Sets an external listener for page change events
     */
    public final void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Rebuild the tabs from the ViewPager's adapter
     */
    public final void populateTabStrip() {
        // Before setViewPager there are no pages to build tabs from.
        if (this.viewPager == null) {
            return;
        }
        // Old tabs are removed so that repeated calls rebuild the strip instead of appending to
        // it.
        this.tabsContainer.removeAllViews();
        // The count is taken once here; after the adapter changes, populateTabStrip must be called
        // again.
        this.tabCount = this.viewPager.getAdapter().getCount();

        for (int index = 0; index < this.tabCount; ++index) {
            ImageButton imageButton;
            // The adapter's kind decides the tab type. An icon adapter gives image buttons. A
            // FragmentPagerAdapter whose item id is negative gives a title plus a number badge.
            // Any other adapter gives a plain title.
            if (this.viewPager.getAdapter() instanceof IconPagerAdapter) {
                int iconResId = ((IconPagerAdapter) this.viewPager.getAdapter()).getIconResId();
                imageButton = new ImageButton(this.getContext());
                imageButton.setImageResource(iconResId);
                this.addTab(index,imageButton);
            } else if (this.viewPager.getAdapter() instanceof FragmentPagerAdapter
                    && ((FragmentPagerAdapter) this.viewPager.getAdapter()).getItemId(index) < 0L) {
                // Each page needs a non-null title, since toString is called on it.
                String title1 = this.viewPager.getAdapter().getPageTitle(index).toString();
                // The badge number is the item id's magnitude: an item id of -5 shows 5.
                int number = Math.abs((int) ((FragmentPagerAdapter) this.viewPager.getAdapter()).getItemId(index));
                TextView textView1 = new TextView(this.getContext());
                textView1.setTextSize(TEXT_ATTRS[0]);
                textView1.setTextColor(TEXT_ATTRS[1]);
                textView1.setGravity(Gravity.CENTER);
                textView1.setSingleLine(true);
                // The "n" placeholder is replaced by the count badge rendered as an image
                SpannableString spannableString = new SpannableString(title1 + " n");
                String numText = String.valueOf(number);
                // The badge layout is inflated without a parent, measured unconstrained and laid
                // out at that size, so it has a real width and height to draw at.
                TextView combineTextView = (TextView) ((LayoutInflater) this.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comment_tab_num, null);
                combineTextView.setText(numText);
                int specs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                combineTextView.measure(specs, specs);
                combineTextView.layout(0, 0, combineTextView.getMeasuredWidth(), combineTextView.getMeasuredHeight());
                Bitmap bitmap = Bitmap.createBitmap(combineTextView.getWidth(), combineTextView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.translate((float) (-combineTextView.getScrollX()), (float) (-combineTextView.getScrollY()));
                combineTextView.draw(canvas);
                combineTextView.setDrawingCacheEnabled(true);
                // The drawing cache is copied into a mutable bitmap, so the cache can be destroyed
                // right after.
                Bitmap bitmap1 = combineTextView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                combineTextView.destroyDrawingCache();
                BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), bitmap1);
                // Bounds must be set so the span knows how large the image is.
                bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
                // For the title "Chat" the text is "Chat n", and the span covers index 5 to 6,
                // exactly the n. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
                // either edge stays outside the span.
                spannableString.setSpan(new CenteredImageSpan(this, bitmapDrawable), title1.length() + 1, title1.length() + 2, 33);
                textView1.setText(spannableString);

                this.addTab(index, textView1);
            } else {
                String title = this.viewPager.getAdapter().getPageTitle(index).toString();
                TextView textView = new TextView(this.getContext());
                textView.setTextSize(TEXT_ATTRS[0]);
                textView.setTextColor(TEXT_ATTRS[1]);
                textView.setText(title);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();

                this.addTab(index, textView);
            }
        }

        // Styling runs after every tab exists, because it walks tabsContainer by index up to
        // tabCount.
        this.updateTabStyles();
        this.getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
    }

    /**
     * Tab's View initialization
     *
     * @param position
     * @param tabView
     */
    private void addTab(int position, View tabView) {
        // Focusable so that tabs can also be reached by keyboard or directional navigation.
        tabView.setFocusable(true);
        // The listener keeps the tab's index, which is also its page index.
        tabView.setOnClickListener(new PagerSlidingTabClickListener(this, position));
        // Only left and right padding is set; the height comes from the MATCH_PARENT layout
        // params.
        tabView.setPadding(this.tabPadding, 0, this.tabPadding, 0);
        // Add the tab with fixed or expanded layout params
        this.tabsContainer.addView(tabView, position, this.shouldExpand ?
                this.expandedTabLayoutParams : this.defaultTabLayoutParams);
    }

    /**
     * Update the style of tab's View
     */
    public final void updateTabStyles() {
        // The selected tab is the ViewPager's current item, not currentPosition. With tabCount 0,
        // as before setViewPager, the loop is skipped and viewPager is never read.
        for (int index = 0; index < this.tabCount; ++index) {
            View tabView = this.tabsContainer.getChildAt(index);
            //Set the style of tab's View
            tabView.setBackgroundResource(this.tabBackgroundResId);
            if (tabView instanceof TextView) {
                // Set the size of the text
                TextView textView = (TextView) tabView;
                // The unit is pixels, because both sizes are already converted to px.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (index == this.viewPager.getCurrentItem() ?
                        this.selectedTextSize : this.textSize));
                textView.setTypeface(this.typeface,
                        index == this.viewPager.getCurrentItem() ?
                                this.selectedTypefaceStyle : this.normalTypefaceStyle);
                // Set the text color
                textView.setTextColor(index == this.viewPager.getCurrentItem() ?
                        this.selectedTextColor : this.tabTextColor);
                if (this.textAllCaps) {
                    // setAllCaps exists only from API 14 on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        textView.setAllCaps(true);
                    } else {
                        textView.setText(textView.getText());
                    }
                }
            }
        }

    }

    /**
     * Scroll so that the given tab, shifted by offset, is in view
     */
    static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
        // Does nothing when there are no tabs or when position has no child yet.
        if (strip.tabCount != 0 && strip.tabsContainer.getChildAt(position) != null) {
            int newScrollX = strip.tabsContainer.getChildAt(position).getLeft() + offset;
            // Example: tab left 300, offset 0, position 2 and scrollOffset 104 give 196, leaving
            // 104 px to the tab's left. Position 0 with offset 0 gives 0, so the first tab sits
            // flush left.
            if (position > 0 || offset > 0) {
                newScrollX -= strip.scrollOffset;
            }
            // Skips scrollTo when the target equals the last one, which avoids repeating the same
            // scroll.
            if (newScrollX != strip.lastScrollX) {
                strip.lastScrollX = newScrollX;
                strip.scrollTo(newScrollX, 0);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before any tabs exist.
        if (this.isInEditMode() || this.tabCount == 0) {
            return;
        }

        int viewHeight = this.getHeight();
        // The indicator uses the selected text color, not indicatorColor.
        this.rectPaint.setColor(this.selectedTextColor);
        View selectedTabView = this.tabsContainer.getChildAt(this.currentPosition);
        if (selectedTabView != null) {
            float leftX = (float) selectedTabView.getLeft();
            float rightX = (float) selectedTabView.getRight();
            View nextTabView;
            float nextLeftX;
            float nextRightX;
            float startX;
            float endX;
            // When positionOffset is above 0 and a next tab exists, both edges move linearly
            // toward that tab. With the current tab at 0 to 200, the next at 200 to 360 and an
            // offset of 0.25, the edges become 50 and 240.
            if (this.positionOffset > 0.0F && this.currentPosition < this.tabCount - 1) {
                nextTabView = this.tabsContainer.getChildAt(this.currentPosition + 1);
                nextLeftX = (float) nextTabView.getLeft();
                nextRightX = (float) nextTabView.getRight();

                leftX = this.positionOffset * nextLeftX + (1.0F - this.positionOffset) * leftX;
                rightX = this.positionOffset * nextRightX + (1.0F - this.positionOffset) * rightX;
            }
            if (this.indicatorOffset != -1.0F) {
                // A positive offset gives a fixed width centered in the tab: edges 50 and 240 with
                // an offset of 90 give 100 to 190.
                if (this.indicatorOffset > 0.0F) {
                    startX = leftX + (rightX - leftX - this.indicatorOffset) * 0.5F;
                    endX = rightX - (rightX - leftX - this.indicatorOffset) * 0.5F;
                } else {
                    // Otherwise the width is scaled by textScale, giving the full tab width at the
                    // default 1.0.
                    startX = leftX + (rightX - leftX) * 0.5F * (1.0F - this.textScale);
                    endX = rightX - (rightX - leftX) * 0.5F * (1.0F - this.textScale);
                }
                // The indicator is indicatorHeight tall at the bottom edge. The full-width line is
                // drawn after it in indicatorColor, so that line lies over the lower part of the
                // indicator.
                canvas.drawRect(startX, (float) (viewHeight - this.indicatorHeight), endX,
                        (float) viewHeight, this.rectPaint);
                this.rectPaint.setColor(this.indicatorColor);
                // The line spans the whole tab container, including tabs scrolled out of view.
                canvas.drawRect(0.0F, (float) (viewHeight - this.underlineHeight),
                        (float) this.tabsContainer.getWidth(), (float) viewHeight, this.rectPaint);
            }
            // Dividers go at the right edge of each tab except the last, inset by dividerPadding
            // at top and bottom.
            this.dividerPaint.setColor(this.underlineColor);
            for (int index = 0; index < this.tabCount - 1; ++index) {
                View tabView = this.tabsContainer.getChildAt(index);
                canvas.drawLine((float) tabView.getRight(), (float) this.dividerPadding,
                        (float) tabView.getRight(), (float) (viewHeight - this.dividerPadding),
                        this.dividerPaint);
            }

        }
    }

    /**
     * Any value other than -1 turns on the indicator and the bottom line. Positive values fix the
     * indicator width; other values use textScale.
     */
    public final void setIndicatorOffset(float indicatorOffset) {
        this.indicatorOffset = indicatorOffset;
    }

    /**
     * Applies on the next updateTabStyles, which only ever turns all caps on; tabs already in all
     * caps stay that way.
     */
    public final void disableTextAllCaps() {
        this.textAllCaps = false;
    }

    public final void setTabPadding(int tabPadding) {
        this.tabPadding = tabPadding;
        this.updateTabStyles();
    }

    /**
     * In pixels, and applied at the next updateTabStyles.
     */
    public final void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    /**
     * Sets the tab text size in px; the selected size follows it unless it was set apart.
     */
    public final void setTextSize(int textSize) {
        // Example: with both sizes at 24, setTextSize(30) makes both 30. With selected 36 and text
        // 24, only textSize changes.
        if (this.selectedTextSize == this.textSize) {
            this.selectedTextSize = textSize;
        }
        this.textSize = textSize;
        this.updateTabStyles();
    }

    public final void setSelectedTypefaceBold() {
        // Applied to the selected tab at the next updateTabStyles.
        this.selectedTypefaceStyle = 1;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        com.oblalio.view.SavedState savedState = (com.oblalio.view.SavedState) state;
        // The parent state is restored first, then the saved tab position is taken from the same
        // object.
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPosition = savedState.scrollPosition;
        this.requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        com.oblalio.view.SavedState savedState = new com.oblalio.view.SavedState(superState);
        // Only currentPosition is stored on top of the parent state.
        savedState.scrollPosition = this.currentPosition;
        return savedState;
    }
}
