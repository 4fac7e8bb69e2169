/*
 * Holds the inflated activity_login layout with its phone and password fields and the login and
 * register buttons. All are found by id in the constructor, so callers read them as fields.
 */
package com.alrorio.tegang.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrorio.tegang.R;

/** What view binding generates for activity_login.xml, written by hand. */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final EditText etLoginPhone;
  @NonNull public final EditText etLoginPassword;
  @NonNull public final Button btnLogin;
  @NonNull public final Button btnRegister;

  /**
   * The constructor is private, so instances come only from inflate.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    etLoginPhone = rootView.findViewById(R.id.etLoginPhone);
    etLoginPassword = rootView.findViewById(R.id.etLoginPassword);
    btnLogin = rootView.findViewById(R.id.btnLogin);
    btnRegister = rootView.findViewById(R.id.btnRegister);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are dropped. The cast needs a
    // LinearLayout root.
    return new ActivityLoginBinding((LinearLayout) inflater.inflate(R.layout.activity_login, null, false));
  }
}
