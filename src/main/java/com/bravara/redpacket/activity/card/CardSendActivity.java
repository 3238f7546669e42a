/*
 * Sends a greeting card. submit validates the receiver phone and the amount, then uploads the
 * image named by the file_path extra through OSSPutArraysUtil. The upload callback posts the
 * encrypted send request as task 4000. submit copies the inputs into mPhone, mCardPacketType,
 * mCardCash and mCardMb, and sendCardTask reads those fields after the upload. A waiting dialog is
 * shown before the upload and dismissed when task 4000 returns. A success closes the screen with a
 * toast; an error shows the mapped error text.
 */
package com.bravara.redpacket.activity.card;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractActivity;
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.DialogBuild;
import com.bravara.redpacket.utils.oss.OSSPutArraysUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 发送贺卡: 填写接收人手机号, 选择附带现金或米币及数额,
 * 上传贺卡图片后发送 (4000).
 */
public class CardSendActivity extends AbstractActivity implements View.OnClickListener {

    private ImageButton mBack;
    private ImageView mPreview;
    private EditText mPhoneEt;
    private RadioGroup mPacketType;
    private EditText mAmountEt;
    private Button mSubmit;

    /* 贺卡图片 */
    private String mFilePath;
    /**
     * Captured by submit and read again by sendCardTask once the upload has finished.
     */
    private String mPhone;
    /* 0: 现金, 1: 米币 (CardEntity.cardPacketType) */
    private int mCardPacketType;
    /**
     * submit resets both amounts to 0 and then sets only the one that matches mCardPacketType, so
     * the other is sent as 0.
     */
    private float mCardCash;
    private int mCardMb;

    private Dialog mWaitingDialog;
    /**
     * Created in viewPrepareComplete with the path prefix online/card/, which is before submit can
     * be reached.
     */
    private OSSPutArraysUtil putArraysUtil;

    /**
     * 图片上传成功后发送贺卡
     */
    private OSSPutArraysUtil.OSSPutCompletedCallback completedCallback = new OSSPutArraysUtil.OSSPutCompletedCallback() {

        @Override
        public void onSuccess(ArrayList<String> urls) {
            // submit uploads exactly one file, so the first returned URL is the card image.
            sendCardTask(urls.get(0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_send);
    }

    @Override
    protected void initView() {
        mBack = (ImageButton) findViewById(R.id.card_send_back);
        mPreview = (ImageView) findViewById(R.id.card_send_preview);
        mPhoneEt = (EditText) findViewById(R.id.card_receiver_phone);
        mPacketType = (RadioGroup) findViewById(R.id.card_packet_type);
        mAmountEt = (EditText) findViewById(R.id.card_amount);
        mSubmit = (Button) findViewById(R.id.card_send_submit);
    }

    @Override
    protected void addEventListener() {
        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mPacketType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Mibi are whole numbers, cash has decimals.
                boolean mb = checkedId == R.id.card_type_mb;
                // Switching the type changes only the keyboard and the hint; text already typed
                // stays, and submit parses it again for the chosen type.
                mAmountEt.setInputType(mb ? InputType.TYPE_CLASS_NUMBER
                        : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mAmountEt.setHint(mb ? R.string.card_amount_mb_hint : R.string.card_amount_cash_hint);
            }
        });
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        // Without a file_path extra the preview stays empty and submit later refuses with
        // card_file_missing.
        mFilePath = getIntent().getStringExtra("file_path");
        if (mFilePath != null) {
            mPreview.setImageBitmap(BitmapFactory.decodeFile(mFilePath));
        }
        mWaitingDialog = DialogBuild.getBuild().createWaittingDialog(this,
                getString(R.string.waiting));
        putArraysUtil = new OSSPutArraysUtil(this, "online/card/");
    }

    @Override
    public void onClick(View v) {
        if (v == mSubmit) {
            submit();
        } else if (v == mBack) {
            finish();
        }
    }

    /**
     * 检查输入, 上传图片
     */
    private void submit() {
        mPhone = String.valueOf(mPhoneEt.getText()).trim();
        // Only an empty phone is rejected here; the number's format is not checked on the device.
        if (mPhone.equals("")) {
            Toast.makeText(this, R.string.card_phone_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // Any selection other than the mibi button, including no selection, counts as cash (0).
        mCardPacketType = mPacketType.getCheckedRadioButtonId() == R.id.card_type_mb ? 1 : 0;
        mCardCash = 0;
        mCardMb = 0;
        String amount = String.valueOf(mAmountEt.getText()).trim();
        // A parse failure is only logged and leaves the amount at 0, so the check below rejects
        // it. For example, cash text "12.5" gives mCardCash 12.5, while mibi text "12.5" fails
        // Integer.parseInt and is refused.
        try {
            if (mCardPacketType == 0) {
                mCardCash = Float.parseFloat(amount);
            } else {
                mCardMb = Integer.parseInt(amount);
            }
        } catch (NumberFormatException e) {
            logger.e("card amount: " + amount);
        }
        // Zero and negative amounts are refused along with unparsable ones.
        if (mCardCash <= 0 && mCardMb <= 0) {
            Toast.makeText(this, R.string.card_amount_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The image is checked only after the inputs, so input errors are reported first.
        if (mFilePath == null || !new File(mFilePath).exists()) {
            Toast.makeText(this, R.string.card_file_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the asynchronous upload starts; it is dismissed in onResult or onError for
        // task 4000.
        showWaitingDialog();
        ArrayList<File> files = new ArrayList<File>();
        files.add(new File(mFilePath));
        putArraysUtil.putArraysImage(files, completedCallback);
    }

    /**
     * 发送贺卡 (4000, getSendCardUrl). Param names follow CardEntity's JSON keys (CardsTask):
     * send_id (sender's user id), receive_phone (receiver's phone, the server finds the user),
     * url (uploaded card image), type (0: picture card), card_packet_type (0 cash, 1 mibi),
     * card_cash (yuan, float text as String.valueOf gives it), card_mb (int).
     */
    private void sendCardTask(String url) {
        String param = ParamUtil.createTaskPostParam(
                "send_id", String.valueOf(userEntity().getId()),
                "receive_phone", mPhone,
                "url", url,
                "type", "0",
                "card_packet_type", String.valueOf(mCardPacketType),
                "card_cash", String.valueOf(mCardCash),
                "card_mb", String.valueOf(mCardMb));
        // Sent on the encrypted POST path; the reply comes back through onResult or onError with
        // task id 4000.
        executeTaskByHttpPostEncrypt(4000, mServiceConfig.getSendCardUrl(), param);
    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        // The base class handles every result first; ids other than 4000 get no further handling
        // here.
        super.onResult(result, target);
        if (target.getId() == 4000) {
            dismissWaitingDialog();
            // A toast outlives the activity, so the message stays visible after finish closes the
            // screen.
            Toast.makeText(this, R.string.card_send_success, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        if (target.getId() == 4000) {
            dismissWaitingDialog();
            // Codes of the shared table (e.g. 104 not enough cash) show the local text.
            String text = DataConstants.errorSparse.get(code);
            // Codes missing from the table fall back to the server's own message.
            Toast.makeText(this, text != null ? text : message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The checks make repeated show and dismiss calls harmless.
     */
    private void showWaitingDialog() {
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }
    }

    private void dismissWaitingDialog() {
        if (mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }
}
