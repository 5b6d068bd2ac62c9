/*
 * Shows one teacher's profile, passed in the launching intent, and switches a fragment container
 * between three tabs: description content, media and classes. onCreate inflates the layout, binds
 * the views, sets up the title bar and reads the TeacherListBean, then calls initViews. initViews
 * fills the header views, shows the description fragment at once and prepares the other two
 * fragments with their arguments. typeClick later swaps the container to the chosen fragment and
 * recolors the three tab labels, so it relies on initViews having created all three fragments.
 */
package com.bradarel.ceolesson.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.fragment.MvFragment;
import com.bradarel.ceolesson.home.fragment.TeacherClassFragment;
import com.bradarel.ceolesson.home.fragment.TeacherDetailFragment;
import com.bradarel.ceolesson.other.bean.TeacherListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;
import com.obbero.tools.TimeUtils;

import java.util.List;

public class TeacherDetailActivity extends BaseActivity {
    @BindView(R.id.detail_teacher_iv)
    RoundAngleImageView headIv;
    @BindView(R.id.detail_name_tv)
    TextView nameTv;
    @BindView(R.id.detail_sex_tv)
    TextView sexTv;
    @BindView(R.id.detail_description_tv)
    TextView descriptionTv;
    @BindView(R.id.detail_borth_tv)
    TextView borthTv;
    /**
     * Order matters: typeClick indexes this list as 0 detail, 1 mv and 2 class, matching the order
     * of the ids listed here.
     */
    @BindViews({R.id.teacher_detail_tv, R.id.teacher_mv_tv, R.id.teacher_class_tv})
    List<TextView> typeViews;

    /**
     * Read once in onCreate from the "data" extra and used only by initViews.
     */
    private TeacherListBean teacherListBean;
    /**
     * The three tab fragments are created once in initViews and reused on every tab switch, so
     * returning to a tab shows the same instance with the same arguments.
     */
    private TeacherDetailFragment teacherDetailFragment;
    private MvFragment mvFragment;
    private TeacherClassFragment teacherClassFragment;
    private int type;//0简介，1mv，2课程

    /**
     * The selected tab's text turns #214ea0 and the other two turn #444444, then the container is
     * replaced with that tab's fragment. For example, tapping teacher_mv_tv gives the colors
     * 444444, 214ea0, 444444, sets type to 1 and shows mvFragment. Any other id falls through with
     * no change.
     */
    @OnClick({R.id.teacher_detail_tv, R.id.teacher_mv_tv, R.id.teacher_class_tv})
    public void typeClick(View view) {
        switch (view.getId()) {
            case R.id.teacher_detail_tv:
                typeViews.get(0).setTextColor(Color.parseColor("#214ea0"));
                typeViews.get(1).setTextColor(Color.parseColor("#444444"));
                typeViews.get(2).setTextColor(Color.parseColor("#444444"));
                type = 0;
                // replace removes whatever fragment is currently in fragment_container, so only
                // one tab's fragment is attached at a time.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, teacherDetailFragment).commit();
                break;
            case R.id.teacher_mv_tv:
                typeViews.get(0).setTextColor(Color.parseColor("#444444"));
                typeViews.get(1).setTextColor(Color.parseColor("#214ea0"));
                typeViews.get(2).setTextColor(Color.parseColor("#444444"));
                type = 1;
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mvFragment).commit();
                break;
            case R.id.teacher_class_tv:
                typeViews.get(0).setTextColor(Color.parseColor("#444444"));
                typeViews.get(1).setTextColor(Color.parseColor("#444444"));
                typeViews.get(2).setTextColor(Color.parseColor("#214ea0"));
                type = 2;
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, teacherClassFragment).commit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before ButterKnife.bind, which looks up the annotated ids in
        // the inflated layout.
        setContentView(R.layout.activity_teacher_detail);
        ButterKnife.bind(this);
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("讲师详情");
        // The intent must carry a TeacherListBean under "data", because initViews dereferences it
        // without a null check.
        teacherListBean = (TeacherListBean) getIntent().getSerializableExtra("data");
        initViews();
    }

    private void initViews() {
        Glide.with(this).load(teacherListBean.avatar).into(headIv);
        nameTv.setText(teacherListBean.realname);
        // Calling equals on the literal keeps a null sex from throwing. "1" shows 男, and any other
        // value, null included, shows 女.
        if ("1".equals(teacherListBean.sex)) {
            sexTv.setText("男");
        } else {
            sexTv.setText("女");
        }
        borthTv.setText(TimeUtils.getCnDate(teacherListBean.birth_day));
        descriptionTv.setText(teacherListBean.description);

        teacherDetailFragment = new TeacherDetailFragment();
        Bundle detailBundle = new Bundle();
        detailBundle.putString("data", teacherListBean.content);
        teacherDetailFragment.setArguments(detailBundle);
        // Only the description fragment is attached here, matching the first tab. The mv and class
        // fragments stay detached until typeClick selects them.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, teacherDetailFragment).commit();

        mvFragment = new MvFragment();
        Bundle mvBundle = new Bundle();
        // Appending "" turns uid into its string form, so 42 becomes "42", because the bundle
        // carries it as a String.
        mvBundle.putString("data", teacherListBean.uid + "");
        mvBundle.putString("type", "2");
        mvBundle.putString("img", teacherListBean.imgs);
        mvFragment.setArguments(mvBundle);

        teacherClassFragment = new TeacherClassFragment();
        Bundle classBundle = new Bundle();
        classBundle.putString("data", teacherListBean.uid + "");
        teacherClassFragment.setArguments(classBundle);
    }
}
