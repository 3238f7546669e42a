/*
 * Identity verification screen for the current user: it first asks the server for the account's
 * verification status, then shows either a read-only summary or an entry form for real name, ID
 * card number and two card photos. Requests are tagged 1014 (status check) and 1013 (submission),
 * and onResult and onError branch on those ids, so a new request needs its own id handled in both.
 * Photo picking goes through an action sheet that launches the camera or the gallery with request
 * code 1 or 2. onActivityResult uses that code, plus the shared mFromCamera flag, to decide where
 * to read the image and which card view gets it. Whether the form layout is visible also decides
 * whether leaving asks for confirmation.
 */
package com.bravara.redpacket.activity.usercenter;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.component.PutImageView;
import com.bravara.redpacket.networking.entity.CheckAuthEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.DialogBuild;
import com.bravara.redpacket.utils.IDCardUtil;
import com.bravara.redpacket.utils.Utility;
import com.galvono.plug_in.dialog.ActionSheetDialog;
import com.galvono.plug_in.dialog.AlertDialog;
import com.galvono.plug_in.dialog.SweetAlertDialog;
import com.galvono.plug_in.utils.BitmapUtil;

import java.io.File;

/**
 * 个人账户的认证信息录入
 */
public class MyAuthenActivity extends AbstractNetworkActivity implements View.OnClickListener {

    /**
     * Name of the camera output file in the external storage root; the camera intent and
     * onActivityResult must build the same path from it.
     */
    private static final String IMAGE_FILE_NAME = "temp_image.jpg";
    /**
     * Request codes passed through startActivityForResult so onActivityResult knows which card
     * view receives the picture; the two must differ.
     */
    private static final int ID_PIC_1 = 1;
    private static final int ID_PIC_2 = 2;
    private ImageButton mAuthBack;
    private TextView mAuthTitle;

    private PutImageView cardImageView1 = null;
    private PutImageView cardImageView2 = null;
    private EditText editUserName = null;
    private EditText editCardNumber = null;

    private TextView authSubmit = null;
    /**
     * Set by the action sheet item chosen just before the picker launches and read in
     * onActivityResult: true means read the fixed temp file, false means read the Uri returned in
     * the intent.
     */
    private boolean mFromCamera = false;
    private View authContent;
    private View authLayout;
    private TextView mStatus;
    private TextView mName;
    private TextView mIDNumber;
    private TextView mReAuth;
    /**
     * Kept in a field so onResult and onError for task 1013 can dismiss it; null until the first
     * submission.
     */
    private SweetAlertDialog mDialog;

    /**
     * Latest status response, assigned only when task 1014 succeeds.
     */
    private CheckAuthEntity mAuthEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_authen);
    }

    @Override
    protected void initView() {
        super.initView();

        mAuthBack = (ImageButton) findViewById(R.id.auth_back);
        mAuthTitle = (TextView) findViewById(R.id.auth_title);
        authContent = findViewById(R.id.auth_content);
        authLayout = findViewById(R.id.auth_layout);
        mStatus = (TextView) findViewById(R.id.auth_status_text);
        mName = (TextView) findViewById(R.id.auth_name_text);
        mIDNumber = (TextView) findViewById(R.id.auth_ID_num_text);
        mReAuth = (TextView) findViewById(R.id.re_auth);

        editUserName = (EditText) findViewById(R.id.auth_user_name);
        editCardNumber = (EditText) findViewById(R.id.auth_card_number);
        cardImageView1 = (PutImageView) findViewById(R.id.auth_card_image_1);
        cardImageView2 = (PutImageView) findViewById(R.id.auth_card_image_2);
        authSubmit = (TextView) findViewById(R.id.auth_submit);
    }

    @Override
    protected void addEventListener() {
        mAuthBack.setOnClickListener(this);
        cardImageView1.setOnClickListener(this);
        cardImageView2.setOnClickListener(this);
        authSubmit.setOnClickListener(this);
        mReAuth.setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        checkAuth();
    }

    /**
     * Posts the user id with type 2 under task id 1014; the reply goes to onResult, which picks
     * the layout, or to onError, which shows an alert.
     */
    public void checkAuth() {
        String param = ParamUtil.createTaskPostParam("id", String.valueOf(userEntity().getId()), "type", "2");
        executeTaskByHttpPost(1014, mServiceConfig.getUserCheckAuthUrl(), param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_back:
                outActivity();
                break;
            case R.id.auth_submit:
                // String.valueOf on the Editable gives the typed text untrimmed, so a name of only
                // spaces passes the empty check in verifica.
                String name = String.valueOf(editUserName.getText());
                String id_num = String.valueOf(editCardNumber.getText());
                if (verifica(name, id_num)) {
                    startAuth(name, id_num);
                }
                break;
            case R.id.re_auth:
                showAuthLayout(true);
                break;
            case R.id.auth_card_image_1:
                openAlbum(ID_PIC_1);
                break;
            case R.id.auth_card_image_2:
                openAlbum(ID_PIC_2);
                break;
        }
    }

    private void showAuthLayout(boolean isShow) {
        if (isShow) {
            authLayout.setVisibility(View.VISIBLE);
            authSubmit.setVisibility(View.VISIBLE);
            authContent.setVisibility(View.GONE);
            mAuthTitle.setText(getString(R.string.my_auth_info));
        } else {
            authLayout.setVisibility(View.GONE);
            authSubmit.setVisibility(View.GONE);
            authContent.setVisibility(View.VISIBLE);
            mAuthTitle.setText(getString(R.string.my_id_info));
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, showing a toast for it: empty name,
     * then the ID number message from IDCardUtil (null or empty counts as valid), then both card
     * views must report a URL accepted by Utility.verificaUrl. Returns true only when all three
     * pass.
     */
    private boolean verifica(String name, String id_num) {
        boolean flag = false;
        String id_err_msg = null;
        // If the validator throws, the trace is printed and id_err_msg stays null, so the ID check
        // below lets the number through.
        try {
            id_err_msg = IDCardUtil.IDCardValidate(id_num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.auth_input_name), Toast.LENGTH_SHORT).show();
        } else if (!(id_err_msg == null || id_err_msg.equals(""))) {
            Toast.makeText(getApplicationContext(), id_err_msg, Toast.LENGTH_SHORT).show();
        } else if (!(Utility.verificaUrl(cardImageView1.getImageUrl()) && Utility.verificaUrl(cardImageView2.getImageUrl()))) {
            Toast.makeText(getApplicationContext(), getString(R.string.auth_put_card_image), Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 开始用户认证
     */
    private void startAuth(String name, String id_num) {
        // The progress dialog stays up until onResult or onError for task 1013 dismisses it.
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.setTitleText("请稍等…");
        mDialog.show();

        // Sends the same id and type as the status check, plus the entered name and number and the
        // two card image URLs as front and back.
        String authParam = ParamUtil.createTaskPostParam("id", String.valueOf(userEntity().getId()),
                "type", "2",
                "real_name", name,
                "id_card_num", id_num,
                "ID_card_front", cardImageView1.getImageUrl(),
                "ID_card_back", cardImageView2.getImageUrl());
        executeTaskByHttpPost(1013, mServiceConfig.getUserAuthUrl(), authParam);
    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        // A successful submission closes the screen instead of switching to the summary view.
        if (target.getId() == 1013) {
            if (mDialog != null)
                mDialog.dismiss();
            Toast.makeText(this, getString(R.string.auth_success_hint), Toast.LENGTH_SHORT).show();
            finish();
        } else if (target.getId() == 1014) {
            showLayoutContent();
            mAuthEntity = (CheckAuthEntity) result;
            // Status -1 shows the empty entry form; any other status fills and shows the summary.
            if (mAuthEntity.getAuthStatus() == -1) {
                showAuthLayout(true);
            } else {
                showAuthLayout(false);
                mStatus.setText(getStatus(mAuthEntity.getAuthStatus()));
                mName.setText(mAuthEntity.getName());
                String number = mAuthEntity.getIDNumber();
                // Keeps only the first and last characters: for an 18-character number,
                // substring(1, 17) is the 16 middle characters, so the text becomes first char, 16
                // asterisks, last char. The asterisk count is fixed, so a 15-character number also
                // shows 16 of them.
                number = number.replace(number.substring(1, number.length() - 1), "****************");
                mIDNumber.setText(number);
                // Only status 2, which getStatus labels as a failure, shows the re-auth link that
                // reopens the form.
                if (mAuthEntity.getAuthStatus() == 2) {
                    mReAuth.setVisibility(View.VISIBLE);
                } else {
                    mReAuth.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 0 maps to the in-review label, 1 to success, and every other value, including 2, to the
     * failure label.
     */
    public String getStatus(int status) {
        return status == 0 ? "审核中" : status == 1 ? "认证成功" : "认证失败";
    }

    @Override
    public void onError(int errorCode, String errorMsg, AbstractAsyncTask target) {
        super.onError(errorCode, errorMsg, target);
        if (target.getId() == 1013) {
            logger.e("user auth failed. message : " + errorMsg);
            if (mDialog != null)
                mDialog.dismiss();

            // Error code 0 shows a dialog with the server error hint and 2 shows a timeout toast;
            // any other code only dismisses the progress dialog.
            if (errorCode == 0) {
                DialogBuild build = DialogBuild.getBuild();
                build.createWaittingDialog(this, getString(R.string.auth_ser_err_hint)).show();
            } else if (errorCode == 2) {
                Toast.makeText(getApplicationContext(), getString(R.string.conn_svr_timeout), Toast.LENGTH_SHORT).show();
            }
        } else if (target.getId() == 1014) {
                // Unlike the success path, this does not call showLayoutContent; it only shows an
                // error alert.
                showAlert(R.mipmap.ic_error_notification, getString(R.string.ser_api_err_hint));
        }
    }

    @Override
    public void onReload() {

    }

    /**
     * requestCode (ID_PIC_1 or ID_PIC_2) is passed unchanged to whichever activity the user picks,
     * so the result can be routed to the matching card view.
     */
    private void openAlbum(final int requestCode) {
        new ActionSheetDialog(this).builder().
                addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mFromCamera = true;
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the photo to the fixed temp file rather than returning
                        // it in the result intent; a later photo for the other card overwrites the
                        // same file.
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                        startActivityForResult(openCameraIntent, requestCode);
                    }
                }).addSheetItem("相册选取", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                mFromCamera = false;
                Intent openAlbumIntent = new Intent(
                        Intent.ACTION_PICK, null);

                // Asks for any image type from the external media store; the chosen Uri comes back
                // as data.getData().
                openAlbumIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(openAlbumIntent, requestCode);
            }
        }).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed pickers fall through, leaving the card view unchanged.
        if (resultCode == RESULT_OK) {
            try {
                Uri originalUri;
                if (mFromCamera) {
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/" + IMAGE_FILE_NAME);
                    originalUri = Uri.fromFile(temp);
                } else {
                    originalUri = data.getData();
                }
                ContentResolver resolver = getContentResolver();
                // Loads the full image through the content resolver and scales it to the auth_pic
                // dimensions before display; any exception is printed and the view stays as it
                // was.
                Bitmap bitmap = BitmapUtil.createScaleBitmap(MediaStore.Images.Media.getBitmap(resolver, originalUri),
                        getResources().getDimension(R.dimen.auth_pic_width), getResources().getDimension(R.dimen.auth_pic_height));
                if (requestCode == ID_PIC_1) {
                    cardImageView1.setImageBitmap(bitmap);
                } else if (requestCode == ID_PIC_2) {
                    cardImageView2.setImageBitmap(bitmap);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back button, so an open form asks before
        // closing; returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            outActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void outActivity() {
        // While the form is visible, a dialog asks first: the negative button only closes the
        // dialog and the positive one finishes the activity. From the summary view the activity
        // closes at once.
        if (authLayout.getVisibility() == View.VISIBLE) {
            new AlertDialog(this).builder().setMsg(getString(R.string.auth_out_notify)).setNegativeButton(getString(R.string.continuing), null).setPositiveButton(getString(R.string.give_up), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
        }else {
            finish();
        }
    }
}
