/*
 * Holds the inflated activity_member_center layout with the tvMemberState text and the
 * llMemberVips container, both found by id once.
 */
package com.alrorio.tegang.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrorio.tegang.R;

/** What view binding generates for activity_member_center.xml, written by hand. */
public final class ActivityMemberCenterBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvMemberState;
  @NonNull public final LinearLayout llMemberVips;

  /**
   * Only inflate calls this private constructor, so the binding always wraps a freshly inflated
   * root.
   */
  private ActivityMemberCenterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tvMemberState = rootView.findViewById(R.id.tvMemberState);
    llMemberVips = rootView.findViewById(R.id.llMemberVips);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's XML layout params are dropped, and the root must be a
    // LinearLayout.
    return new ActivityMemberCenterBinding((LinearLayout) inflater.inflate(R.layout.activity_member_center, null, false));
  }
}
