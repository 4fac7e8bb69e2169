/*
 * Serves as the launch screen: on first start it shows a consent dialog whose message carries
 * tappable, recoloured agreement titles, and later it moves on to MainActivity. initData builds
 * the styled text and the dialog. The agree button clears the first-start preference and calls
 * skipToMainPage, while the cancel button ends the process. onResume reads the same preference, so
 * that flag decides between the dialog path and the direct path, and skipToMainPage finishes this
 * screen once MainActivity has been started.
 */
package com.alrorio.tegang.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.alrorio.tegang.R
import com.alrorio.tegang.common.widgets.dialog.CustomDialog
import com.alrorio.tegang.databinding.ActivityWelcomeBinding
import com.alrorio.tegang.utils.PreferenceUtils
import com.alrorio.tegang.view.base.BaseActivity

import kotlin.system.exitProcess

class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>() {

    /**
     * Assigned only on the first-start path in initData; the two button lambdas read it, and they
     * run only after create() has assigned it.
     */
    private lateinit var dialog: CustomDialog

    override fun setLayoutViewBinding(): ActivityWelcomeBinding = ActivityWelcomeBinding.inflate(layoutInflater)

    /**
     * On first launch a non-cancelable consent dialog is shown, and the main page is reached only
     * after the user agrees; later launches skip straight to it from onResume.
     */
    override fun initData() {
        if (PreferenceUtils.getInstance().isFirstStartApp()) {
            val dialogMessage =
                "感谢您对我们一直以来的信任！\n为了更好的为您提供服务，我们会收集、使用您必要的个人信息；\n在使用我们的产品前，请您仔细阅读并同意《隐私政策》和《用户协议》，我们将忠实履行协议条款，为您提供更优质的服务体验。"
            val spannableStringBuilder = SpannableStringBuilder(dialogMessage)
            //超链接
            val startIndex1 = dialogMessage.indexOf("《用户协议》", 0, false)
            // indexOf gives the first occurrence of a title and lastIndexOf gives the last. The
            // message holds each title once, so each pair of indices is equal and each pair of
            // spans below covers the same range. Each title must stay in the message, since a
            // missing one yields -1 and setSpan then throws.
            val startIndex2 = dialogMessage.lastIndexOf("《用户协议》")
            val startIndex3 = dialogMessage.indexOf("《隐私政策》", 0, false)
            val startIndex4 = dialogMessage.lastIndexOf("《隐私政策》")
            // SPAN_EXCLUSIVE_INCLUSIVE would let text inserted at a span's end join the span; the
            // builder is not edited after this, so only the range matters here.
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FE3E4F")),
                startIndex1,
                startIndex1 + "《用户协议》".length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FE3E4F")),
                startIndex2,
                startIndex2 + "《用户协议》".length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            // A ClickableSpan gets taps only once the TextView has LinkMovementMethod, which is
            // set after the dialog is shown.
            spannableStringBuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Opens WebViewActivity with the page address passed under the
                        // "webViewUrl" extra. This span and the next both open the same page for
                        // the user agreement title.
                        val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
                        intent.putExtra("webViewUrl", "http://www.legal.example/register_tegang.html")
                        startActivity(intent)
                    }

                    // super applies the default link colour and underline. The next lines repaint
                    // the title in the same red as the ForegroundColorSpan and remove the
                    // underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#FE3E4F")
                        ds.isUnderlineText = false
                    }
                },
                startIndex1,
                startIndex1 + "《用户协议》".length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            spannableStringBuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
                        intent.putExtra("webViewUrl", "http://www.legal.example/register_tegang.html")
                        startActivity(intent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#FE3E4F")
                        ds.isUnderlineText = false
                    }
                },
                startIndex2,
                startIndex2 + "《用户协议》".length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            //隐私政策
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FE3E4F")),
                startIndex3,
                startIndex3 + "《隐私政策》".length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FE3E4F")),
                startIndex4,
                startIndex4 + "《隐私政策》".length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            // The privacy policy spans open a different page from the user agreement spans, but
            // their styling is the same.
            spannableStringBuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
                        intent.putExtra("webViewUrl", "http://www.legal.example/yszc_tegang.html")
                        startActivity(intent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#FE3E4F")
                        ds.isUnderlineText = false
                    }
                },
                startIndex3,
                startIndex3 + "《隐私政策》".length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            spannableStringBuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
                        intent.putExtra("webViewUrl", "http://www.legal.example/yszc_tegang.html")
                        startActivity(intent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#FE3E4F")
                        ds.isUnderlineText = false
                    }
                },
                startIndex4,
                startIndex4 + "《隐私政策》".length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // setCancelable(false) keeps Back and outside touches from closing the dialog, so the
            // user has to press one of the two buttons.
            dialog = CustomDialog.Builder(this).setContentView(R.layout.dialog_first_start_app)
                .setOnClickListener(R.id.tvDialogSure) {
                    dialog.dismiss()
                    //写入首次按时软件的标记
                    PreferenceUtils.getInstance().setFirstStartApp(false)
                    // The flag is written before the jump, so any later launch or resume goes
                    // straight to the main page.
                    skipToMainPage()
                }.setOnClickListener(R.id.tvDialogCancel) {
                    dialog.dismiss()
                    // exitProcess(0) ends the whole process, not just this screen. The flag stays
                    // true, so the dialog appears again on the next launch.
                    exitProcess(0)
                }.setCancelable(false).setText(R.id.tvDialogContent, dialogMessage).setText(R.id.tvDialogTitle, "欢迎使用")
                .create()
            dialog.show()
            //开启超链接的点击
            val contentTextView = dialog.getView<TextView>(R.id.tvDialogContent)
            // This replaces the plain message set through the builder with the styled copy. It
            // holds the same characters, so the span indices line up with what is shown.
            contentTextView.text = spannableStringBuilder
            contentTextView.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the tint that LinkMovementMethod paints over a pressed
            // link.
            contentTextView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    //跳转到MainActivity页面
    private fun skipToMainPage() {
        // The main page opens after a 1000 ms delay and takes the welcome screen's place; a start
        // posted again by a resume during the delay finds the screen finishing and does nothing.
        Handler(mainLooper).postDelayed(
            {
                if (isFinishing) return@postDelayed
                val intent =
                    Intent(this@WelcomeActivity, MainActivity::class.java)
                this@WelcomeActivity.startActivity(intent)
                // Finishing removes the welcome screen, so Back from MainActivity does not return
                // here.
                this@WelcomeActivity.finish()
            }, 1000
        )
    }

    override fun onResume() {
        super.onResume()
        // On first start the flag is still true, so nothing happens here and the dialog buttons
        // drive navigation instead.
        if (!PreferenceUtils.getInstance().isFirstStartApp()) {
            skipToMainPage()
        }
    }
}
