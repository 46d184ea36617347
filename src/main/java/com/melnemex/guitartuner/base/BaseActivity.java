/*
 * Base screen that wraps every subclass layout in a shared frame and manages status-bar styling, a
 * reusable progress dialog and toast, view binding and Rx subscriptions. onCreate installs the
 * wrapper layout and finds its content frame before handing control to onCreated, where a subclass
 * calls setContentView; that call binds views and adds the layout to the frame. onDestroy then
 * unbinds, dismisses any progress dialog and unsubscribes whatever subclasses placed in the
 * subscriptions list.
 */
package com.melnemex.guitartuner.base;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melnemex.guitartuner.R;
import com.melnemex.guitartuner.util.OsUtil;
import com.melnemex.guitartuner.view.XProgressDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BaseActivity extends FragmentActivity {


    /**
     * Subclasses add Rx subscriptions here; onDestroy unsubscribes each one still active and skips
     * null entries.
     */
    protected final List<Subscription> subscriptions = new ArrayList<>();
    protected Toast mToast;
    private XProgressDialog progressDialog;
    private Unbinder unbinder;
    private View finalRoot;
    private FrameLayout mFrameLayoutContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes to the superclass directly because the overridden setContentView below expects the
        // content frame to exist already; this wrapper layout supplies it.
        super.setContentView(R.layout.activity_compat_status_bar);
        mFrameLayoutContent = findViewById(R.id.frame_layout_content_place);
        // Runs after the frame lookup so a subclass can call setContentView from onCreated;
        // calling it earlier would leave mFrameLayoutContent null.
        onCreated(savedInstanceState);
    }


    @Override
    public void setContentView(int layoutResID) {
        // The layout-id path applies a dark-icon status bar with no background (-1); the View
        // overload skips this styling.
        setImmersiveStatusBar(true, -1);
        View view = getLayoutInflater().inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        finalRoot = view;
        // Binds fields against this view; the stored unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        mFrameLayoutContent.addView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        hideProgress();
        for (Subscription subscription : subscriptions) {
            if (subscription != null) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }

    /**
     * 状态栏图标（文字）是否为深色调
     */
    protected void setImmersiveStatusBar(boolean darkMode, int statusBgRes) {
        setTranslucentStatus();
        if (darkMode) {
            // API 23 has a platform light-status-bar flag; below that, dark icons are attempted
            // only when one of the OsUtil vendor checks matches.
            if (Build.VERSION.SDK_INT >= 23 || OsUtil.isMIUI() || OsUtil.isFlyme()) {
                setStatusBarFontIconDark(true);
            }
        }
        // -1 is the sentinel for leaving the background unchanged; any other value is passed to
        // setStatusBg as a background resource id.
        if (statusBgRes != -1) {
            setStatusBg(statusBgRes);
        }
    }

    /**
     * 透明化状态栏
     * Build.VERSION.SDK_INT < 19 即 Android 4.4 以下(不含 Android 4.4) 系统不支持
     */
    protected void setTranslucentStatus() {
        // 5.x开始需要把颜色设置透明，否则导航栏会呈现系统默认的浅灰色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On API 21 and up the translucent flag is cleared and the window instead lays out
            // behind a transparent status bar that it draws itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            View v = window.getDecorView();
            v.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // android 4.4 以上 android 5.0 以下
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

    /**
     * 设置状态栏图标（文字）为深色调
     */
    private void setStatusBarFontIconDark(boolean dark) {
        // Each reflective attempt sits in its own try, so a missing class, field or method just
        // skips that attempt and the next one still runs.
        try {
            // 小米
            Window window = getWindow();
            Class cls = getWindow().getClass();
            Class miuiLayoutParamsCls = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = miuiLayoutParamsCls.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(miuiLayoutParamsCls);
            Method setExtraFlags = cls.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception ignored) {
        }
        try {
            // 魅族
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            // Read-modify-write: only the dark-icon bit is set or cleared, and the other bits in
            // the flags field are kept.
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception ignored) {
        }
        // android 6.x 版本及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && dark) {
            View view = getWindow().getDecorView();
            // Replaces the decor view flags set in setTranslucentStatus with light-status-bar plus
            // fullscreen layout; when dark is false nothing is cleared here.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 设置状态栏背景色
     */
    private void setStatusBg(int resId) {
        // Applied only to a visible content frame; before onCreate has found the frame, the call
        // does nothing.
        if (mFrameLayoutContent != null) {
            if (mFrameLayoutContent.getVisibility() == View.VISIBLE) {
                mFrameLayoutContent.setBackgroundResource(resId);
            }
        }
    }

    /**
     * 显示一个默认的加载框
     */
    public Dialog showLoadingProgress() {
        return showProgress(null);
    }

    public Dialog showProgress(int res) {
        // 0 means no message, so showProgress(0) becomes showProgress(null).
        return showProgress(res == 0 ? null : getString(res));
    }

    public Dialog showProgress(String msg) {
        // One dialog per activity is created lazily and reused by later calls.
        if (progressDialog == null) {
            progressDialog = new XProgressDialog(this);
        }
        return progressDialog.show(null, msg, false);
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showToast(String msg) {
        // A single Toast is created lazily and reused, with its text replaced on each call.
        if (mToast == null) {
            mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(msg);
        mToast.show();
    }


    /**
     * 获取内容根布局
     */
    protected View getFinalRoot() {
        return finalRoot;
    }

    /**
     * 作为initView方法，即onCreate中的执行方法
     */
    protected abstract void onCreated(Bundle savedInstanceState);
}
