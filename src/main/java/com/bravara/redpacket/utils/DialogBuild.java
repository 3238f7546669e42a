/*
 * Builds a few common dialogs from one shared instance. Each method returns a dialog that is not
 * yet shown, and the caller must show it. A button click runs the caller's listener first and then
 * dismisses the dialog; with a null listener the button only dismisses.
 */
package com.bravara.redpacket.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 常用对话框: 等待, 提示, 获奖, 余额不足.
 */
public class DialogBuild {

    private static final DialogBuild build = new DialogBuild();

    public interface OnConfirmListener {
        /**
         * isConfirm is true for the positive button and false for the negative one; the alert
         * dialog only ever sends true.
         */
        void onConfirm(Dialog dialog, boolean isConfirm);
    }

    private DialogBuild() {
    }

    public static DialogBuild getBuild() {
        return build;
    }

    /**
     * 等待对话框, 不能取消.
     */
    public Dialog createWaittingDialog(Context ctx, String msg) {
        ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setMessage(msg);
        dialog.setIndeterminate(true);
        // Neither back nor an outside touch cancels this dialog, so only the caller's dismiss
        // closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 提示对话框, 一个确定按钮; listener 为 null 时只关闭.
     */
    public Dialog createAlarmDialog(Context ctx, String msg, final OnConfirmListener listener) {
        return new AlertDialog.Builder(ctx)
                .setMessage(msg)
                .setPositiveButton("确定", confirm(listener, true))
                .create();
    }

    /**
     * 获奖对话框. type 0 现金, 1 米币.
     */
    public Dialog createPrsentDialog(Context ctx, String amount, int type, final View.OnClickListener listener) {
        // Any type other than 0 gets the coin wording; amount "5" with type 0 gives the message
        // 恭喜您获得 5 元现金.
        String msg = "恭喜您获得 " + amount + (type == 0 ? " 元现金" : " 米币");
        return new AlertDialog.Builder(ctx)
                .setTitle("恭喜")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The listener receives the positive Button view, looked up from the
                            // dialog by which.
                            listener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * 余额不足, 是否去充值.
     */
    public Dialog createNoMoneyConfirmDialog(Context ctx, final OnConfirmListener listener) {
        // Both buttons share one listener, told apart by isConfirm: true for 去充值, false for 取消.
        return new AlertDialog.Builder(ctx)
                .setMessage("余额不足, 是否去充值?")
                .setPositiveButton("去充值", confirm(listener, true))
                .setNegativeButton("取消", confirm(listener, false))
                .create();
    }

    private DialogInterface.OnClickListener confirm(final OnConfirmListener listener, final boolean isConfirm) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The cast holds because the DialogInterface passed here is the AlertDialog
                    // built by the builder.
                    listener.onConfirm((Dialog) dialog, isConfirm);
                }
                dialog.dismiss();
            }
        };
    }
}
