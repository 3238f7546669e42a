/*
 * Once attached to an EditText by parsePoint, normalises the money text after each edit and
 * reports its value. Each fix returns at once, because changing the Editable runs afterTextChanged
 * again. The listener is called only on the pass that needs no change.
 */
package com.galvono.plug_in;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入：最多两位小数，"." 开头补成 "0."，去掉整数部分多余的前导 0；
 * 每次输入后把金额（空为 0）报给监听器。
 */
public class Money implements TextWatcher {

    private OnEditInputListener mListener;

    public Money parsePoint(EditText editText) {
        editText.addTextChangedListener(this);
        return this;
    }

    public void setOnEditInputListener(OnEditInputListener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int point = text.indexOf('.');
        // 每次修改都会再回到这里，由那一次通知监听器
        if (point == 0) {
            s.insert(0, "0");
            return;
        }
        // Cuts digits past two decimals, e.g. "1.234" has its point at index 1 and 3 digits after
        // it, so text from index 4 on is deleted, giving "1.23".
        if (point > 0 && text.length() - point - 1 > 2) {
            s.delete(point + 3, s.length());
            return;
        }
        // Drops one leading zero per pass, e.g. "007" becomes "07" and then "7"; "0.5" is left
        // alone.
        if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            s.delete(0, 1);
            return;
        }
        if (mListener != null) {
            mListener.afterInputMoney(text.length() == 0 ? 0 : Float.parseFloat(text));
        }
    }

    public interface OnEditInputListener {
        void afterInputMoney(float money);
    }
}
