package com.bradarel.ceolesson.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.FullScreenVideoView;

/**
 * 英语在线直播课堂: plays an English live class (its pull URL) with the class title and teacher.
 * EnglishLiveListFragment opens it only for a free class or a VIP member.
 */
public class EnglishLiveDetailActivity extends BaseActivity {
    @BindView(R.id.english_live_video)
    FullScreenVideoView videoView;
    @BindView(R.id.english_live_title_tv)
    TextView titleTv;
    @BindView(R.id.english_live_teacher_tv)
    TextView teacherTv;

    /**
     * @param url   直播拉流地址 (rmtp_pull_url)
     * @param title 课程名称
     * @param tName 讲师姓名
     * @param id    课程 id
     */
    public static void actionStart(Context context, String url, String title, String tName, String id) {
        Intent intent = new Intent(context, EnglishLiveDetailActivity.class);
        intent.putExtra("data", url);
        intent.putExtra("title", title);
        intent.putExtra("tName", tName);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_live_detail);
        ButterKnife.bind(this);
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("直播课堂");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        titleTv.setText(getIntent().getStringExtra("title"));
        teacherTv.setText("主讲：" + getIntent().getStringExtra("tName"));

        LookLivingActivity.playLive(this, videoView, getIntent().getStringExtra("data"));
    }

    @Override
    protected void onDestroy() {
        setLoading(false);
        videoView.stopPlayback();
        super.onDestroy();
    }
}
