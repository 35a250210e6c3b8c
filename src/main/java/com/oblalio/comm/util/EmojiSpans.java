/*
 * Turns emoji codes in text into inline 20dp ImageSpan drawables, matching codes
 * case-insensitively with the shared emojiRegex pattern from EmojiCodeMapper. Each method compiles
 * the pattern on every call and looks up a drawable id for each match. Only codes whose id is
 * above zero get a span, so unknown codes stay visible as plain text. buildDraftText applies the
 * same conversion, then prefixes a draft label string resource and colours the start of the
 * result.
 */
package com.oblalio.comm.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.EmojiCodeMapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiSpans {

    /**
     * The field is public and not final, so reassigning it changes matching in every method of
     * this class from their next call on.
     */
    public static String emojiRegex = EmojiCodeMapper.CODE_REGEX;

    public static SpannableString replaceEmojiWithDrawables(Context context, CharSequence text) {
        SpannableString spannableString = new SpannableString(text);
        Pattern emojiPattern = Pattern.compile(emojiRegex, Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emojiPattern.matcher(text);
        // The first find checks for any match, so the drawable size is computed only when needed.
        // reset then rewinds the matcher so the loop starts again at index 0 and does not skip the
        // first match.
        if (emojiMatcher.find()) {
            emojiMatcher.reset();
            int expressionDrawableSize = CommonUtils.dpToPx(context, 20.0F);
            while (emojiMatcher.find()) {
                String emojiCode = emojiMatcher.group();
                int drawableId = EmojiCodeMapper.getDrawableId(emojiCode);
                if (drawableId > 0) {
                    Drawable expressionDrawable = CommUtils.getDrawableCompat(context, drawableId);
                    expressionDrawable.setBounds(0, 0, expressionDrawableSize, expressionDrawableSize);
                    ImageSpan span = new ImageSpan(expressionDrawable);
                    // start plus the code length equals the match end, so the span covers exactly
                    // the matched code. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
                    // outside the span.
                    spannableString.setSpan(span, emojiMatcher.start(), emojiMatcher.start() + emojiCode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    /**
     * Copying a Spannable into a new SpannableString keeps its existing spans, and matching on
     * toString gives indices that line up with that text.
     */
    public static SpannableString replaceEmojiWithDrawables(Context context, Spannable text) {
        SpannableString spannableString = new SpannableString(text);
        Pattern emojiPattern = Pattern.compile(emojiRegex, Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emojiPattern.matcher(text.toString());
        if (emojiMatcher.find()) {
            emojiMatcher.reset();
            int expressionDrawableSize = CommonUtils.dpToPx(context, 20.0F);
            while (emojiMatcher.find()) {
                String emojiCode = emojiMatcher.group();
                int drawableId = EmojiCodeMapper.getDrawableId(emojiCode);
                if (drawableId > 0) {
                    Drawable expressionDrawable = CommUtils.getDrawableCompat(context, drawableId);
                    expressionDrawable.setBounds(0, 0, expressionDrawableSize, expressionDrawableSize);
                    ImageSpan span = new ImageSpan(expressionDrawable);
                    spannableString.setSpan(span, emojiMatcher.start(), emojiMatcher.start() + emojiCode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    /**
     * Returns true for any match, even a code that has no drawable.
     */
    public static boolean containsEmoji(String text) {
        Pattern emojiPattern = Pattern.compile(emojiRegex, Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emojiPattern.matcher(text);
        return emojiMatcher.find();
    }

    public static SpannableStringBuilder buildDraftText(Context context, String str) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
        Pattern emojiPattern = Pattern.compile(emojiRegex, Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emojiPattern.matcher(str);
        if (emojiMatcher.find()) {
            emojiMatcher.reset();
            int expressionDrawableSize = CommonUtils.dpToPx(context, 20.0F);
            while (emojiMatcher.find()) {
                String emojiCode = emojiMatcher.group();
                int drawableId = EmojiCodeMapper.getDrawableId(emojiCode);
                if (drawableId > 0) {
                    Drawable expressionDrawable = CommUtils.getDrawableCompat(context, drawableId);
                    expressionDrawable.setBounds(0, 0, expressionDrawableSize, expressionDrawableSize);
                    ImageSpan span = new ImageSpan(expressionDrawable);
                    stringBuilder.setSpan(span, emojiMatcher.start(), emojiMatcher.start() + emojiCode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // The emoji spans set above move with their text when the label is inserted, because
        // SpannableStringBuilder shifts spans on insert. An empty draft gets no label.
        if (str.length() != 0) {
            stringBuilder.insert(0, context.getResources().getString(R.string.session_tv_draft));
        }

        // Colours characters 0 to 4 of the final text, which begins with the draft label whenever
        // str is non-empty. INCLUSIVE_EXCLUSIVE extends the colour to text inserted at the very
        // start.
        stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff9d35)), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }
}
