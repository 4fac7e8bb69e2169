/*
 * Builds Spanned text for TextViews from HTML strings. It either uses the app's custom image
 * getter and tag handler, or wraps the text in font or del tags.
 */
package com.alrorio.tegang.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

public class HtmlUtils {

    public static Spanned convertHtml(String text, Context context, TextView mTvStem) {
        return Html.fromHtml(text, new CustomHtmlImageGetter(context, mTvStem), new CustomHtmlTagHandler(context));
    }

    /**
     * 在字符串后追加指定颜色的字符串
     * @param text 普通字符串
     * @param targetText 需要标记颜色的字符串
     * @param color 颜色 例如#FFFFFF
     */
    public static Spanned convertHtmlText(String text, String targetText, String color) {
        // Both strings are inserted unescaped, so any markup inside them is parsed as HTML too.
        return Html.fromHtml(text + "<font color=" + color +">" + targetText + "</font>");
    }

    /**
     * 为字符串添加删除线
     * @param text 需要添加删除线的字符串
     */
    public static Spanned convertHtmlDeleteLabel(String text) {
        return Html.fromHtml("<del>" + text + "</del>");
    }

}
