package com.oblalio.settings.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that ends with "…" when it runs past its last allowed line.
 */
public class EllipsizeText extends TextView {

  public EllipsizeText(Context context) {
    super(context);
    // Each constructor sets END after super, so it overrides any ellipsize given in XML or a
    // style.
    setEllipsize(TextUtils.TruncateAt.END);
  }

  public EllipsizeText(Context context, AttributeSet attrs) {
    super(context, attrs);
    setEllipsize(TextUtils.TruncateAt.END);
  }

  public EllipsizeText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setEllipsize(TextUtils.TruncateAt.END);
  }
}
