/*
 * Shared, stateless callback for the company-name script call in PrivacyActivity; it ignores the
 * value the script returns.
 */
package com.torteren.each.one.activity;

import android.webkit.ValueCallback;

final class CompanyCallback implements ValueCallback<String> {
   public static final CompanyCallback INSTANCE = new CompanyCallback();

   @Override
   public final void onReceiveValue(String it) {
   }
}
