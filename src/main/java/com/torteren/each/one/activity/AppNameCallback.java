/*
 * Shared, stateless callback for a page script call made by PrivacyActivity; it ignores the value
 * the script returns.
 */
package com.torteren.each.one.activity;

import android.webkit.ValueCallback;

final class AppNameCallback implements ValueCallback<String> {
   public static final AppNameCallback INSTANCE = new AppNameCallback();

   @Override
   public final void onReceiveValue(String it) {
   }
}
