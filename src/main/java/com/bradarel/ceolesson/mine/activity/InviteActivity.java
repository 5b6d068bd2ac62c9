/*
 * Invite screen with five share icons. initOiViews caches the "ispay" flag, and each click checks
 * it. When the flag is "0", a popup offers to fetch the entry course and open it in
 * BrainDetailActivity. Otherwise share builds platform-specific parameters around a link that
 * carries the current user id and hands them to ShareSDK, with this activity as the result
 * listener. A completed share triggers a GET that records the invitation; errors and cancels are
 * only logged.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.common.CommonPopup;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.LogUtils;
import com.obbero.tools.ShareUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteActivity extends BaseActivity implements PlatformActionListener {

    @BindView(R.id.share_weixin_iv)
    ImageView shareWeixinIv;
    @BindView(R.id.share_zoom_iv)
    ImageView shareZoomIv;
    @BindView(R.id.share_wb_iv)
    ImageView shareWbIv;
    @BindView(R.id.share_friend_iv)
    ImageView shareFriendIv;
    @BindView(R.id.share_qq_iv)
    ImageView shareQqIv;

    private String shareTitle = "邀请有礼";
    private String shareImage = "";
    /**
     * Built once when the activity object is created, so the link carries whatever user id
     * AppState held at that moment.
     */
    private String shareUrl = "http://share.example/#/register?shareId=" + AppState.getInstance().getUserId() + "&parentId=3";
    private String shareContent = "CEO课堂";
    /**
     * Cached payment flag read in initOiViews; only the exact string "0" blocks sharing.
     */
    private String isPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        initOiViews();
    }

    @OnClick({R.id.share_weixin_iv, R.id.share_zoom_iv, R.id.share_wb_iv, R.id.share_friend_iv, R.id.share_qq_iv})
    public void viewClick(View view) {
        // "0".equals tolerates a null flag, so a missing cache entry lets sharing go ahead.
        if ("0".equals(isPay)) {
            showInfoPop();
        } else {
            switch (view.getId()) {
                case R.id.share_weixin_iv:
                    share(Wechat.NAME);
                    break;
                case R.id.share_zoom_iv:
                    share(QZone.NAME);
                    break;
                case R.id.share_wb_iv:
                    share(SinaWeibo.NAME);
                    break;
                case R.id.share_friend_iv:
                    share(WechatMoments.NAME);
                    break;
                case R.id.share_qq_iv:
                    share(QQ.NAME);
                    break;
            }
        }
    }

    private void showInfoPop() {
        final CommonPopup popup = new CommonPopup(this);
        popup.setContent("请先购买准入课程?");
        popup.setSureText("确定");
        popup.setCancelText("取消");
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.sure) {
                    // The request is asynchronous, so the popup closes right away and navigation
                    // happens later, only if the response reports 200.
                    getFirstClass();
                    popup.dismiss();
                } else {
                    popup.dismiss();
                }
            }
        });
        popup.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    private void getFirstClass() {
        OkHttpUtil.doGet(Http.brainEnterClass(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        final ClassListBean firstClass = ClassListBean.objectFromData(data.toString());
                        // Navigation is posted with runOnUiThread so it runs on the main thread
                        // whatever thread the callback arrives on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(InviteActivity.this, BrainDetailActivity.class);
                                intent.putExtra("data", firstClass);
                                startActivity(intent);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    private void share(String type) {
        // The SDK is initialised on every share, so share does not depend on any earlier setup
        // call.
        ShareSDK.initSDK(this);
        Platform.ShareParams shareParams = null;
        if (Wechat.NAME.equals(type)) {
            shareParams = new Wechat.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
        } else if (WechatMoments.NAME.equals(type)) {
            shareParams = new WechatMoments.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
        } else if (SinaWeibo.NAME.equals(type)) {
            shareParams = new SinaWeibo.ShareParams();
            // The microblog branch sets no URL, so the link is appended to the title inside the
            // text instead.
            shareParams.setText(shareTitle + shareUrl);
        } else if (QQ.NAME.equals(type)) {
            shareParams = new QQ.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
            shareParams.setTitleUrl(shareUrl);
        } else {
            shareParams = new QZone.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
            shareParams.setTitleUrl(shareUrl);
        }
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle(shareTitle);
        // The invite image is decoded from resources on each call rather than cached.
        shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.pic_invite));
        Platform p = ShareSDK.getPlatform(type);
        // Routes the outcome of this share to onComplete, onError or onCancel on this activity.
        p.setPlatformActionListener(this);
        p.SSOSetting(true);
        p.share(shareParams);
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        supportTitle(true);
        title.setTitleText("分享推广");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        // Read once at setup, so a change to the cached flag is only seen when the screen is
        // recreated.
        isPay = ShareUtils.getInstance().getCache("ispay");
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
    }

    /**
     * Called by ShareSDK after a successful share; it reports the invitation to the server and
     * closes any open keyboard.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        shareSuccess();
        hideSoftKeyboard();
    }

    private void shareSuccess() {
        // The response only affects the log: a 200 writes "success", and other codes and errors
        // are ignored.
        OkHttpUtil.doGet(Http.invitation(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        LogUtils.e("success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // A failed share is logged only; the user gets no on-screen message.
        LogUtils.e(throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        LogUtils.e("1");
    }
}
