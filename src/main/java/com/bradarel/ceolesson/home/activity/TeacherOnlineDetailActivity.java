/*
 * Shows one teacher's profile screen built from a TearcherCourseBean passed in the launching
 * intent. Three tabs swap a fragment into R.id.fragment_container: an intro (DetailFragment, shown
 * first), the teacher's classes and evaluations. onCreate binds the views and reads the intent
 * extras, then initViews installs the intro fragment before initDatas fills in the title and
 * avatar. typeClick recolours the three tab labels, replaces the fragment and records the chosen
 * tab in type. Leaving by the title's back image or the system back key goes through quit, which
 * returns the original list position to the caller with RESULT_OK.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.LearnListAdapter;
import com.bradarel.ceolesson.home.bean.TearcherCourseBean;
import com.bradarel.ceolesson.home.fragment.DetailFragment;
import com.bradarel.ceolesson.home.fragment.EvaluateFragment;
import com.bradarel.ceolesson.home.fragment.TeacherClassFragment;
import com.bradarel.ceolesson.other.bean.VideoListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherOnlineDetailActivity extends BaseActivity{
    @BindView(R.id.detail_sv)
    ScrollView detailSv;
    @BindView(R.id.detail_class_tv)
    TextView classTv;
    @BindView(R.id.detail_learn_tv)
    TextView learnTv;
    @BindView(R.id.detail_content_tv)
    TextView contentTv;
    @BindView(R.id.detail_city_tv)
    TextView cityTv;
    @BindView(R.id.detail_buynum_tv)
    TextView buyNumTv;
    @BindView(R.id.detail_pic_iv)
    ImageView thumbIv;
    @BindView(R.id.detail_teacher_tv)
    TextView detailTeacherTv;

    private LearnListAdapter learnListAdapter;
    private TearcherCourseBean bean;
    /**
     * Index the caller passed as "position" (0 if absent); quit echoes it back unchanged so the
     * caller can locate the item.
     */
    private int pos;
    private boolean isFirst = true;
    /**
     * Selected tab, set only in typeClick: 0 for classes, 1 for evaluations, 2 for the intro.
     */
    private int type;
    private List<VideoListBean> videoDatas = new ArrayList<>();

    /**
     * Each branch gives the tapped label a #214ea0 background with white text and the other two a
     * #f8f8f8 background with #666666 text. It then replaces the container's fragment, which
     * removes the previous tab's fragment.
     */
    @OnClick({R.id.detail_class_tv, R.id.detail_learn_tv, R.id.detail_teacher_tv})
    public void typeClick(View v) {
        isFirst = false;
        switch (v.getId()) {
            case R.id.detail_class_tv:
                detailTeacherTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                learnTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
                classTv.setBackgroundColor(Color.parseColor("#214ea0"));
                detailTeacherTv.setTextColor(Color.parseColor("#666666"));
                learnTv.setTextColor(Color.parseColor("#666666"));
                classTv.setTextColor(Color.parseColor("#ffffff"));

                TeacherClassFragment teacherClassFragment = new TeacherClassFragment();
                Bundle classDetail = new Bundle();
                // Concatenating with "" turns uid into its string form, because the bundle entry
                // is a String.
                classDetail.putString("data", bean.uid + "");
                teacherClassFragment.setArguments(classDetail);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, teacherClassFragment).commit();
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
                evaluateBundle.putString("type", "14");
                evaluateBundle.putString("img", bean.imgs);
                // Reads the first entry of bean.couse, so couse must hold at least one entry by
                // the time this tab is tapped.
                evaluateBundle.putString("course_id", bean.couse.get(0).id + "");
                // An empty cate_id is passed along with the fixed type "14".
                evaluateBundle.putString("cate_id", "");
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
                detail.putString("data", bean.content);
                detailFragment.setArguments(detail);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, detailFragment).commit();
                break;
        }
    }

    /**
     * Message codes that the handler switches on; the share-failure toast uses the plain code 1
     * instead.
     */
    private static final int WHAT_VIDEO_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    private static final int WHAT_CLASS_SUCCESS = 1004;
    private static final int WHAT_COLLECT_SUCCESS = 1005;
    private static final int WHAT_CANCLE_SUCCESS = 1006;

    /**
     * Handler(Callback) binds to the looper of the thread that constructs it. Activity fields
     * initialise on the main thread, so handleMessage runs on the UI thread and may touch views.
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
                    break;
                case WHAT_CANCLE_SUCCESS:
                    setLoading(false);
                    showDialogs("取消收藏成功");
                    break;
                case 1:
                    Toast.makeText(TeacherOnlineDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Returning true marks every message as consumed.
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_online_detail);
        ButterKnife.bind(this);
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        // Null if the caller put no "data" extra; initDatas then skips all of its work.
        bean = (TearcherCourseBean) getIntent().getSerializableExtra("data");
        pos = getIntent().getIntExtra("position", 0);
        initViews();
        initEvents();
        initDatas();
    }

    /**
     * Sets the title to the teacher's username and loads the avatar with Glide only when its URL
     * is non-empty. A missing network only shows a toast; nothing is retried.
     */
    private void initDatas() {
        if (bean != null) {
            title.setTitleText(bean.username);

            if (!TextUtils.isEmpty(bean.avatar))
                Glide.with(this).load(bean.avatar).into(thumbIv);

            if (!OkHttpUtil.isNetworkConnected()) {
                ToastUtil.showToast(this, "网络中断，请检查网络");
            }
        }
    }

    private void initEvents() {

    }

    /**
     * Creates the list adapter over the shared videoDatas list and makes the status bar
     * transparent and coloured. It then shows the intro tab's DetailFragment as the default
     * content.
     */
    private void initViews() {
        learnListAdapter = new LearnListAdapter(this, videoDatas);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        DetailFragment detailFragment = new DetailFragment();
        Bundle detail = new Bundle();
        detail.putString("data", bean.content);
        detailFragment.setArguments(detail);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, detailFragment).commit();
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
     * Hides the keyboard before finishing. The result carries the original "position" and a "data"
     * flag of false, and RESULT_OK is sent for both the back key and the title's back image.
     */
    public void quit() {
        hideSoftKeyboard();
        Intent intent = new Intent();
        intent.putExtra("position", pos);
        intent.putExtra("data", false);
        setResult(RESULT_OK, intent);
        finish();
    }


}
