/*
 * Shows one course's details, passed in as a serialized ClassListBean under the "data" extra, and
 * switches a fragment container between three tabs. onCreate binds the views, fills the header
 * text and image from the bean, and then shows the detail tab. The bean must be read before
 * initFragments, which uses its content. typeClick recolors the three tab labels to mark the
 * chosen one and replaces the container with a fresh DetailFragment, MvFragment or TeacherFragment
 * built from bean fields, so only one tab fragment is attached at a time.
 */
package com.bradarel.ceolesson.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.fragment.DetailFragment;
import com.bradarel.ceolesson.home.fragment.MvFragment;
import com.bradarel.ceolesson.home.fragment.TeacherFragment;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;
import com.obbero.tools.TimeUtils;

public class ClassDetailActivity extends BaseActivity {


    @BindView(R.id.detail_class_tv)
    TextView classTv;
    @BindView(R.id.detail_mv_tv)
    TextView mvTv;
    @BindView(R.id.detail_teacher_tv)
    TextView teacherTv;
    @BindView(R.id.detail_place_tv)
    TextView placeTv;
    @BindView(R.id.detail_title_tv)
    TextView titleTv;
    @BindView(R.id.detail_time_tv)
    TextView timeTv;
    @BindView(R.id.detail_tv)
    TextView detailTv;
    @BindView(R.id.detail_class_iv)
    RoundAngleImageView classIv;
    /**
     * Color for the label prefixes of the info lines, filled in by ButterKnife.bind.
     */
    @BindColor(R.color.theme_text)
    int themeText;
    /**
     * Read once in initDatas; every later step and each tab click reads fields from it.
     */
    private ClassListBean bean;
    /**
     * Index of the selected tab: 0 for detail_class_tv, 1 for detail_mv_tv, 2 for
     * detail_teacher_tv.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        // Must follow setContentView so that the annotated views exist to be looked up.
        ButterKnife.bind(this);
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("课程详情");

        initEvents();
        initDatas();
        initFragments();
    }

    private void initDatas() {
        bean = (ClassListBean) getIntent().getSerializableExtra("data");
        // One span instance colors the label part of all four lines.
        ForegroundColorSpan span = new ForegroundColorSpan(themeText);
        SpannableString ss1=new SpannableString("课程名称："+bean.title);
        // Span end 5 covers exactly the label 课程名称：, four characters plus the full-width colon, so
        // the course name after it keeps the default color.
        ss1.setSpan(span,0,5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleTv.setText(ss1);
        SpannableString ss2=new SpannableString("地点："+bean.addr);
        // The shorter labels, such as 地点：, are three characters long, hence end 3 here and in the
        // lines below.
        ss2.setSpan(span,0,3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        placeTv.setText(ss2);
        // begin_at is formatted by TimeUtils.getAllDate before it is appended.
        SpannableString ss3=new SpannableString("开课："+ TimeUtils.getAllDate(bean.begin_at));
        ss3.setSpan(span,0,3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        timeTv.setText(ss3);
        SpannableString ss4=new SpannableString("简介："+bean.description);
        ss4.setSpan(span,0,3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        detailTv.setText(ss4);
        // Glide loads the thumbnail asynchronously into the rounded image view and ties the
        // request to this activity's lifecycle.
        Glide.with(this).load(bean.thumb).into(classIv);
        getDataFromNet();
    }

    private void getDataFromNet() {

    }

    /**
     * Starts on the detail tab, with the same fragment and arguments that a detail_class_tv click
     * builds.
     */
    private void initFragments() {
        DetailFragment fragment=new DetailFragment();
        Bundle bundle=new Bundle();
        bundle.putString("data",bean.content);
        fragment.setArguments(bundle);
        // replace removes whatever fragment is already in the container, so repeated tab clicks
        // never stack fragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,fragment).commit();
    }

    private void initEvents() {

    }

    /**
     * Tab handler bound to the three labels; the clicked view's id chooses the branch.
     */
    @OnClick({R.id.detail_class_tv, R.id.detail_mv_tv, R.id.detail_teacher_tv})
    public void typeClick(View view) {
        switch (view.getId()) {
            case R.id.detail_class_tv:
                // The selected label gets the highlight color and the other two get the plain one,
                // and each branch sets all three.
                mvTv.setTextColor(Color.parseColor("#444444"));
                classTv.setTextColor(Color.parseColor("#214ea0"));
                teacherTv.setTextColor(Color.parseColor("#444444"));
                type = 0;
                DetailFragment detailFragment = new DetailFragment();
                Bundle detailbundle = new Bundle();
                detailbundle.putString("data", bean.content);
                detailFragment.setArguments(detailbundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, detailFragment).commit();
                break;
            case R.id.detail_mv_tv:
                mvTv.setTextColor(Color.parseColor("#214ea0"));
                classTv.setTextColor(Color.parseColor("#444444"));
                teacherTv.setTextColor(Color.parseColor("#444444"));
                type = 1;
                MvFragment mvFragment = new MvFragment();
                Bundle mvbundle = new Bundle();
                // Appending an empty string turns id into its string form, as putString requires.
                mvbundle.putString("data", bean.id + "");
                // MvFragment also receives a fixed type of "1" and the thumbnail.
                mvbundle.putString("type", "1");
                mvbundle.putString("img", bean.thumb);
                mvFragment.setArguments(mvbundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mvFragment).commit();

                break;
            case R.id.detail_teacher_tv:
                mvTv.setTextColor(Color.parseColor("#444444"));
                classTv.setTextColor(Color.parseColor("#444444"));
                teacherTv.setTextColor(Color.parseColor("#214ea0"));
                type = 2;
                TeacherFragment teacherFragment = new TeacherFragment();
                Bundle teacherbundle = new Bundle();
                teacherbundle.putString("data", bean.id + "");
                // TeacherFragment gets the course id plus its cate_id, both as strings.
                teacherbundle.putString("cate_id", bean.cate_id + "");
                teacherFragment.setArguments(teacherbundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, teacherFragment).commit();
                break;
        }
    }
}
