/*
 * Binds a PersonActivity's views and clicks. The constructor looks up each required view under a
 * root view and stores the typed ones in the activity's fields. It attaches debounced listeners
 * that all forward to the activity's single onClick. It keeps the clickable views so unbind can
 * detach them later. unbind may run only once, and it nulls the activity's bound fields.
 */
package com.melnemex.guitartuner.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnemex.guitartuner.R;

public class PersonActivity_ViewBinding implements Unbinder {
  private PersonActivity target;

  private View backView;

  private View tvFreeView;

  private View llTermView;

  private View llPrivacyView;

  public PersonActivity_ViewBinding(PersonActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public PersonActivity_ViewBinding(final PersonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // binding stops here rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_free, "field 'tvPurchase' and method 'onClick'");
    target.tvPurchase = Utils.castView(view, R.id.tv_free, "field 'tvPurchase'", TextView.class);
    tvFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVip1 = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip1'", TextView.class);
    target.tvVip2 = Utils.findRequiredViewAsType(source, R.id.tv_vip2, "field 'tvVip2'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.adView, "field 'container'", FrameLayout.class);
    // The term and privacy rows are click-only: only their View is kept for unbinding, and no
    // activity field is set.
    view = Utils.findRequiredView(source, R.id.ll_term, "method 'onClick'");
    llTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy, "method 'onClick'");
    llPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvPurchase = null;
    target.tvVip1 = null;
    target.tvVip2 = null;
    target.container = null;

    // Each listener is removed before its reference is dropped, so taps after unbinding no longer
    // reach the released activity.
    backView.setOnClickListener(null);
    backView = null;
    tvFreeView.setOnClickListener(null);
    tvFreeView = null;
    llTermView.setOnClickListener(null);
    llTermView = null;
    llPrivacyView.setOnClickListener(null);
    llPrivacyView = null;
  }
}
