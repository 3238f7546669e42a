/*
 * Shows the user's sign-in rewards for the current week and offers a sign-in button plus shortcuts
 * to the shop tab and the wallet. Request 5 loads the reward list. The sign button shows a waiting
 * dialog and sends request 6, and its success reloads the list through request 5, which then
 * closes the dialog. The header shows the Monday-to-Sunday range of the current week, worked out
 * from mondayPlus when the views are set up.
 */
package com.bravara.redpacket.activity.reward;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.activity.MainActivity;
import com.bravara.redpacket.activity.wallet.WalletActivity;
import com.bravara.redpacket.adapter.SigninRewardAdapter;
import com.bravara.redpacket.networking.entity.SigninRewardEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.DialogBuild;
import com.galvono.plug_in.displayers.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SigninRewardActivity extends AbstractNetworkActivity implements View.OnClickListener {

    /**
     * Formats both ends of the week range as year.month.day, with month and day padded to two
     * digits.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    private View mSignBack = null;
    private ListView mListView = null;
    private ScrollView mScrollView = null;
    private TextView mSignTimeTv = null;

    private Dialog mWaitingDialog;
    private ArrayList<SigninRewardEntity> entitys = new ArrayList<>();
    private SigninRewardAdapter mRewardAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_reward);
    }

    @Override
    protected void initView() {
        super.initView();
        mSignBack = findViewById(R.id.sign_back);
        mListView = (ListView) findViewById(R.id.signin_listview);
        mScrollView = (ScrollView) findViewById(R.id.layout_content);
        mSignTimeTv = (TextView) findViewById(R.id.sign_time);
        // The range is computed once, from the device clock, when the views are created.
        mSignTimeTv.setText(currentMonday() + " - " + currentSunday());
        mListView.setFocusable(false);
    }

    @Override
    protected void addEventListener() {
        super.addEventListener();
        mSignBack.setOnClickListener(this);
        // These buttons are not kept in fields because onClick dispatches on view id rather than
        // comparing references.
        findViewById(R.id.sign_button).setOnClickListener(this);
        findViewById(R.id.to_store_button).setOnClickListener(this);
        findViewById(R.id.to_mibi_button).setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        executeSignListTask();
    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by view id.
        switch (view.getId()) {
            case R.id.sign_back:
                finish();
                break;
            case R.id.sign_button:
                executeSignTask();
                break;
            case R.id.to_store_button:
                // 回到首页并切到商城页
                Intent store = new Intent(this, MainActivity.class);
                // The target tab is passed as a view id under "tab"; FLAG_ACTIVITY_CLEAR_TOP
                // returns to an existing MainActivity and closes the activities above it.
                store.putExtra("tab", R.id.tab_shop);
                store.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(store);
                break;
            case R.id.to_mibi_button:
                Intent intent = new Intent(this, WalletActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void executeSignListTask() {
        // Id 5 marks the list request in onResult and onError; the user id is the only parameter.
        executeTaskByHttpGet(5, mServiceConfig.getSigninRewardListUrl(), ParamUtil.createTaskGetParam("uid", String.valueOf(userEntity().getId())));
    }

    private void executeSignTask() {
        // The dialog is created on the first sign-in and reused for later taps.
        if (mWaitingDialog == null) {
            mWaitingDialog = DialogBuild.getBuild().createWaittingDialog(this, getString(R.string.waiting));
        }
        mWaitingDialog.show();
        // Id 6 marks the sign-in; on success onResult sends request 5, and that reload closes the
        // dialog.
        executeTaskByHttpGet(6, mServiceConfig.getSigninRewardUrl(), ParamUtil.createTaskGetParam("uid", String.valueOf(userEntity().getId())));
    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        if (target.getId() == 5) {
            showLayoutContent();
            entitys.clear();
            // Unchecked cast: the reply to request 5 is expected to be a list of
            // SigninRewardEntity.
            entitys.addAll((ArrayList) result);
            if (mRewardAdapter == null) {
                mRewardAdapter = new SigninRewardAdapter(this, entitys);
                mListView.setAdapter(mRewardAdapter);
            } else {
                mRewardAdapter.notifyDataSetChanged();
            }
            // Recomputed after every data change so the list height follows the item count.
            DisplayUtil.fixListViewHeight(mListView);
            if (mWaitingDialog != null) {
                mWaitingDialog.dismiss();
            }
        } else if (target.getId() == 6) {
            // 刷新签到列表
            executeSignListTask();
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        // A failed list load shows a screen-level alert, while a failed sign-in only shows a
        // toast; either way the dialog is closed.
        if (target.getId() == 5) {
            showAlert(R.mipmap.ic_error, message);
        } else if (target.getId() == 6) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    @Override
    public void onReload() {

    }

    /**
     * 获取今天到本周一相差的天数<br>
     *
     * @return 到本周一的天数偏移
     */

    private int mondayPlus() {
        // Uses the default time zone and locale, the same as the GregorianCalendar in the two
        // callers.
        Calendar cd = Calendar.getInstance();
        // 获得今天是一周的第几天，星期日是第一天，星期一是第二天......
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);

        // Calendar numbers Sunday as 1 and Monday as 2, and the week here runs Monday to Sunday:
        // Sunday goes back 6 days and other days go back dayOfWeek − 2; on Wednesday (4) the
        // offset is 2 − 4 = −2.
        if (dayOfWeek == 1) {
            return -6;
        } else {
            return 2 - dayOfWeek;
        }
    }

    private String currentMonday() {
        int mondayPlus = this.mondayPlus();
        GregorianCalendar currentDate = new GregorianCalendar();
        // A negative day count moves back to Monday, rolling across month and year boundaries when
        // needed.
        currentDate.add(GregorianCalendar.DATE, mondayPlus);
        return dateFormat.format(currentDate.getTime());
    }

    private String currentSunday() {
        int mondayPlus = this.mondayPlus();
        GregorianCalendar currentDate = new GregorianCalendar();
        // Sunday is Monday + 6, so the range always covers seven days; on Wednesday the offsets
        // are −2 and +4.
        currentDate.add(GregorianCalendar.DATE, mondayPlus + 6);
        return dateFormat.format(currentDate.getTime());
    }

}
