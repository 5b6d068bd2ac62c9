/*
 * Shows one study-tour course that arrives in the launching Intent under "data": its title, its
 * HTML content in a WebView and its price, plus collect, share, advisor and buy actions. On
 * create, the bean fills the share fields and the price, and for a logged-in user the collect and
 * buy flags are then fetched from the server and applied to the collect icon and the pay button.
 * Network callbacks report back through a single Handler, which updates the collect icon and the
 * shared isCollect flag that collectClick reads to choose between collecting and cancelling.
 * Sharing goes from a bottom popup to ShareSDK, and a completed share sends a follow-up invitation
 * request.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.obbero.tools.LogUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyTourDetailActivity extends BaseActivity implements PlatformActionListener {

    @BindView(R.id.detail_share_iv)
    ImageView shareIv;   // 分享
    @BindView(R.id.detail_share_rl)
    RelativeLayout shareRL;   // 分享
    @BindView(R.id.detail_collect_rl)
    RelativeLayout collectRl;   // 收藏
    @BindView(R.id.detail_advice_rl)
    RelativeLayout adviceRl;   // 顾问
    @BindView(R.id.detail_collect_iv)
    ImageView collectIv;   // 收藏
    @BindView(R.id.detail_pay_ll)
    LinearLayout payLl;   // 购买
    @BindView(R.id.detail_price_tv)
    TextView priceTv;
    @BindView(R.id.detail_isbuy_tv)
    TextView isbuytv;
    @BindView(R.id.study_wv)
    WebView studyWv;

    /**
     * Set once in onCreate from the "data" extra and read by nearly every method; its id, cate_id
     * and parent_id build the request and share URLs.
     */
    private ClassListBean bean;   // 课程详情bean
    private int pos;
    /**
     * Server flag where "1" means collected; stays null until getIsCollect applies a reply, then
     * the handler sets it to "1" or "0" after each collect or cancel.
     */
    private String isCollect;   // 收藏
    /**
     * "1" marks the course as bought; it is assigned only in the same step as isCollect.
     */
    private String isBuy;   // 购买
    /**
     * These codes, plus the literal 1 that onError sends, are the message kinds the handler acts
     * on.
     */
    private static final int WHAT_FAILED = 1003;   // 失败
    private static final int WHAT_COLLECT_SUCCESS = 1005;   // 收藏成功
    private static final int WHAT_CANCLE_SUCCESS = 1006;   // 取消收藏成功

    /*分享*/
    private String shareTitle = "";
    private String shareImage = "";
    /**
     * Replaced in onCreate by a course page link built from the bean.
     */
    private String shareUrl="http://www.baidu.com";
    private String shareContent ="这个是分享的课程!";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_tour_detail);
        ButterKnife.bind(this);
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        // The "data" extra must hold a ClassListBean, because the next lines read its fields
        // directly.
        bean = (ClassListBean) getIntent().getSerializableExtra("data");

        shareTitle=bean.title;
        shareImage=bean.thumb;
        // Example: cate_id 7 and parent_id 3 give a link ending in
        // /travel-courses/7?cate_type=bank&parent_id=3, which share sends to every platform.
        shareUrl="http://203.0.113.10/#/travel-courses/"+bean.cate_id+"?cate_type=bank&parent_id="+bean.parent_id;
        // Views are set up before initDatas starts the status request, so the collect and buy
        // state arrives later through getIsCollect.
        initViews();
        initEvents();
        initDatas();
    }
    private void initDatas() {
        if (bean != null) {
            title.setTitleText(bean.title);
            // The content is an HTML string taken from the bean, not a URL; it is rendered as
            // utf-8 under an about:blank base.
            studyWv.loadDataWithBaseURL("about:blank", bean.content, "text/html", "utf-8", null);
        }
        getIsCollect(""+bean.id);
    }

    /**
     * Asks the course detail endpoint for this user's flags; logged-out users skip the request and
     * keep the default icon and an active pay button.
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
                            JSONObject data = root.getJSONObject("data");
                            ClassListBean classListBean = ClassListBean.objectFromData(data.toString());
                            // Both flags are applied only when is_collect is non-empty; an empty
                            // is_collect leaves isCollect and isBuy unchanged even if is_buy is
                            // set.
                            if (!TextUtils.isEmpty(classListBean.is_collect)) {
                                isCollect = classListBean.is_collect;
                                isBuy = classListBean.is_buy;
                                // The view changes run through runOnUiThread because the callback
                                // is not tied to the main thread here.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ("1".equals(isCollect)) {
                                            collectIv.setImageResource(R.mipmap.collected);
                                        }
                                        if ("1".equals(isBuy)) {
                                            priceTv.setVisibility(View.GONE);
                                            isbuytv.setText("已购买");
                                            // For a bought course the price is hidden, the label
                                            // is swapped and the button is greyed and made
                                            // unclickable, so payClick no longer fires.
                                            payLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_canot_buy_bg));
                                            payLl.setClickable(false);
                                        }
                                    }
                                });
                            }
                        } else {
                            // The server msg rides along as obj, but the WHAT_FAILED case shows a
                            // fixed string resource.
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only printed here, while collectSerial and
                        // cancleCollect also send WHAT_FAILED in the same case.
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(String msg) {
                    LogUtils.e("DEVLOG" + msg);
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }
            });
        }
    }
    }

    private void initEvents() {

    }


    // 初始化视图
    private void initViews() {
        // 如果收藏则将收藏按钮的图标替换为已收藏样式
        if (AppState.getInstance().isLogin()) {
            if ("1".equals(isCollect)) {
                collectIv.setImageResource(R.mipmap.collected);
            }
        }
        // Rounds half up to two decimals; for example, a price of 99.5 shows as "¥ 99.50".
        priceTv.setText("¥ " + new BigDecimal(bean.price).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Built while the activity is constructed on the main thread, so messages sent from network or
     * share callbacks are handled on the UI thread. Returning true marks a message as fully
     * handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CANCLE_SUCCESS:
                    setLoading(false);
                    showDialogs("取消收藏成功");
                    collectIv.setImageResource(R.mipmap.collect);
                    isCollect = "0";
                    return false;
                case WHAT_COLLECT_SUCCESS:
                    setLoading(false);
                    showDialogs("收藏成功");
                    collectIv.setImageResource(R.mipmap.collected);
                    isCollect = "1";
                    return false;
                // Sent by onError when a share fails; it only shows a toast and leaves the loading
                // state alone.
                case 1:
                    Toast.makeText(StudyTourDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_FAILED:
                    setLoading(false);
                    // Clears the loading state set by a collect or cancel request and shows a
                    // generic failure text, whatever msg.obj holds.
                    showDialogs(R.string.fail_getdata);
                    return true;
                default:
                    break;
            }
            return false;
        }
    });

    // 收藏
    @OnClick(R.id.detail_collect_rl)
    public void collectClick() {
        if (!AppState.getInstance().isLogin()) {
            openActivity(LoginActivity.class);
        } else {
            // Only an explicit "1" goes to cancleCollect. Every other value, including null
            // before the state loads, starts a new collect request.
            if (!"1".equals(isCollect)) {
                collectSerial();
            } else {
                cancleCollect();
            }
        }

    }

    // 收藏
    private void collectSerial() {
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
        } else {
            // Only the handler's collect-success or failure case clears this loading state, so
            // every callback path below sends one of them.
            setLoading(true);
            String userId = AppState.getInstance().getUserId();
            // The course is identified by cate_id and id; the icon and isCollect change only once
            // the handler receives WHAT_COLLECT_SUCCESS.
            OkHttpUtil.doGet(Http.collectSerial(userId, bean.cate_id + "", bean.id + ""), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");

                        if ("200".equals(code)) {
                            handler.sendMessage(handler.obtainMessage(WHAT_COLLECT_SUCCESS, msg));
                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error still sends WHAT_FAILED, so the loading indicator is
                        // cleared.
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

    // 取消收藏
    private void cancleCollect() {
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
        } else {
            setLoading(true);
            String userId = AppState.getInstance().getUserId();

            // Same flow as collectSerial but against the cancel endpoint; on success the handler
            // resets the icon and sets isCollect to "0".
            OkHttpUtil.doGet(Http.cancleCollect(userId, bean.cate_id + "", bean.id + ""), new MyTask.IRequestCallback() {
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
                    LogUtils.e("DEVLOG" + msg);
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }
            });
        }
    }

    // 分享
    @OnClick(R.id.detail_share_rl)
    public void shareClick() {
        showSharePopup();
    }

    // 购买
    @OnClick(R.id.detail_pay_ll)
    public void payClick() {
        // Logged-out users are sent to login instead; the order screen gets bean.name as "title",
        // plus thumb, price and id.
        if (AppState.getInstance().isLogin()) {
            Intent intent = new Intent(this, StudyOrderActivity.class);
            intent.putExtra("title", bean.name);
            intent.putExtra("img", bean.thumb);
            intent.putExtra("price", bean.price);
            intent.putExtra("id", bean.id);
            startActivity(intent);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    // 分享弹窗
    @SuppressWarnings("deprecation")
    private void showSharePopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View shareView = inflater.inflate(R.layout.popup_share, null);
        // The popup spans the full width, wraps its height and is shown at the bottom; being
        // focusable, it takes key input, including back.
        final PopupWindow window = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // Restores full alpha whenever the popup closes, including closings that do not go through
        // the cancel button.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        // Dimming lasts until alpha 1.0 is restored when the popup is dismissed. Each share button therefore
        // ends with cancleTv.performClick(), so the dismiss and the restore happen together.
        getWindow().setAttributes(layoutParams);
        window.showAtLocation(shareView, Gravity.BOTTOM, 0, 0);
        // The buttons are looked up on the inflated share view after it is shown; each listener
        // below closes over the same window and cancel view.
        final TextView cancleTv = (TextView) shareView.findViewById(R.id.cancle);
        ImageView friendIv = (ImageView) shareView.findViewById(R.id.share_friend_iv);
        ImageView wechatIv = (ImageView) shareView.findViewById(R.id.share_weixin_iv);
        ImageView qqIv = (ImageView) shareView.findViewById(R.id.share_qq_iv);
        ImageView wbIv = (ImageView) shareView.findViewById(R.id.share_wb_iv);
        ImageView zoomIv = (ImageView) shareView.findViewById(R.id.share_zoom_iv);
        // 取消
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
                window.dismiss();
            }
        });
        // 朋友圈
        friendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(WechatMoments.NAME);
                cancleTv.performClick();
            }
        });
        // 微信
        wechatIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(Wechat.NAME);
                cancleTv.performClick();
            }
        });
        // QQ
        qqIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(QQ.NAME);
                cancleTv.performClick();
            }
        });
        // 微博
        wbIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SinaWeibo.NAME);
                cancleTv.performClick();
            }
        });
        // qq空间
        zoomIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(QZone.NAME);
                cancleTv.performClick();
            }
        });
    }

    // 跳转顾问页面
    @OnClick(R.id.detail_advice_rl)
    public void adviceClick() {
        openActivity(AdvisorActivity2.class);
    }

    // 分享实现
    private void share(String platform) {
        // ShareSDK is initialised on every share call, before the platform is fetched.
        ShareSDK.initSDK(this);
        Platform.ShareParams shareParams;
        // The platform name picks the ShareParams subclass; any name other than the first four
        // falls into the last branch and gets QZone params.
        if (Wechat.NAME.equals(platform)) {
            shareParams = new Wechat.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
        }
        else if (WechatMoments.NAME.equals(platform)) {
            shareParams = new WechatMoments.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
        }
        else if (SinaWeibo.NAME.equals(platform)) {
            shareParams = new SinaWeibo.ShareParams();
            // Weibo gets no setUrl; the link is appended straight to the title in the text, with
            // no separator.
            shareParams.setText(shareTitle + shareUrl);
        }
        else if (QQ.NAME.equals(platform)) {
            shareParams = new QQ.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
            // QQ and QZone also receive the link as a title URL.
            shareParams.setTitleUrl(shareUrl);
        }
        else {
            shareParams = new QZone.ShareParams();
            shareParams.setText(shareContent);
            shareParams.setUrl(shareUrl);
            shareParams.setTitleUrl(shareUrl);
        }
        // These common fields are set after the branch, so every platform shares a webpage with
        // the same title and image.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle(shareTitle);
        shareParams.setImageUrl(shareImage);

        Platform platform2 = ShareSDK.getPlatform(platform);
        platform2.setPlatformActionListener(this);
        platform2.SSOSetting(true);
        // The outcome comes back to this activity through onComplete, onError or onCancel.
        platform2.share(shareParams);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A completed share on any platform sends the invitation request and then hides the
        // keyboard.
        shareSuccess();
        hideSoftKeyboard();
    }

    private void shareSuccess() {
        // The result is only logged on a 200 code; errors are ignored and the UI does not change.
        OkHttpUtil.doGet(Http.invitation(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    root.getString("msg");
                    if ("200".equals(code)) {
                        LogUtils.e("success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String info) {

            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The failure is forwarded as message 1, so the toast is shown by the handler on the main
        // thread.
        LogUtils.e("" + throwable.getMessage());
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onLeftClick(View v) {
        quit();
    }

    @Override
    public void onBackPressed() {
        quit();
    }

    /**
     * The title bar's back button and the system back key both come here, hiding the keyboard
     * before the activity finishes.
     */
    public void quit() {
        hideSoftKeyboard();
        finish();
    }
}
