/*
 * Compound view that inflates its layout into itself, keeps the six dot views in order and watches
 * the embedded EditText. On every text change it shows a dot for each entered character, blanks
 * the rest, then calls the listener if one is set. Code outside changes the text through
 * delTextValue and clearSecurityEdit, or through the EditText from getEditText.
 */
package com.galvono.plug_in.num6password;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvono.plug_in.R;

/**
 * 6 位支付密码框：6 个格子各显示一个圆点，输入框透明地盖在格子上。
 * 输满 6 位回调 onNumCompleted，否则（每次变化）回调 unCompleted。
 */
public class SecurityPasswordEditText extends FrameLayout {
    private static final int LENGTH = 6;
    /**
     * Dot view ids in position order; the dot at index i shows once the text is longer than i.
     */
    private static final int[] DOT_IDS = {R.id.num6_pwd_one_img, R.id.num6_pwd_two_img, R.id.num6_pwd_three_img,
            R.id.num6_pwd_four_img, R.id.num6_pwd_five_img, R.id.num6_pwd_six_img};

    private EditText mEditText;
    private ImageView[] mDots = new ImageView[LENGTH];
    private SecurityEditCompleListener mListener;

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.num6_pwd_widget, this, true);
        for (int i = 0; i < LENGTH; i++) {
            mDots[i] = (ImageView) findViewById(DOT_IDS[i]);
        }
        mEditText = (EditText) findViewById(R.id.num6_edit_ecurity);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Resource 0 clears the image, e.g. with 3 characters dots 0 to 2 show
                    // point_blue and dots 3 to 5 are blank.
                    mDots[i].setImageResource(i < s.length() ? R.drawable.point_blue : 0);
                }
                if (mListener == null) {
                    return;
                }
                // Only a length of exactly six completes; any other length, 0 after
                // clearSecurityEdit included, goes to unCompleted.
                if (s.length() == LENGTH) {
                    mListener.onNumCompleted(s.toString());
                } else {
                    mListener.unCompleted(s.toString());
                }
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setSecurityEditCompleListener(SecurityEditCompleListener listener) {
        mListener = listener;
    }

    /** 删掉最后一位 */
    public void delTextValue() {
        Editable text = mEditText.getText();
        if (text.length() > 0) {
            // Editing the Editable runs the watcher, so the dots and the listener follow the
            // shorter text.
            text.delete(text.length() - 1, text.length());
        }
    }

    public void clearSecurityEdit() {
        // Runs the watcher, so every dot clears and the listener gets unCompleted with empty text.
        mEditText.setText("");
    }

    public interface SecurityEditCompleListener {
        void onNumCompleted(String num);

        void unCompleted(String num);
    }
}
