package com.alrorio.tegang.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml hands this the tags it does not know; they are left out and their text is kept
 * as it is.
 */
public class CustomHtmlTagHandler implements Html.TagHandler {

  private final Context context;

  public CustomHtmlTagHandler(Context context) {
    this.context = context;
  }

  /**
   * Html.fromHtml has already added the tag's text to output, so doing nothing drops only the tag.
   */
  @Override
  public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
  }
}
