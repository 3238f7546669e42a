/*
 * Drives a KeyboardView with the R.xml.keyboard layout and routes its keys. Keys other than delete
 * and cancel append their code as a character to the registered EditText, then notify the
 * listener; delete and cancel only notify it. registerEditText must be called before the first
 * such key is pressed, since onKey writes to that field. Clicking the field makes the keyboard
 * visible again.
 */
package com.galvono.plug_in.num6password;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;

import com.galvono.plug_in.R;

/**
 * 数字键盘（R.xml.keyboard）：数字键输入到登记的 EditText，
 * 删除键、取消键只回调监听器（由调用方处理）。点输入框时重新显示键盘。
 */
public class CustomKeyboard implements KeyboardView.OnKeyboardActionListener {
    private KeyboardView mKeyboardView;
    private EditText mEditText;
    private OnKeyboardListener mListener;

    public CustomKeyboard(Activity activity, KeyboardView keyboardView) {
        mKeyboardView = keyboardView;
        mKeyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard));
        // No preview popup appears above a pressed key.
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(this);
    }

    /**
     * Only one field is kept, so a second call replaces the target.
     */
    public void registerEditText(EditText editText) {
        mEditText = editText;
        // 不弹系统输入法
        mEditText.setShowSoftInputOnFocus(false);
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeyboardView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        mListener = listener;
    }

    public void hideCustomKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (mListener != null) {
                mListener.onDelKey();
            }
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            if (mListener != null) {
                mListener.onCancelKey();
            }
        } else {
            // The key code is taken as a character, e.g. code 49 appends "1"; text always goes to
            // the end, whatever the cursor position.
            mEditText.getText().append((char) primaryCode);
            if (mListener != null) {
                // The listener is told after the text has changed, so it already sees the new
                // character.
                mListener.onKey(primaryCode, keyCodes);
            }
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    public interface OnKeyboardListener {
        void onKey(int primaryCode, int[] keyCodes);

        void onCancelKey();

        void onDelKey();
    }
}
