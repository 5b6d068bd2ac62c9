package com.bradarel.ceolesson.home.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.FullScreenVideoView;

import java.util.ArrayList;

/**
 * 视频播放: plays a playlist of course videos. Extras: "title" and "data" are index-aligned
 * ArrayList&lt;String&gt;s of names and video URLs (the tapped video first), "img" is the cover shown
 * until the first video is ready (may be null). Each video plays after the one before; the screen
 * closes after the last.
 */
public class PlayVideoActivity extends BaseActivity {
    @BindView(R.id.play_video_view)
    FullScreenVideoView videoView;
    @BindView(R.id.play_cover_iv)
    ImageView coverIv;

    private ArrayList<String> titles;
    private ArrayList<String> links;
    private int pos;
    /** Position (ms) kept while the screen is in the background; the surface is released then. */
    private int pausePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ButterKnife.bind(this);
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        titles = getIntent().getStringArrayListExtra("title");
        links = getIntent().getStringArrayListExtra("data");
        Glide.with(this).load(getIntent().getStringExtra("img")).into(coverIv);

        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setLoading(false);
                coverIv.setVisibility(View.GONE);
                videoView.setVideoWidth(mp.getVideoWidth());
                videoView.setVideoHeight(mp.getVideoHeight());
                if (pausePosition > 0) {
                    videoView.seekTo(pausePosition);
                    pausePosition = 0;
                }
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (links.size() > pos + 1) {
                    play(pos + 1);
                } else {
                    finish();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // false: VideoView shows its "cannot play" dialog, then goes on as if completed.
                setLoading(false);
                return false;
            }
        });
        play(0);
    }

    private void play(int index) {
        pos = index;
        title.setTitleText(titles.get(pos));
        setLoading(true);
        videoView.setVideoPath(links.get(pos));
        videoView.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        setLoading(false);
        videoView.stopPlayback();
        super.onDestroy();
    }
}
