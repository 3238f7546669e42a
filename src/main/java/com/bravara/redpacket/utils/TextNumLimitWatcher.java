/*
 * Caps an EditText at 100 characters by trimming the tail after each change, and keeps a counter
 * view showing the current length against the cap. The constructor shows the starting count; the
 * caller still has to add this watcher to the EditText.
 */
package com.bravara.redpacket.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.bravara.redpacket.R;

/**
 * 限制输入框的字数, 超出的部分删掉, 并在 counter 上显示 "已输入/上限".
 */
public class TextNumLimitWatcher implements TextWatcher {

    /** 字数上限 */
    private static final int MAX_NUM = 100;

    private TextView mCounter;
    private EditText mEdit;
    private Context mContext;

    public TextNumLimitWatcher(TextView counter, EditText edit, Context context) {
        mCounter = counter;
        mEdit = edit;
        mContext = context;
        mCounter.setText(mContext.getString(R.string.text_num_limit, mEdit.length(), MAX_NUM));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > MAX_NUM) {
            // 删掉超出的部分, 删除会再次回调本方法
            s.delete(MAX_NUM, s.length());
            // Example: pasting up to 105 characters deletes 100..105. The nested call then sees
            // 100 and updates the counter, so this call returns without updating it.
            return;
        }
        mCounter.setText(mContext.getString(R.string.text_num_limit, s.length(), MAX_NUM));
    }
}
