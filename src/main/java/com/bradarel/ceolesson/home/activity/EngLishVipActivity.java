/*
 * Shows a list of VIP plans fetched from the server and, when the bottom bar is tapped, opens
 * ConfirmPayActivity for the chosen plan. onCreate binds views, then initOiViews sets up the
 * title, status bar and RecyclerView, and creates an empty vipDate list that it shares with
 * PayAdapter. initOiDatas then starts the GET request, and initOiEvents links row taps to the
 * adapter's selection. The order matters because initOiEvents uses payAdapter, which initRv
 * creates inside initOiViews. The request callback parses the response and replaces the list
 * contents on the UI thread.
 */
package com.bradarel.ceolesson.home.activity;

import com.bradarel.ceolesson.Http;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.PayAdapter;
import com.bradarel.ceolesson.other.bean.VipBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EngLishVipActivity extends BaseActivity {

  @BindView(R.id.pay_rv)
  RecyclerView payRv;
  @BindView(R.id.bottom)
  LinearLayout bottomLl;

  private PayAdapter payAdapter;
  /**
   * The same list instance is handed to PayAdapter; it is only cleared and refilled, never
   * replaced, so notifying the adapter is enough to show new data.
   */
  private List<VipBean> vipDate;

  @OnClick(R.id.bottom)
  public void viewClick() {
    // Nothing to pay for until the VIP list has loaded
    if (payAdapter.getChoosePos() < 0 || payAdapter.getChoosePos() >= vipDate.size()) {
      return;
    }
    Intent intent = new Intent(this,ConfirmPayActivity.class);
    // vipMoney is a string; a non-numeric value makes parseDouble throw a NumberFormatException
    // here.
    intent.putExtra("intent_data",Double.parseDouble(vipDate.get(payAdapter.getChoosePos()).vipMoney));
    intent.putExtra("title","Vip充值");
    // Sends the 1-based list position as a string: choosing the third row (pos 2) sends "3", so
    // the id depends on the order the server returned.
    intent.putExtra("vip_id",""+(payAdapter.getChoosePos()+1));
    startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_eng_lish_vip);
    // Binding must come before initOiViews, since initRv uses payRv.
    ButterKnife.bind(this);
    initOiViews();
    initOiDatas();
    initOiEvents();
  }

  public static void actionStart(Context context){
    Intent intent = new Intent(context,EngLishVipActivity.class);
    context.startActivity(intent);
  }

  @Override protected void initOiViews() {
    super.initOiViews();

    supportTitle(true);
    title.setTitleText("VIP会员");
    title.setLeftImage(R.mipmap.back);

    StatusBarUtil.transparencyBar(this);
    StatusBarUtil.setStatusBarColor2(this);

    initRv();
  }

  @Override protected void initOiEvents() {
    super.initOiEvents();
    payAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
      @Override public void onClick(View v, int type, int pos, int child) {
        // Records the tapped position, then redraws every row so the previous choice is cleared.
        payAdapter.setChoosePos(pos);
        payAdapter.notifyDataSetChanged();
      }
    });
  }

  private void initRv(){
    LinearLayoutManager manager = new LinearLayoutManager(this);
    payRv.setLayoutManager(manager);
    vipDate = new ArrayList<>();
    payAdapter = new PayAdapter(this,vipDate);
    payRv.setAdapter(payAdapter);
  }

  @Override protected void initOiDatas() {
    super.initOiDatas();

    getVipList();
  }

  private void getVipList(){
    OkHttpUtil.doGet(Http.ROOT + "/user/getVipList.do",new MyTask.IRequestCallback() {
      @Override public void success(Object object) {

        try {
          JSONObject root = new JSONObject(object.toString());
          String code = root.getString("code");
          String msg = root.getString("msg");
          // Only code "200" updates the list; other codes, a missing key (getString throws
          // JSONException) or the error callback leave it unchanged.
          if ("200".equals(code)) {
            JSONArray data = root.getJSONArray("data");

            List<VipBean> vipBeen = OiGsonUtils.fromJson(data.toString(),new TypeToken<List<VipBean>>() {}.getType());
            // The adapter must be notified on the main thread, so the list is swapped inside
            // runOnUiThread.
            runOnUiThread(new Runnable() {
              @Override public void run() {
                // Clearing and then adding in place keeps the list instance the adapter holds.
                vipDate.clear();
                vipDate.addAll(vipBeen);
                payAdapter.notifyDataSetChanged();
              }
            });
          }
        } catch (JSONException e) {
          // Malformed or incomplete JSON is only logged, and the list keeps its old contents.
          e.printStackTrace();
        }
      }

      @Override public void error(String msg) {

      }
    });
  }

}
