/*
 * Turns a game's article content into list rows of two kinds, text and image. The constructor
 * splits the content once and numbers each image marker in order. getView later uses that number
 * to fetch the image's URL and aspect ratio from the owning GameArticleView's urls and ratios.
 * Text rows are rendered as HTML in 14dp text.
 */
package com.oblalio.game.view;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.game.data.model.GameDetail;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a game's article. The content is split at GameArticleView.rowSeparator; a part that is
 * only GameArticleView.itemSeparator stands for the next cover image, any other part is text.
 */
final class GameArticleAdapter extends BaseAdapter {

    final GameArticleView view;
    private final Activity activity;
    /**
     * Holds a String for each text row and an Integer for each image row; the Integer is the
     * image's order among the markers.
     */
    private final List rows = new ArrayList();

    GameArticleAdapter(GameArticleView view, Activity activity, GameDetail gameDetail) {
        this.view = view;
        this.activity = activity;
        // split treats rowSeparator as a regular expression. Example: the parts "Intro", marker,
        // "More", marker give the rows "Intro", 0, "More", 1.
        String[] parts = gameDetail.getContent().split(GameArticleView.rowSeparator);
        int image = 0;
        for (String part : parts) {
            // fieldSeparator is removed literally and whitespace trimmed before the marker check.
            // Parts left empty are dropped.
            String text = part.replace(GameArticleView.fieldSeparator, "").trim();
            if (GameArticleView.itemSeparator.equals(text)) {
                rows.add(Integer.valueOf(image++));
            } else if (!TextUtils.isEmpty(text)) {
                rows.add(text);
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Images are type 1 and text is type 0, matching the two view types. The ListView
        // therefore hands back only a recycled view of the same kind.
        return rows.get(position) instanceof Integer ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        int padding = CommonUtils.dpToPx(activity, 12.0F);
        if (row instanceof Integer) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(padding, padding / 2, padding, padding / 2);
            int index = ((Integer) row).intValue();
            double ratio = 1.78;
            // The default 1.78 applies when there is no ratio for this index. A ratio string that
            // is not a number makes Double.valueOf throw NumberFormatException.
            if (view.ratios != null && index < view.ratios.length && !TextUtils.isEmpty(view.ratios[index])) {
                ratio = Double.valueOf(view.ratios[index]).doubleValue();
            }
            // Before the first layout the parent's width is 0, so the screen width is used
            // instead.
            int width = parent.getWidth() > 0 ? parent.getWidth() : CommonUtils.getScreenWidth(activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) ((width - padding * 2) / ratio) + padding));
            // Without a URL for this index, the image view is returned empty but keeps its
            // computed height.
            if (view.urls != null && index < view.urls.size()) {
                ImageLoader.getInstance().displayImage((String) view.urls.get(index), imageView, GameArticleView.displayOptions);
            }
            return imageView;
        }
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(activity.getResources().getColor(R.color.color_474747));
        textView.setText(Html.fromHtml((String) row));
        return textView;
    }
}
