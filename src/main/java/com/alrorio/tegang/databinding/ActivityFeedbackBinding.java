/*
 * Holds the inflated activity_feedback layout with its feedback text field and submit button. Each
 * is found by id once, when the binding is built.
 */
package com.alrorio.tegang.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrorio.tegang.R;

/** What view binding generates for activity_feedback.xml, written by hand. */
public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final EditText etFeedbackContent;
  @NonNull public final Button btnFeedbackSubmit;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    etFeedbackContent = rootView.findViewById(R.id.etFeedbackContent);
    btnFeedbackSubmit = rootView.findViewById(R.id.btnFeedbackSubmit);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the XML root's layout params are ignored. The cast assumes the
    // layout's root is a LinearLayout.
    return new ActivityFeedbackBinding((LinearLayout) inflater.inflate(R.layout.activity_feedback, null, false));
  }
}
