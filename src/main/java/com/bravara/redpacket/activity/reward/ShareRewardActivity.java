/*
 * Lists the current user's share tasks and lets them share to QQ, QZone, WeChat or WeChat Moments
 * through ShareSDK to complete a task. Request 7 loads the list. Tapping an incomplete item starts
 * a share, and when ShareSDK reports completion, request 8 reports the task. A successful report
 * triggers request 7 again, and the reload then closes the waiting dialog. ShareSDK is initialised
 * when the views are ready and stopped in onDestroy.
 */
package com.bravara.redpacket.activity.reward;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bravara.redpacket.R;
import com.bravara.redpacket.abstractactivity.AbstractNetworkActivity;
import com.bravara.redpacket.adapter.ShareRewardAdapter;
import com.bravara.redpacket.networking.entity.ShareRewardEntity;
import com.bravara.redpacket.networking.tasks.AbstractAsyncTask;
import com.bravara.redpacket.networking.utils.ParamUtil;
import com.bravara.redpacket.utils.DialogBuild;
import com.galvono.plug_in.displayers.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The base class is used raw, so results arrive as Object and are cast by task id in onResult.
 */
public class ShareRewardActivity extends AbstractNetworkActivity implements View.OnClickListener {

    private View mShareBack = null;
    private ListView mListView = null;
    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place so the adapter
     * keeps seeing the same list object.
     */
    private ArrayList<ShareRewardEntity> entitys = new ArrayList<>();
    private ShareRewardAdapter mRewardAdapter = null;
    /**
     * Created on the first report in executeShareTask and reused afterwards; it may still be null
     * when onResult or onError runs, hence the null checks.
     */
    private Dialog mWaitingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_reward);
    }

    @Override
    protected void initView() {
        super.initView();
        mShareBack = findViewById(R.id.share_back);
        mListView = (ListView) findViewById(R.id.share_listview);
        mListView.setFocusable(false);
    }

    @Override
    protected void addEventListener() {
        super.addEventListener();
        mShareBack.setOnClickListener(this);
    }

    @Override
    protected void viewPrepareComplete() {
        super.viewPrepareComplete();
        // Initialised before the list loads, so the SDK is ready before any item can be tapped;
        // onDestroy stops it again.
        ShareSDK.initSDK(this);
        executeShareListTask();
    }

    @Override
    public void onClick(View view) {
        if(view == mShareBack){
            finish();
        }
    }

    private void executeShareListTask(){
        // Id 7 marks the list request in onResult and onError; the user id is the only parameter.
        executeTaskByHttpGet(7, mServiceConfig.getShareRewardUrl(), ParamUtil.createTaskGetParam("uid", String.valueOf(userEntity().getId())));
    }

    private void executeShareTask(int id){
        if (mWaitingDialog == null) {
            mWaitingDialog = DialogBuild.getBuild().createWaittingDialog(this, getString(R.string.waiting));
        }
        mWaitingDialog.show();
        // Id 8 marks the completion report, which sends the user id and the task id of the tapped
        // item.
        executeTaskByHttpGet(8, mServiceConfig.getShareRewardListUrl(), ParamUtil.createTaskGetParam("uid", String.valueOf(userEntity().getId()), "task_id", String.valueOf(id)));
    }

    @Override
    public void onResult(Object result, AbstractAsyncTask target) {
        super.onResult(result, target);
        if(target.getId() == 7){
            showLayoutContent();
            entitys.clear();
            // Unchecked cast: the reply to request 7 is expected to be a list of
            // ShareRewardEntity.
            entitys.addAll((ArrayList)result);
            // The adapter is built and wired to the item listener only once; later reloads just
            // notify it.
            if(mRewardAdapter == null){
                mRewardAdapter = new ShareRewardAdapter(this, entitys);
                mRewardAdapter.setOnItemClickListener(onItemClickListener);
                mListView.setAdapter(mRewardAdapter);
            }else{
                mRewardAdapter.notifyDataSetChanged();
            }
            // Recomputed after every data change so the height follows the new item count.
            DisplayUtil.fixListViewHeight(mListView);
            // This is where the dialog opened by a report closes, because a successful report
            // leads straight to this reload.
            if (mWaitingDialog != null) {
                mWaitingDialog.dismiss();
            }
        }else if(target.getId() == 8){
            // 刷新分享列表
            executeShareListTask();
        }
    }

    @Override
    public void onError(int code, String message, AbstractAsyncTask target) {
        super.onError(code, message, target);
        // A failed list load shows a screen-level alert, while a failed report only shows a toast
        // and leaves the list unchanged.
        if(target.getId() == 7){
            showAlert(R.mipmap.ic_error, message);
        }else if(target.getId() == 8){
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    @Override
    public void onReload() {

    }

    private ShareRewardAdapter.OnItemClickListener onItemClickListener = new ShareRewardAdapter.OnItemClickListener() {
        @Override
        public void onClick(Object object) {
            // Items with completion status 1 start no share, and types other than the four cases
            // do nothing.
            if(object instanceof  ShareRewardEntity){
                ShareRewardEntity entity = (ShareRewardEntity)object;
                if(entity.getCompleteStatus() != 1){
                    logger.e("type : " + entity.getType());
                    switch (entity.getType()){
                        case 6:  // qq 空间
                            share(QZone.NAME, entity.getId());
                            break;

                        case 22: // 微信
                            share(Wechat.NAME, entity.getId());
                            break;

                        case 23: // 微信朋友圈
                            share(WechatMoments.NAME, entity.getId());
                            break;

                        case 24: // qq
                            share(QQ.NAME, entity.getId());
                            break;
                    }
                }
            }
        }
    };


    /**
     * Builds one set of share parameters for any platform and hands them to ShareSDK by platform
     * name; only onComplete reports the task, while error and cancel just show a toast.
     */
    private void share(String platform, final int taskId) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(1);

        sp.setShareType(4);
        sp.setTitle("红包客 - 一个躺着也能挣钱的平台");
        sp.setTitleUrl("http://www.redpacket.example"); // 标题的超链接
        sp.setText(getString(R.string.shared_content));
        sp.setImageUrl("http://oss.redpacket.example/online/share/logo.png");//网络图片rul
        sp.setComment("我对此分享内容的评论");
        sp.setSite(getString(R.string.app_name));
        sp.setSiteUrl("http://www.redpacket.example");

        sp.setUrl("http://www.redpacket.example");

        sp.setVenueName(getString(R.string.app_name));
        Platform plat = ShareSDK.getPlatform(this, platform);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // taskId is final so this callback can report the task of the item that was
                // tapped.
                executeShareTask(taskId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(ShareRewardActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(ShareRewardActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
        plat.share(sp);
    }


    @Override
    protected void onDestroy() {
        // Pairs with initSDK in viewPrepareComplete.
        ShareSDK.stopSDK(getBaseContext());
        super.onDestroy();
    }


}
