/*
 * Holds the inflated activity_common_text layout and its single TextView, found by id once.
 * AboutUsActivity writes server text into that view.
 */
package com.alrorio.tegang.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrorio.tegang.R;

/** What view binding generates for activity_common_text.xml, written by hand. */
public final class ActivityCommonTextBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvCommonText;

  private ActivityCommonTextBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tvCommonText = rootView.findViewById(R.id.tvCommonText);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so layout params on the XML root are ignored. The cast requires
    // that root to be a LinearLayout.
    return new ActivityCommonTextBinding((LinearLayout) inflater.inflate(R.layout.activity_common_text, null, false));
  }
}
