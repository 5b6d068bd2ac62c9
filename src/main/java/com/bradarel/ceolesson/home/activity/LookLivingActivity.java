package com.bradarel.ceolesson.home.activity;

import android.media.MediaPlayer;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.FullScreenVideoView;

/**
 * 观看直播: plays the live stream whose pull URL comes in the "data" extra, under the "title"
 * extra. Callers open it only for a bought or free course.
 */
public class LookLivingActivity extends BaseActivity {
    @BindView(R.id.living_video_view)
    FullScreenVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_living);
        ButterKnife.bind(this);
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText(getIntent().getStringExtra("title"));
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        playLive(this, videoView, getIntent().getStringExtra("data"));
    }

    /**
     * Plays the stream at url in videoView, with the activity's loading spinner until it starts.
     * Also used by EnglishLiveDetailActivity.
     */
    static void playLive(final BaseActivity activity, final FullScreenVideoView videoView, String url) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Also runs when the screen comes back from the background: the stream restarts live.
                activity.setLoading(false);
                videoView.setVideoWidth(mp.getVideoWidth());
                videoView.setVideoHeight(mp.getVideoHeight());
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // false: VideoView shows its "cannot play" dialog.
                activity.setLoading(false);
                return false;
            }
        });
        activity.setLoading(true);
        videoView.setVideoPath(url);
        videoView.requestFocus();
    }

    @Override
    protected void onDestroy() {
        setLoading(false);
        videoView.stopPlayback();
        super.onDestroy();
    }
}
