/*
 * Holds the inflated activity_my_order layout and its llMyOrderList container, found by id in the
 * private constructor.
 */
package com.alrorio.tegang.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrorio.tegang.R;

/** What view binding generates for activity_my_order.xml, written by hand. */
public final class ActivityMyOrderBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final LinearLayout llMyOrderList;

  private ActivityMyOrderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    llMyOrderList = rootView.findViewById(R.id.llMyOrderList);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the XML root's layout params are ignored. The cast requires that
    // root to be a LinearLayout.
    return new ActivityMyOrderBinding((LinearLayout) inflater.inflate(R.layout.activity_my_order, null, false));
  }
}
