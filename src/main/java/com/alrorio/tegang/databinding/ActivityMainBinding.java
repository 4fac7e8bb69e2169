/*
 * Holds the inflated activity_main layout and the RecyclerView rvMainKeMu inside it, found by id
 * once in the private constructor.
 */
package com.alrorio.tegang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrorio.tegang.R;

/** What view binding generates for activity_main.xml, written by hand. */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final RecyclerView rvMainKeMu;

  private ActivityMainBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    rvMainKeMu = rootView.findViewById(R.id.rvMainKeMu);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root keeps none of its XML layout params. The cast below
    // needs a LinearLayout root.
    View root = inflater.inflate(R.layout.activity_main, null, false);
    return new ActivityMainBinding((LinearLayout) root);
  }
}
