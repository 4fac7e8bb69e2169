/*
 * Binds activity_web_view, whose root view is the WebView itself, so no id lookup is needed.
 */
package com.alrorio.tegang.databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alrorio.tegang.R;

/** What view binding generates for activity_web_view.xml, written by hand. */
public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull private final WebView rootView;
  @NonNull public final WebView wvWebView;

  private ActivityWebViewBinding(@NonNull WebView rootView) {
    this.rootView = rootView;
    // Both fields hold the same object, because the root doubles as wvWebView.
    wvWebView = rootView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast fails unless the layout's root is a WebView.
    return new ActivityWebViewBinding(
        (WebView) inflater.inflate(R.layout.activity_web_view, null, false));
  }
}
