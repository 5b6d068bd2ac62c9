/*
 * Shows a score handed in through actionStart, and below it the score records fetched from
 * Http.recordList(). The network callback parses the reply, stores the records in scoreRecordBeen
 * and signals handler. The handler's callback then copies the records into the adapter's list, and
 * failures come through the same handler as toast text.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.MyScoreAdapter;
import com.bradarel.ceolesson.mine.bean.ScoreRecordBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名:MyScoreActivity
 * 描述 我的积分
 */

public class MyScoreActivity extends BaseActivity {
    @BindView(R.id.score_tv)
    TextView scoreTv;
    @BindView(R.id.lv_score)
    ListView lvScore;
    private MyScoreAdapter adapter;
    private List<ScoreRecordBean> list;
    private List<ScoreRecordBean> scoreRecordBeen;
    private static final int WHAT_SUCCESS = 11;
    private static final int WHAT_FAILED = 12;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * the list updates and toasts below run there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // Replaces the list instead of appending, so a repeated fetch does not
                    // duplicate records.
                    list.clear();
                    list.addAll(scoreRecordBeen);
                    adapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    toast(msg.obj.toString());
                    break;

            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        ButterKnife.bind(this);
        // Views come first because the fetch started in initOiDatas delivers into the list and
        // adapter that initOiViews creates.
        initOiViews();
        initOiDatas();
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        // The extra named "code" carries the score text, as actionStart writes it.
        String score = getIntent().getStringExtra("code");
        scoreTv.setText(score);
        getScoreRecords();
    }

    private void getScoreRecords() {
        OkHttpUtil.doGet(Http.recordList(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // Read before the code check, so a reply without "msg" falls into the catch
                    // even when its code is 200.
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONArray data = root.getJSONArray("data");
                        // Assigned before the message is sent, so the handler callback copies the
                        // new records.
                        scoreRecordBeen = OiGsonUtils.fromJson(data.toString()
                                , new TypeToken<List<ScoreRecordBean>>() {
                                }.getType());
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                } catch (JSONException e) {
                    // On a parse error the list stays as it was and a failure message is shown.
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, "数据解析失败"));
                }
            }

            @Override
            public void error(String msg) {
                // Network failures show the callback's message as a toast and leave the list
                // unchanged.
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        initTitles();
        initScoreLv();
    }

    private void initScoreLv() {
        list = new ArrayList<>();
        adapter = new MyScoreAdapter(list, this);
        lvScore.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initTitles() {
        supportTitle(true);
        title.setTitleText("积分明细");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    /**
     * Starts this screen with the score stored under the "code" extra that initOiDatas reads.
     */
    public static void actionStart(Context context, String score) {
        Intent intent = new Intent(context, MyScoreActivity.class);
        intent.putExtra("code", score);
        context.startActivity(intent);
    }
}
