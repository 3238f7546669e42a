/*
 * Dialog with a title text and a progress wheel that is visible only for PROGRESS_TYPE and gone
 * for every other type. Style and layout are set in the constructor, so setTitleText works right
 * after construction.
 */
package com.galvono.plug_in.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvono.plug_in.R;

/**
 * 带标题的等待框；类型 5（PROGRESS_TYPE）显示转圈。
 */
public class SweetAlertDialog extends Dialog {
    public static final int PROGRESS_TYPE = 5;

    private TextView mTitle;

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.alert_dialog);
        mTitle = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.progressWheel).setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitle.setText(text);
        return this;
    }
}
