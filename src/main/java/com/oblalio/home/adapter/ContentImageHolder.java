package com.oblalio.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oblalio.group.dd.R;
import com.oblalio.message.model.ReplyMessage;

/**
 * The picture slot of a topic or reply card: the message's first picture, or a given picture such
 * as a channel's video icon.
 */
public final class ContentImageHolder {
    private final Context context;
    private final View view;
    private final DisplayImageOptions options;

    public ContentImageHolder(Context context, View view) {
        this.context = context;
        this.view = view;
        // The same colour shows while loading, for an empty address and on failure. EXACTLY scales
        // the picture to the slot's size.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.uil_failure)
                .showImageForEmptyUri(R.color.uil_failure)
                .showImageOnFail(R.color.uil_failure)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    /** Shows the given picture, else the message's first one. */
    public void bindMessage(ReplyMessage message, String imageUrl) {
        String url = imageUrl;
        // A given address wins; the message's first picture is used only without one. With
        // neither, the empty-address colour shows.
        if (TextUtils.isEmpty(url) && message != null && message.getImageUrls() != null
                && message.getImageUrls().length > 0) {
            url = message.getImageUrls()[0];
        }
        show(url);
    }

    public void bindSized(ReplyMessage message, String imageUrl, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Without layout params the size is left as it is.
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
        bindMessage(message, imageUrl);
    }

    /**
     * Shows an icon picture for a message without pictures of its own (a video's channel icon);
     * a given picture address comes first.
     */
    public void bindImage(String iconUrl, String imageUrl, String channelId, int index) {
        show(TextUtils.isEmpty(imageUrl) ? iconUrl : imageUrl);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    private void show(String url) {
        view.setVisibility(View.VISIBLE);
        // A slot that is not an ImageView is made visible but loads no picture.
        if (view instanceof ImageView) {
            ImageLoader.getInstance().displayImage(url, (ImageView) view, options);
        }
    }
}
