/*
 * Html.fromHtml calls getDrawable once for each img tag, and the bounds set here fix the size the
 * image takes in the text.
 */
package com.alrorio.tegang.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the images of a question stem from the app's assets (src="images/..."), scaled down to the
 * width of the TextView that shows the stem.
 */
public class CustomHtmlImageGetter implements Html.ImageGetter {

  private final Context context;
  private final TextView textView;

  public CustomHtmlImageGetter(Context context, TextView textView) {
    this.context = context;
    this.textView = textView;
  }

  @Override
  public Drawable getDrawable(String source) {
    try (InputStream inputStream = context.getAssets().open(source)) {
      Drawable drawable = Drawable.createFromStream(inputStream, source);
      if (drawable == null) {
        return null;
      }
      // The intrinsic size is passed through AndroidUtils.dp2px before the width limit is applied.
      int width = AndroidUtils.dp2px(drawable.getIntrinsicWidth());
      int height = AndroidUtils.dp2px(drawable.getIntrinsicHeight());
      // This is the usable width inside the padding. It is 0 before the TextView is laid out, and
      // then no scaling happens.
      int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
      if (maxWidth > 0 && width > maxWidth) {
        // Height is scaled first, using the old width, to keep the aspect ratio. For example,
        // 600x300 with a 400 limit becomes 300*400/600, giving 400x200.
        height = height * maxWidth / width;
        width = maxWidth;
      }
      drawable.setBounds(0, 0, width, height);
      return drawable;
    } catch (IOException e) {
      LogUtils.logInfo("image not found: " + source);
      return null;
    }
  }
}
