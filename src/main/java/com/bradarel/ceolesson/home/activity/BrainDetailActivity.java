/*
 * Shows one course: a cover image that gives way to an inline video player, a detail tab and an
 * evaluation tab, a chapter directory fragment, and bottom buttons to collect, ask an advisor,
 * share and pay. onCreate reads the ClassListBean from the intent, builds the views and fragments,
 * then asks the server for the collect and buy state; network callbacks post to `handler`, which
 * updates the collect label and flags. Playback walks the parallel titles/links lists, filled by
 * mvClick or a DirEvent, with pos as the current clip; a one-second progress timer drives
 * mHandler, which moves the seek bar and pauses at the trial limit when the course has not been
 * bought. Resume positions are cached per link through ShareUtils every 5 s and on each seek.
 * Course-level sharing goes through share, clip-level sharing through share1, and both report
 * success through onComplete.
 */
package com.bradarel.ceolesson.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.event.DirEvent;
import com.bradarel.ceolesson.home.fragment.DetailFragment;
import com.bradarel.ceolesson.home.fragment.DirFragment;
import com.bradarel.ceolesson.home.fragment.EvaluateFragment2;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.MvChapterItemBean;
import com.bradarel.ceolesson.other.common.CommonPopup;
import com.bradarel.ceolesson.other.event.IsBuyEvent;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.BitmapUtils;
import com.bradarel.ceolesson.other.utils.DensityUtil;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.bradarel.ceolesson.other.widget.FullScreenVideoView;
import com.obbero.tools.DensityUtils;
import com.obbero.tools.LogUtils;
import com.obbero.tools.ShareUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.math.BigDecimal;
import java.text.DateFormat;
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
 * @Description 类描述: 课堂详情
 */
public class BrainDetailActivity extends BaseActivity implements PlatformActionListener, View.OnClickListener {

    /**
     * Message codes for `handler`. The failure messages carry the server msg in obj, but
     * handleMessage shows the fixed fail_getdata string instead.
     */
    private static final int WHAT_FAILED = 1003;
    private static final int WHAT_COLLECT_SUCCESS = 1005;
    private static final int WHAT_CANCLE_SUCCESS = 1006;
    /**
     * ButterKnife fills these views in onCreate's ButterKnife.bind call; they are null before it
     * runs.
     */
    @BindView(R.id.detail_opition_tv)
    TextView optionTv;
    @BindView(R.id.detail_content_tv)
    TextView contentTv;

    @BindView(R.id.bottom_all)
    RelativeLayout bottomAllRL;
    @BindView(R.id.detail_pay_ll)
    LinearLayout payLl;
    @BindView(R.id.title)
    RelativeLayout titleRl;
    @BindView(R.id.detail_share_rl)
    RelativeLayout shareRL;
    @BindView(R.id.detail_collect_rl)
    RelativeLayout collectRl;
    @BindView(R.id.detail_advice_rl)
    RelativeLayout adviceRl;
    @BindView(R.id.advice_tv)
    TextView adviceTv;
    @BindView(R.id.collect_tv)
    TextView collectTv;
    @BindView(R.id.mv_rl)
    RelativeLayout mvRl;
    @BindView(R.id.detail_price_tv)
    TextView priceTv;
    @BindView(R.id.brain_mov_iv)
    ImageView movIv;
    @BindView(R.id.detail_isbuy_tv)
    TextView isbuyTv;
    @BindView(R.id.free_time_tv)
    TextView freeTimeTv;
    @BindView(R.id.mv_pic_rl)
    RelativeLayout picRl;
    /**
     * Tab fragments by index: 0 is the detail fragment and 1 the evaluation fragment. The
     * directory fragment sits in its own container and is not in this list.
     */
    private List<BaseFragment> fragments;
    /**
     * 1 购买  0 未购买
     */
    private String isBuy;
    /**
     * index is the tab just chosen and lastIndex the tab on screen. Both start at 0, which matches
     * initViews showing the detail fragment first.
     */
    private int index;
    private int lastIndex;
    /**
     * 1 收藏  0 未收藏
     */
    private String isCollect;
    /**
     * Comes from the intent extra "data". From the server's course detail, getIsCollect copies
     * only play_time back into this object.
     */
    private ClassListBean classListBean;
    /**
     * Course-level share data. onCreate replaces title, image, content and URL from classListBean
     * before any share popup can open.
     */
    private String shareTitle = "";
    private String shareImage = "";
    private String shareUrl = "http://www.baidu.com";
    private String shareContent = "这个是分享的课程!";
    private DetailFragment detailFragment;

    /**
     * Network callbacks hand their results here, so the collect label and flags change on the
     * thread that created the activity. Returning true marks each message as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_FAILED:
                    setLoading(false);
                    showDialogs(R.string.fail_getdata);
                    break;
                // Setting isCollect together with the label means the next tap on collect takes
                // the cancel branch.
                case WHAT_COLLECT_SUCCESS:
                    setLoading(false);
                    showDialogs("收藏成功");
                    collectTv.setText("已收藏");
                    isCollect = "1";
                    break;
                case WHAT_CANCLE_SUCCESS:
                    setLoading(false);
                    showDialogs("取消收藏成功");
                    collectTv.setText("收藏");
                    isCollect = "0";
                    break;
            }
            return true;
        }
    });
    private DirFragment dirFragment;
    /**
     * Thumbnail of the course image. Glide loads it asynchronously, so it stays null until
     * onResourceReady runs, and share passes it as image data.
     */
    private Bitmap mBitmap;
    private FullScreenVideoView mVideo;
    /**
     * Runs the 5 s position-save task scheduled in onCreate on its own background thread.
     * onDestroy cancels it.
     */
    private Timer timer = new Timer();
    /**
     * Rebuilt on every onPrepared so that only one tick source feeds mHandler. Each tick sends
     * what 1 once per second.
     */
    private Timer progressTimer;

    @OnClick(R.id.detail_collect_rl)
    public void collectClick() {
        // Collecting needs a logged-in user, so a guest is sent to the login screen and nothing is
        // requested.
        if (!AppState.getInstance().isLogin()) {
            openActivity(LoginActivity.class);
        } else {
            // Only "1" starts a cancel request. isCollect is null until the course detail has
            // loaded, or when the user is not logged in, and null falls into the collect branch.
            if (!"1".equals(isCollect)) {
                collectSerial();
            } else {
                cancleCollect();
            }
        }
    }

    /**
     * Sends the collect request with the user id, cate_id and course id. Code "200" becomes
     * WHAT_COLLECT_SUCCESS; any other code, or JSON without code or msg, becomes WHAT_FAILED. Each
     * branch dismisses the loading dialog shown before the request.
     */
    private void collectSerial() {
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
        } else {
            setLoading(true);
            String userId = AppState.getInstance().getUserId();
            OkHttpUtil.doGet(Http.collectSerial(userId, classListBean.cate_id + "", classListBean.id + ""), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        // getString throws JSONException when the key is missing, so a reply
                        // without code or msg ends in the catch block and still clears the loading
                        // dialog.
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        if ("200".equals(code)) {
                            handler.sendMessage(handler.obtainMessage(WHAT_COLLECT_SUCCESS, msg));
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
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }
            });
        }
    }

    /**
     * Mirrors collectSerial against the cancel endpoint. Success resets the label and sets
     * isCollect to "0", so the next tap collects again.
     */
    private void cancleCollect() {
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
        } else {
            setLoading(true);
            String userId = AppState.getInstance().getUserId();
            OkHttpUtil.doGet(Http.cancleCollect(userId, classListBean.cate_id + "", classListBean.id + ""), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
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
                    LogUtils.e("LOGTAG" + msg);
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }
            });
        }
    }

    @OnClick({R.id.detail_opition_tv, R.id.detail_content_tv})
    public void tabClick(View v) {
        switch (v.getId()) {
            case R.id.detail_opition_tv:
                index = 1;
                optionTv.setBackgroundColor(Color.parseColor("#214ea0"));
                contentTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                optionTv.setTextColor(Color.parseColor("#ffffff"));
                contentTv.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.detail_content_tv:
                index = 0;
                contentTv.setBackgroundColor(Color.parseColor("#214ea0"));
                optionTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                contentTv.setTextColor(Color.parseColor("#ffffff"));
                optionTv.setTextColor(Color.parseColor("#666666"));
                break;
        }
        // lastIndex must be updated after this transaction, or the next tap would hide the wrong
        // fragment.
        getSupportFragmentManager().beginTransaction().hide(fragments.get(lastIndex)).show(fragments.get(index)).commit();
        lastIndex = index;
    }

    @OnClick(R.id.detail_advice_rl)
    public void adviceClick() {
        openActivity(AdvisorActivity2.class);
    }

    @OnClick(R.id.mv_rl)
    public void mvClick() {
        List<MvChapterItemBean> mvDatas = dirFragment.getDatas();
        titles = new ArrayList<>();
        links = new ArrayList<>();
        if (mvDatas.size() > 0) {
            for (int i = 0; i < mvDatas.size(); i++) {
                // Once bought, the per-chapter checks are skipped, so a chapter with an empty link
                // still goes into the lists.
                if ("1".equals(isBuy) || ("1".equals(mvDatas.get(i).is_play) && !TextUtils.isEmpty(mvDatas.get(i).link))) {
                    titles.add(mvDatas.get(i).name);
                    links.add(mvDatas.get(i).link);
                }
            }
            if (titles.size() > 0) {
                playVideo();
            } else {
                showDialogs("请先购买");
            }
        } else {
            showDialogs("暂无视频");
        }
    }

    @OnClick(R.id.detail_pay_ll)
    public void payClick() {
        if (AppState.getInstance().isLogin()) {
            Intent intent1 = new Intent(BrainDetailActivity.this, StudyOrderActivity.class);
            intent1.putExtra("title", classListBean.name);
            intent1.putExtra("img", classListBean.thumb);
            intent1.putExtra("price", classListBean.price);
            intent1.putExtra("id", classListBean.id);
            startActivity(intent1);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    @OnClick(R.id.detail_share_rl)
    public void shareClick() {
        if ("1".equals(classListBean.isBrain)) {
            toast("购买后才能分享");
        } else {
            showSharePopup();
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        if ("0".equals(ShareUtils.getInstance().getCache("ispay"))) {
            toast("购买后才能分享");
        } else {
            showSharePopup();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: ButterKnife must bind before views are used, and classListBean must be
        // read before initViews and initDatas, both of which dereference it. Without the "data"
        // extra, setting the title throws. EventBus is registered before the fragments are created
        // in initViews.
        setContentView(R.layout.activity_brain_detail);
        ButterKnife.bind(this);
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setRightImage(R.mipmap.icon_share);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        EventBus.getDefault().register(this);
        classListBean = (ClassListBean) getIntent().getSerializableExtra("data");
        title.setTitleText(classListBean.title);
        shareTitle = classListBean.title;
        shareImage = classListBean.thumb;
        Glide.with(BrainDetailActivity.this).load(classListBean.thumb).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mBitmap = BitmapUtils.createBitmapThumbnail(resource, false);
            }
        });
        shareContent = classListBean.content;
        // The share link carries the current user id, the parent id, the course id and the cate id
        // as query parameters.
        shareUrl = "http://wx.course-share.example/#/course-detail?&" + "shareId=" + AppState.getInstance().getUserId() + "&parentId=" + classListBean.parent_id + "&courseId=" + classListBean.id + "&cateID=" + classListBean.cate_id;
        initViews();
        initDatas();
        mVideo = (FullScreenVideoView) this.findViewById(R.id.videoview);
        mPlayTime = (TextView) this.findViewById(R.id.play_time);
        mDurationTime = (TextView) this.findViewById(R.id.total_time);
        mPlay = (ImageView) this.findViewById(R.id.play_btn);
        mSeekBar = (SeekBar) this.findViewById(R.id.seekbar);
        shareIv = (ImageView) findViewById(R.id.share_iv);
        backIv = (ImageView) findViewById(R.id.back_iv);
        fullScreenIv = (ImageView) findViewById(R.id.full_screen);
        titleTv = (TextView) findViewById(R.id.video_title_tv);
        shareIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        fullScreenIv.setOnClickListener(this);
        mTopView = this.findViewById(R.id.top_layout);
        mBottomView = this.findViewById(R.id.bottom_layout);
        // The screen width turns swipe distance into seek time in forward/backward. threshold is
        // 18 dp in pixels, the smallest move counted as a gesture; at 3x density it is 54 px.
        width = DensityUtil.getWidthInPx(this);
        height = DensityUtil.getHeightInPx(this);
        threshold = DensityUtil.dip2px(this, 18.f);
        mPlay.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        // Every 5 s after a 5 s delay, while the video plays, caches the current position under
        // the current link. playVideo reads this value to resume the clip.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mVideo.isPlaying()) {
                    ShareUtils.getInstance().setCache(links.get(pos), mVideo.getCurrentPosition());
                }
            }
        }, 5000, 5000);
    }

    private void initDatas() {
        // Its only step is fetching the per-user course detail. The result arrives after initViews
        // has already run.
        getIsCollect(classListBean.id + "");
    }

    /**
     * Runs only for a logged-in user. On code "200" it parses data. If is_collect is empty nothing
     * is applied; otherwise isCollect, isBuy and play_time are set on the callback thread, then
     * the labels, the pay button and an IsBuyEvent for subscribers are handled through
     * runOnUiThread. Other codes and transport errors go to WHAT_FAILED, while a JSONException is
     * only printed.
     */
    private void getIsCollect(String course_id) {
        if (AppState.getInstance().isLogin()) {
            if (!OkHttpUtil.isNetworkConnected()) {
                ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
            } else {
                String userId = AppState.getInstance().getIsLoginUserId();
                OkHttpUtil.doGet(Http.courseDetail(userId, course_id), new MyTask.IRequestCallback() {
                    @Override
                    public void success(Object object) {
                        try {
                            JSONObject root = new JSONObject(object.toString());
                            String code = root.getString("code");
                            String msg = root.getString("msg");
                            if ("200".equals(code)) {
                                JSONObject jsonObject = root.getJSONObject("data");
                                // This local shadows the field, which is why the next lines reach
                                // the field through BrainDetailActivity.this.
                                final ClassListBean classListBean = ClassListBean.objectFromData(jsonObject.toString());
                                if (!TextUtils.isEmpty(classListBean.is_collect)) {
                                    isCollect = classListBean.is_collect;
                                    isBuy = classListBean.is_buy;
                                    BrainDetailActivity.this.classListBean.play_time = classListBean.play_time;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().post(new IsBuyEvent(isBuy));
                                            if ("1".equals(isCollect)) {
                                                collectTv.setText("已收藏");
                                            }
                                            if ("1".equals(isBuy)) {
                                                priceTv.setVisibility(View.GONE);
                                                isbuyTv.setText("已购买");
                                                payLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_canot_buy_bg));
                                                payLl.setClickable(false);
                                            }
                                            // play_time is in seconds, as the check in mHandler
                                            // shows, and integer division rounds down: 300 gives 5
                                            // minutes, 150 gives 2.
                                            freeTimeTv.setText("试看视频课程" + classListBean.play_time / 60 + "分钟");
                                        }
                                    });
                                }
                            } else {
                                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(String msg) {
                        LogUtils.e("LOGTAG" + msg);
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                });
            }
        }
    }

    private void initViews() {
        // initViews runs before getIsCollect has replied, so isBuy is still null here: the
        // trial-label check below and the "is_buy" argument to DirFragment both see null.
        String type = getIntent().getStringExtra("type");
        if (classListBean.is_free == 1) {
            priceTv.setVisibility(View.GONE);
            isbuyTv.setText("免费");
            payLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_canot_buy_bg));
            payLl.setClickable(false);
        } else {
            // Rounds the price to two decimals, half up; for example a price of 19.9 becomes "¥
            // 19.90".
            priceTv.setText("¥ " + new BigDecimal(classListBean.price).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        Glide.with(BrainDetailActivity.this).load(classListBean.thumb).into(movIv);
        // Hides the trial label when the course is bought, or when it is free and the cached
        // "ispay" is "1"; otherwise it shows the trial length in minutes.
        if ("1".equals(isBuy) || (classListBean.is_free == 1 && "1".equals(ShareUtils.getInstance().getCache("ispay")))) {
            freeTimeTv.setVisibility(View.GONE);
        } else {
            freeTimeTv.setText("试看视频课程" + classListBean.play_time / 60 + "分钟");
        }
        // The directory fragment gets the type extra, ids, buy flag, thumbnail and stream URL, and
        // is placed in fragment_container2, apart from the tabs.
        dirFragment = new DirFragment();
        Bundle bd1 = new Bundle();
        bd1.putString("type", type);
        bd1.putString("cate_id", classListBean.cate_id + "");
        bd1.putString("id", classListBean.id + "");
        bd1.putString("is_buy", isBuy);
        bd1.putString("img", classListBean.thumb);
        bd1.putString("url", classListBean.rmtp_pull_url);
        dirFragment.setArguments(bd1);

        detailFragment = new DetailFragment();
        Bundle bd2 = new Bundle();
        bd2.putSerializable("data", classListBean.content);
        detailFragment.setArguments(bd2);

        EvaluateFragment2 evaluateFragment = new EvaluateFragment2();
        Bundle bd4 = new Bundle();
        bd4.putString("course_id", classListBean.id + "");
        evaluateFragment.setArguments(bd4);

        fragments = new ArrayList<>();
        Collections.addAll(fragments, detailFragment, evaluateFragment);
        // A single transaction adds all three fragments. Detail is shown and evaluation hidden,
        // matching index and lastIndex at 0.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, detailFragment).show(detailFragment);
        transaction.add(R.id.fragment_container, evaluateFragment).hide(evaluateFragment);
        transaction.add(R.id.fragment_container2, dirFragment).show(dirFragment).commit();
    }

    /**
     * Opens a full-width share sheet at the bottom and dims the window to alpha 0.5. The dismiss
     * listener restores alpha 1, so each platform icon shares and then calls performClick on
     * cancel, which dismisses the sheet and restores the alpha.
     */
    private void showSharePopup() {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_share, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        final TextView cancleTv = (TextView) view.findViewById(R.id.cancle);
        ImageView friendIv = (ImageView) view.findViewById(R.id.share_friend_iv);
        ImageView wechatIv = (ImageView) view.findViewById(R.id.share_weixin_iv);
        ImageView qqIv = (ImageView) view.findViewById(R.id.share_qq_iv);
        ImageView wbIv = (ImageView) view.findViewById(R.id.share_wb_iv);
        ImageView zoomIv = (ImageView) view.findViewById(R.id.share_zoom_iv);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.f;
                getWindow().setAttributes(attributes);
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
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
     * Builds share params for the chosen platform. Weibo gets title plus URL in its text and no
     * URL field; QQ and QZone also set a title URL; any name that matches none of the first four
     * falls into the QZone branch. Results come back to this activity's PlatformActionListener
     * methods.
     */
    private void share(String type) {
        ShareSDK.initSDK(this);
        Platform.ShareParams sp;
        if (Wechat.NAME.equals(type)) {
            sp = new Wechat.ShareParams();
            sp.setText(shareContent);
            sp.setUrl(shareUrl);
        } else if (WechatMoments.NAME.equals(type)) {
            sp = new WechatMoments.ShareParams();
            sp.setText(shareContent);
            sp.setUrl(shareUrl);
        } else if (SinaWeibo.NAME.equals(type)) {
            sp = new SinaWeibo.ShareParams();
            sp.setText(shareTitle + shareUrl);
        } else if (QQ.NAME.equals(type)) {
            sp = new QQ.ShareParams();
            sp.setText(shareContent);
            sp.setUrl(shareUrl);
            sp.setTitleUrl(shareUrl);
        } else {
            sp = new QZone.ShareParams();
            sp.setText(shareContent);
            sp.setUrl(shareUrl);
            sp.setTitleUrl(shareUrl);
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setShareType(4);
        sp.setTitle(shareTitle);
        // mBitmap is null until Glide has delivered the course thumbnail.
        sp.setImageData(mBitmap);
        Platform p = ShareSDK.getPlatform(type);
        p.setPlatformActionListener(this);
        p.SSOSetting(true);
        p.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        shareSuccess();
        hideSoftKeyboard();
    }

    /**
     * Calls the invitation endpoint. A code "200" reply is only logged, and both failure paths are
     * ignored.
     */
    private void shareSuccess() {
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

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * Turns a leftward swipe into a proportional jump back. Example: width 1080 px, duration
     * 600000 ms, swipe 108 px gives 60000 ms back, clamped at 0. The new position is cached for
     * resume and shown as a percent on the seek bar.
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
     * The same scale as backward in the other direction: the scaled offset is added to the current
     * position. Example: a 54 px swipe on a 1080 px screen with a 600000 ms clip moves 30000 ms
     * ahead.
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

    /**
     * Milliseconds the player controls stay up before hideRunnable runs.
     */
    private static final int HIDE_TIME = 5000;

    private View mTopView;
    private View mBottomView;
    private TextView mPlayTime;
    private TextView mDurationTime;
    private ImageView mPlay;
    private SeekBar mSeekBar;
    private ImageView shareIv;
    private ImageView backIv;
    private ImageView fullScreenIv;
    private TextView titleTv;
    /**
     * playTime is the resume position read from the cache in playVideo. pos indexes titles and
     * links; completion advances it, and a DirEvent during playback resets it to 0.
     */
    private int playTime;
    private int pos;

    /**
     * Updated only after a move passes the threshold, so small moves add up until one axis passes
     * it.
     */
    private float mLastMotionX;// 记录上一次触屏位置的横坐标

    private float mLastMotionY;// 记录上一次触屏位置的纵坐标

    /**
     * The down position, compared on ACTION_UP to tell a tap from a drag.
     */
    private int startX;
    private int startY;

    /**
     * Compared with strict < and >, so a delta exactly equal to it on either axis matches no
     * gesture branch.
     */
    private int threshold;// 手势阀值

    private float width;

    private float height;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing callbacks and messages with a null token clears everything queued on mHandler,
        // including hideRunnable and pending ticks. The progress and 5 s save timers are
        // cancelled as well.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        mHandler.removeMessages(0);
        mHandler.removeCallbacksAndMessages(null);
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty listener, so callers can subclass it and override only onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(android.view.animation.Animation animation) {

        }

        @Override
        public void onAnimationEnd(android.view.animation.Animation animation) {

        }

        @Override
        public void onAnimationRepeat(android.view.animation.Animation animation) {

        }
    }

    @Subscribe
    public void onEventMainThread(DirEvent event) {
        titles = event.titles;
        links = event.links;
        long time = event.time;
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
     * Swaps the cover for the player, sets the title and clip share fields, loads links[pos],
     * seeks to any cached position and installs the prepared, completion and touch listeners.
     * links must be non-empty and pos in range, or get throws.
     */
    private void playVideo() {
        picRl.setVisibility(View.GONE);
        mvRl.setVisibility(View.VISIBLE);
        if (titles.size() > 0) {
            titleTv.setText(titles.get(pos));
            shareTitle1 = titles.get(pos);
            shareUrl1 = links.get(pos);
        }
        mVideo.setVideoPath(Uri.parse(links.get(pos)).toString());
        mVideo.requestFocus();
        playTime = ShareUtils.getInstance().getCache(links.get(pos), 0);
        // A cached 0 means either no saved position or a clip that finished, since completion
        // writes 0, and both start at the beginning.
        if (playTime != 0) {
            mVideo.seekTo(playTime);
        }
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setLoading(false);
                mVideo.setVideoWidth(mp.getVideoWidth());
                mVideo.setVideoHeight(mp.getVideoHeight());
                // Playback starts only once the media is prepared; setLoading(false) here closes
                // the dialog opened for each clip change.
                mVideo.start();
                // If shown, the controls hide HIDE_TIME ms after a clip becomes ready; removing the
                // callback first stops an earlier countdown from firing early.
                mHandler.removeCallbacks(hideRunnable);
                if (mTopView.getVisibility() == View.VISIBLE) {
                    mHandler.postDelayed(hideRunnable, HIDE_TIME);
                }
                mDurationTime.setText(formatTime(mVideo.getDuration()));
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

        // 播放完成
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing the cached position makes a finished clip restart from zero. If another
                // entry follows, it is loaded; after the last entry the activity finishes.
                // Example: three titles and pos 2, so 3 > 3 is false and finish runs.
                ShareUtils.getInstance().setCache(links.get(pos), 0);
                mSeekBar.setProgress(0);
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
     * Classifies each move by its larger axis once it passes threshold. Vertical moves take the
     * adjustAudio branch, whose bodies do nothing; horizontal moves seek. Example with threshold
     * 54: dx 80 and dy 20 calls forward(80); dx 30 and dy 40 is ignored, and the next move is
     * measured from the same point.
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
                case MotionEvent.ACTION_MOVE:
                    float deltaX = x - mLastMotionX;// x轴偏移量
                    float deltaY = y - mLastMotionY;// y轴偏移量
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    boolean adjustAudio = false;
                    if (absDeltaX > threshold && absDeltaY > threshold) {
                        if (absDeltaX < absDeltaY) {
                            adjustAudio = true;
                        } else {
                            adjustAudio = false;
                        }
                    } else if (absDeltaX < threshold && absDeltaY > threshold) {
                        adjustAudio = true;
                    } else if (absDeltaX > threshold && absDeltaY < threshold) {
                        adjustAudio = false;
                    } else {
                        // 移动未超过阀值，不处理
                        break;
                    }

                    if (adjustAudio) {
                        if (x < width / 2) {// 左侧上下滑动
                            if (deltaY > 0) {// 下滑
                            } else if (deltaY < 0) {// 上滑
                            }
                        } else {// 右侧上下滑动
                            if (deltaY > 0) {
                            } else if (deltaY < 0) {
                            }
                        }
                    } else {// 调整播放进度
                        if (deltaX > 0) {// 右滑
                            forward(absDeltaX);
                        } else if (deltaX < 0) {// 左滑
                            backward(absDeltaX);
                        }
                    }
                    mLastMotionX = x;
                    mLastMotionY = y;
                    break;
                // An up event within threshold of the down point on both axes counts as a tap and
                // toggles the controls; isClick is then reset so the next gesture starts as a tap.
                case MotionEvent.ACTION_UP:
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
            }
            // Returning true consumes every touch, so the video view itself gets no touch events.
            return true;
        }
    };

    /**
     * Posted with HIDE_TIME delay by playVideo, showOrHide and the seek bar listener. It calls
     * showOrHide, which hides controls that are still shown.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showOrHide();
        }
    };

    private boolean isClick = true;

    /**
     * Cancels the auto-hide while the user drags and schedules it again on release.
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

        // SeekBar进度改变的回调
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Treats progress as a percent of the duration. Example: progress 25 on a 400000
                // ms clip seeks to 100000 ms, which is also cached for resume.
                int time = progress * mVideo.getDuration() / 100;
                mVideo.seekTo(time);
                ShareUtils.getInstance().setCache(links.get(pos), time);
            }
        }
    };

    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time) {
        DateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mVideo.getCurrentPosition() > 0 && mVideo.isPlaying()) {
                        if (((!"1".equals(isBuy) && classListBean.is_free == 0) || (classListBean.is_free == 1 && "0".equals(ShareUtils.getInstance().getCache("ispay")))) && classListBean.play_time * 1000 < mVideo.getCurrentPosition()) {
                            mVideo.pause();
                            mPlay.setImageResource(R.mipmap.video_btn_down);
                            showInfoPop();
                        } else {
                            // Progress is a percent of the duration, and the secondary progress
                            // shows the buffered percent.
                            mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
                            int progress = mVideo.getCurrentPosition() * 100 / mVideo.getDuration();
                            mSeekBar.setProgress(progress);
                            mVideo.getCurrentPosition();
                            mVideo.getDuration();
                            // Within 100 ms of the end, the display is reset to 00:00 and 0 before
                            // completion fires.
                            if (mVideo.getCurrentPosition() > mVideo.getDuration() - 100) {
                                mPlayTime.setText("00:00");
                                mSeekBar.setProgress(0);
                            }
                            mSeekBar.setSecondaryProgress(mVideo.getBufferPercentage());

                        }
                    } else {
                        // Runs whenever playback is paused or at position 0, so the time text and
                        // the bar show zero while stopped.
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
     * The dialog shown by setLoading; it is non-null only while it is showing.
     */
    protected ProgressDialog waitDialog;

    /**
     * titles and links are parallel lists, where one index is one clip. They stay null until
     * mvClick or a DirEvent fills them; the save timer reads links only while the video is
     * playing.
     */
    private ArrayList<String> titles;

    private ArrayList<String> links;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.full_screen:
                setScreenlandscape(this);
                break;
            case R.id.share_iv:
                showSharePopup1();
                break;
            case R.id.back_iv:
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setScreenlandscape(this);
                } else {
                    hideSoftKeyboard();
                    finish();
                }
                break;
            case R.id.play_btn:
                if (mVideo.isPlaying()) {
                    mVideo.pause();
                    mPlay.setImageResource(R.mipmap.video_btn_down);
                } else {
                    mVideo.start();
                    mPlay.setImageResource(R.mipmap.video_btn_on);
                }
                break;
        }
    }

    /**
     * Only the top view's visibility is checked; the bottom view follows it. Hiding animates both
     * out and sets GONE when each animation ends; showing sets VISIBLE, animates in and schedules
     * a new hide after HIDE_TIME.
     */
    private void showOrHide() {
        if (mTopView.getVisibility() == View.VISIBLE) {
            mHandler.removeCallbacks(hideRunnable);
            mTopView.clearAnimation();
            Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            outAnimation.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mTopView.setVisibility(View.GONE);
                }
            });
            mTopView.startAnimation(outAnimation);

            mBottomView.clearAnimation();
            Animation outAnimation1 = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            outAnimation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(android.view.animation.Animation animation) {

                }

                @Override
                public void onAnimationEnd(android.view.animation.Animation animation) {
                    mBottomView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(android.view.animation.Animation animation) {

                }
            });
            mBottomView.startAnimation(outAnimation1);
        } else {
            mTopView.setVisibility(View.VISIBLE);
            mTopView.clearAnimation();
            Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
            mTopView.startAnimation(inAnimation);

            mBottomView.setVisibility(View.VISIBLE);
            mBottomView.clearAnimation();
            Animation inAnimation2 = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
            mBottomView.startAnimation(inAnimation2);

            mHandler.removeCallbacks(hideRunnable);
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }
    }


    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            if (waitDialog == null || !waitDialog.isShowing()) {
                waitDialog = new ProgressDialog(this, R.style.MyDialogStyleBottom);
                waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                waitDialog.setCanceledOnTouchOutside(false);
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
                imageView.startAnimation(operatingAnim);
                operatingAnim.start();
                imageView.setImageResource(R.mipmap.loading);
                waitDialog.show();
                waitDialog.setContentView(imageView);
            }
        } else {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
                waitDialog = null;
            }
        }
    }

    /**
     * Toggles between landscape with the fullscreen flag and portrait with that flag cleared,
     * swapping the button icon each time. The layout for each orientation is applied in
     * onConfigurationChanged when that method is called.
     */
    public void setScreenlandscape(Activity context) {
        Log.e("Video++", "===================================自定义控制器");
        if (context.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullScreenIv.setImageResource(R.mipmap.full_screen);
            context.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullScreenIv.setImageResource(R.mipmap.fullscreen);
            WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            context.getWindow().setAttributes(attrs);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the current resources configuration. Landscape hides the bottom bar, pay button
        // and title and stretches the player to the screen height; portrait restores them and sets
        // the player back to 200 dp.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomAllRL.setVisibility(View.GONE);
            payLl.setVisibility(View.GONE);
            titleRl.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mvRl.getLayoutParams();
            params.height = getResources().getDisplayMetrics().heightPixels;
            mvRl.setLayoutParams(params);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomAllRL.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mvRl.getLayoutParams();
            params.height = DensityUtils.dp2px(this, 200);
            mvRl.setLayoutParams(params);
            payLl.setVisibility(View.VISIBLE);
            titleRl.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Clip-level share data, set whenever a clip starts. share1 reads shareContent1 as initialised
     * here and takes its image URL from the course-level shareImage.
     */
    private String shareTitle1 = "";
    private String shareImage1 = "";
    private String shareUrl1 = "";
    private String shareContent1 = "这个是分享的课程!";

    /**
     * Opens a 200 dp high share popup at the top-right of the player. Unlike showSharePopup, it
     * does not dim the window, and each icon dismisses it directly after sharing.
     */
    private void showSharePopup1() {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_mv_share, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(this, 200));
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 0, 0);
        ImageView friendIv = (ImageView) view.findViewById(R.id.share_friend_iv);
        ImageView wechatIv = (ImageView) view.findViewById(R.id.share_weixin_iv);
        ImageView qqIv = (ImageView) view.findViewById(R.id.share_qq_iv);
        ImageView wbIv = (ImageView) view.findViewById(R.id.share_wb_iv);
        ImageView zoomIv = (ImageView) view.findViewById(R.id.share_zoom_iv);
        friendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share1(WechatMoments.NAME);
                window.dismiss();
            }
        });
        wechatIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share1(Wechat.NAME);
                window.dismiss();
            }
        });
        qqIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share1(QQ.NAME);
                window.dismiss();
            }
        });
        wbIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share1(SinaWeibo.NAME);
                window.dismiss();
            }
        });
        zoomIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share1(QZone.NAME);
                window.dismiss();
            }
        });
    }

    /**
     * Follows the same per-platform branching as share, but with the current clip's title and link
     * and with the image given by URL instead of as a bitmap.
     */
    private void share1(String type) {
        ShareSDK.initSDK(this);
        Platform.ShareParams sp;
        if (Wechat.NAME.equals(type)) {
            sp = new Wechat.ShareParams();
            sp.setText(shareContent1);
            sp.setUrl(shareUrl1);
        } else if (WechatMoments.NAME.equals(type)) {
            sp = new WechatMoments.ShareParams();
            sp.setText(shareContent1);
            sp.setUrl(shareUrl1);
        } else if (SinaWeibo.NAME.equals(type)) {
            sp = new SinaWeibo.ShareParams();
            sp.setText(shareTitle1 + shareUrl1);
        } else if (QQ.NAME.equals(type)) {
            sp = new QQ.ShareParams();
            sp.setText(shareContent1);
            sp.setUrl(shareUrl1);
            sp.setTitleUrl(shareUrl1);
        } else {
            sp = new QZone.ShareParams();
            sp.setText(shareContent1);
            sp.setUrl(shareUrl1);
            sp.setTitleUrl(shareUrl1);
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(shareTitle1);
        sp.setImageUrl(shareImage);
        Platform p = ShareSDK.getPlatform(type);
        p.setPlatformActionListener(this);
        p.SSOSetting(true);
        p.share(sp);
    }

    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setScreenlandscape(this);
        } else {
            hideSoftKeyboard();
            finish();
        }
    }


    /**
     * Shown when the trial limit pauses playback. With cached "ispay" "0", the pay button fetches
     * the entry course through getFirstClass and opens its order; otherwise it opens the order for
     * this course. The message gives the trial length as play_time / 60 minutes.
     */
    private void showInfoPop() {
        final CommonPopup c = new CommonPopup(this);
        if ("0".equals(ShareUtils.getInstance().getCache("ispay"))) {
            c.setContent("需要购买准入课程，否则只能观看" + classListBean.play_time / 60 + "分钟，您是否现在支付？");
            c.setSureText("支付");
            c.setCancelText("取消");
            c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.sure) {
                        getFirstClass();
                        c.dismiss();
                    } else {
                        c.dismiss();
                    }
                }
            });
        } else {
            c.setContent("需要购买课程，否则只能观看" + classListBean.play_time / 60 + "分钟，您是否现在支付？");
            c.setSureText("支付");
            c.setCancelText("取消");
            c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.sure) {
                        Intent intent = new Intent(BrainDetailActivity.this, StudyOrderActivity.class);
                        intent.putExtra("title", classListBean.name);
                        intent.putExtra("img", classListBean.thumb);
                        intent.putExtra("price", classListBean.price);
                        intent.putExtra("id", classListBean.id);
                        startActivity(intent);
                        c.dismiss();
                    } else {
                        c.dismiss();
                    }
                }
            });
        }
        // Centred over the activity's content view.
        c.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Asks the server for the entry course. On code "200" it parses data and opens the order
     * screen for that course on the UI thread; other codes do nothing, and a transport error goes
     * to WHAT_FAILED.
     */
    private void getFirstClass() {
        OkHttpUtil.doGet(Http.brainEnterClass(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObject = root.getJSONObject("data");
                        final ClassListBean firstClass = ClassListBean.objectFromData(jsonObject.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent1 = new Intent(BrainDetailActivity.this, StudyOrderActivity.class);
                                intent1.putExtra("title", firstClass.name);
                                intent1.putExtra("img", firstClass.thumb);
                                intent1.putExtra("price", firstClass.price);
                                intent1.putExtra("id", firstClass.id);
                                startActivity(intent1);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }
}
