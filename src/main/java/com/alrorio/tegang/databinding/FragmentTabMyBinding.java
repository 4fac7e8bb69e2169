/*
 * Holds the inflated fragment_tab_my layout: a ScrollView root containing a login block, two texts
 * for the user, a run of TextView menu items and a logout button. All are looked up once by id in
 * the private constructor, so callers reach each one as a field. inflate is the only way to get an
 * instance, and it can attach the root to a parent itself.
 */
package com.alrorio.tegang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrorio.tegang.R;

/** What view binding generates for fragment_tab_my.xml, written by hand. */
public final class FragmentTabMyBinding implements ViewBinding {
  @NonNull private final ScrollView rootView;
  /**
   * Typed as LinearLayout, so the view with id clMyLogin in the layout must be one. Otherwise the
   * assignment below throws a ClassCastException.
   */
  @NonNull public final LinearLayout clMyLogin;
  @NonNull public final TextView tvTabMyUserName;
  @NonNull public final TextView tvTabMyRemindText;
  /**
   * Menu items are plain TextViews, so the id behind each of these fields must name a TextView in
   * fragment_tab_my.
   */
  @NonNull public final TextView itemViewMyVipCenter;
  @NonNull public final TextView itemViewMyOrder;
  @NonNull public final TextView itemViewUpdatePwd;
  @NonNull public final TextView itemViewSynchronized;
  @NonNull public final TextView itemViewMyClearRecord;
  @NonNull public final TextView itemViewMyFeedback;
  @NonNull public final TextView itemViewMyContactService;
  @NonNull public final TextView itemViewMyAboutUs;
  @NonNull public final TextView itemViewMyYszc;
  @NonNull public final TextView itemViewMyYhxy;
  @NonNull public final TextView itemViewMyCloseAccount;
  @NonNull public final Button btnTabMyLoginOut;

  private FragmentTabMyBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    clMyLogin = rootView.findViewById(R.id.clMyLogin);
    tvTabMyUserName = rootView.findViewById(R.id.tvTabMyUserName);
    tvTabMyRemindText = rootView.findViewById(R.id.tvTabMyRemindText);
    itemViewMyVipCenter = rootView.findViewById(R.id.itemViewMyVipCenter);
    itemViewMyOrder = rootView.findViewById(R.id.itemViewMyOrder);
    itemViewUpdatePwd = rootView.findViewById(R.id.itemViewUpdatePwd);
    itemViewSynchronized = rootView.findViewById(R.id.itemViewSynchronized);
    itemViewMyClearRecord = rootView.findViewById(R.id.itemViewMyClearRecord);
    itemViewMyFeedback = rootView.findViewById(R.id.itemViewMyFeedback);
    itemViewMyContactService = rootView.findViewById(R.id.itemViewMyContactService);
    itemViewMyAboutUs = rootView.findViewById(R.id.itemViewMyAboutUs);
    itemViewMyYszc = rootView.findViewById(R.id.itemViewMyYszc);
    itemViewMyYhxy = rootView.findViewById(R.id.itemViewMyYhxy);
    itemViewMyCloseAccount = rootView.findViewById(R.id.itemViewMyCloseAccount);
    btnTabMyLoginOut = rootView.findViewById(R.id.btnTabMyLoginOut);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that inflate returns the layout root itself. With a non-null parent,
    // the parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_tab_my, parent, false);
    // Attaching by hand needs a parent, so passing null together with true throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout's root to be a ScrollView.
    return new FragmentTabMyBinding((ScrollView) root);
  }
}
