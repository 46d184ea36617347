/*
 * Fragment base whose subclasses build their view inside onCreateFragment by calling
 * setContentView, which inflates and binds it; onCreateView returns that view, and progress and
 * toast calls are forwarded to the host BaseActivity when there is one.
 */
package com.melnemex.guitartuner.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melnemex.guitartuner.R;

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    private View finalRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes the fragment arguments, not saved state, whatever the abstract method's parameter
        // name says.
        onCreateFragment(getArguments());
        if (null == finalRoot) {
            return null;
        }
        // A clickable root consumes touches, so they do not fall through to views underneath.
        finalRoot.setClickable(true);
        return finalRoot;
    }

    protected void setContentView(int res) {
        finalRoot = LayoutInflater.from(getContext()).inflate(res, null, false);
        unbinder = ButterKnife.bind(this, finalRoot);
    }

    /**
     * 将更多操作交给此Fragment
     */
    protected abstract void onCreateFragment(Bundle savedInstanceState);


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateFragment did not call setContentView.
        if (unbinder != null) unbinder.unbind();
    }

    public Dialog showProgress(String msg) {
        // Returns null when the host context is null, as when the fragment is not attached.
        return getBaseActivity() != null ? getBaseActivity().showProgress(msg) : null;
    }

    public Dialog showProgress(int res) {
        return getBaseActivity() != null ? getBaseActivity().showProgress(res) : null;
    }

    /**
     * 显示一个默认的加载框
     */
    public Dialog showLoadingProgress(boolean cancellable) {
        Dialog dialog = showProgress(getString(R.string.loading));
        dialog.setCancelable(cancellable);
        return dialog;
    }

    public void hideProgress() {
        if (getBaseActivity() != null) getBaseActivity().hideProgress();
    }

    public void showToast(String msg) {
        if (getBaseActivity() != null) getBaseActivity().showToast(msg);
    }


    /**
     * Casts the host context, so the fragment must be hosted by a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getContext();
    }


}
