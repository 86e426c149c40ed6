/*
 * Binds the launcher's splash container field from the inflated layout; the lookup throws if the
 * id is missing or the view is not a FrameLayout. unbind clears nothing.
 */
package com.torteren.each.one.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wenjian.chaushu.zser.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
