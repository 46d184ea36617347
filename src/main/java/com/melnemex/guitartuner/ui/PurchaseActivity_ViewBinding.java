/*
 * Binds PurchaseActivity's views and clicks. The banner, continue button and ad container are
 * stored in the activity's fields. Six clickable views (continue, close, terms, privacy, restore
 * and the rewarded-ad unlock) get debounced listeners that all forward to onClick, which tells
 * them apart by view id. The clickable views are kept so unbind can remove their listeners; unbind
 * may run only once and nulls the bound fields.
 */
package com.melnemex.guitartuner.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.view.TestBanner;

public class PurchaseActivity_ViewBinding implements Unbinder {
  private PurchaseActivity target;

  private View tvContinueView;

  private View ivCloseView;

  private View tvTermView;

  private View tvPrivacyView;

  private View tvRestoreView;

  private View tvAdVipView;

  public PurchaseActivity_ViewBinding(PurchaseActivity target) {
    // The window decor view is used as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is missing, naming the field or
    // method that needed it.
    target.testBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'testBanner'", TestBanner.class);
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'tvContinue' and method 'onClick'");
    // tv_continue is both a field and a click target, so the one found view is cast into the field
    // and also gets a listener.
    target.tvContinue = Utils.castView(view, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    tvContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.adView, "field 'container'", FrameLayout.class);
    // The next five views are click-only, so they are held only for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_term, "method 'onClick'");
    tvTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restore, "method 'onClick'");
    tvRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ad_vip, "method 'onClick'");
    tvAdVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.testBanner = null;
    target.tvContinue = null;
    target.container = null;

    // Detaching each listener stops later taps from reaching the released activity.
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvTermView.setOnClickListener(null);
    tvTermView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
    tvRestoreView.setOnClickListener(null);
    tvRestoreView = null;
    tvAdVipView.setOnClickListener(null);
    tvAdVipView = null;
  }
}
