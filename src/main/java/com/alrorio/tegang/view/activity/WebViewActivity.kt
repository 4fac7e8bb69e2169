/*
 * Loads the URL passed in the webViewUrl extra. The plain WebViewClient keeps followed links
 * inside this WebView instead of handing them to another app.
 */
package com.alrorio.tegang.view.activity

import android.webkit.WebViewClient

import com.alrorio.tegang.databinding.ActivityWebViewBinding
import com.alrorio.tegang.view.base.BaseActivity

class WebViewActivity : BaseActivity<ActivityWebViewBinding>() {

    override fun setLayoutViewBinding() = ActivityWebViewBinding.inflate(layoutInflater)

    override fun initData() {
        binding.wvWebView.webViewClient = WebViewClient()
        binding.wvWebView.loadUrl(intent.getStringExtra("webViewUrl") ?: "")
    }
}
