/*
 * Wraps an AlertDialog that shows a loading message in a centered custom view over a transparent,
 * undimmed window. The constructor builds and shows the dialog at once, then adjusts the content
 * view's layout params and the window. The show overloads all lead to the five-argument one, which
 * fills tv_message, applies the title and cancel settings and shows the same dialog again.
 * isShowing and dismiss pass straight through to it.
 */
package com.melnemex.guitartuner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melnemex.guitartuner.R;

public class XProgressDialog {

    private final Dialog dialog;

    public XProgressDialog(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_progress_content, null, false);
        contentView.setBackgroundResource(R.drawable.bg_loading);

        // show() attaches contentView to the dialog, which gives it the layout params read below.
        // It was inflated with no parent and had none.
        dialog = new AlertDialog.Builder(context)
                .setView(contentView)
                .setTitle(null)
                .setCancelable(true)
                .setOnCancelListener(null)
                .show();

        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The minimum size keeps the loading box at least dp_90 square even when wrap_content
        // would measure smaller.
        contentView.setMinimumWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_90));
        contentView.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.dp_90));
        // The params class depends on the container the dialog placed the view in, so each of
        // these three kinds is centered its own way; any other kind is left uncentered.
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) lp;
            p.gravity = Gravity.CENTER;
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) lp;
            p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) lp;
            p.gravity = Gravity.CENTER;
        }
        contentView.setLayoutParams(lp);


        Window window = dialog.getWindow();
        if (window != null) {
            //背景不变暗
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            //透明背景
            View v = window.getDecorView();
            if (v != null) {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // Matches the builder's setCancelable(true); the show overloads can change both settings.
        dialog.setCanceledOnTouchOutside(true);

    }


    public Dialog show(CharSequence title, CharSequence message) {
        return show(title,message,true);
    }

    public Dialog show(CharSequence title, CharSequence message, boolean cancelable) {
        // canceledOnTouchOutside follows cancelable, and the null listener replaces any listener
        // set before.
        return show(title, message, cancelable, cancelable,null);
    }


    public Dialog show(CharSequence title, CharSequence message, boolean cancelable,
                                          boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {

        // Looked up on every call; the dialog_progress_content layout must contain tv_message.
        TextView messageView = dialog.findViewById(R.id.tv_message);
        messageView.setText(message);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
