/*
 * Shows the user's VIP level and, for each level tab, its price, daily income and whether it can
 * be bought; it also runs the purchase. Once the view is ready it loads user info (task 1006) and
 * VIP rules (5000). The rules label the tabs, and after a short delay the first tab is selected so
 * the indicator can be sized. A purchase goes confirm button → cash account query (3001) → price
 * versus balance check → pay-password dialog → encrypted buy request (5001). That request's result
 * shows the new level and reloads both startup tasks. Tab index i stands for VIP level i+1
 * throughout, and mProDialog is the one progress dialog each step shows or hides.
 */
package com.bravara.redpacket.activity.vip;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.activity.wallet.WalletRechargeActivity;
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.component.payview.PayPasswordView;
import com.bravara.redpacket.networking.entity.CashAccountEntity;
import com.bravara.redpacket.networking.entity.UserInfoEntity;
import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.networking.entity.VipRuleEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.DialogBuild;
import com.bravara.redpacket.utils.Utility;
import com.galvono.plug_in.dialog.DialogWidget;
import com.galvono.plug_in.dialog.SweetAlertDialog;
import com.galvono.plug_in.displayers.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VipActivity extends AbstractNetworkActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageButton mBack;
    private RadioGroup vipTab;
    private ImageView vip_indicator;
    /**
     * Height of one tab slot: the measured height of vipTab divided by 7, in integer arithmetic.
     */
    private float indicator_height = 0;
    /**
     * Y offset where the indicator currently sits; the next animation starts from here.
     */
    private float indicator_top = 0;
    private UserLoginEntity userEntity;
    private TextView mVipPriceTitleTv;
    private TextView mVipPriceTv;
    private TextView mVipHintTv;
    private TextView mVipIncomeTv;
    private TextView mUserNameTv;
    private Button confirmBuy;
    private ImageView mVipLevelIv;
    private Dialog mProDialog;
    private CircleImageView mAvatarIv;
    /**
     * Makes onResult skip showLayoutContent until a 1006 or 5000 result has arrived. The first of
     * those results does not reveal the content; it only clears the flag, so the layout appears on
     * the next result.
     */
    private boolean isLoad = true;
    private ArrayList<VipRuleEntity> mVipRules;
    private CashAccountEntity mCashAccountEntity;
    private Dialog mPasswordDialog;
    /**
     * The indicator's own measured height, subtracted so it ends at the bottom edge of a slot
     * rather than below it.
     */
    private float line_height = 0;
    private UserInfoEntity mInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vip);
    }

    @Override
    protected void initView() {
        super.initView();

        mBack = (ImageButton) findViewById(R.id.vip_back);
        vipTab = (RadioGroup) findViewById(R.id.vip_tab);
        vip_indicator = (ImageView) findViewById(R.id.vip_indicator);
        mAvatarIv = (CircleImageView) findViewById(R.id.user_avatar);
        mVipLevelIv = (ImageView) findViewById(R.id.user_vip_level);
        mUserNameTv = (TextView) findViewById(R.id.user_name);
        mVipPriceTitleTv = (TextView) findViewById(R.id.vip_price_title);
        mVipPriceTv = (TextView) findViewById(R.id.vip_price);
        mVipHintTv = (TextView) findViewById(R.id.vip_hint);
        mVipIncomeTv = (TextView) findViewById(R.id.vip_income);
        confirmBuy = (Button) findViewById(R.id.confirm_buy);
    }

    @Override
    protected void addEventListener() {
        super.addEventListener();

        mBack.setOnClickListener(this);
        confirmBuy.setOnClickListener(this);
        vipTab.setOnCheckedChangeListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();

        // Built once here; showWaitingDialog and dismissWaitingDialog call isShowing on it, so it
        // must exist before any purchase step.
        mProDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("请稍等…");

        showLoading();
        isLoad = true;
        // Cached login entity whose id both startup queries send.
        userEntity = userEntity();
        executeUserInfoTask();
        queryVipRuleTask();
    }

    private void executeUserInfoTask() {
        String param = ParamUtil.createTaskPostParam(
                "id",
                String.valueOf(userEntity.getId())
        );
        executeTaskByHttpPost(
                1006,
                mServiceConfig.getUserInfoUrl(),
                param
        );
    }

    private void queryVipRuleTask() {
        String param = ParamUtil.createTaskPostParam(
                "id",
                String.valueOf(userEntity.getId())
        );
        executeTaskByHttpGet(
                5000,
                mServiceConfig.getVipRuleUrl(),
                param
        );
    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        if (!isLoad) {
            showLayoutContent();
        }
        if (target.getId() == 1006) {
            mInfoEntity = (UserInfoEntity) result;
            String avatarUrl = mInfoEntity.getAvatarUrl();
            if (Utility.verificaUrl(avatarUrl)) {
                // The size suffix is appended only when Utility.verificaUrl accepts the URL;
                // otherwise no avatar is loaded.
                mAvatarIv.loadImage(avatarUrl + "@0o_0l_96w_96h.src");
            }
            mUserNameTv.setText(mInfoEntity.getNickname());
            // level
            mVipLevelIv.setImageResource(DataConstants.vipLevelResource(mInfoEntity.getVipLevel()));

            isLoad = false;
        } else if (target.getId() == 5000) {
            if (result != null) {
                // A null result leaves the tabs with their layout text and skips the indicator
                // setup, but isLoad is still cleared below.
                mVipRules = (ArrayList<VipRuleEntity>) result;
                reloadVipTabData();
                initIndicator();
            }
            isLoad = false;

        } else if (target.getId() == 3001) {
            // 充值账户里的余额
            mCashAccountEntity = (CashAccountEntity) result;
            // The balance has arrived, so the next step compares it with the selected level's
            // price.
            validateInputCash();
        } else if (target.getId() == 5001) {
            if (result != null) {
                JSONObject json = (JSONObject) result;
                // The level stays 0 if the key is missing or not an int; the exception is only
                // printed.
                int level = 0;
                try {
                    level = json.getInt("currentVipLevel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // VIP LEVEL
                mVipLevelIv.setImageResource(DataConstants.vipLevelResource(level));
                Toast.makeText(this, String.format("恭喜您成为VIP %d用户！", level), Toast.LENGTH_SHORT).show();
            }
            // Even with a null result, user info and rules are reloaded so the name, level image,
            // tab labels and buy state reflect the purchase.
            executeUserInfoTask();
            queryVipRuleTask();
            dismissWaitingDialog();
        }
    }

    private void reloadVipTabData() {
        // For each tab i, finds the rule whose level is i+1 and labels the tab with its price to
        // two decimals. A rule of level 3 priced 30 gives the third tab "¥30.00". Tabs with no
        // matching rule keep their text.
        for (int i = 0; i < vipTab.getChildCount(); i++) {
            RadioButton rb = (RadioButton) vipTab.getChildAt(i);
            for (int j = 0; j < mVipRules.size(); j++) {
                VipRuleEntity entity = mVipRules.get(j);
                if (entity.getLevel() == i + 1) {
                    rb.setText(String.format("¥%.2f", (float) entity.getPrice()));
                    break;
                }
            }
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        // Failures in the purchase chain toast the message and hide the progress dialog.
        if (target.getId() == 5001
                || target.getId() == 3001) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            dismissWaitingDialog();
            // Besides the toast, a dialog is offered whose confirm opens WalletRechargeActivity.
            if (code == 104) {  // 余额不足
                DialogBuild.getBuild().createNoMoneyConfirmDialog(this, new DialogBuild.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean isConfirm) {
                        if (isConfirm) {
                            startActivity(WalletRechargeActivity.class);
                        }
                    }
                }).show();
            }
        } else if (target.getId() == 5000
                || target.getId() == 1006) {

            // Startup load failures show an alert. onReload queries the user info and the rules again.
            showAlert(R.mipmap.ic_error_notification, message);
        }
    }

    /**
     * Convenience overload that starts an activity by class with a bare Intent.
     */
    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @Override
    public void onReload() {
        executeUserInfoTask();
        queryVipRuleTask();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == vipTab) {
            // Position of the checked button among the group's children; index 2 matches the rule
            // with level 3.
            int index = group.indexOfChild(group.findViewById(checkedId));
            showAnimation(index);
            for (int i = 0; i < mVipRules.size(); i++) {
                VipRuleEntity entity = mVipRules.get(i);
                if (entity.getLevel() == index + 1) {
                    // VIP 等级相关信息
                    if (mInfoEntity != null && entity.getLevel() > mInfoEntity.getVipLevel()) {
                        mVipPriceTitleTv.setVisibility(View.VISIBLE);
                        mVipPriceTv.setVisibility(View.VISIBLE);
                        confirmBuy.setEnabled(true);
                        confirmBuy.setText("立即购买");
                        mVipPriceTv.setText(String.format("%.2f", entity.getPrice()));
                        if (mInfoEntity.getVipLevel() == 0) {
                            mVipHintTv.setText(String.format("即可成为VIP %d，享受以下特权", entity.getLevel()));
                        } else {
                            mVipHintTv.setText(String.format("即可升级为VIP %d，享受以下特权", entity.getLevel()));
                        }
                    } else if (mInfoEntity == null) {  // 未登录时，都显示为可以购买
                        mVipPriceTitleTv.setVisibility(View.VISIBLE);
                        mVipPriceTv.setVisibility(View.VISIBLE);
                        confirmBuy.setEnabled(true);
                        confirmBuy.setText("立即购买");
                        mVipPriceTv.setText(String.format("%.2f", entity.getPrice()));
                        mVipHintTv.setText(String.format("成为VIP %d，享受以下特权", entity.getLevel()));
                    } else {
                        // [可以购买的VIP等级] 和 [当前VIP等级] 做比较，确定可否购买
                        mVipPriceTitleTv.setVisibility(View.INVISIBLE);
                        mVipPriceTv.setVisibility(View.INVISIBLE);
                        mVipHintTv.setText(String.format("您已是VIP %d，无须购买此特权", mInfoEntity.getVipLevel()));
                        confirmBuy.setEnabled(false);
                        confirmBuy.setText("无须购买");
                    }
                    // The income line is set in all three cases; the return stops at the first
                    // rule matching this level.
                    mVipIncomeTv.setText(String.format("每日可获得现金红包提升至%s元", entity.getIncome()));
                    return;
                }
            }
        }
    }

    private void showAnimation(int index) {
        float fromY = indicator_top;
        // Target offset is slot height × (index + 1) − indicator height. A 700 px group gives 100
        // px slots; with a 4 px indicator, index 2 goes to 296. setFillAfter keeps the indicator
        // drawn at the end point, since the view itself is not moved.
        float toY = indicator_height * (index + 1) - line_height;
        indicator_top = toY;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromY, toY);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(100);
        translateAnimation.setFillAfter(true);
        vip_indicator.startAnimation(translateAnimation);
    }

    private void initIndicator() {
        // Sizes are read in a runnable posted 100 ms later rather than inline. When checking vip_1
        // changes the selection, it fires onCheckedChanged, which moves the indicator and fills
        // the price panel for level 1.
        vipTab.postDelayed(new Runnable() {
            @Override
            public void run() {
                indicator_height = vipTab.getMeasuredHeight() / 7;
                line_height = vip_indicator.getMeasuredHeight();
                vipTab.check(R.id.vip_1);
            }
        }, 100);
    }

    /**
     * Callers add 1 to the returned position to get the selected VIP level.
     */
    private int indexOfVipTab() {
        int id = vipTab.getCheckedRadioButtonId();
        View rb = vipTab.findViewById(id);
        return vipTab.indexOfChild(rb);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == confirmBuy) {
            int index = indexOfVipTab() + 1;
            // A purchase starts only when user info is loaded and the user's level is below the
            // selected one; with mInfoEntity null the tap does nothing.
            if (mInfoEntity != null && mInfoEntity.getVipLevel() < index) {
                // 购买 VIP
                showWaitingDialog();
                // First step of the chain, which continues in onResult under task 3001.
                checkExtractCashAccount(userEntity().getId());
            } else if (mInfoEntity != null && mInfoEntity.getVipLevel() >= index) {
                // 不能购买
                Toast.makeText(this, "您已是VIP " + mInfoEntity.getVipLevel() + ",无需再次购买 VIP " + index, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void checkExtractCashAccount(int userId) {
        String param = ParamUtil.createTaskPostParam(
                "id", String.valueOf(userId)
        );
        executeTaskByHttpPost(
                3001,
                mServiceConfig.getCashAccountUrl(),
                param
        );
    }

    // 验证用户输入的提现资金额度
    private void validateInputCash() {
        // If no rule matches the selected level, the price stays 0 for the balance check.
        float mPrice = 0;
        int checkIdx = indexOfVipTab() + 1;
        for (int i = 0; i < mVipRules.size(); i++) {
            VipRuleEntity entity = mVipRules.get(i);
            if (entity.getLevel() == checkIdx) {
                mPrice = (float) entity.getPrice();
                break;
            }
        }
        // 提现额大于充值账户余额，弹出余额不足的提示框
        if (mPrice > mCashAccountEntity.getTotalCash()) {
            dismissWaitingDialog();
            DialogBuild.getBuild().createNoMoneyConfirmDialog(this, new DialogBuild.OnConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, boolean isConfirm) {
                    if (isConfirm) {
                        startActivity(WalletRechargeActivity.class);
                    }
                }
            }).show();
        } else {
            inputExtractPassword(mPrice);
        }
    }

    // 提现额
    private void inputExtractPassword(float money) {
        // Progress is hidden before the password dialog appears, so only one dialog is on screen.
        dismissWaitingDialog();
        mPasswordDialog = DialogWidget.getWidget().createDialog(this,
                decorViewDialog(money));
        mPasswordDialog.show();
    }

    private void executeVipBuy(String password) {
        this.showWaitingDialog();
        // The level sent is whichever tab is selected when the password is confirmed.
        int idx = indexOfVipTab() + 1;
        String param = ParamUtil.createTaskPostParam(
                "id", String.valueOf(userEntity().getId()),
                "viplevel", String.valueOf(idx),
                "password", password
        );
        executeTaskByHttpPostEncrypt(
                5001,
                mServiceConfig.getVipBuyUrl(),
                param
        );
    }

    /*--------支付--------*/

    protected View decorViewDialog(float money) {
        // Both callbacks dismiss the dialog and clear the reference; only onSurePay goes on to
        // send the buy request with the entered password.
        PayPasswordView ppv = new PayPasswordView(this);
        ppv.setOnPayListener(new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                mPasswordDialog.dismiss();
                mPasswordDialog = null;
                executeVipBuy(password);
            }

            @Override
            public void onCancelPay() {
                mPasswordDialog.dismiss();
                mPasswordDialog = null;
            }
        });
        return ppv.getDecorView(money);
    }

    private void showWaitingDialog() {

        // The isShowing checks let these helpers be called repeatedly without showing twice or
        // dismissing a hidden dialog.
        if (!mProDialog.isShowing()) {
            mProDialog.show();
        }
    }

    private void dismissWaitingDialog() {

        if (mProDialog.isShowing()) {
            mProDialog.dismiss();
        }
    }
}
