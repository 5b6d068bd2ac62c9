/*
 * Shows the advisor list fetched from the server and opens a chat with the advisor the user taps.
 * onCreate binds the views, then initViews wraps datas in the adapter and starts the GET request.
 * The callback parses the JSON into serviceList and posts a message to handler, which copies
 * serviceList into datas and refreshes the adapter, or shows a failure dialog. The handler is
 * created with the activity, so list and dialog changes run on the main thread whatever thread the
 * callback uses.
 */
package com.bradarel.ceolesson.home.activity;

import com.bradarel.ceolesson.Http;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.home.adapter.AdvisorAdapter;
import com.bradarel.ceolesson.other.bean.AdvisorBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**顾问咨询*/
public class AdvisorActivity extends BaseActivity {
    @BindView(R.id.advisor_lv)
    ListView advisorLv;

    private AdvisorAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<AdvisorBean> datas;

    /**
     * Written by the network callback and read only when WHAT_SUCCESS is handled; sending the
     * message after the write orders it before the read.
     */
    private List<AdvisorBean> serviceList;

    private static final int WHAT_SUCCESS = 1234;
    private static final int WHAT_FAILED = 1235;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_SUCCESS:
                    // Clearing and then adding keeps the adapter's reference valid; an empty data
                    // array leaves the list empty with no error shown.
                    datas.clear();
                    datas.addAll(serviceList);
                    adapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    // The error text that error() puts in msg.obj is not shown; every failure path
                    // shows the same fixed string.
                    showDialogs(R.string.fail_getdata);
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisor);
        ButterKnife.bind(this);
        // initViews must run after ButterKnife.bind because it uses advisorLv.
        initViews();
    }

    private void initViews() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("顾问咨询");

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        datas = new ArrayList<>();
        adapter = new AdvisorAdapter(this,datas);
        advisorLv.setAdapter(adapter);
        getAdvisorList();
    }

    @OnItemClick(R.id.advisor_lv)
    public void itemClick(int pos){
        Intent intent = new Intent(AdvisorActivity.this,ChatActivity.class);
        // Concatenating with an empty string turns the uid into a String; the nickname is
        // Base64-decoded before it reaches the chat screen, and a fixed kefu extra is added.
        intent.putExtra("userId", ""+adapter.getItem(pos).uid);
        intent.putExtra("nickname", Base64Utils.decodeBase64(""+adapter.getItem(pos).nickname));
        intent.putExtra("kefu", "kefu");
        startActivity(intent);
    }

    /**获取顾问列表*/
    private void getAdvisorList() {
        OkHttpUtil.doGet(Http.ROOT + "/message/getServiceList.do", new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject object1 = new JSONObject(object.toString());
                    String code = object1.getString("code");
                    // The value is discarded, but getString throws JSONException when msg is
                    // missing, so such a response goes to the catch block and reports WHAT_FAILED.
                    object1.getString("msg");
                    // getString converts a numeric code to text, so both "200" and 200 in the JSON
                    // count as success; any other code reports failure.
                    if ("200".equals(code)){
                        JSONArray array = object1.getJSONArray("data");
                        serviceList = AdvisorBean.arrayAdvisorBeanFromData(array.toString());
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    }else {
                        handler.sendEmptyMessage(WHAT_FAILED);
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

    /**
     * Lets callers open this screen without building the Intent themselves.
     */
    public static void actionStart(Context context){
        Intent intent = new Intent(context,AdvisorActivity.class);
        context.startActivity(intent);
    }
}
