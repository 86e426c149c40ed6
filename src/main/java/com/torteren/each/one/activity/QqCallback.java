/*
 * Shared, stateless callback for the contact script call in PrivacyActivity; it discards the
 * result.
 */
package com.torteren.each.one.activity;

import android.webkit.ValueCallback;

final class QqCallback implements ValueCallback<String> {
   public static final QqCallback INSTANCE = new QqCallback();

   @Override
   public final void onReceiveValue(String it) {
   }
}
