/*
 * Shows the receiver string as a short toast using the application context.
 */
package com.alrorio.tegang.utils

import android.widget.Toast

import com.alrorio.tegang.QuestionApplication

fun String.toast() {
    Toast.makeText(QuestionApplication.getGlobalContext(), this, Toast.LENGTH_SHORT).show()
}
