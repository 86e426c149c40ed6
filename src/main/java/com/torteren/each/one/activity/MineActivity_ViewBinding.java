/*
 * Looks up MineActivity's back image and attaches click listeners to the feedback, policy and
 * privacy rows. Each listener forwards the tapped view to viewClick, so the switch there can tell
 * the rows apart. Each lookup throws if its id is missing from the layout, and unbind clears no
 * fields or listeners.
 */
package com.torteren.each.one.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wenjian.chaushu.zser.R;

public class MineActivity_ViewBinding implements Unbinder {
  public MineActivity_ViewBinding(MineActivity target, View source) {
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // Debounced listeners ignore a further tap that arrives before the current one has been
    // handled.
    Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    Utils.findRequiredView(source, R.id.policy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
