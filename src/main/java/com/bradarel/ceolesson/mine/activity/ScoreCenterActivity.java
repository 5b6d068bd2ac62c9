/*
 * Points-mall screen: shows the user's score, avatar and nickname, plus two 3-column grids of
 * goods (store list and recommendations). onCreate binds views, creates both adapters with empty
 * lists, attaches their click listeners, then starts three independent GET requests. Each success
 * callback parses JSON, stores the beans in a field and sends a message to handler, which updates
 * the views. Tapping the score row opens MyScoreActivity, and tapping a good opens
 * GoodsDetailActivity with its score, id and link.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.CodeGoodAdapter;
import com.bradarel.ceolesson.mine.bean.ScoreBean;
import com.bradarel.ceolesson.mine.bean.ShopGoodBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGlideUtils;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreCenterActivity extends BaseActivity {
    /**
     * Message codes for handler. The data beans travel through fields; obj carries the server msg
     * text, which only WHAT_FAILED displays.
     */
    private static final int WHAT_SUCCESS = 0x64;
    private static final int WHAT_FAILED = 0x65;
    private static final int WHAT_SHOP_SUCCESS = 0x66;
    private static final int WHAT_RECOMMEND_SUCCESS = 0x67;
    @BindView(R.id.score_tv)
    TextView scoreTv;
    @BindView(R.id.score_iv)
    ImageView scoreIv;
    @BindView(R.id.score_ll)
    LinearLayout scoreLl;
    @BindView(R.id.code_good_rv)
    RecyclerView codeGoodRv;
    @BindView(R.id.goods_recommend_rv)
    RecyclerView goodsRecommendRv;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_vip)
    TextView vipTv;
    /**
     * Stays null until the score request succeeds; viewClick checks for that.
     */
    private ScoreBean scoreBean;
    private List<ShopGoodBean> shopRecommendBeen;
    private List<ShopGoodBean> shopGoodBeen;
    private CodeGoodAdapter codeGoodAdapter;
    private CodeGoodAdapter goodsRecommendAdapter;
    /**
     * Built during activity construction, so it uses the looper of the thread creating the
     * activity; all view updates from the network callbacks go through here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    // Appending "" turns the numeric score into text; setText with a bare int
                    // would be read as a resource id.
                    scoreTv.setText(scoreBean.score + "");

                    OiGlideUtils.loadImages(ScoreCenterActivity.this, scoreBean.avatar, ivHead);
                    tvName.setText(scoreBean.nickname);
                    break;
                case WHAT_FAILED:
                    // Each WHAT_FAILED sender passes a String (the server msg or String.valueOf of
                    // an error), so toString here yields readable text.
                    toast(msg.obj.toString());
                    break;
                case WHAT_SHOP_SUCCESS:
                    // Replaces the adapter's own list contents in place so the adapter set in
                    // initGoodRv stays attached; duplicates from an earlier load are cleared
                    // first.
                    codeGoodAdapter.data.clear();
                    codeGoodAdapter.data.addAll(shopGoodBeen);
                    codeGoodAdapter.notifyDataSetChanged();
                    break;
                case WHAT_RECOMMEND_SUCCESS:
                    goodsRecommendAdapter.data.clear();
                    goodsRecommendAdapter.data.addAll(shopRecommendBeen);
                    goodsRecommendAdapter.notifyDataSetChanged();
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_center);
        ButterKnife.bind(this);
        // Order matters: initOiViews creates the adapters that initOiEvents attaches listeners to,
        // and initOiDatas' callbacks later fill them.
        initOiViews();
        initOiEvents();
        initOiDatas();
    }

    @OnClick({R.id.score_ll})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.score_ll:
                // Taps before the score has loaded are ignored rather than opening MyScoreActivity
                // with no value.
                if (scoreBean == null) {
                    break;
                }
                MyScoreActivity.actionStart(this, scoreBean.score + "");
                break;
        }
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        getScoreInfo();
        getShopList();
        getRecommendList();
    }

    private void getRecommendList() {
        // Only a non-200 code produces a toast here; a network error or JSON exception leaves the
        // recommendation grid empty with no message.
        OkHttpUtil.doGet(Http.recommendShop(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The TypeToken keeps the generic ArrayList<ShopGoodBean> type so Gson
                        // builds ShopGoodBean elements rather than maps.
                        shopRecommendBeen = OiGsonUtils.fromJson(jsonArray.toString(), new TypeToken<ArrayList<ShopGoodBean>>() {
                        }.getType());
                        handler.sendMessage(handler.obtainMessage(WHAT_RECOMMEND_SUCCESS, msg));
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    private void getShopList() {
        // Follows the same pattern as getRecommendList but fills shopGoodBeen for the code-goods
        // grid.
        OkHttpUtil.doGet(Http.shopList(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        shopGoodBeen = OiGsonUtils.fromJson(jsonArray.toString(), new TypeToken<ArrayList<ShopGoodBean>>() {
                        }.getType());
                        handler.sendMessage(handler.obtainMessage(WHAT_SHOP_SUCCESS, msg));
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(String msg) {

            }
        });
    }

    /**
     * This is the one request of the three whose network and parse failures also produce a toast.
     */
    private void getScoreInfo() {
        OkHttpUtil.doGet(Http.myScore(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        scoreBean = OiGsonUtils.fromJson(jsonObject1.toString(), ScoreBean.class);
                        handler.sendMessage(handler.obtainMessage(WHAT_SUCCESS, msg));
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, String.valueOf(e.getMessage())));
                }

            }

            @Override
            public void error(String msg) {
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, String.valueOf(msg)));
            }
        });
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        supportTitle(true);
        title.setTitleText("积分商城");
        title.setLeftImage(R.mipmap.back);
        // Text passed through actionStart's "data" extra is shown as-is in the VIP label; it is
        // null if the activity is started another way.
        String info = getIntent().getStringExtra("data");
        vipTv.setText(info);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        initGoodRv();
        initRecommentRv();
    }

    private void initRecommentRv() {
        // Three columns; the list starts empty and is filled by WHAT_RECOMMEND_SUCCESS.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        goodsRecommendRv.setLayoutManager(gridLayoutManager);
        List<ShopGoodBean> list = new ArrayList<>();
        goodsRecommendAdapter = new CodeGoodAdapter(this, list);
        goodsRecommendRv.setAdapter(goodsRecommendAdapter);
    }

    private void initGoodRv() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        codeGoodRv.setLayoutManager(gridLayoutManager);
        List<ShopGoodBean> list = new ArrayList<>();
        codeGoodAdapter = new CodeGoodAdapter(this, list);
        codeGoodRv.setAdapter(codeGoodAdapter);
    }

    /**
     * Launcher that puts info under the "data" key read in initOiViews.
     */
    public static void actionStart(Context context, String info) {
        Intent intent = new Intent(context, ScoreCenterActivity.class);
        intent.putExtra("data", info);
        context.startActivity(intent);
    }

    @Override
    protected void initOiEvents() {
        super.initOiEvents();
        // Only click type 0 is handled; position indexes adapter.data, and needScore and id are
        // turned into strings for GoodsDetailActivity.
        goodsRecommendAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View view, int type, int position, int childPos) {
                switch (type) {
                    case 0:
                        GoodsDetailActivity.actionStart(ScoreCenterActivity.this, goodsRecommendAdapter.data.get(position).needScore + "", goodsRecommendAdapter.data.get(position).id + "", goodsRecommendAdapter.data.get(position).linkAddress);
                        break;
                }
            }
        });
        // Same handling as the recommendation grid, reading from codeGoodAdapter's list.
        codeGoodAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View view, int type, int position, int childPos) {
                switch (type) {
                    case 0:
                        GoodsDetailActivity.actionStart(ScoreCenterActivity.this, codeGoodAdapter.data.get(position).needScore + "", codeGoodAdapter.data.get(position).id + "", codeGoodAdapter.data.get(position).linkAddress);
                        break;
                }
            }
        });
    }
}
