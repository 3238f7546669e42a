/*
 * Builds a bottom sheet dialog through a fluent chain. builder must be called first, because it
 * inflates the layout and creates the dialog that every setter and show use. Items are appended in
 * call order, each numbered by its position, and a click dismisses the dialog before the item's
 * listener runs. The cancel row also dismisses first, then calls the optional cancel listener.
 */
package com.galvono.plug_in.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvono.plug_in.R;

/**
 * 底部弹出的选项菜单。选项按添加顺序从 1 开始编号，点击时把编号交给 OnSheetItemClickListener。
 */
public class ActionSheetDialog {
    private Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mCancel;
    private LinearLayout mContent;
    /**
     * Called only from the cancel row; cancelling with the back key or an outside touch does not
     * reach it.
     */
    private OnCancelListener mCancelListener;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_actionsheet, null);
        mTitle = (TextView) view.findViewById(R.id.txt_title);
        mContent = (LinearLayout) view.findViewById(R.id.lLayout_content);
        mCancel = (TextView) view.findViewById(R.id.txt_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onClick();
                }
            }
        });

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // Bottom gravity with full width and wrap-content height makes the sheet span the foot of
        // the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        mTitle.setText(title);
        // Makes the title row visible; a sheet built without setTitle keeps the layout's own
        // visibility for it.
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelTitle(String title) {
        mCancel.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setOnCancelListener(OnCancelListener listener) {
        mCancelListener = listener;
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Taken from the content layout's child count, so the third item added gets 3; numbering
        // starts at 1 only while that layout holds no other children.
        final int which = mContent.getChildCount() + 1;
        TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_actionsheet_item, mContent, false);
        item.setText(name);
        // Any colour other than Red, null included, gets the blue colour.
        item.setTextColor(mContext.getResources().getColor(
                color == SheetItemColor.Red ? R.color.actionsheet_red : R.color.actionsheet_blue));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the listener never has to close the sheet
                // itself.
                mDialog.dismiss();
                listener.onClick(which);
            }
        });
        mContent.addView(item);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public enum SheetItemColor {
        Blue, Red
    }

    public interface OnSheetItemClickListener {
        /** which 从 1 开始 */
        void onClick(int which);
    }

    public interface OnCancelListener {
        void onClick();
    }
}
