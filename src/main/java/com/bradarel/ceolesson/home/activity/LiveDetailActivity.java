/*
 * Shows the detail page of one course, passed in as a serializable ClassListBean under the intent
 * extra "data", and embeds a video player for its recorded content. onCreate binds the views,
 * reads the bean and fills the header and the two tab fragments. For a logged-in user it then
 * fetches the server's collect and buy flags into isCollect and isBuy, which the collect, play and
 * pay handlers consult. Replies to collect requests reach the screen through handler, so the
 * loading dialog and result dialogs change on the main thread; other replies use runOnUiThread.
 * Playback state lives in titles, links and pos: playVideo or a DirEvent fills them, completion
 * advances pos, and a 5 s timer, the seek bar and horizontal swipes save the position keyed by the
 * link, so the next playVideo of that link resumes there.
 */
package com.bradarel.ceolesson.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.event.DirEvent;
import com.bradarel.ceolesson.home.fragment.DetailFragment;
import com.bradarel.ceolesson.home.fragment.EvaluateFragment2;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.common.DaShangPasswordPopup;
import com.bradarel.ceolesson.other.common.DaShangPopup;
import com.bradarel.ceolesson.other.event.IsBuyEvent;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.DensityUtil;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.bradarel.ceolesson.other.widget.FullScreenVideoView;
import com.bradarel.ceolesson.other.widget.MyScrollview;
import com.obbero.tools.DensityUtils;
import com.obbero.tools.LogUtils;
import com.obbero.tools.ShareUtils;
import com.obbero.tools.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the share listener for every platform share started here and as the click listener for
 * the player's play, share, full-screen and back buttons. onCreate wires those buttons by hand
 * because they are looked up with findViewById rather than bound.
 */
public class LiveDetailActivity extends BaseActivity implements PlatformActionListener, View.OnClickListener {
    @BindView(R.id.brain_mov_iv)
    ImageView movIv;
    @BindView(R.id.detail_content_tv)
    TextView contentTv;
    @BindView(R.id.detail_opition_tv)
    TextView optionTv;
    @BindView(R.id.detail_isbuy_tv)
    TextView isbuyTv;
    @BindView(R.id.brain_sv)
    MyScrollview brainSv;
    @BindView(R.id.detail_price_tv)
    TextView priceTv;
    @BindView(R.id.detail_collect_iv)
    ImageView collectIv;
    @BindView(R.id.detail_collect_rl)
    RelativeLayout collectRl;
    @BindView(R.id.detail_share_rl)
    RelativeLayout shareRL;
    @BindView(R.id.mv_pic_rl)
    RelativeLayout picRl;
    @BindView(R.id.mv_rl)
    RelativeLayout mvRl;
    /**
     * Player overlay buttons. Unlike the bound fields, they are found in onCreate and given this
     * activity as their click listener.
     */
    private ImageView shareIv,backIv;
    @BindView(R.id.detail_pay_ll)
    LinearLayout payLl;
    @BindView(R.id.detail_advice_rl)
    RelativeLayout adviceRl;
    @BindView(R.id.collect_tv)
    TextView collectTv;
    @BindView(R.id.collect_num_tv)
    TextView collectNumTv;
    @BindView(R.id.live_time_tv)
    TextView liveTimeTv;
    @BindView(R.id.prize_tv)
    TextView prizeTv;
    @BindView(R.id.advice_tv)
    TextView adviceTv;
    @BindView(R.id.dasang_tv)
    TextView dashangTv;
    @BindView(R.id.bottom_all)
    RelativeLayout bottomAllRL;
    /**
     * Parallel playlist lists: titles.get(i) names the video at links.get(i), and pos indexes
     * both. They stay null until mvClick or a DirEvent fills them, so code that reads
     * links.get(pos) has to run only after playback has been set up.
     */
    private ArrayList<String> titles;
    private ArrayList<String> links;
    private int pos;
    /**
     * Label over the video that shows titles.get(pos) whenever a new item starts.
     */
    private TextView titleTv;

    private ImageView fullScreenIv;

    /**
     * A click on dashangTv starts the two-popup flow in showDashangPopup.
     */
    @OnClick(R.id.dasang_tv)
    public void daShang(View view){
        showDashangPopup();
    }

    /**
     * Chains two popups. The first collects the amount, read through getPwd, and its sure button
     * opens the second, which is given that amount and collects the password. Only the second
     * popup's sure button sends the request, through payMoney. Both popups are shown centred over
     * the content view.
     */
    private void showDashangPopup() {
        DaShangPopup payPopup = new DaShangPopup(this);
        payPopup.setSureText("确定");
        payPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.sure) {
                    // Captured here so the inner listener sends the amount that was entered when
                    // the first popup was confirmed.
                    String money = payPopup.getPwd();
                    DaShangPasswordPopup daShangPasswordPopup = new DaShangPasswordPopup(LiveDetailActivity.this, money);
                    daShangPasswordPopup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.sure) {
                                payMoney(money, daShangPasswordPopup.getPwd());
                            }
                        }
                    });
                    daShangPasswordPopup.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
                }
            }
        });
        payPopup.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Sends the amount and password as a GET built by Http.dashang, with the fixed arguments "1"
     * and an empty string. A "200" code shows a fixed success toast and any other code shows the
     * server's msg, both through runOnUiThread. Transport errors go to handler as WHAT_FAILED, and
     * an unparsable body is only printed to the log.
     */
    private void payMoney(String money, String pwd) {
        OkHttpUtil.doGet(Http.dashang(money, "1", "", pwd), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("打赏成功");
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast(msg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
                // WHAT_FAILED also calls setLoading(false), which finds no dialog to dismiss here
                // because this flow never shows the loading dialog.
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }

    /**
     * Guests are sent to LoginActivity. A logged-in user toggles collection based on the last
     * known isCollect.
     */
    @OnClick(R.id.collect_tv)
    public void collectClick(){
        if (!AppState.getInstance().isLogin()){
            openActivity(LoginActivity.class);
        }else {
            // Only "1" means collected. Any other value, including null before the state
            // loads, triggers a collect request.
            if (!"1".equals(isCollect)){
                collectSerial();
            }else{
                cancleCollect();
            }
        }
    }

    /**
     * Asks the server to collect this course, keyed by user id, cate_id and id. The loading dialog
     * appears only after the network check passes. Every later outcome (success, non-200 code, bad
     * JSON, transport error) ends in a handler message that dismisses it.
     */
    private void collectSerial() {
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
        } else {
            setLoading(true);
            String uuid = AppState.getInstance().getUserId();
            // Prefixing with "" turns the bean's ids into strings for the URL builder.
            OkHttpUtil.doGet(Http.collectSerial(uuid,"" + classListBean.cate_id, "" + classListBean.id), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject response = new JSONObject(object.toString());
                        String code = response.getString("code");
                        String msg = response.getString("msg");
                        if ("200".equals(code)) {
                            // The handler, not this callback, sets isCollect to "1" and raises the
                            // visible count, so each view change happens on the main thread.
                            handler.sendMessage(handler.obtainMessage(WHAT_COLLECT_SUCCESS, msg));
                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An empty message carries a null obj. The WHAT_FAILED branch ignores obj
                        // in any case and shows a fixed string resource.
                        handler.sendEmptyMessage(WHAT_FAILED);
                    }
                }

                @Override
                public void error(String msg) {
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }
            });
        }
    }

    /**
     * Mirror of collectSerial for removal: the same network check, the same loading dialog and the
     * same handler routing, with success reported as WHAT_CANCLE_SUCCESS.
     */
    private void cancleCollect() {
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
        } else {
            setLoading(true);
            String uuid = AppState.getInstance().getUserId();
            OkHttpUtil.doGet(Http.cancleCollect(uuid,"" + classListBean.cate_id, "" + classListBean.id), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject response = new JSONObject(object.toString());
                        String code = response.getString("code");
                        String msg = response.getString("msg");
                        if ("200".equals(code)) {
                            handler.sendMessage(handler.obtainMessage(WHAT_CANCLE_SUCCESS, msg));
                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(WHAT_FAILED);
                    }
                }

                @Override
                public void error(String msg) {
                    LogUtils.e("DAWEI" + msg);
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }
            });
        }
    }

    /**
     * Switches between the two tab fragments. Index 0 is the DetailFragment and 1 is the
     * EvaluateFragment2, matching the order in which initViews adds them to fragments. The tapped
     * label gets the highlight colours and the other label gets the plain ones.
     */
    @OnClick({R.id.detail_content_tv, R.id.detail_opition_tv})
    public void tabClick(View view) {
        switch (view.getId()) {
            case R.id.detail_content_tv:
                index = 0;
                contentTv.setBackgroundColor(Color.parseColor("#214ea0"));
                optionTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                contentTv.setTextColor(Color.parseColor("#ffffff"));
                optionTv.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.detail_opition_tv:
                index = 1;
                optionTv.setBackgroundColor(Color.parseColor("#214ea0"));
                contentTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                optionTv.setTextColor(Color.parseColor("#ffffff"));
                contentTv.setTextColor(Color.parseColor("#666666"));
                break;
        }
        // Hides the previous tab and shows the new one in a single transaction. Tapping the tab
        // that is already selected hides and shows the same fragment, so it stays visible.
        // lastIndex has to track the shown fragment so the next switch hides the right one.
        getSupportFragmentManager().beginTransaction().hide(fragments.get(lastIndex)).show(fragments.get(index)).commit();
        lastIndex = index;
    }

    /**
     * advice_tv opens AdvisorActivity2 with no extras; prize_tv sends a like request.
     */
    @OnClick({R.id.advice_tv, R.id.prize_tv})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.advice_tv:
                openActivity(AdvisorActivity2.class);
                break;
            case R.id.prize_tv:
                toPrizes();
                break;
        }
    }

    /**
     * Sends a like for this course id. On a "200" reply, the local likeNum goes up by one and is
     * shown on the main thread; the count is not reloaded from the server. Any other code shows
     * the server's msg as a toast.
     */
    private void toPrizes(){
        OkHttpUtil.doGet(Http.liveCoursePrize(classListBean.id+""), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("点赞成功，数量TODO");
                                classListBean.likeNum++;
                                prizeTv.setText(classListBean.likeNum+"");
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast(msg);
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


    /**
     * Tapping the cover either opens the live stream or plays the recorded video, depending on
     * status.
     */
    @OnClick(R.id.brain_mov_iv)
    public void mvClick() {
        // Status "2" takes the live-stream branch. Access comes from a server isBuy of "1", the
        // bean's is_buy of "1", or is_free equal to 1. Without any of these, the tap does nothing
        // in this branch.
        if ("2".equals(classListBean.status)){//直播
            if ("1".equals(isBuy)||"1".equals(classListBean.is_buy)||classListBean.is_free==1){
                String rtmp = classListBean.rmtp_pull_url;
                Intent intent = new Intent(this, LookLivingActivity.class);
                // LookLivingActivity receives the bean's rmtp_pull_url under "data" and the course
                // title under "title".
                intent.putExtra("data", rtmp);
                intent.putExtra("title", classListBean.title);
                startActivity(intent);
            }

        }else{//非直播，已购买时播放视频
            titles = new ArrayList<>();
            links = new ArrayList<>();
            // Non-live course: a one-item playlist is built only when bought or free, as for a live
            // course. With isBuy "1" the link is added even if it is empty.
            if ("1".equals(isBuy)||(("1".equals(classListBean.is_buy)||classListBean.is_free==1)&&!TextUtils.isEmpty(classListBean.link_url))){
                titles.add(classListBean.name);
                links.add(classListBean.link_url);
            }
            // Example: with isBuy still null, is_buy "1" and an empty link_url, no item is added,
            // so the user gets the purchase prompt instead of playback.
            if (titles.size()>0){
                playVideo();
            }else{
                showDialogs("请先购买");
            }
        }
    }

    /**
     * Logged-in users go to LiveOrderActivity with the course fields the order page reads. Guests
     * go to LoginActivity. getIsCollect sets payLl unclickable once the course is known to be
     * bought or free.
     */
    @OnClick(R.id.detail_pay_ll)
    public void payClick() {
        if (AppState.getInstance().isLogin()){
            Intent intent = new Intent(LiveDetailActivity.this, LiveOrderActivity.class);
            intent.putExtra("title", classListBean.name);
            intent.putExtra("img", classListBean.thumb);
            intent.putExtra("price",classListBean.price);
            intent.putExtra("id",classListBean.id);
            intent.putExtra("start",classListBean.beginAt);
            intent.putExtra("valid",classListBean.endAt);
            intent.putExtra("teacher",classListBean.teacherName);
            startActivity(intent);
        }else {
            openActivity(LoginActivity.class);
        }

    }

    /**
     * Course share sheet shown from the bottom. The window is dimmed to half alpha while the sheet
     * is open, and the dismiss listener restores full alpha, so every way of closing the sheet has
     * to go through dismiss. The platform buttons do this by clicking the cancel label after they
     * start the share.
     */
    private void showSharePopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_share, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

        TextView cancleTv = (TextView) popupView.findViewById(R.id.cancle);
        ImageView friendIv, wechatIv,qqIv,wbIv,zoomIv;
        friendIv = (ImageView) popupView.findViewById(R.id.share_friend_iv);
        wechatIv = (ImageView) popupView.findViewById(R.id.share_weixin_iv);
        qqIv = (ImageView) popupView.findViewById(R.id.share_qq_iv);
        wbIv = (ImageView) popupView.findViewById(R.id.share_wb_iv);
        zoomIv = (ImageView) popupView.findViewById(R.id.share_zoom_iv);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Each platform button passes its ShareSDK platform name to share, then reuses the cancel
        // label's handler to close the sheet.
        friendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(WechatMoments.NAME);
                cancleTv.performClick();
            }
        });

        wechatIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(Wechat.NAME);
                cancleTv.performClick();
            }
        });

        qqIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(QQ.NAME);
                cancleTv.performClick();
            }
        });

        wbIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SinaWeibo.NAME);
                cancleTv.performClick();
            }
        });

        zoomIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(QZone.NAME);
                cancleTv.performClick();
            }
        });
    }

    /**
     * Builds share parameters for the course for the chosen platform and starts the share. Both
     * WeChat targets get text and URL. Weibo gets no URL field, so the title and URL are joined
     * into its text. QQ and the final branch also set a title URL. The final branch creates QZone
     * parameters both for QZone and for any other name passed in. Title, image and web-page type
     * are then set on whichever object was built, and results come back to this activity's
     * PlatformActionListener methods.
     */
    private void share(String type) {
        ShareSDK.initSDK(this);
        Platform.ShareParams shareParams;
        if (Wechat.NAME.equals(type)) {//微信
            shareParams = new Wechat.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
        } else if (WechatMoments.NAME.equals(type)) {//微信朋友圈
            shareParams = new WechatMoments.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
        } else if (SinaWeibo.NAME.equals(type)) {//新浪微博
            shareParams = new SinaWeibo.ShareParams();
            shareParams.setText(shareTitle+shareUrl);
        } else if (QQ.NAME.equals(type)){
            shareParams = new QQ.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
            shareParams.setTitleUrl(shareUrl);
        }else{
            shareParams = new QZone.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
            shareParams.setTitleUrl(shareUrl);
        }
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle(shareTitle);
        shareParams.setImageUrl(shareImage);

        Platform plat = ShareSDK.getPlatform(type);
        plat.setPlatformActionListener(this);
        // 关闭sso授权
        plat.SSOSetting(true);

        // 执行图文分享
        plat.share(shareParams);
    }

    /**
     * A completed share on any platform is reported to the server through shareSuccess, and then
     * the soft keyboard is hidden.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        shareSuccess();
        hideSoftKeyboard();
    }

    /**
     * Notifies the server of a share with Http.invitation. The reply is parsed only to log a "200"
     * code; nothing changes on screen.
     */
    private void shareSuccess(){
        OkHttpUtil.doGet(Http.invitation(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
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

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @OnClick(R.id.detail_share_rl)
    public void shareClick(){
        showSharePopup();
    }

    /**
     * The title bar's right image, set to the share icon in onCreate, opens the same course share
     * sheet as shareRL.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        showSharePopup();
    }

    /**
     * Order matters here. Views are bound before initViews writes to them. classListBean is read
     * before the share fields, initViews and initDatas use it. The player views are looked up
     * afterwards, since initViews touches only bound header and tab views. EventBus registration
     * here is paired with the unregister call in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        ButterKnife.bind(this);
        supportTitle(true);
        title.setTitleText("直播中心详情");
        title.setLeftImage(R.mipmap.back);
        title.setRightImage(R.mipmap.icon_share);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        EventBus.getDefault().register(this);
        // The caller has to put a ClassListBean under "data"; every later step reads fields from
        // it.
        classListBean = (ClassListBean) getIntent().getSerializableExtra("data");
        shareTitle = classListBean.title;
        shareImage = classListBean.thumb;
        // The course share link carries the course id in its path and parent_id in its query.
        // share, and the Weibo text in particular, use it.
        shareUrl = "http://203.0.113.10/#/bank-courses/"+classListBean.id+"?cate_type=bank&parent_id="+classListBean.parent_id;
        initViews();
        initDatas();

        mVideo = (FullScreenVideoView) findViewById(R.id.videoview);
        mPlayTime = (TextView) findViewById(R.id.play_time);
        mDurationTime = (TextView) findViewById(R.id.total_time);
        mPlay = (ImageView) findViewById(R.id.play_btn);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        shareIv = (ImageView) findViewById(R.id.share_iv);
        backIv = (ImageView) findViewById(R.id.back_iv);
        fullScreenIv = (ImageView) findViewById(R.id.full_screen);
        titleTv = (TextView) findViewById(R.id.video_title_tv);
        shareIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        fullScreenIv.setOnClickListener(this);

        mTopView = findViewById(R.id.top_layout);
        mBottomView = findViewById(R.id.bottom_layout);

        // width scales horizontal swipe distance into a seek offset in forward and backward.
        // threshold is 18 dp in pixels: the distance a touch has to move before it counts as a
        // drag or as a swipe step.
        width = DensityUtil.getWidthInPx(this);
        height = DensityUtil.getHeightInPx(this);
        threshold = DensityUtil.dip2px(this, 18);

        mPlay.setOnClickListener(this);

        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

        // 定时保存缓存
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                // Every 5 s, after a first delay of 5 s, saves the current position under the
                // playing link so playVideo can resume there. It runs on the Timer's own thread,
                // skips its work while the video is paused or not started, and is cancelled in
                // onDestroy.
                if (mVideo.isPlaying()) {
                    ShareUtils.getInstance().setCache(links.get(pos), mVideo.getCurrentPosition());
                }
            }
        }, 5 * 1000, 5 * 1000);
    }

    /**
     * Only the collect and buy state is fetched after start; the page itself is drawn from the
     * intent's bean.
     */
    private void initDatas() {
        getIsCollect(classListBean.id+"");
    }

    /**
     * Loads course details for a logged-in user to learn is_collect and is_buy. Guests skip the
     * request and keep isCollect and isBuy null. The reply is applied only when is_collect is
     * non-empty: isCollect and isBuy are stored, an IsBuyEvent tells subscribers the buy state,
     * and the collect label and pay button are updated. A non-200 code or a transport error goes
     * to handler as WHAT_FAILED, which shows the failure dialog.
     */
    private void getIsCollect(String course_id) {
        if (AppState.getInstance().isLogin()){
            if (!OkHttpUtil.isNetworkConnected()) {
                ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
            } else {
                String uuid = AppState.getInstance().getIsLoginUserId();
                OkHttpUtil.doGet(Http.courseDetail(uuid, course_id), new MyTask.IRequestCallback() {
                    @Override
                    public void success(Object object) {
                        try {
                            JSONObject response = new JSONObject(object.toString());
                            String code = response.getString("code");
                            String msg = response.getString("msg");
                            if ("200".equals(code)) {
                                JSONObject data = response.getJSONObject("data");
                                // This local bean shadows the field. The intent's bean is left
                                // unchanged, and the is_free check below reads the server copy.
                                ClassListBean classListBean = ClassListBean.objectFromData(data.toString());
                                if (!TextUtils.isEmpty(classListBean.is_collect)){
                                    isCollect = classListBean.is_collect;
                                    isBuy = classListBean.is_buy;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().post(new IsBuyEvent(isBuy));
                                            // Only the collected state is written; for any other
                                            // value the label keeps its layout text.
                                            if ("1".equals(isCollect)){
                                                collectTv.setText("已收藏");
                                            }
                                            // Bought or free both hide the price, relabel and grey
                                            // the pay area and make it unclickable. When both
                                            // hold, bought takes precedence.
                                            if ("1".equals(isBuy)){
                                                priceTv.setVisibility(View.GONE);
                                                isbuyTv.setText("已购买");
                                                payLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_canot_buy_bg));
                                                payLl.setClickable(false);
                                            }else{
                                                if (classListBean.is_free==1){
                                                    priceTv.setVisibility(View.GONE);
                                                    isbuyTv.setText("免费");
                                                    payLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_canot_buy_bg));
                                                    payLl.setClickable(false);
                                                }
                                            }

                                        }
                                    });
                                }
                            }else{
                                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(String msg) {
                        LogUtils.e("DAWEI" + msg);
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                });
            }
        }

    }

    /**
     * Fills the header from the intent's bean and creates the two tab fragments. The price is
     * shown with two decimals, rounded half up: a price of 9.5 shows as "¥ 9.50".
     */
    private void initViews() {
        getIntent().getStringExtra("type");
        priceTv.setText("¥ "+new BigDecimal(classListBean.price).setScale(2, BigDecimal.ROUND_HALF_UP));

        collectNumTv.setText(classListBean.collectnum+"");
        // The live period is the formatted begin time and end time joined by "-".
        liveTimeTv.setText(TimeUtils.getAllDate4(classListBean.beginAt)+"-"+TimeUtils.getAllDate4(classListBean.endAt));
        prizeTv.setText(classListBean.likeNum+"");
        Glide.with(this).load(classListBean.thumb).into(movIv);

        // DetailFragment gets the course content under "data", and EvaluateFragment2 gets the
        // course id under "course_id". Their order in fragments fixes the tab indexes that
        // tabClick uses.
        detailFragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", classListBean.content);
        detailFragment.setArguments(bundle);
        EvaluateFragment2 evaluateFragment = new EvaluateFragment2();
        Bundle bundle2 = new Bundle();
        bundle2.putString("course_id", classListBean.id+"");
        evaluateFragment.setArguments(bundle2);
        fragments = new ArrayList<>();
        Collections.addAll(fragments, detailFragment, evaluateFragment);

        // Both fragments are added to the same container in one transaction, with the evaluate tab
        // hidden. Tab switching therefore only hides and shows them and never adds them again.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, detailFragment).show(detailFragment);
        transaction.add(R.id.fragment_container, evaluateFragment).hide(evaluateFragment);
        transaction.commit();
    }

    /**
     * Share sheet for the video that is playing, opened from the player's share button, anchored
     * at the top right and 200 dp tall. The empty BitmapDrawable background is the usual way to
     * let a focusable popup close on an outside touch or a back press. Unlike the course sheet,
     * this one does not dim the window.
     */
    private void showSharePopup1(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_mv_share, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(this,200));
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.RIGHT, 0, 0);

        ImageView friendIv, wechatIv,qqIv,wbIv,zoomIv;
        friendIv = (ImageView) popupView.findViewById(R.id.share_friend_iv);
        wechatIv = (ImageView) popupView.findViewById(R.id.share_weixin_iv);
        qqIv = (ImageView) popupView.findViewById(R.id.share_qq_iv);
        wbIv = (ImageView) popupView.findViewById(R.id.share_wb_iv);
        zoomIv = (ImageView) popupView.findViewById(R.id.share_zoom_iv);


        friendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share1(WechatMoments.NAME);
                popupWindow.dismiss();
            }
        });

        wechatIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share1(Wechat.NAME);
                popupWindow.dismiss();
            }
        });

        qqIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share1(QQ.NAME);
                popupWindow.dismiss();
            }
        });

        wbIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share1(SinaWeibo.NAME);
                popupWindow.dismiss();
            }
        });

        zoomIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share1(QZone.NAME);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Works like share, but the title and URL come from shareTitle1 and shareUrl1, which are set
     * to the current video whenever an item starts, and the text comes from shareContent1. The
     * image is still the course thumbnail in shareImage.
     */
    private void share1(String type) {
        ShareSDK.initSDK(this);
        Platform.ShareParams shareParams;
        if (Wechat.NAME.equals(type)) {//微信
            shareParams = new Wechat.ShareParams();
            shareParams.setText(shareContent1);
            shareParams.setUrl(shareUrl1);
        } else if (WechatMoments.NAME.equals(type)) {//微信朋友圈
            shareParams = new WechatMoments.ShareParams();
            shareParams.setText(shareContent1);
            shareParams.setUrl(shareUrl1);
        } else if (SinaWeibo.NAME.equals(type)) {//新浪微博
            shareParams = new SinaWeibo.ShareParams();
            shareParams.setText(shareTitle1+shareUrl1);
        } else if (QQ.NAME.equals(type)){
            shareParams = new QQ.ShareParams();
            shareParams.setText(shareContent1);
            shareParams.setUrl(shareUrl1);
            shareParams.setTitleUrl(shareUrl1);
        }else{
            shareParams = new QZone.ShareParams();
            shareParams.setText(shareContent1);
            shareParams.setUrl(shareUrl1);
            shareParams.setTitleUrl(shareUrl1);
        }
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle(shareTitle1);
        shareParams.setImageUrl(shareImage);

        Platform plat = ShareSDK.getPlatform(type);
        plat.setPlatformActionListener(this);
        // 关闭sso授权
        plat.SSOSetting(true);

        // 执行图文分享
        plat.share(shareParams);
    }

    /**
     * Message codes for handler; all that matters is that they are distinct.
     */
    private static final int WHAT_FAILED=1003;
    private static final int WHAT_COLLECT_SUCCESS=1005;
    private static final int WHAT_CANCLE_SUCCESS=1006;
    /**
     * Created along with the activity on the main thread, so its callback runs there and may touch
     * views. Each branch dismisses the loading dialog first. A collect success or cancel success
     * updates the label, isCollect and the local collectnum by one: a count of 7 becomes 8 after a
     * collect and returns to 7 after a cancel.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_COLLECT_SUCCESS:
                    setLoading(false);
                    showDialogs("收藏成功");
                    collectTv.setText("已收藏");
                    isCollect = "1";
                    classListBean.collectnum++;
                    collectNumTv.setText(classListBean.collectnum+"");
                    break;
                case WHAT_CANCLE_SUCCESS:
                    setLoading(false);
                    showDialogs("取消收藏成功");
                    collectTv.setText("收藏");
                    isCollect = "0";
                    classListBean.collectnum--;
                    collectNumTv.setText(classListBean.collectnum+"");
                    break;
                case WHAT_FAILED: {
                    setLoading(false);
                    // The failure dialog always shows the fixed string resource; the server msg in
                    // obj is not shown.
                    showDialogs(R.string.fail_getdata);
                    break;
                }
            }
            return true;
        }
    });

    /**
     * Course shown on this page. It is set once in onCreate and then changed only locally, for the
     * collect and like counts.
     */
    private ClassListBean classListBean;
    private List<BaseFragment> fragments;
    private DetailFragment detailFragment;
    private int index;
    private int lastIndex = 0;
    private int lastindex = 0;
    /**
     * Server flags kept as strings, where "1" means collected or bought. They are null until
     * getIsCollect succeeds, and collectClick and mvClick treat null as not collected and not
     * bought.
     */
    private String isCollect;
    private String isBuy;


    /**
     * Milliseconds without interaction before the player controls hide.
     */
    private static final int HIDE_TIME = 5000;
    private int threshold;
    private float height;
    private float width;
    private View mTopView;
    private View mBottomView;
    private TextView mPlayTime;
    /**
     * Position of the last processed move, so each horizontal swipe step seeks only by the
     * distance travelled since then.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Touch-down position, used on release to tell a tap from a drag.
     */
    private int startX, startY;
    private TextView mDurationTime;
    private SeekBar mSeekBar;
    private FullScreenVideoView mVideo;
    private ImageView mPlay;
    /**
     * Spinner dialog owned by setLoading; null when it is not showing.
     */
    protected ProgressDialog waitDialog;
    /**
     * Start position in milliseconds read from the cache in playVideo; 0 means start from the
     * beginning.
     */
    private int playTime;


    // 分享
    private String shareTitle = "";
    /**
     * Course share fields; onCreate overwrites the title and image from the bean.
     */
    private String shareImage = "";
    private String shareUrl = "http://www.baidu.com";
    private String shareContent = "这个是分享的课程!";
    /**
     * Share fields for the current video, refreshed whenever a new playlist item starts.
     */
    private String shareTitle1 = "";
    private String shareImage1 = "";
    private String shareUrl1 = "";
    private String shareContent1 = "这个是分享的课程!";

    /**
     * Touching the seek bar cancels the pending auto-hide, and releasing it restarts the 5 s
     * countdown, so the controls stay up while the user drags.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(hideRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. Progress is read as a percentage of the duration: with a
            // 240000 ms video, progress 25 seeks to 60000 ms, and that position is also cached for
            // the current link.
            if (fromUser) {
                int msec = mVideo.getDuration();
                msec = msec * progress / 100;
                mVideo.seekTo(msec);
                ShareUtils.getInstance().setCache(links.get(pos), msec);
            }
        }
    };

    /**
     * Main-thread handler for player UI. Message 1 refreshes elapsed time, progress and buffer
     * from the current position; message 2 toggles the controls.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A position of 0 or less shows 00:00 with empty progress.
                    if (mVideo.getCurrentPosition() > 0) {
                        mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
                        // Progress is a whole percentage: 90000 ms into a 360000 ms video gives
                        // 25.
                        int progress = mVideo.getCurrentPosition() * 100 / mVideo.getDuration();
                        mSeekBar.setProgress(progress);
                        // Within the last 100 ms, the display resets to the start, in step with
                        // completion, which also sets progress to 0.
                        if (mVideo.getCurrentPosition() > mVideo.getDuration() - 100) {
                            mPlayTime.setText("00:00");
                            mSeekBar.setProgress(0);
                        }
                        // Secondary progress shows the buffered percentage that the view reports.
                        mSeekBar.setSecondaryProgress(mVideo.getBufferPercentage());
                    } else {
                        mPlayTime.setText("00:00");
                        mSeekBar.setProgress(0);
                    }
                    break;
                case 2:
                    showOrHide();
                    break;
            }

        }
    };

    /**
     * Posted with the HIDE_TIME delay to hide the controls. It is removed whenever the countdown
     * has to restart or stop.
     */
    private Runnable hideRunnable = new Runnable() {
        public void run() {
            showOrHide();
        }
    };

    /**
     * timer saves positions for the activity's whole lifetime. progressTimer is recreated for each
     * prepared video to drive the once-a-second progress ticks.
     */
    private Timer timer = new Timer();
    private Timer progressTimer;
    /**
     * Reset to true on every release, so each new gesture starts out as a possible tap.
     */
    private boolean isClick = true;
    /**
     * Touch handling on the video. A release that stays within threshold of the down point on both
     * axes toggles the controls; horizontal drags seek; vertical drags are ignored. Returning true
     * consumes every event, so the video view's own touch handling does not run.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = x;
                    mLastMotionY = y;
                    startX = (int) x;
                    startY = (int) y;
                    break;
                case MotionEvent.ACTION_UP:
                    // Moving more than threshold pixels along either axis makes the gesture a
                    // drag, so the controls are not toggled.
                    if (Math.abs(x - startX) > threshold || Math.abs(y - startY) > threshold) {
                        isClick = false;
                    }
                    mLastMotionX = 0;
                    mLastMotionY = 0;
                    startX = 0;
                    if (isClick) {
                        showOrHide();
                    }
                    isClick = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float detaX = x - mLastMotionX;
                    float detaY = y - mLastMotionY;
                    // 用绝对值，判断是否大于阈值
                    float absdetaX = Math.abs(detaX);
                    float absdetaY = Math.abs(detaY);

                    boolean isY = false;
                    // The axis is chosen from the movement since the last processed step. Example
                    // with a threshold of 54 px: dx 100 and dy 20 is horizontal and seeks forward,
                    // while dx 60 and dy 80 is vertical and is ignored.
                    if (absdetaX > threshold && absdetaY > threshold) {
                        if (absdetaX < absdetaY) {
                            isY = true;
                        } else {
                            isY = false;
                        }
                    } else if (absdetaX < threshold && absdetaY > threshold) {
                        isY = true;
                    } else if (absdetaX > threshold && absdetaY < threshold) {
                        isY = false;
                    } else {
                        // Reached when no branch matches, for example when both deltas are within
                        // the threshold or one equals it exactly. The step is then skipped without
                        // updating the last position, so small moves add up until one axis crosses
                        // the threshold.
                        break;
                    }
                    // 判断是左右滑動还是上下滑動，isY 为true为上下滑动，反之左右滑动
                    if (isY) {
                        // 上下滑动不做处理
                    } else {
                        // 左右滑動，调节快进退
                        if (detaX > 0) {
                            forward(absdetaX);
                        } else if (detaX < 0) {
                            backward(absdetaX);
                        }
                    }
                    // Updating the last position only after a handled step makes each seek
                    // relative to the previous one.
                    mLastMotionX = x;
                    mLastMotionY = y;
                    break;
            }
            return true;
        }
    };

    /**
     * Seeks back by the swipe's fraction of the screen width, applied to the duration, and never
     * goes below 0. With a width of 1080 px and a 600000 ms video, a 108 px step is 60000 ms;
     * starting from 30000 ms, that lands on 0. The new position is cached and shown at once,
     * before the next progress tick.
     */
    private void backward(float delataX) {
        int current = mVideo.getCurrentPosition();
        int backwardTime = (int) (delataX / width * mVideo.getDuration());
        int currentTime = Math.max(0, current - backwardTime);
        mVideo.seekTo(currentTime);
        ShareUtils.getInstance().setCache(links.get(pos), currentTime);
        mSeekBar.setProgress(currentTime * 100 / mVideo.getDuration());
        mPlayTime.setText(formatTime(currentTime));
    }

    /**
     * Seeks forward by the same proportion as backward: with a width of 1080 px and a 600000 ms
     * video, a 54 px step adds 30000 ms. The sum goes to seekTo as computed, and is then cached
     * and shown.
     */
    private void forward(float delataX) {
        int current = mVideo.getCurrentPosition();
        int forwardTime = (int) (delataX / width * mVideo.getDuration());
        int currentTime = current + forwardTime;
        mVideo.seekTo(currentTime);
        ShareUtils.getInstance().setCache(links.get(pos), currentTime);
        mSeekBar.setProgress(currentTime * 100 / mVideo.getDuration());
        mPlayTime.setText(formatTime(currentTime));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks and hide callbacks are dropped, and the save and progress timers are
        // stopped, so nothing touches the views after destroy.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        mHandler.removeMessages(0);
        mHandler.removeCallbacksAndMessages(null);
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives a new playlist on the main thread and replaces titles and links. If a video is
     * playing, the first new item loads straight away with the loading dialog up, relying on the
     * prepared and completion listeners that an earlier playVideo installed. Otherwise playVideo
     * sets everything up.
     */
    @Subscribe
    public void onEventMainThread(DirEvent event) {
        titles = event.titles;
        links = event.links;
        if (mVideo.isPlaying()) {
            pos = 0;
            mSeekBar.setProgress(0);
            setLoading(true);
            mVideo.setVideoPath(links.get(pos));
            mVideo.requestFocus();
            shareTitle1 = titles.get(pos);
            shareUrl1 = links.get(pos);
            titleTv.setText(titles.get(pos));
        } else {
            playVideo();
        }
    }

    /**
     * @desc 播放视频
     */
    private void playVideo() {
        // Swaps the cover image for the player, loads links.get(pos), seeks to the cached position
        // for that link, and installs the listeners that start playback and advance the playlist.
        // links has to hold an entry at pos, because it is read even when the titles check below
        // fails.
        picRl.setVisibility(View.GONE);
        mvRl.setVisibility(View.VISIBLE);
        if (titles.size()>0){
            titleTv.setText(titles.get(pos));
            shareTitle1 = titles.get(pos);
            shareUrl1 = links.get(pos);
        }
        mVideo.setVideoPath(Uri.parse(links.get(pos)).toString());
        mVideo.requestFocus();
        // 读取缓存
        playTime = ShareUtils.getInstance().getCache(links.get(pos), 0);
        // The cache is keyed by link URL with a default of 0, so a link that was never played
        // starts from the beginning.
        if (playTime != 0) {
            mVideo.seekTo(playTime);
        }
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once prepared, the loading dialog from a playlist change is dismissed, and the
                // view is given the video's size before playback starts.
                setLoading(false);
                mVideo.setVideoWidth(mp.getVideoWidth());
                mVideo.setVideoHeight(mp.getVideoHeight());
                mVideo.start();
                // Restart the 5 s auto-hide countdown now that playback has begun, if the
                // controls are shown.
                mHandler.removeCallbacks(hideRunnable);
                if (mTopView.getVisibility() == View.VISIBLE) {
                    mHandler.postDelayed(hideRunnable, HIDE_TIME);
                }
                mDurationTime.setText(formatTime(mVideo.getDuration()));
                // Any previous progress timer is cancelled so only one posts ticks. The new one
                // posts message 1 every second, starting at once.
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                progressTimer = new Timer();
                progressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        });

        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing the cached position makes a finished video start from the beginning
                // next time.
                ShareUtils.getInstance().setCache(links.get(pos), 0);
                mSeekBar.setProgress(0);
                // Advances while items remain and closes the activity after the last one. With
                // three titles, finishing pos 2 ends the activity, because 3 > 3 is false.
                if (titles.size() > pos + 1) {
                    pos++;
                    setLoading(true);
                    mVideo.setVideoPath(links.get(pos));
                    mVideo.requestFocus();
                    shareTitle1 = titles.get(pos);
                    shareUrl1 = links.get(pos);
                    titleTv.setText(titles.get(pos));
                } else {
                    finish();
                }
            }
        });

        mVideo.setOnTouchListener(mTouchListener);
    }


    /**
     * Formats milliseconds as mm:ss in UTC, so the value reads as elapsed time rather than local
     * clock time. Hours are dropped, so 3725000 ms shows as 02:05, the same as 125000 ms.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }

    /**
     * Clicks on the player overlay. Play toggles between pause and start and swaps the icon; share
     * opens the current-video sheet; full screen toggles orientation; back returns to portrait
     * when in landscape and otherwise closes the page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                if (mVideo.isPlaying()) {
                    mVideo.pause();
                    mPlay.setImageResource(R.mipmap.video_btn_down);
                } else {
                    mVideo.start();
                    mPlay.setImageResource(R.mipmap.video_btn_on);
                }
                break;
            case R.id.share_iv:
                showSharePopup1();
                break;
            case R.id.full_screen:
                setScreenlandscape(this);
                break;
            case R.id.back_iv:
                if (getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    setScreenlandscape(this);
                    return;
                }
                hideSoftKeyboard();
                finish();
                break;
        }
    }

    /**
     * No-op animation listener, so the anonymous subclasses in showOrHide override only
     * onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }

    /**
     * Toggles the top and bottom player bars, using the top bar's visibility as the state. Hiding
     * cancels the auto-hide countdown and animates both bars out, setting each GONE only when its
     * animation ends. Showing makes the bars visible first, so the entry animation can be seen,
     * and starts a fresh 5 s countdown.
     */
    private void showOrHide() {
        if (mTopView.getVisibility() == View.VISIBLE) {
            mHandler.removeCallbacks(hideRunnable);
            mTopView.clearAnimation();
            Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            outAnim.setAnimationListener(new AnimationImp() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mTopView.setVisibility(View.GONE);
                }
            });
            mTopView.startAnimation(outAnim);
            mBottomView.clearAnimation();
            Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            bottomAnim.setAnimationListener(new AnimationImp() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mBottomView.setVisibility(View.GONE);
                }
            });
            mBottomView.startAnimation(bottomAnim);
        } else {
            mTopView.setVisibility(View.VISIBLE);
            mTopView.clearAnimation();
            Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
            mTopView.startAnimation(inAnim);
            mBottomView.setVisibility(View.VISIBLE);
            mBottomView.clearAnimation();
            Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
            mBottomView.startAnimation(bottomAnim);
            mHandler.removeCallbacks(hideRunnable);
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }
    }

    /**
     * Overrides the base loading indicator with a spinner dialog that an outside touch does not
     * cancel. A dialog is built only when none is showing, so repeated true calls do not stack;
     * false dismisses the current one and drops it.
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            if (waitDialog == null || !waitDialog.isShowing()) {
                waitDialog = new ProgressDialog(this, R.style.MyDialogStyleBottom);
                waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                waitDialog.setCanceledOnTouchOutside(false);
                ImageView image = new ImageView(this);
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                image.setLayoutParams(param);
                Animation circleAnimation;
                circleAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
                image.startAnimation(circleAnimation);
                circleAnimation.start();
                image.setImageResource(R.mipmap.loading);
                waitDialog.show();
                // The custom view is set after show because ProgressDialog installs its own layout
                // when it is first shown, which would replace a view set earlier.
                waitDialog.setContentView(image);
            }
        } else {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
                waitDialog = null;
            }
        }
    }

    /**
     * Toggles between landscape and portrait. Entering landscape adds the full-screen window flag
     * and swaps the icon; returning to portrait clears the flag and restores the other icon. The
     * check reads the requested orientation, not the current one.
     */
    public void setScreenlandscape(Activity context) {
        Log.e("Video++", "===================================自定义控制器");
        if (context.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullScreenIv.setImageResource(R.mipmap.full_screen);
            context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullScreenIv.setImageResource(R.mipmap.fullscreen);
            final WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            context.getWindow().setAttributes(attrs);
        }

    }

    /**
     * Resizes the player for the new orientation. Landscape hides the page below the player and
     * makes the player as tall as the display's current width in pixels; portrait restores the
     * lower page and a 200 dp player. The orientation is read from the resources rather than from
     * newConfig.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 检查屏幕的方向：横屏或竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            bottomAllRL.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mvRl.getLayoutParams();
            layoutParams1.height = getResources().getDisplayMetrics().widthPixels;
            mvRl.setLayoutParams(layoutParams1);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomAllRL.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mvRl.getLayoutParams();
            layoutParams1.height = DensityUtils.dp2px(this,200);
            mvRl.setLayoutParams(layoutParams1);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * In landscape, back only returns to portrait; a second back then hides the keyboard and
     * closes the activity.
     */
    @Override
    public void onBackPressed() {
        if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setScreenlandscape(this);
            return;
        }
        hideSoftKeyboard();
        finish();
    }
}
