/*
 * Profile screen. viewPrepareComplete shows the loading view and requests the user info as task
 * 1006; onAutoRefresh and onReload request it again. onResult stores the entity in mInfoEntity and
 * fills in the avatar, nickname, profession, phone, VIP badge and verification text. The nickname
 * and profession rows open their edit screens, passing the current value from mInfoEntity.
 */
package com.bravara.redpacket.activity.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.appdefine.DataConstants;
import com.bravara.redpacket.networking.entity.UserInfoEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.Utility;
import com.galvono.plug_in.displayers.CircleImageView;

/**
 * 个人资料: 显示用户信息 (1006), 昵称和职业两行分别打开修改页面,
 * 修改页面只会 finish, 所以返回时在 onAutoRefresh 中重新加载.
 */
public class MyInfoActivity extends AbstractNetworkActivity<UserInfoEntity> implements View.OnClickListener {

    private ImageButton mBack;
    private CircleImageView mAvatar;
    private View mNicknameItem;
    private TextView mNickname;
    private View mProfessionItem;
    private TextView mProfession;
    private TextView mPhone;
    private ImageView mVipLevel;
    private TextView mAuthStatus;

    /* 用户信息 */
    private UserInfoEntity mInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
    }

    @Override
    protected void initView() {
        super.initView();
        mBack = (ImageButton) findViewById(R.id.info_back);
        mAvatar = (CircleImageView) findViewById(R.id.info_avatar);
        mNicknameItem = findViewById(R.id.info_nickname_item);
        mNickname = (TextView) findViewById(R.id.info_nickname);
        mProfessionItem = findViewById(R.id.info_profession_item);
        mProfession = (TextView) findViewById(R.id.info_profession);
        mPhone = (TextView) findViewById(R.id.info_phone);
        mVipLevel = (ImageView) findViewById(R.id.info_vip_level);
        mAuthStatus = (TextView) findViewById(R.id.info_auth_status);
    }

    @Override
    protected void addEventListener() {
        super.addEventListener();
        mBack.setOnClickListener(this);
        mNicknameItem.setOnClickListener(this);
        mProfessionItem.setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        showLoading();
        executeUserInfoTask();
    }

    /**
     * 从修改昵称/职业页面返回时重新加载
     */
    @Override
    protected void onAutoRefresh() {
        super.onAutoRefresh();
        executeUserInfoTask();
    }

    private void executeUserInfoTask() {
        // 1006 as MyFragment sends it: GET on the https user-info URL with the user id.
        String param = ParamUtil.createTaskPostParam("id",
                String.valueOf(userEntity().getId()));
        // The result and any error arrive in onResult and onError with task id 1006.
        executeTaskByHttpGet(1006, mServiceConfig.getUserInfoUrl(), param);
    }

    @Override
    public void onResult(UserInfoEntity result, AbstractAsyncTask<UserInfoEntity> target) {
        super.onResult(result, target);
        // Any non-null result is applied without checking the task id, because 1006 is the only
        // task this file starts; a null result changes nothing here.
        if (result != null) {
            showLayoutContent();
            mInfoEntity = result;
            String imageUrl = mInfoEntity.getAvatarUrl();
            // The avatar URL must be non-empty and pass Utility.verificaUrl; otherwise the bundled
            // default avatar is shown.
            if (imageUrl != null && !imageUrl.equals("")
                    && Utility.verificaUrl(imageUrl)) {
                // The fixed suffix is appended directly to the stored URL before the image is
                // loaded.
                mAvatar.loadImage(imageUrl + "@0o_0l_216w_216h.src");
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_default_avatar);
                mAvatar.loadBitmap(bitmap);
            }
            mNickname.setText(mInfoEntity.getNickname());
            mProfession.setText(mInfoEntity.getProfession());
            // Falls back to the login account when the profile has no phone.
            String phone = mInfoEntity.getPhone();
            if (phone == null || phone.equals("")) {
                phone = userEntity().getAccount();
            }
            mPhone.setText(phone);
            mVipLevel.setImageResource(DataConstants.vipLevelResource(mInfoEntity.getVipLevel()));
            // Only auth status 1 shows as verified; any other value shows the not-verified text.
            mAuthStatus.setText(mInfoEntity.getAuthStatus() == 1
                    ? R.string.info_auth_done : R.string.info_auth_none);
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask<UserInfoEntity> target) {
        super.onError(code, message, target);
        // Errors are only logged; the base class decides what the screen shows.
        logger.e("load user info, error = " + message);
    }

    @Override
    public void onReload() {
        showLoading();
        executeUserInfoTask();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == mNicknameItem) {
            Intent intent = new Intent(this, ModifyNicknameActivity.class);
            intent.putExtra("nickname", mInfoEntity != null ? mInfoEntity.getNickname() : "");
            // The edit screens are started without requesting a result, so a changed value reaches
            // this screen only through the reload.
            startActivity(intent);
        } else if (v == mProfessionItem) {
            Intent intent = new Intent(this, ModifyJobActivity.class);
            intent.putExtra("profession", mInfoEntity != null ? mInfoEntity.getProfession() : "");
            startActivity(intent);
        }
    }
}
