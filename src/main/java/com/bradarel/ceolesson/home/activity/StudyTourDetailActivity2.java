/*
 * Shows one study-tour course that arrives as a serialized ClassListBean, and lets the user switch
 * between a detail fragment and an evaluation fragment, collect or uncollect the course, call an
 * advisor and share the course through ShareSDK. onCreate reads the bean and the caller's list
 * position, then initViews builds the adapter and the default detail fragment, and initDatas fills
 * the header and starts requests for the collect state and the video list. Each request callback
 * parses JSON, where a "code" of "200" means success, and posts its result to the handler, which
 * changes the views and bean.isCollect. The bean is used by every step, and quit returns its final
 * collect flag to the caller.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bradarel.ceolesson.home.adapter.LearnListAdapter;
import com.bradarel.ceolesson.home.fragment.DetailFragment;
import com.bradarel.ceolesson.home.fragment.EvaluateFragment;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.VideoListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.BitmapUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.PermissionUtils;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.obbero.tools.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyTourDetailActivity2 extends BaseActivity implements PlatformActionListener {
    /**
     * Message codes for the handler; the share failure from onError uses the literal 1 instead of
     * one of these.
     */
    private static final int WHAT_VIDEO_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    private static final int WHAT_CLASS_SUCCESS = 1004;
    private static final int WHAT_COLLECT_SUCCESS = 1005;
    private static final int WHAT_CANCLE_SUCCESS = 1006;
    @BindView(R.id.detail_class_tv)
    TextView classTv;
    @BindView(R.id.detail_city_tv)
    TextView cityTv;
    @BindView(R.id.detail_sv)
    ScrollView detailSv;
    @BindView(R.id.detail_pic_iv)
    ImageView thumbIv;
    @BindView(R.id.detail_share_iv)
    ImageView shareIv;
    @BindView(R.id.detail_collect_iv)
    ImageView collectIv;
    @BindView(R.id.detail_share_rl)
    RelativeLayout shareRL;
    @BindView(R.id.detail_collect_rl)
    RelativeLayout collectRl;
    @BindView(R.id.detail_advice_rl)
    RelativeLayout adviceRl;
    @BindView(R.id.detail_content_tv)
    TextView contentTv;
    @BindView(R.id.detail_pay_ll)
    LinearLayout payLl;
    @BindView(R.id.detail_buynum_tv)
    TextView buyNumTv;
    @BindView(R.id.advice_tv)
    TextView adviceTv;
    @BindView(R.id.detail_price_tv)
    TextView priceTv;
    @BindView(R.id.old_price_tv)
    TextView olderPriceTv;
    @BindView(R.id.detail_teacher_tv)
    TextView detailTeacherTv;
    @BindView(R.id.detail_learn_tv)
    TextView learnTv;
    @BindView(R.id.collect_tv)
    TextView collectTv;

    /**
     * Scaled cover bitmap, given to every share as its image data; it stays null until Glide
     * delivers the cover in initDatas.
     */
    private Bitmap mBitmap;
    /**
     * List position passed by the caller, 0 when absent; quit hands it back unchanged so the
     * caller knows which row to update.
     */
    private int pos;

    private int type; // 1:评价,2:详情
    /**
     * The share fields are overwritten from the bean in initDatas, which runs in onCreate, so a
     * share always uses the course values rather than these initial ones.
     */
    private String shareTitle = "";
    private String shareImage = "";
    private String shareUrl = "http://www.baidu.com";
    private String shareContent = "这个是分享的课程!";
    /**
     * Course shown by this screen, read from the intent in onCreate; it must be present because
     * initViews and initDatas dereference it. Its isCollect is "0" for not collected and "1" for
     * collected, and it is changed by the handler and by getIsCollect.
     */
    private ClassListBean bean;
    /**
     * Purchase flag copied from the course detail response in getIsCollect.
     */
    private String isBuy;
    /**
     * 是否第一次
     */
    private boolean isFirst = true;

    //学习列表
    private List<VideoListBean> videoDatas = new ArrayList<>();
    /**
     * Adapter over videoDatas, created in initViews; the handler refreshes it after the video list
     * is replaced.
     */
    private LearnListAdapter learnListAdapter;
    /**
     * Every case first clears the loading state set before the request, so the spinner cannot stay
     * on after a reply; the server msg carried in msg.obj is not shown, and fixed texts are used
     * instead.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_VIDEO_SUCCESS:
                    setLoading(false);
                    learnListAdapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    setLoading(false);
                    showDialogs(R.string.fail_getdata);
                    break;

                case WHAT_COLLECT_SUCCESS:
                    setLoading(false);
                    showDialogs("收藏成功");
                    collectTv.setText("已收藏");
                    // Keeping bean.isCollect in step with the label makes the next collectClick
                    // choose cancel, and makes quit report the new state.
                    bean.isCollect = "1";
                    break;
                case WHAT_CANCLE_SUCCESS:
                    setLoading(false);
                    showDialogs("取消收藏成功");
                    collectTv.setText("收藏");
                    bean.isCollect = "0";
                    break;
                // Sent by onError when a platform reports a share failure.
                case 1:
                    Toast.makeText(StudyTourDetailActivity2.this, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    });


    /**
     * Highlights the tapped tab (background #214ea0, white text) and greys the other two,
     * including classTv, then swaps the fragment in fragment_container with replace, so only one
     * tab fragment is present at a time.
     */
    @OnClick({R.id.detail_learn_tv, R.id.detail_teacher_tv})
    public void typeClick(View v) {
        isFirst = false;
        switch (v.getId()) {
            case R.id.detail_learn_tv: {
                // 设置颜色
                detailTeacherTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                learnTv.setBackgroundColor(Color.parseColor("#214ea0"));
                classTv.setBackgroundColor(Color.parseColor("#f8f8f8"));

                detailTeacherTv.setTextColor(Color.parseColor("#666666"));
                learnTv.setTextColor(Color.parseColor("#ffffff"));
                classTv.setTextColor(Color.parseColor("#666666"));

                // The evaluation list is asked for with the fixed type "17", the course images and
                // id, and an empty cate_id.
                EvaluateFragment fragment = new EvaluateFragment();
                Bundle b = new Bundle();
                b.putString("type", "17");
                b.putString("img", bean.imgs);
                b.putString("course_id", bean.id + "");
                b.putString("cate_id", "");
                fragment.setArguments(b);

                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fragment_container, fragment).commit();
                type = 1;
            }
            break;
            case R.id.detail_teacher_tv: {
                // 设置颜色
                detailTeacherTv.setBackgroundColor(Color.parseColor("#214ea0"));
                learnTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                classTv.setBackgroundColor(Color.parseColor("#f8f8f8"));

                detailTeacherTv.setTextColor(Color.parseColor("#ffffff"));
                learnTv.setTextColor(Color.parseColor("#666666"));
                classTv.setTextColor(Color.parseColor("#666666"));

                type = 2;
                // Same detail fragment and argument as the default one built in initViews, so
                // returning to this tab shows the same content.
                Fragment fragment = new DetailFragment();
                Bundle b = new Bundle();
                b.putString("data", bean.content);
                fragment.setArguments(b);
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fragment_container, fragment).commit();
            }
            break;
        }
    }

    @OnClick(R.id.detail_advice_rl)
    public void adviceClick() {
        // Opens the advisor screen without passing any course data.
        openActivity(AdvisorActivity2.class);
    }

    @OnClick(R.id.detail_collect_rl)
    public void collectClick() {
        // A logged-out user is only sent to login; the collect state is not changed by this tap.
        if (!AppState.getInstance().isLogin()) {
            openActivity(LoginActivity.class);
        } else {
            // Only an exact "0" collects; any other value, including null, takes the cancel path.
            // Example: isCollect null leads to cancleCollect.
            if ("0".equals(bean.isCollect)) {
                collectSerial();
            } else {
                cancleCollect();
            }
        }
    }

    /**
     * 收藏系列
     */
    private void collectSerial() {
        // The network check comes before setLoading(true), so an offline tap shows a toast and
        // leaves no spinner behind.
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
        } else {
            setLoading(true);
            String user_id = AppState.getInstance().getUserId();
            // The request carries the user id, category id and course id; results reach the views
            // only through the handler messages.
            OkHttpUtil.doGet(Http.collectSerial(user_id, bean.cate_id + "", bean.id + ""), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject json = new JSONObject(object.toString());
                        String code = json.getString("code");
                        String msg = json.getString("msg");
                        // A reply without "code" or "msg" makes getString throw, which lands in
                        // the catch and still sends WHAT_FAILED, so loading is cleared.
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
     * 取消收藏
     */
    private void cancleCollect() {
        // Mirror of collectSerial: same checks and reply parsing, but a success sends
        // WHAT_CANCLE_SUCCESS, which sets isCollect back to "0".
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
        } else {
            setLoading(true);
            String user_id = AppState.getInstance().getUserId();
            OkHttpUtil.doGet(Http.cancleCollect(user_id, bean.cate_id + "", bean.id + ""), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject json = new JSONObject(object.toString());
                        String code = json.getString("code");
                        String msg = json.getString("msg");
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
                    LogUtils.e("ALEXLEE" + msg);
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }
            });
        }


    }


    @OnClick(R.id.detail_share_rl)
    public void shareClick() {
        showSharePopup();
    }

    @OnClick(R.id.detail_pay_ll)
    public void payClick() {
        Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials immediately without the dialer confirmation, and it needs the
        // CALL_PHONE permission, which is asked for first; the user taps again once it is granted.
        callIntent.setData(Uri.parse("tel:" + "13000000000"));
        // The call starts only when the permission helper returns true.
        if (PermissionUtils.showDialogForPermission(this, PermissionUtils.Tag_Call_Permission, new String[]{PermissionUtils.Call_Permission})) {
            startActivity(callIntent);
        }
    }

    private void showSharePopup() {
        // Inflated without a parent, so the popup's size comes from the width and height set
        // below.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_share, null);
        final PopupWindow window = new PopupWindow(contentView);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input such as back, which dismisses it and runs the
        // alpha restore below.
        window.setFocusable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // The whole activity is dimmed to half alpha while the popup shows. Dismissing the popup
        // restores alpha 1.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        final TextView cancle = (TextView) contentView.findViewById(R.id.cancle);
        ImageView friend = (ImageView) contentView.findViewById(R.id.share_friend_iv);
        ImageView weixin = (ImageView) contentView.findViewById(R.id.share_weixin_iv);
        ImageView qq = (ImageView) contentView.findViewById(R.id.share_qq_iv);
        ImageView wb = (ImageView) contentView.findViewById(R.id.share_wb_iv);
        ImageView zoom = (ImageView) contentView.findViewById(R.id.share_zoom_iv);


        // Restores full alpha before dismissing; dismiss then fires onDismiss, which sets alpha 1
        // again with no further effect.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                window.dismiss();
            }
        });

        // Each platform button starts the share first and then closes the popup by simulating a
        // tap on cancel, which also brings back full alpha.
        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(WechatMoments.NAME);
                cancle.performClick();
            }
        });

        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(Wechat.NAME);
                cancle.performClick();
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(QQ.NAME);
                cancle.performClick();
            }
        });

        wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SinaWeibo.NAME);
                cancle.performClick();
            }
        });

        zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(QZone.NAME);
                cancle.performClick();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_tour_detail2);
        // Views must be bound before initViews and initDatas touch them.
        ButterKnife.bind(this);

        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setRightImage(R.mipmap.icon_share);

        // Read before initViews, because initViews and everything after it use the bean.
        bean = (ClassListBean) getIntent().getSerializableExtra("data");
        pos = getIntent().getIntExtra("position", 0);

        // initViews creates learnListAdapter before initDatas starts the video request, so the
        // handler always has an adapter to notify.
        initViews();
        initEvents();
        initDatas();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        showSharePopup();
    }

    /**
     * Runs only for a logged-in user and uses getIsLoginUserId, while the other requests use
     * getUserId. It fetches the course detail and copies is_collect and is_buy into this screen's
     * state.
     */
    private void getIsCollect(String course_id) {
        if (AppState.getInstance().isLogin()) {
            if (!OkHttpUtil.isNetworkConnected()) {
                ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
            } else {

                String user_id = AppState.getInstance().getIsLoginUserId();
                OkHttpUtil.doGet(Http.courseDetail(user_id, course_id), new MyTask.IRequestCallback() {
                    @Override
                    public void success(Object object) {
                        try {
                            JSONObject json = new JSONObject(object.toString());
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            if ("200".equals(code)) {
                                JSONObject data = json.getJSONObject("data");
                                ClassListBean bean1 = ClassListBean.objectFromData(data.toString());
                                // An empty is_collect leaves the value that came with the intent;
                                // otherwise the server value replaces it and the label is set on
                                // the UI thread.
                                if (!TextUtils.isEmpty(bean1.is_collect)) {
                                    bean.isCollect = bean1.is_collect;
                                    isBuy = bean1.is_buy;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if ("1".equals(bean.isCollect)) {
                                                collectTv.setText("已收藏");
                                            } else {
                                                collectTv.setText("收藏");
                                            }
                                        }
                                    });
                                }
                            } else {
                                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged; this request never set loading, so
                            // nothing needs clearing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(String msg) {
                        LogUtils.e("ALEXLEE" + msg);
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                });

            }
        }
    }

    /**
     * Loads the cover twice: once as a bitmap for sharing and once into thumbIv, which is skipped
     * when thumb is empty.
     */
    private void initDatas() {
        getIsCollect(bean.id + "");
        shareTitle = bean.title;
        shareImage = bean.thumb;
        shareContent = bean.content;
        Glide.with(this).load(bean.thumb).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mBitmap = BitmapUtils.createBitmapThumbnail(resource, false);
            }
        });
        // The share link is built from the category id, the course id and the current user id, so
        // shares can be traced to the sharer.
        shareUrl = "http://share.example/#/study-tour-detail/" + bean.cate_id + "/" + bean.id + "?shareId=" + AppState.getInstance().getUserId();
        if (bean != null) {
            title.setTitleText(bean.title);
            contentTv.setText("简介: " + bean.description);
            cityTv.setText("授课城市：" + bean.citys);
            buyNumTv.setText(bean.buynum + "人已购买");
            if (!TextUtils.isEmpty(bean.thumb)) {
                Glide.with(this).load(bean.thumb).into(thumbIv);
            }
            // 设置价格
            priceTv.setText("¥ "
                    + new BigDecimal(bean.price).setScale(2, BigDecimal.ROUND_HALF_UP));
            // The full price is drawn struck through, because of the paint flag set in initViews.
            olderPriceTv.setText("¥ "
                    + new BigDecimal(bean.full_price).setScale(2,
                    BigDecimal.ROUND_HALF_UP));


            if (!OkHttpUtil.isNetworkConnected()) {
                ToastUtil.showToast(this, "网络中断，请检查网络");
            } else {
                // Only the course id and the last argument "2" are filled in; the other filters
                // are left empty.
                OkHttpUtil.doGet(Http.videoList("", "", bean.id + "", "", "", "2"), new MyTask.IRequestCallback() {
                    @Override
                    public void success(Object object) {
                        try {
                            JSONObject json = new JSONObject(object.toString());
                            String code = json.getString("code");
                            String msg = json.getString("msg");
                            if ("200".equals(code)) {
                                JSONObject data = json.getJSONObject("data");
                                // Clearing before addAll replaces the list, so a repeated load
                                // does not duplicate rows in the shared list the adapter reads.
                                videoDatas.clear();
                                videoDatas.addAll(VideoListBean.arrayVideoListBeanFromData(data.toString(), "rows"));
                                handler.sendEmptyMessage(WHAT_VIDEO_SUCCESS);
                            } else {
                                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                            }
                        } catch (JSONException e) {
                            // A parse error here sends no message, so the list simply stays as it
                            // was.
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
    }

    private void initEvents() {

    }

    private void initViews() {
        // The label becomes collected only for a logged-in user whose bean says "1"; otherwise the
        // layout's text stays until getIsCollect answers.
        if (AppState.getInstance().isLogin()) {
            if ("1".equals(bean.isCollect)) {
                collectTv.setText("已收藏");
            }
        }
        learnListAdapter = new LearnListAdapter(this, videoDatas);
        //中划线
        olderPriceTv.getPaint().setFlags(olderPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(StudyTourDetailActivity2.this);
        // The detail tab is the default; typeClick later replaces it in the same container.
        Fragment fragment = new DetailFragment();
        Bundle b = new Bundle();
        b.putString("data", bean.content);
        fragment.setArguments(b);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Builds platform-specific parameters, where Weibo gets the title and link joined in its text,
     * and QQ and QZone also get a title link. Any name that matches none of the first four falls
     * into the QZone branch. It then sets the common title, web page type and image, and shares
     * with this activity as the listener.
     */
    private void share(String shareStyle) {
        // The SDK is initialised on every share, before any platform is fetched.
        ShareSDK.initSDK(this);
        Platform.ShareParams shareParams = null;
        if (Wechat.NAME.equals(shareStyle)) {
            shareParams = new Wechat.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
        } else if (WechatMoments.NAME.equals(shareStyle)) {
            shareParams = new WechatMoments.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
        } else if (SinaWeibo.NAME.equals(shareStyle)) {
            shareParams = new SinaWeibo.ShareParams();
            shareParams.setText(shareTitle + shareUrl);
        } else if (QQ.NAME.equals(shareStyle)) {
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
        // mBitmap may still be null if the cover has not finished loading.
        shareParams.setImageData(mBitmap);

        // 分享
        Platform p = ShareSDK.getPlatform(shareStyle);
        // Results come back to onComplete, onError or onCancel below.
        p.setPlatformActionListener(this);
        p.SSOSetting(true);
        p.share(shareParams);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A completed share is reported to the server, then the keyboard is hidden.
        shareSuccess();
        hideSoftKeyboard();
    }

    private void shareSuccess() {
        // Only a success is logged; failures and a bad reply are ignored, and nothing is shown to
        // the user.
        OkHttpUtil.doGet(Http.invitation(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject json = new JSONObject(object.toString());
                    String code = json.getString("code");
                    String msg = json.getString("msg");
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
        // The added empty string keeps the log text from being null when the throwable has no
        // message.
        LogUtils.e(throwable.getMessage() + "");
        // The failure toast is shown through the handler, as case 1.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onLeftClick(View view) {
        quit();
    }

    @Override
    public void onBackPressed() {
        quit();
    }

    public void quit() {
        // The keyboard is hidden before the result is built and the screen finishes.
        hideSoftKeyboard();
        Intent intent = new Intent();
        intent.putExtra("position", pos);
        // The caller gets the final collect flag and the list position it passed in, so it can
        // update that row. Both the title back button and the system back button end here, so a
        // result is always set.
        intent.putExtra("data", bean.isCollect);
        setResult(RESULT_OK, intent);
        finish();
    }
}
