/*
 * Lets the user enter a packet count, a total amount, some text and optional images, and sends
 * them to the server as one encrypted POST. A submit tap parses and checks the numbers. It asks
 * for a pay password only when the user's pay flag is nonzero. Confirming that password starts the
 * image upload; the upload callback joins the returned URLs and submits them, or the submit runs
 * at once when no images are chosen. Entered values wait in fields across these asynchronous
 * steps, and the LocalImageHelper singleton's selection is reset on success and on both back
 * paths.
 */
package com.bravara.redpacket.activity.packethall;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.activity.wallet.PayPwdSetActivity;
import com.bravara.redpacket.activity.wallet.WalletRechargeActivity;
import com.bravara.redpacket.adapter.SelectImgAdapter;
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.component.payview.PayPasswordView;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.DialogBuild;
import com.bravara.redpacket.utils.TextNumLimitWatcher;
import com.bravara.redpacket.utils.oss.OSSPutArraysUtil;
import com.galvono.localalbum.common.LocalImageHelper;
import com.galvono.localalbum.common.LocalImageHelper.LocalFile;
import com.galvono.localalbum.ui.LocalAlbum;
import com.galvono.plug_in.Money;
import com.galvono.plug_in.dialog.AlertDialog;
import com.galvono.plug_in.dialog.DialogWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PacketHallEditActivity extends AbstractNetworkActivity implements View.OnClickListener, SelectImgAdapter.OnItemClickListener {

    private EditText mCountEt;
    private EditText mMoneyEt;
    private EditText mContentEt;
    private Button mHallSubmit;
    private ImageButton mHallBack;

    /**
     * Count, amount, text and password are captured on the submit tap and the password confirm,
     * then read later by submitRedPacketTask after any upload, so they must not change in between.
     */
    private int mCount;
    private float mMoney;
    private String mContent;
    private String mPassword;
    private Dialog mWaitingDialog;
    private Dialog mExtractPasswordDialog;

    private GridView customGridView;
    private SelectImgAdapter imgAdapter;
    /**
     * The same list object is handed to each SelectImgAdapter and is refilled in place from the
     * album result; its entries are the images uploaded on submit.
     */
    private List<LocalFile> imgList = new ArrayList<LocalFile>();
    private InputMethodManager imm;

    private OSSPutArraysUtil putArraysUtil;

    /**
     * Only a success callback is given, so a submit follows an upload only through this path; the
     * URL list is joined into one string before sending.
     */
    private OSSPutArraysUtil.OSSPutCompletedCallback completedCallback = new OSSPutArraysUtil.OSSPutCompletedCallback() {

        @Override
        public void onSuccess(ArrayList<String> urls) {
            submitRedPacketTask(formatUrl(urls));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packethall_edit);
    }

    @Override
    protected void initView() {
        super.initView();
        mHallBack = (ImageButton) findViewById(R.id.hall_back);
        mHallSubmit = (Button) findViewById(R.id.hall_submit);
        mCountEt = (EditText) findViewById(R.id.post_count);
        mMoneyEt = (EditText) findViewById(R.id.post_money);
        mContentEt = (EditText) findViewById(R.id.post_content);
        customGridView = (GridView) findViewById(R.id.custom_gridview);
    }

    @Override
    protected void addEventListener() {
        super.addEventListener();
        Money money = new Money();
        // Uses mMoneyEt, so initView must have assigned the fields before this runs.
        money.parsePoint(mMoneyEt);
        mHallBack.setOnClickListener(this);
        mHallSubmit.setOnClickListener(this);

        //EditText回车键监听事件
        mContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reports Enter as handled, so the default editor action is not run for it. The
                // keyboard's Done action comes with no event.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        // Failures are reported by onError below, which shows its own toast or dialog for each
        // error code.
        mDisplayNetworkErrorWhenOnError = false;

        // Created once here; showWaitingDialog and dismissWaitingDialog assume it exists.
        mWaitingDialog = DialogBuild.getBuild().createWaittingDialog(this,
                getString(R.string.waiting));


        putArraysUtil = new OSSPutArraysUtil(this, "online/packethall/");

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        //内容输入框的监听事件
        mContentEt.addTextChangedListener(new TextNumLimitWatcher((TextView) findViewById(R.id.content_num),
                mContentEt, this));

        mContentEt.setDrawingCacheEnabled(true);
        // The click listener must be set on each new adapter; onActivityResult repeats these steps
        // when it replaces the adapter.
        imgAdapter = new SelectImgAdapter(this, imgList);
        customGridView.setAdapter(imgAdapter);
        imgAdapter.setOnItemClickListener(this);

        showLayoutContent();
    }

    /**
     * 提取密码输入dialog
     */
    private void inputExtractPassword() {
        // The field is assigned before show(), so the pad's callbacks below can always dismiss it.
        mExtractPasswordDialog = DialogWidget.getWidget().createDialog(this,
                getDecorViewDialog(mMoney));
        mExtractPasswordDialog.show();
    }

    /**
     * 支付密码输入布局
     *
     * @param money
     * @return 布局view
     */
    protected View getDecorViewDialog( final float money) {
        // Both pad actions close and drop the dialog; only the confirm goes on to upload and
        // submit.
        PayPasswordView ppv = new PayPasswordView(this);
        ppv.setOnPayListener(new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                mExtractPasswordDialog.dismiss();
                mExtractPasswordDialog = null;
                // Stored before the upload starts, because submitRedPacketTask reads it only after
                // the possibly asynchronous upload.
                mPassword = password;
                showWaitingDialog();
                putImageArraysToOSS();
            }

            @Override
            public void onCancelPay() {
                mExtractPasswordDialog.dismiss();
                mExtractPasswordDialog = null;
            }
        });
        return ppv.getDecorView(money);
    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        // Closes the dialog that was shown just before the upload began.
        dismissWaitingDialog();
        Toast.makeText(this, "红包发送成功，审核大概需要10分钟左右", Toast.LENGTH_LONG).show();
        // On success the screen closes, and like the back paths it resets the LocalImageHelper
        // selection.
        LocalImageHelper.getInstance().setCurrentSize(0);
        LocalImageHelper.getInstance().getCheckedItems().clear();
        finish();
    }

    @Override
    public void onError(int errorCode, String errorMsg, AbstractAsyncTask target) {
        super.onError(errorCode, errorMsg, target);
        dismissWaitingDialog();
        // A known code shows its mapped message, except 104, which opens a low-balance prompt with
        // a button to WalletRechargeActivity; unknown codes show the server's own message.
        if (DataConstants.errorSparse.get(errorCode) != null) {
            //判断服务器反馈代码
            if (errorCode == 104) {
                new AlertDialog(this).builder()
                        .setMsg("现金账户余额不足")
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton("去充值", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PacketHallEditActivity.this, WalletRechargeActivity.class);
                                startActivity(intent);

                            }
                        })
                        .show();
            } else {
                Toast.makeText(this, DataConstants.errorSparse.get(errorCode), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onClick(View v) {
        if (v == mHallSubmit) {
            super.obtainUserEntity();
            try {
                // If either field fails to parse, both values become zero and the checks below
                // reject the input with one message.
                mMoney = Float.parseFloat(String.valueOf(mMoneyEt.getText()));
                mCount = Integer.parseInt(String.valueOf(mCountEt.getText()));
            } catch (NumberFormatException e) {
                mMoney = 0;
                mCount = 0;
            }
            mContent = String.valueOf(mContentEt.getText());

            if (mMoney != 0 && mCount != 0) {
                //数据正确，处理业务逻辑
                if (mMoney / mCount < 1) {
                    Toast.makeText(this, "单个红包金额不能小于1元", Toast.LENGTH_SHORT).show();
                } else if (mMoney > 100) {
                    //判断用户输入的总金额时候超过上限
                    Toast.makeText(this, "总金额输入错误，最多可发100元", Toast.LENGTH_SHORT).show();
                } else {
                    // A flag of 0 sends the user to PayPwdSetActivity; any other value goes on to
                    // the password pad.
                    if (userEntity().getIsPayEnable() == 0) {
                        //支付密码未设置
                        new AlertDialog(this).builder()
                                .setMsg("交易密码未设置")
                                .setNegativeButton(getString(R.string.cancel), null)
                                .setPositiveButton("去设置", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PacketHallEditActivity.this, PayPwdSetActivity.class);
                                        startActivity(intent);

                                    }
                                })
                                .show();

                    } else {
                        inputExtractPassword();
                    }
                }

            } else {
                //数据未输入或者填写错误，请重新输入
                Toast.makeText(this, "请输入正确的金额及红包数量", Toast.LENGTH_SHORT).show();
            }
        } else if (v == mHallBack) {
            // The soft keyboard is hidden before the screen closes.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            //清空单例变量
            LocalImageHelper.getInstance().setCurrentSize(0);
            LocalImageHelper.getInstance().getCheckedItems().clear();
            finish();
        }
    }

    /**
     * 将选中的图片上传至OSS服务器
     */
    private void putImageArraysToOSS() {
        ArrayList<File> files = new ArrayList<File>();
        //循环出file后再批量发送给OSS运营商
        for (LocalFile localFile : imgList) {
            // Each image's content URI is turned into a file path; the list order is kept in the
            // upload.
            files.add(formatFile(localFile.getOriginalUri()));
        }
        // With no images selected, the submit runs at once with an empty imgs value and no upload.
        if (files.size() > 0) {
            putArraysUtil.putArraysImage(files, completedCallback);
        } else {
            submitRedPacketTask("");
        }
    }

    /**
     * 将URI格式化为文件格式
     *
     * @param imageUrl
     * @return
     */
    private File formatFile(String imageUrl) {
        Uri uri = Uri.parse(imageUrl);
        String[] proj = {MediaStore.Images.Media.DATA};
        // Reads the MediaStore DATA column, the file path, for the URI from the first row of the
        // result; managedQuery ties the cursor to this activity's lifecycle.
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String imgPath = cursor.getString(actual_image_column_index);

        return new File(imgPath);
    }

    /**
     * 格式化urls  url1;url2;url3
     *
     * @param urls
     * @return
     */
    private String formatUrl(ArrayList<String> urls) {
        // Joins with ";" only between items: ["a","b","c"] gives "a;b;c", one item gives "a", and
        // a null or empty list gives "".
        StringBuffer urlSB = new StringBuffer("");
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                urlSB.append(urls.get(i));
                if (i < urls.size() - 1) {
                    urlSB.append(";");
                }
            }
        }
        return urlSB.toString();
    }

    /**
     * 提交红包
     *
     * @param urls
     */
    private void submitRedPacketTask(String urls) {
        logger.i("urls = " + urls);

        // Sends the user id from userEntity with the fields captured at submit time; the amount
        // goes out in Float's string form, so 20 becomes "20.0".
        final String param = ParamUtil.createTaskPostParam(
                "id", String.valueOf(userEntity().getId()),
                "packet_money", String.valueOf(mMoney),
                "packet_count", String.valueOf(mCount),
                "content", mContent,
                "imgs", urls,
                "password", mPassword
        );
        // The result comes back through onResult or onError, each of which closes the waiting
        // dialog.
        executeTaskByHttpPostEncrypt(6001,
                mServiceConfig.getSubmitRedPacketUrl(), param);

    }


    //跳转至图片选择页
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, LocalAlbum.class);
        // Passes 3 under "count_num"; request code 2 must match the check in onActivityResult.
        intent.putExtra("count_num", 3);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // The album reports success through the singleton flag, not through resultCode or
            // data.
            if (LocalImageHelper.getInstance().isResultOk()) {
                // Clears the flag so that a later return with request code 2 does not reapply an
                // old selection.
                LocalImageHelper.getInstance().setResultOk(false);
                // 获取选中的图片
                imgList.clear();
                List<LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
                for (LocalFile file : files) {
                    imgList.add(file);
                    logger.i("file.getOriginalUri() = " + file.getOriginalUri());
                }
                //刷新图片列表
                imgAdapter = new SelectImgAdapter(PacketHallEditActivity.this, imgList);
                customGridView.setAdapter(imgAdapter);
                imgAdapter.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean executed = false;
        // The back key clears the same singleton state as the back button, finishes, and
        // returns false. Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的是返回键，其他建值在KeyEvent里
            //清空单例变量
            LocalImageHelper.getInstance().setCurrentSize(0);
            LocalImageHelper.getInstance().getCheckedItems().clear();
            finish();
        } else {
            executed = super.onKeyDown(keyCode, event);
        }
        return executed;
    }

    private void showWaitingDialog() {
        // The isShowing check makes repeated calls harmless, so show and dismiss can each be
        // called more than once.
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
            logger.i("show waiting dialog");
        }
    }

    private void dismissWaitingDialog() {
        if (mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            logger.i("dismiss waiting dialog");
        }
    }
}
