/*
 * Binds MainActivity's fields to views of its inflated layout and routes taps on 27 views to
 * MainActivity.onClick(View). The constructor looks up each view by id under one root view, casts
 * it to the declared type and stores it on the target. For each clickable view it also attaches a
 * debouncing listener and keeps the view in a private field of this class. unbind() undoes all of
 * this in one pass: it nulls every target field it set, detaches each stored listener and drops
 * this object's reference to the activity. A binding is created after the layout exists, and
 * unbind() may run only once.
 */
package com.melnemex.guitartuner.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.view.GridBackgroundView;
import com.melnemex.guitartuner.view.GuitarTuneViewNew;
import com.melnemex.guitartuner.view.LineProgress;
import com.melnemex.guitartuner.view.LineProgressNew;

/**
 * Implements ButterKnife's Unbinder; unbind() is the only way this class lets go of the views and
 * the activity it holds.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which treats null here as the sign that bindings
   * were already cleared.
   */
  private MainActivity target;

  /**
   * Each private View field below keeps one clickable view so unbind() can remove its listener.
   * The anonymous listeners capture target, so a listener left on a view would keep the activity
   * reachable.
   */
  private View tvStartView;

  private View tvD3View;

  private View tvA2View;

  private View tvE2View;

  private View tvG3View;

  private View tvB3View;

  private View tvE4View;

  private View tvC4View;

  private View tvG4View;

  private View tvUE4View;

  private View tvA4View;

  private View tvDView;

  private View tvAView;

  private View tvOCView;

  private View tvOC1View;

  private View tvODView;

  private View tvOD1View;

  private View tvOEView;

  private View tvOFView;

  private View tvOF1View;

  private View tvOGView;

  private View tvOG1View;

  private View tvOAView;

  private View tvOA1View;

  private View tvOBView;

  /**
   * user and bg have no matching field on MainActivity, so userView and bgView are the only
   * references through which unbind() can detach their listeners.
   */
  private View userView;

  private View bgView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * otherwise the first required lookup fails and construction throws.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup under source is required. One missing id, or a view of the wrong class, aborts
   * the constructor with an exception whose message carries the quoted field description, and
   * fields assigned before that point stay set.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it holds the found view long enough to cast
    // it, store it in a private field and attach the listener.
    View view;
    // The four layouts are bound as plain View with no cast, so any view class at these ids is
    // accepted.
    target.guitarView = Utils.findRequiredView(source, R.id.layout_guitar, "field 'guitarView'");
    target.ukuleleView = Utils.findRequiredView(source, R.id.layout_ukulele, "field 'ukuleleView'");
    target.erhuView = Utils.findRequiredView(source, R.id.layout_erhu, "field 'erhuView'");
    target.otherView = Utils.findRequiredView(source, R.id.layout_other, "field 'otherView'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A view that is both a field and a click target is found once, under a description naming
    // both. castView then checks that it is a TextView, and the same instance goes to the target
    // field and to tvStartView.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStartTune' and method 'onClick'");
    target.tvStartTune = Utils.castView(view, R.id.tv_start, "field 'tvStartTune'", TextView.class);
    tvStartView = view;
    // Every listener here forwards to the same target.onClick and passes the tapped view, so that
    // one method serves all 27 click targets. DebouncingOnClickListener filters rapid repeat
    // clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAuto = Utils.findRequiredViewAsType(source, R.id.tv_auto, "field 'tvAuto'", TextView.class);
    // The id constant is named SwitchCompat, like the widget class; the lookup checks that the
    // found view is a SwitchCompat.
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.SwitchCompat, "field 'switchCompat'", SwitchCompat.class);
    // Six tappable TextViews follow, each paired with its own listener field: tv_d3 with tvG_D3
    // and tvD3View, and so on down to tv_e4.
    view = Utils.findRequiredView(source, R.id.tv_d3, "field 'tvG_D3' and method 'onClick'");
    target.tvG_D3 = Utils.castView(view, R.id.tv_d3, "field 'tvG_D3'", TextView.class);
    tvD3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_a2, "field 'tvG_A2' and method 'onClick'");
    target.tvG_A2 = Utils.castView(view, R.id.tv_a2, "field 'tvG_A2'", TextView.class);
    tvA2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_e2, "field 'tvG_E2' and method 'onClick'");
    target.tvG_E2 = Utils.castView(view, R.id.tv_e2, "field 'tvG_E2'", TextView.class);
    tvE2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_g3, "field 'tvG_G3' and method 'onClick'");
    target.tvG_G3 = Utils.castView(view, R.id.tv_g3, "field 'tvG_G3'", TextView.class);
    tvG3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b3, "field 'tvG_B3' and method 'onClick'");
    target.tvG_B3 = Utils.castView(view, R.id.tv_b3, "field 'tvG_B3'", TextView.class);
    tvB3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_e4, "field 'tvG_E4' and method 'onClick'");
    target.tvG_E4 = Utils.castView(view, R.id.tv_e4, "field 'tvG_E4'", TextView.class);
    tvE4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ivG_ fields are bound and cast as TextView despite their prefix, and they get no
    // listener; only the matching tv_ views are clickable.
    target.ivG_D3 = Utils.findRequiredViewAsType(source, R.id.iv_d3, "field 'ivG_D3'", TextView.class);
    target.ivG_A2 = Utils.findRequiredViewAsType(source, R.id.iv_a2, "field 'ivG_A2'", TextView.class);
    target.ivG_E2 = Utils.findRequiredViewAsType(source, R.id.iv_e2, "field 'ivG_E2'", TextView.class);
    target.ivG_G3 = Utils.findRequiredViewAsType(source, R.id.iv_g3, "field 'ivG_G3'", TextView.class);
    target.ivG_B3 = Utils.findRequiredViewAsType(source, R.id.iv_b3, "field 'ivG_B3'", TextView.class);
    target.ivG_E4 = Utils.findRequiredViewAsType(source, R.id.iv_e4, "field 'ivG_E4'", TextView.class);
    // Four more tappable TextViews. tv_u_e4 is a separate id from tv_e4, so tvU_E4 and tvG_E4 are
    // distinct views with distinct listener fields.
    view = Utils.findRequiredView(source, R.id.tv_c4, "field 'tvU_C4' and method 'onClick'");
    target.tvU_C4 = Utils.castView(view, R.id.tv_c4, "field 'tvU_C4'", TextView.class);
    tvC4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_g4, "field 'tvU_G4' and method 'onClick'");
    target.tvU_G4 = Utils.castView(view, R.id.tv_g4, "field 'tvU_G4'", TextView.class);
    tvG4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_u_e4, "field 'tvU_E4' and method 'onClick'");
    target.tvU_E4 = Utils.castView(view, R.id.tv_u_e4, "field 'tvU_E4'", TextView.class);
    tvUE4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_a4, "field 'tvU_A4' and method 'onClick'");
    target.tvU_A4 = Utils.castView(view, R.id.tv_a4, "field 'tvU_A4'", TextView.class);
    tvA4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Non-clickable counterparts of the four views above, again typed as TextView.
    target.ivU_C4 = Utils.findRequiredViewAsType(source, R.id.iv_c4, "field 'ivU_C4'", TextView.class);
    target.ivU_G4 = Utils.findRequiredViewAsType(source, R.id.iv_g4, "field 'ivU_G4'", TextView.class);
    target.ivU_E4 = Utils.findRequiredViewAsType(source, R.id.iv_u_e4, "field 'ivU_E4'", TextView.class);
    target.ivU_A4 = Utils.findRequiredViewAsType(source, R.id.iv_a4, "field 'ivU_A4'", TextView.class);
    // Two tappable TextViews reach tvE_D and tvE_A through the ids tv_d and tv_a.
    view = Utils.findRequiredView(source, R.id.tv_d, "field 'tvE_D' and method 'onClick'");
    target.tvE_D = Utils.castView(view, R.id.tv_d, "field 'tvE_D'", TextView.class);
    tvDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_a, "field 'tvE_A' and method 'onClick'");
    target.tvE_A = Utils.castView(view, R.id.tv_a, "field 'tvE_A'", TextView.class);
    tvAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivE_A = Utils.findRequiredViewAsType(source, R.id.iv_a, "field 'ivE_A'", TextView.class);
    target.ivE_D = Utils.findRequiredViewAsType(source, R.id.iv_d, "field 'ivE_D'", TextView.class);
    // Twelve tappable TextViews follow, tv_O_C through tv_O_B. Each is stored both on the target
    // and in the matching private field, and unbind() clears all twelve the same way.
    view = Utils.findRequiredView(source, R.id.tv_o_c, "field 'tv_O_C' and method 'onClick'");
    target.tv_O_C = Utils.castView(view, R.id.tv_o_c, "field 'tv_O_C'", TextView.class);
    tvOCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_o_c1, "field 'tv_O_C1' and method 'onClick'");
    target.tv_O_C1 = Utils.castView(view, R.id.tv_o_c1, "field 'tv_O_C1'", TextView.class);
    tvOC1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_o_d, "field 'tv_O_D' and method 'onClick'");
    target.tv_O_D = Utils.castView(view, R.id.tv_o_d, "field 'tv_O_D'", TextView.class);
    tvODView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_o_d1, "field 'tv_O_D1' and method 'onClick'");
    target.tv_O_D1 = Utils.castView(view, R.id.tv_o_d1, "field 'tv_O_D1'", TextView.class);
    tvOD1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_o_e, "field 'tv_O_E' and method 'onClick'");
    target.tv_O_E = Utils.castView(view, R.id.tv_o_e, "field 'tv_O_E'", TextView.class);
    tvOEView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_o_f, "field 'tv_O_F' and method 'onClick'");
    target.tv_O_F = Utils.castView(view, R.id.tv_o_f, "field 'tv_O_F'", TextView.class);
    tvOFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_o_f1, "field 'tv_O_F1' and method 'onClick'");
    target.tv_O_F1 = Utils.castView(view, R.id.tv_o_f1, "field 'tv_O_F1'", TextView.class);
    tvOF1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_o_g, "field 'tv_O_G' and method 'onClick'");
    target.tv_O_G = Utils.castView(view, R.id.tv_o_g, "field 'tv_O_G'", TextView.class);
    tvOGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_o_g1, "field 'tv_O_G1' and method 'onClick'");
    target.tv_O_G1 = Utils.castView(view, R.id.tv_o_g1, "field 'tv_O_G1'", TextView.class);
    tvOG1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_o_a, "field 'tv_O_A' and method 'onClick'");
    target.tv_O_A = Utils.castView(view, R.id.tv_o_a, "field 'tv_O_A'", TextView.class);
    tvOAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_o_a1, "field 'tv_O_A1' and method 'onClick'");
    target.tv_O_A1 = Utils.castView(view, R.id.tv_o_a1, "field 'tv_O_A1'", TextView.class);
    tvOA1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_o_b, "field 'tv_O_B' and method 'onClick'");
    target.tv_O_B = Utils.castView(view, R.id.tv_o_b, "field 'tv_O_B'", TextView.class);
    tvOBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The custom view classes are checked by castView, so the layout must hold these classes or
    // subclasses at these ids, or binding throws.
    target.guitarTuneView = Utils.findRequiredViewAsType(source, R.id.guitarTuneView, "field 'guitarTuneView'", GuitarTuneViewNew.class);
    target.lineProgress = Utils.findRequiredViewAsType(source, R.id.lineProgress, "field 'lineProgress'", LineProgress.class);
    target.tvLow = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'tvLow'", TextView.class);
    target.tvTune = Utils.findRequiredViewAsType(source, R.id.tv_tune, "field 'tvTune'", TextView.class);
    target.tvHigh = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'tvHigh'", TextView.class);
    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.guitarBg, "field 'backgroundView'", GridBackgroundView.class);
    target.lineProgressNew = Utils.findRequiredViewAsType(source, R.id.progress, "field 'lineProgressNew'", LineProgressNew.class);
    // The FrameLayout at R.id.adView is stored as container.
    target.container = Utils.findRequiredViewAsType(source, R.id.adView, "field 'container'", FrameLayout.class);
    // user and bg are click targets only. No target field is set, so the found view is held solely
    // in userView or bgView.
    view = Utils.findRequiredView(source, R.id.user, "method 'onClick'");
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg, "method 'onClick'");
    bgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Valid once per binding; a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // The field is copied to a local and checked before it is cleared, so a second call finds null
    // and throws instead of touching a reused activity.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work; the local copy drives everything below.
    this.target = null;

    // Sets to null each field the constructor assigned on MainActivity, so the activity no longer
    // points at views from this layout.
    target.guitarView = null;
    target.ukuleleView = null;
    target.erhuView = null;
    target.otherView = null;
    target.tvTitle = null;
    target.tvStartTune = null;
    target.tvAuto = null;
    target.switchCompat = null;
    target.tvG_D3 = null;
    target.tvG_A2 = null;
    target.tvG_E2 = null;
    target.tvG_G3 = null;
    target.tvG_B3 = null;
    target.tvG_E4 = null;
    target.ivG_D3 = null;
    target.ivG_A2 = null;
    target.ivG_E2 = null;
    target.ivG_G3 = null;
    target.ivG_B3 = null;
    target.ivG_E4 = null;
    target.tvU_C4 = null;
    target.tvU_G4 = null;
    target.tvU_E4 = null;
    target.tvU_A4 = null;
    target.ivU_C4 = null;
    target.ivU_G4 = null;
    target.ivU_E4 = null;
    target.ivU_A4 = null;
    target.tvE_D = null;
    target.tvE_A = null;
    target.ivE_A = null;
    target.ivE_D = null;
    target.tv_O_C = null;
    target.tv_O_C1 = null;
    target.tv_O_D = null;
    target.tv_O_D1 = null;
    target.tv_O_E = null;
    target.tv_O_F = null;
    target.tv_O_F1 = null;
    target.tv_O_G = null;
    target.tv_O_G1 = null;
    target.tv_O_A = null;
    target.tv_O_A1 = null;
    target.tv_O_B = null;
    target.guitarTuneView = null;
    target.lineProgress = null;
    target.tvLow = null;
    target.tvTune = null;
    target.tvHigh = null;
    target.backgroundView = null;
    target.lineProgressNew = null;
    target.container = null;

    // Detaches the listeners one view at a time, then drops this object's own reference to that
    // view. Each listener captured target, so one left on a view that outlives the activity would
    // keep the activity alive.
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    tvD3View.setOnClickListener(null);
    tvD3View = null;
    tvA2View.setOnClickListener(null);
    tvA2View = null;
    tvE2View.setOnClickListener(null);
    tvE2View = null;
    tvG3View.setOnClickListener(null);
    tvG3View = null;
    tvB3View.setOnClickListener(null);
    tvB3View = null;
    tvE4View.setOnClickListener(null);
    tvE4View = null;
    tvG4View.setOnClickListener(null);
    tvG4View = null;
    tvUE4View.setOnClickListener(null);
    tvUE4View = null;
    tvA4View.setOnClickListener(null);
    tvA4View = null;
    tvC4View.setOnClickListener(null);
    tvC4View = null;
    tvDView.setOnClickListener(null);
    tvDView = null;
    tvAView.setOnClickListener(null);
    tvAView = null;
    tvOCView.setOnClickListener(null);
    tvOCView = null;
    tvOC1View.setOnClickListener(null);
    tvOC1View = null;
    tvODView.setOnClickListener(null);
    tvODView = null;
    tvOD1View.setOnClickListener(null);
    tvOD1View = null;
    tvOEView.setOnClickListener(null);
    tvOEView = null;
    tvOFView.setOnClickListener(null);
    tvOFView = null;
    tvOF1View.setOnClickListener(null);
    tvOF1View = null;
    tvOGView.setOnClickListener(null);
    tvOGView = null;
    tvOG1View.setOnClickListener(null);
    tvOG1View = null;
    tvOAView.setOnClickListener(null);
    tvOAView = null;
    tvOA1View.setOnClickListener(null);
    tvOA1View = null;
    tvOBView.setOnClickListener(null);
    tvOBView = null;
    // Same release for the two listener-only views, whose references live solely here.
    userView.setOnClickListener(null);
    userView = null;
    bgView.setOnClickListener(null);
    bgView = null;
  }
}
