/*
 * Holds the inflated activity_update_password layout with its password field and button. Each is
 * found once by id, so callers use fields instead of lookups.
 */
package com.alrorio.tegang.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrorio.tegang.R;

/** What view binding generates for activity_update_password.xml, written by hand. */
public final class ActivityUpdatePasswordBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final EditText etUpdatePassword;
  @NonNull public final Button btnUpdatePassword;

  /**
   * Reached only through inflate.
   */
  private ActivityUpdatePasswordBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    etUpdatePassword = rootView.findViewById(R.id.etUpdatePassword);
    btnUpdatePassword = rootView.findViewById(R.id.btnUpdatePassword);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so XML layout params on the root are ignored. The cast requires a
    // LinearLayout root.
    return new ActivityUpdatePasswordBinding((LinearLayout) inflater.inflate(R.layout.activity_update_password, null, false));
  }
}
