/*
 * Builds a dialog with no title bar through Builder. The builder inflates a layout and wires click
 * listeners and texts onto its views. create then wraps that same view in the dialog and applies
 * the cancelable flag.
 */
package com.alrorio.tegang.common.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

class CustomDialog private constructor(context: Context, private val contentView: View) :
    Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
    }

    /**
     * The !! throws a NullPointerException when the id is not in the content view.
     */
    fun <T : View> getView(viewId: Int): T = contentView.findViewById<T>(viewId)!!

    class Builder(private val context: Context) {
        /**
         * setContentView must be called before setOnClickListener, setText or create, otherwise
         * this lateinit field throws on access.
         */
        private lateinit var contentView: View
        private var cancelable = true

        fun setContentView(layoutId: Int) = apply {
            contentView = LayoutInflater.from(context).inflate(layoutId, null)
        }

        fun setOnClickListener(viewId: Int, listener: View.OnClickListener) = apply {
            contentView.findViewById<View>(viewId).setOnClickListener(listener)
        }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setText(viewId: Int, text: CharSequence) = apply {
            contentView.findViewById<TextView>(viewId).text = text
        }

        fun create() = CustomDialog(context, contentView).apply { setCancelable(cancelable) }
    }
}
