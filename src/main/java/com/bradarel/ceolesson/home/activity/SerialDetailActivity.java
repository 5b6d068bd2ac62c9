/*
 * Shows one series course. It reads a SerialListBean from the launching intent, fills the header
 * views, and asks the server for the collect flag, the city text and a recommended video list.
 * Below the header, three tabs swap course, evaluation and detail fragments into one container.
 * Collect, pay and share actions first check login or network state, then call the server through
 * OkHttpUtil. Callback results reach the views either through runOnUiThread or through the handler
 * field, whose message codes are the WHAT_ constants. On exit, the row position and the current
 * collect flag go back to the caller as the activity result.
 */
package com.bradarel.ceolesson.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bradarel.ceolesson.home.fragment.ClassFragment;
import com.bradarel.ceolesson.home.fragment.DetailFragment;
import com.bradarel.ceolesson.home.fragment.EvaluateFragment;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.bean.VideoListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.BitmapUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.obbero.tools.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系列课详情
 */
public class SerialDetailActivity extends BaseActivity implements PlatformActionListener{

    /**
     * Message codes read by the handler's switch. The share error path posts the literal code 1,
     * which must stay distinct from these.
     */
    private static final int WHAT_FAILED = 1003;
    private static final int WHAT_VIDEO_SUCCESS = 1002;
    private static final int WHAT_COLLECT_SUCCESS = 1005;
    private static final int WHAT_CANCLE_SUCCESS = 1006;
    private static final int WHAT_CLASS_SUCCESS = 1004;
    @BindView(R.id.detail_advice_rl)
    RelativeLayout adviceRl;
    @BindView(R.id.advice_tv)
    TextView adviceTv;
    @BindView(R.id.detail_pic_iv)
    ImageView thumbIv;
    @BindView(R.id.detail_pay_ll)
    LinearLayout payLl;
    @BindView(R.id.detail_city_tv)
    TextView cityTv;
    @BindView(R.id.detail_buynum_tv)
    TextView buyNumTv;
    @BindView(R.id.detail_content_tv)
    TextView contentTv;
    /**
     * Series shown on this screen, taken from the "data" intent extra in onCreate. Most methods
     * dereference it, so it must be set before initViews runs. Its isCollect string is later
     * changed by the server detail call and by collect or cancel results.
     */
    private SerialListBean bean;
    @BindView(R.id.detail_price_tv)
    TextView priceTv;
    @BindView(R.id.old_price_tv)
    TextView olderPriceTv;
    /**
     * Index from the "position" extra, or 0 if the extra is absent. quit returns it unchanged so
     * the caller can find the row to update.
     */
    private int pos;
    @BindView(R.id.detail_sv)
    ScrollView detailSv;
    @BindView(R.id.collect_tv)
    TextView collectTv;
    @BindView(R.id.detail_class_tv)
    TextView classTv;
    @BindView(R.id.detail_teacher_tv)
    TextView detailTeacherTv;
    @BindView(R.id.detail_learn_tv)
    TextView learnTv;
    /**
     * Thumbnail used as the share image. It stays null until the Glide load started in initDatas
     * finishes.
     */
    private Bitmap mBitmap;
    @BindView(R.id.detail_share_iv)
    ImageView shareIv;
    @BindView(R.id.detail_share_rl)
    RelativeLayout shareRL;
    @BindView(R.id.detail_collect_iv)
    ImageView collectIv;
    @BindView(R.id.detail_collect_rl)
    RelativeLayout collectRl;
    /**
     * These share fields hold defaults until initDatas overwrites the title, image, content and
     * url from the bean.
     */
    private String shareTitle = "";
    private String shareImage = "";
    private String shareUrl = "http://www.baidu.com";
    private String shareContent = "这个是分享的课程!";
    private boolean isFirst = true;//是否是第一次选择
    /**
     * Handles the three header tabs. The tapped tab gets the blue background and white text, and
     * the other two get the light gray background and gray text. A new fragment then replaces
     * whatever is in fragment_container, so only one tab's fragment exists at a time.
     */
    @OnClick({R.id.detail_class_tv, R.id.detail_learn_tv, R.id.detail_teacher_tv})
    public void typeClick(View view){
        isFirst = false;
        switch (view.getId()){
            case R.id.detail_class_tv:
                detailTeacherTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                learnTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                classTv.setBackgroundColor(Color.parseColor("#214ea0"));

                detailTeacherTv.setTextColor(Color.parseColor("#666666"));
                learnTv.setTextColor(Color.parseColor("#666666"));
                classTv.setTextColor(Color.parseColor("#ffffff"));

                ClassFragment classFragment = new ClassFragment();
                Bundle mvDetail = new Bundle();
                // The course list fragment receives only the series id, as an int under "data".
                mvDetail.putInt("data", bean.id);
                classFragment.setArguments(mvDetail);
                // commit schedules the replace, so the new fragment is not attached yet when this
                // click handler returns.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, classFragment).commit();
                type = 0;
                break;
            case R.id.detail_learn_tv:
                detailTeacherTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                learnTv.setBackgroundColor(Color.parseColor("#214ea0"));
                classTv.setBackgroundColor(Color.parseColor("#f8f8f8"));

                detailTeacherTv.setTextColor(Color.parseColor("#666666"));
                learnTv.setTextColor(Color.parseColor("#ffffff"));
                classTv.setTextColor(Color.parseColor("#666666"));

                EvaluateFragment evaluateFragment = new EvaluateFragment();
                Bundle evaluateBundle = new Bundle();
                // The evaluation fragment takes only string arguments: the fixed type "14", the
                // series image, an empty course id and the series id under cate_id. Here the id is
                // a string, unlike the int given to ClassFragment.
                evaluateBundle.putString("type","14");
                evaluateBundle.putString("img",bean.imgs);
                evaluateBundle.putString("course_id","");
                evaluateBundle.putString("cate_id", ""+ bean.id);
                evaluateFragment.setArguments(evaluateBundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, evaluateFragment).commit();
                type = 1;
                break;
            case R.id.detail_teacher_tv:
                detailTeacherTv.setBackgroundColor(Color.parseColor("#214ea0"));
                learnTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                classTv.setBackgroundColor(Color.parseColor("#f8f8f8"));

                detailTeacherTv.setTextColor(Color.parseColor("#ffffff"));
                learnTv.setTextColor(Color.parseColor("#666666"));
                classTv.setTextColor(Color.parseColor("#666666"));
                type = 2;

                DetailFragment detailFragment = new DetailFragment();
                Bundle detail = new Bundle();
                // Same fragment and argument as the default set in initViews, so tapping this tab
                // rebuilds the first view the screen showed.
                detail.putString("data", bean.content);
                detailFragment.setArguments(detail);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, detailFragment).commit();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.advice_tv)
    public void adviceClick(){
        openActivity(AdvisorActivity2.class);
    }

    /**
     * Needs a logged-in user, otherwise it opens the login screen and sends nothing. A collect
     * flag of "0" sends a collect request. Any other value, null included, sends a cancel request.
     */
    @OnClick(R.id.detail_collect_rl)
    public void collectClick(){
        if(!AppState.getInstance().isLogin()){
            openActivity(LoginActivity.class);
        }else{
            if("0".equals(bean.isCollect)){
                collectSerial();
            }else{
                cancleCollect();
            }
        }
    }

    /**
     * Asks the server to mark the series as collected for the current user. With no network it
     * only shows a toast and never turns loading on. Otherwise loading stays on until the handler
     * gets WHAT_COLLECT_SUCCESS or WHAT_FAILED, and both of those turn it off.
     */
    private void collectSerial() {
        if(!OkHttpUtil.isNetworkConnected()){
            ToastUtil.showToast(CEOApplication.getInstance(),"网络中断，请检查网络");
        }else{
            setLoading(true);
            String userId = AppState.getInstance().getUserId();
            OkHttpUtil.doGet(Http.collectSerial(userId, ""+ bean.id,""), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        // A "200" code posts the success message with the server's msg. Any other
                        // code, a JSON parse error or a transport error posts WHAT_FAILED, so
                        // loading is cleared on every path.
                        if("200".equals(code)){
                            handler.sendMessage(handler.obtainMessage(WHAT_COLLECT_SUCCESS,msg));
                        }else{
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(WHAT_FAILED);
                    }
                }

                @Override
                public void error(String msg) {
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
                }
            });
        }
    }

    /**
     * Mirrors collectSerial but uses the cancel endpoint. Success posts WHAT_CANCLE_SUCCESS, and
     * the handler then sets the flag back to "0".
     */
    private void cancleCollect() {
        if(!OkHttpUtil.isNetworkConnected()){
            ToastUtil.showToast(CEOApplication.getInstance(),"网络中断，请检查网络");
        }else{
            setLoading(true);
            String userId = AppState.getInstance().getUserId();
            OkHttpUtil.doGet(Http.cancleCollect(userId, ""+ bean.id,""), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        if("200".equals(code)){
                            handler.sendMessage(handler.obtainMessage(WHAT_CANCLE_SUCCESS,msg));
                        }else{
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(WHAT_FAILED);
                    }
                }

                @Override
                public void error(String msg) {
                    // Error text is logged before the failure message is posted; the dialog itself
                    // does not show it.
                    LogUtils.e("DEVLOG"+msg);
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
                }
            });
        }
    }

    @OnClick(R.id.detail_share_rl)
    public void shareClick(){
        showSharePopup();
    }
    /**
     * Buying needs login. With login, isBuy first asks the server whether this series is already
     * bought, and only then can the order screen open.
     */
    @OnClick(R.id.detail_pay_ll)
    public void payClick(){
        if(AppState.getInstance().isLogin())
        isBuy(bean.id+"");
        else
            openActivity(LoginActivity.class);
    }

    /**
     * 弹出分享的Pop
     */
    private void showSharePopup() {
        // Builds the share sheet on every call, so each tap gets a new PopupWindow with fresh
        // listeners.
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_share, null);
        final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Being focusable lets a touch outside the window or the back key dismiss it, which runs
        // the dismiss listener below.
        window.setFocusable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whichever way the popup closes.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dim the activity while the popup is showing. Dismissing the popup sets alpha back to 1.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // Anchored at the bottom of the screen. Width matches the parent and height wraps the
        // popup's content.
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        final TextView cancleTv = (TextView) view.findViewById(R.id.cancle);
        ImageView friendIv = (ImageView) view.findViewById(R.id.share_friend_iv);
        ImageView wechatIv = (ImageView) view.findViewById(R.id.share_weixin_iv);
        ImageView qqIv = (ImageView) view.findViewById(R.id.share_qq_iv);
        ImageView wbIv = (ImageView) view.findViewById(R.id.share_wb_iv);
        ImageView zoomIv = (ImageView) view.findViewById(R.id.share_zoom_iv);

        // Sets alpha back to 1 and then dismisses; the dismiss listener sets it again as the
        // window closes.
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                window.dismiss();
            }
        });
        friendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(WechatMoments.NAME);
                // share runs first, so the SDK request starts before the popup closes. Closing
                // goes through the cancel button's listener, so every platform restores and
                // dismisses the window the same way.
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
     * Order matters here. ButterKnife must bind the views before initViews touches them, and the
     * bean must be read from the intent before initViews and initDatas dereference it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_detail);
        ButterKnife.bind(this);

        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setRightImage(R.mipmap.icon_share);
        bean = (SerialListBean) getIntent().getSerializableExtra("data");
        pos = getIntent().getIntExtra("position", 0);
        initViews();
        initEvents();
        initDatas();
    }
    /**
     * The title bar's right share icon opens the same popup as the in-page share button.
     */
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        showSharePopup();
    }

    /**
     * 从后台获取系列课详情数据
     * @param couse_cate_id
     */
    private void getSerialDetail(String couse_cate_id) {
        // Refreshes the collect flag and the city text from the server. The uid comes from
        // getIsLoginUserId, while collect and cancel use getUserId.
        if(!OkHttpUtil.isNetworkConnected()){
            ToastUtil.showToast(this,"网络中断，请检查网络");
        }else{
            String uid = AppState.getInstance().getIsLoginUserId();
            OkHttpUtil.doGet(Http.serialDetail(uid,couse_cate_id), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        if("200".equals(code)){
                            JSONObject data = root.getJSONObject("data");
                            final SerialListBean serialListBean = SerialListBean.objectFromData(data.toString());
                            // The bean is written before the UI runnable is queued, so quit
                            // returns the server's flag even if the views have not updated yet.
                            bean.isCollect = serialListBean.is_collect;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only "1" shows as collected here, while collectClick treats
                                    // every value but "0" as collected.
                                    if("1".equals(bean.isCollect)){
                                        collectTv.setText("已收藏");
                                    }else{
                                        collectTv.setText("收藏");
                                    }
                                    cityTv.setText("授课城市："+serialListBean.citys);
                                }
                            });
                        }else{
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
                        }
                    } catch (JSONException e) {
                        // A parse error is only printed. No message is posted, so no dialog
                        // appears.
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(String msg) {
                    LogUtils.e("DEVLOG"+msg);
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
                }
            });
        }
    }

    /**
     * Starts the detail request first, then fills the share fields and header views from the bean
     * already in memory. The detail response later overwrites the collect label and the city text.
     */
    private void initDatas() {
        getSerialDetail(""+bean.id);
        shareTitle = bean.name;
        // Decodes the thumbnail as a Bitmap and shrinks it with BitmapUtils for the share image
        // data. Until onResourceReady runs, share sends a null image.
        Glide.with(this).load(bean.thumb).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mBitmap = BitmapUtils.createBitmapThumbnail(resource, false);
            }
        });
        shareImage = bean.thumb;
        shareContent = bean.content;
        // The share link carries the series id in its path and the current user id as the shareId
        // query value.
        shareUrl = "http://share.example/#/series-detail/classroom/"+bean.id+"?shareId="+ AppState.getInstance().getUserId();

        if(bean != null){
            //设置标题
            title.setTitleText(bean.name);
            contentTv.setText("简介: "+bean.description);
            cityTv.setText("授课城市："+bean.citys);
            buyNumTv.setText(bean.buynum+"人已购买");
            if(!TextUtils.isEmpty(bean.thumb)){
                Glide.with(this).load(bean.thumb).into(thumbIv);
            }
            // Prices show exactly two decimals with half-up rounding, so a price of 99.5 prints as
            // "¥ 99.50". The older price uses the same format, plus the strike-through set in
            // initViews.
            priceTv.setText("¥ "+new BigDecimal(bean.price).setScale(2, BigDecimal.ROUND_HALF_UP));
            olderPriceTv.setText("¥ "+new BigDecimal(bean.full_price).setScale(2, BigDecimal.ROUND_HALF_UP));
            //获取课程推荐视频
            if(!OkHttpUtil.isNetworkConnected()){
                ToastUtil.showToast(this,"网络中断，请检查网络");
            }else{
                // Fetches recommended videos for this series. Only the series id and the final "2"
                // are non-empty arguments.
                OkHttpUtil.doGet(Http.videoList("","",""+bean.id,"","","2"), new MyTask.IRequestCallback() {
                    @Override
                    public void success(Object object) {
                        try {
                            JSONObject root = new JSONObject(object.toString());
                            String code = root.getString("code");
                            String msg = root.getString("msg");
                            if("200".equals(code)){
                                JSONObject data = root.getJSONObject("data");
                                //保存视频课程详情数据
                                videoDatas.clear();
                                // The list is cleared and refilled in place because the adapter
                                // holds this same instance. The adapter is then refreshed through
                                // WHAT_VIDEO_SUCCESS on the handler.
                                videoDatas.addAll(VideoListBean.arrayVideoListBeanFromData(data.toString(),"rows"));
                                handler.sendEmptyMessage(WHAT_VIDEO_SUCCESS);
                            }else{
                                handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(String msg) {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
                    }
                });
            }

        }
    }

    private void initEvents() {

    }
    /**
     * Runs before any network call. It sets the collect label from the intent's flag, but only
     * when logged in. It also builds the adapter over the shared videoDatas list and shows the
     * detail fragment as the default tab.
     */
    private void initViews() {
        if(AppState.getInstance().isLogin() && "1".equals(bean.isCollect)) collectTv.setText("已收藏");

        learnListAdapter = new LearnListAdapter(this,videoDatas);

        // ORs the strike-through bit into the existing paint flags, so other flags such as
        // antialiasing stay set.
        olderPriceTv.getPaint().setFlags(olderPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        //设置默认的详情Fragment
        DetailFragment detailFragment = new DetailFragment();
        Bundle detail = new Bundle();
        detail.putString("data", bean.content);
        detailFragment.setArguments(detail);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_container, detailFragment).commit();
    }

    /**
     * Builds platform-specific ShareParams for the given platform name. Only the first four checks
     * get their own params type. Every other name, including QZone.NAME from the popup, falls to
     * the last branch.
     */
    private void share(String type) {
        // The SDK is initialized on each share, before getPlatform looks the platform up.
        ShareSDK.initSDK(this);
        Platform.ShareParams params;
        if (Wechat.NAME.equals(type)) {
            params = new Wechat.ShareParams();
            params.setText(shareContent);
            params.setUrl(shareUrl);
        } else if (WechatMoments.NAME.equals(type)) {
            params = new WechatMoments.ShareParams();
            params.setText(shareContent);
            params.setUrl(shareUrl);
        } else if (SinaWeibo.NAME.equals(type)) {
            params = new SinaWeibo.ShareParams();
            // This platform gets no separate url. The title and link are joined straight into the
            // text with no separator: title "X" and url "U" give "XU".
            params.setText(shareTitle + shareUrl);
        } else if (QQ.NAME.equals(type)) {
            params = new QQ.ShareParams();
            params.setText(shareContent);
            params.setUrl(shareUrl);
            // QQ and QZone also get a title url, set to the same share link.
            params.setTitleUrl(shareUrl);
        } else {
            params = new QZone.ShareParams();
            params.setText(shareContent);
            params.setUrl(shareUrl);
            params.setTitleUrl(shareUrl);
        }
        // Every platform shares a web-page card with the same title and the thumbnail bitmap,
        // which may still be null.
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(shareTitle);
        params.setImageData(mBitmap);
        Platform p = ShareSDK.getPlatform(type);
        // Results come back to this activity through onComplete, onError or onCancel.
        p.setPlatformActionListener(this);
        p.SSOSetting(true);
        p.share(params);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A completed share is reported to the server, then the soft keyboard is hidden.
        shareSuccess();
        hideSoftKeyboard();
    }
    /**
     * 分享成功后执行的方法
     */
    private void shareSuccess() {
        // Tells the server a share happened. The response is only logged on a "200" code and
        // errors are ignored, so the user sees nothing either way.
        OkHttpUtil.doGet(Http.invitation(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if("200".equals(code)){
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
    /**
     * Logs the platform error and its action code, then posts code 1. The handler turns that into
     * a share-failed toast.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        LogUtils.e(""+throwable.getMessage());
        LogUtils.e("oioi"+i);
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

    /**
     * Both the title back icon and the system back key end here. It returns RESULT_OK with the
     * original position and the current collect flag, which is "0", "1" or whatever the server
     * sent, so the caller can refresh that row.
     */
    public void quit() {
        hideSoftKeyboard();
        Intent intent = new Intent();
        intent.putExtra("position", pos);
        intent.putExtra("data", bean.isCollect);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    /**
     * Created in a field initializer on the main thread. With no Looper given, it uses the main
     * Looper, so every case below runs on the UI thread. That is why network callbacks post here
     * instead of touching views. Returning true marks every message as handled, including unknown
     * codes.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_COLLECT_SUCCESS:
                    setLoading(false);
                    showDialogs("收藏成功");
                    collectTv.setText("已收藏");
                    // The local flag changes only after the server confirms. The next tap on
                    // collect therefore chooses collect or cancel from confirmed state.
                    bean.isCollect = "1";
                    break;
                case WHAT_CANCLE_SUCCESS:
                    setLoading(false);
                    showDialogs("取消收藏成功");
                    collectTv.setText("收藏");
                    bean.isCollect = "0";
                    break;
                case WHAT_VIDEO_SUCCESS:
                    setLoading(false);
                    // Refreshes the adapter after videoDatas was refilled.
                    learnListAdapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    setLoading(false);
                    // Shows the generic fail_getdata string. The msg object carried by the message
                    // is not shown.
                    showDialogs(R.string.fail_getdata);
                    break;
                // Only onError posts this code.
                case 1:
                    Toast.makeText(SerialDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    });
    /**
     * Created in initViews over videoDatas, before any video response can post WHAT_VIDEO_SUCCESS.
     */
    private LearnListAdapter learnListAdapter;
    /**
     * One list instance for the activity's lifetime. The adapter keeps a reference to it, so it
     * must be cleared and refilled rather than replaced.
     */
    private List<VideoListBean> videoDatas = new ArrayList<>();
    private int type; // 0 课程 1 评论 2 详情

    /**
     * 判断是否已经购买
     * @param cid
     */
    private void isBuy(String cid) {
        // Asks the server whether the series was bought. Only a "200" code leads anywhere: data 0
        // opens ConfirmOrderActivity, and any other number shows an already-bought toast. Other
        // codes and parse errors show nothing, and transport errors post WHAT_FAILED.
        OkHttpUtil.doGet(Http.isBuyAngle(cid), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if("200".equals(code)){
                    int data = root.getInt("data");
                    if(data == 0){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passes the fields the order screen displays: name, image, price,
                                // start and end times, id, teacher and cities.
                                Intent intent = new Intent(SerialDetailActivity.this,ConfirmOrderActivity.class);
                                intent.putExtra("title",bean.name);
                                intent.putExtra("img",bean.thumb);
                                intent.putExtra("price",bean.price);
                                intent.putExtra("start",bean.begin_at);
                                intent.putExtra("valid",bean.end_at);
                                intent.putExtra("id", bean.id);
                                intent.putExtra("teacher", bean.teacher_name);
                                intent.putExtra("city",bean.citys);
                                startActivity(intent);
                            }
                        });
                    }else {
                        // Runs on the UI thread because toast shows a view and this callback may
                        // not be on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("您已购买了天使产品，请勿重复购买");
                            }
                        });
                    }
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
