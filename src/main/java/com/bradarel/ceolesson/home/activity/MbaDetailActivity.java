/*
 * Shows one MBA course passed in the intent under "intent_data": a header image, the title, and a
 * text area that two tabs switch between the description and the teacher text. Further buttons
 * open the enrolment screen and the advisor screen. A collect button toggles whether the user has
 * saved the course. isCollect holds the current state; it starts from the bean and flips only
 * after the server confirms. Each toggle checks login and network, shows a loading state and sends
 * a GET. Its callback posts to handler, which ends loading and updates the icon.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.activity.MbaPersonActivity;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGlideUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.obbero.tools.LogUtils;
import com.obbero.tools.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MbaDetailActivity extends BaseActivity {
    /**
     * Message codes for handler. WHAT_FAILED, declared further down, uses the same value as the
     * list screen.
     */
    private static final int WHAT_COLLECT_SUCCESS = 1005;
    private static final int WHAT_CANCLE_SUCCESS = 1006;
    @BindView(R.id.container_tv)
    TextView containerTv;
    @BindView(R.id.detail_content_tv)
    TextView contentTv;
    @BindView(R.id.detail_opition_tv)
    TextView optionTv;
    @BindView(R.id.head_iv)
    ImageView headIv;
    @BindView(R.id.collect_tv)
    TextView collectTv;
    private ClassListBean classLiseBean;
    /**
     * A value of "0" makes the next tap collect; any other value, null included, makes it cancel.
     */
    private String isCollect;

    @OnClick(R.id.collect_tv)
    public void collectClick() {
        // A guest is sent to the login screen and no request is made.
        boolean login = AppState.getInstance().isLogin();
        if (!login) {
            openActivity(LoginActivity.class);
            return;
        }
        if ("0".equals(isCollect)) {
            collectSerial();
        } else {
            cancleCollect();
        }

    }

    @OnClick({R.id.detail_content_tv, R.id.detail_opition_tv, R.id.pay_tv, R.id.contact_tv})
    public void tabClick(View v) {
        switch (v.getId()) {
            case R.id.detail_content_tv:
                // The tapped tab gets the dark background and white text, the other gets the light
                // background and grey text, and the text area switches to the matching field.
                contentTv.setBackgroundColor(Color.parseColor("#214ea0"));
                optionTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                contentTv.setTextColor(Color.parseColor("#ffffff"));
                optionTv.setTextColor(Color.parseColor("#666666"));
                containerTv.setText(classLiseBean.description);
                break;
            case R.id.detail_opition_tv:
                optionTv.setBackgroundColor(Color.parseColor("#214ea0"));
                contentTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                optionTv.setTextColor(Color.parseColor("#ffffff"));
                contentTv.setTextColor(Color.parseColor("#666666"));
                containerTv.setText(classLiseBean.teacherDesc);
                break;
            case R.id.pay_tv:
                Intent intent = new Intent(this, MbaPersonActivity.class);
                // The whole bean goes to MbaPersonActivity under "data"; it is Serializable, as
                // the read in initOiViews requires.
                intent.putExtra("data", classLiseBean);
                startActivity(intent);
                break;
            case R.id.contact_tv:
                AdvisorActivity2.actionStart(this);
                break;
            default:
                break;
        }

    }


    private static final int WHAT_FAILED = 1003;

    /**
     * Built when the activity is constructed, so it runs on the main thread where the network
     * callbacks cannot touch views. Each branch ends loading. The text in msg.obj is ignored and
     * failures show a fixed string resource.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_FAILED:
                    setLoading(false);
                    showDialogs(R.string.fail_getdata);
                    break;
                case WHAT_COLLECT_SUCCESS:
                    setLoading(false);
                    showDialogs("收藏成功");
                    // The state changes only on a confirmed success. A failure leaves both
                    // isCollect and the icon as they were.
                    isCollect = "1";
                    ViewUtils.setDrawable(MbaDetailActivity.this, collectTv, R.mipmap.icon_mab_collected, 1);
                    break;
                case WHAT_CANCLE_SUCCESS:
                    setLoading(false);
                    showDialogs("取消收藏成功");
                    isCollect = "0";
                    ViewUtils.setDrawable(MbaDetailActivity.this, collectTv, R.mipmap.icon_mab_uncollect, 1);
                    break;
                default:
                    break;
            }
            return true;
        }
    });



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mba_detail);
        // Binding must come first because initOiViews writes to the bound views.
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(this);//透明通知栏
        StatusBarUtil.setStatusBarColor2(this);
        initOiViews();
        initOiEvents();
    }

    @Override
    protected void initOiEvents() {
        super.initOiEvents();
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        // Requires a bean under "intent_data", as actionStart supplies. Without one the next line
        // throws a NullPointerException.
        classLiseBean = (ClassListBean) getIntent().getSerializableExtra("intent_data");
        title.setTitleText(classLiseBean.name);
        containerTv.setText(classLiseBean.description);
        OiGlideUtils.loadImages(this, classLiseBean.thumb, headIv);
        // The icon shows collected only for "1"; every other value shows the empty icon.
        if ("1".equals(classLiseBean.isCollect)) {
            ViewUtils.setDrawable(this, collectTv, R.mipmap.icon_mab_collected, 1);
        } else {
            ViewUtils.setDrawable(this, collectTv, R.mipmap.icon_mab_uncollect, 1);
        }
        // Only this field changes on later toggles; the bean keeps the value it arrived with.
        isCollect = classLiseBean.isCollect;
    }

    public static void actionStart(Context context, ClassListBean classList) {
        Intent intent = new Intent(context, MbaDetailActivity.class);
        intent.putExtra("intent_data", classList);
        context.startActivity(intent);
    }

    /**
     * 收藏课程
     */
    private void collectSerial() {
        // Offline: a toast is shown with the application context, and loading never starts, so
        // nothing has to be cleared.
        boolean networkConnected = OkHttpUtil.isNetworkConnected();
        if (!networkConnected) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
            return;
        }
        // Every later outcome (success, server failure, JSON error, transport error) posts a
        // message, and each handler branch clears this loading state.
        setLoading(true);
        String userId = AppState.getInstance().getUserId();
        // The category id and course id are sent as decimal strings built by concatenation.
        OkHttpUtil.doGet(Http.collectSerial(userId, classLiseBean.cate_id + "", classLiseBean.id + ""), new MyTask.IRequestCallback() {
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
                    // A reply that cannot be parsed shows the same failure dialog as a server
                    // refusal.
                    handler.sendEmptyMessage(WHAT_FAILED);
                }
            }

            @Override
            public void error(String msg) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancleCollect() {
        boolean networkConnected = OkHttpUtil.isNetworkConnected();
        if (!networkConnected) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
            return;
        }
        setLoading(true);
        String userId = AppState.getInstance().getUserId();
        // Same flow as collectSerial, but a confirmed success sends WHAT_CANCLE_SUCCESS, which
        // sets isCollect to "0".
        OkHttpUtil.doGet(Http.cancleCollect(userId, classLiseBean.cate_id + "", classLiseBean.id + ""), new MyTask.IRequestCallback() {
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
                // Logs the transport error before reporting the failure like collectSerial does.
                LogUtils.e("DEVLOG" + msg);
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }
}
