/*
 * Builds a centred confirm dialog through a fluent chain. builder must run first, because it
 * inflates the views and creates the dialog that all setters use. Each setter makes its own part
 * visible, and both buttons share one click wrapper that dismisses before calling the listener.
 * show adds the divider only when both buttons are visible, so call it after setting the buttons.
 */
package com.galvono.plug_in.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvono.plug_in.R;

/**
 * 居中的确认框：标题、内容、确定 / 取消按钮，只显示设置过的部分。
 * 点按钮先关闭对话框，再执行它的监听（可为 null）。
 */
public class AlertDialog {
    private Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mMsg;
    private Button mNeg;
    private Button mPos;
    private View mLine;

    public AlertDialog(Context context) {
        mContext = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_alertdialog, null);
        mTitle = (TextView) view.findViewById(R.id.txt_title);
        mMsg = (TextView) view.findViewById(R.id.txt_msg);
        mNeg = (Button) view.findViewById(R.id.btn_neg);
        mPos = (Button) view.findViewById(R.id.btn_pos);
        mLine = view.findViewById(R.id.view_line);

        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // 宽度为屏幕宽度的 85%
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // E.g. a 1080-pixel-wide screen gives 1080 × 0.85 = 918 pixels; the int cast drops any
        // fraction.
        mDialog.getWindow().setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public AlertDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        mMsg.setText(msg);
        mMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(mPos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(mNeg, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // show checks this visibility when it decides whether to add the divider.
        button.setVisibility(View.VISIBLE);
        // Calling again replaces the earlier text and listener for this button.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // A null listener still lets the button dismiss the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        // 两个按钮都有时中间加分隔线
        if (mPos.getVisibility() == View.VISIBLE && mNeg.getVisibility() == View.VISIBLE) {
            mLine.setVisibility(View.VISIBLE);
        }
        mDialog.show();
    }
}
