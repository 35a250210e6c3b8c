/*
 * Builds the list header of a topic page: the current topic's title, text and first image, then
 * one clickable row per other topic. bind fills the topic part. setSpecials rebuilds the rows, and
 * each row opens its topic through a SpecialItemClickListener holding that item.
 */
package com.oblalio.settings.listing;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.oblalio.group.dd.R;
import com.oblalio.settings.special.bean.SpecialItem;

import java.util.List;

/**
 * The list header of a topic page: the topic's picture, title and text, then the other topics.
 */
final class SpecialHeaderView {
    final View view;
    private final Activity activity;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView textView;
    private final LinearLayout othersLayout;

    SpecialHeaderView(Activity activity) {
        this.activity = activity;
        // Inflated with no parent, because the list attaches it later as a header view.
        view = LayoutInflater.from(activity).inflate(R.layout.special_header_view, null);
        imageView = (ImageView) view.findViewById(R.id.special_header_img);
        titleView = (TextView) view.findViewById(R.id.special_header_title);
        textView = (TextView) view.findViewById(R.id.special_header_text);
        othersLayout = (LinearLayout) view.findViewById(R.id.special_header_others);
    }

    /** img_urls may hold several addresses separated by ","; the first is shown. */
    void bind(SpecialItem item, ImageLoadingListener listener) {
        titleView.setText(item.getTitle());
        textView.setText(item.getText());
        String urls = item.getImageUrls();
        if (!TextUtils.isEmpty(urls)) {
            // Only the part before the first comma is loaded, so "a.jpg,b.jpg" shows a.jpg. A null
            // or empty value skips loading and leaves whatever image was already there.
            ImageLoader.getInstance().displayImage(urls.split(",")[0], imageView, listener);
        }
    }

    ImageView getImageView() {
        return imageView;
    }

    void setSpecials(List specials) {
        // Cleared first so a second call replaces the rows instead of adding to them. Every
        // element must be a SpecialItem, or the cast fails.
        othersLayout.removeAllViews();
        for (Object special : specials) {
            SpecialItem item = (SpecialItem) special;
            // Inflated against othersLayout without attaching, so the row gets LinearLayout layout
            // params before addView.
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.special_header_item, othersLayout, false);
            row.setText(item.getTitle());
            row.setOnClickListener(new SpecialItemClickListener(activity, item));
            othersLayout.addView(row);
        }
    }
}
