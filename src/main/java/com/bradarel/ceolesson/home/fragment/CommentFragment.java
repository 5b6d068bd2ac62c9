/*
 * Shows a course's ratings as a paged list under a header that holds the average rating and a
 * button to write a rating. Each request asks for the next page of the "cate_id" from the
 * arguments. The request callback stores the parsed rows and the average in fields, then sends a
 * message so the handler appends the rows and updates the header. When the list asks for more
 * rows, the next page is fetched; a RatingEvent clears the list and starts again from page one.
 * Each successful load also posts a RateEvent carrying the average multiplied by twenty.
 */
package com.bradarel.ceolesson.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.RateActivity;
import com.bradarel.ceolesson.home.adapter.CommentAdapter;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.RateBean;
import com.bradarel.ceolesson.other.event.RateEvent;
import com.bradarel.ceolesson.other.event.RatingEvent;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.widget.cpview.MyListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情课程评价
 */

public class CommentFragment extends BaseFragment {

    /**
     * Message codes the request callback sends to the handler; any other code makes handleMessage
     * return false, so the message counts as not handled.
     */
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    @BindView(R.id.comment_lv)
    MyListView commentLv;
    private Unbinder unbinder;
    /**
     * Rows of the last page fetched. The request callback writes them just before sending
     * WHAT_SUCCESS, and the handler appends them to datas.
     */
    private List<RateBean> classRateBeen;
    private CommentAdapter commentAdapter;
    private List<RateBean> datas;
    private RatingBar totalRb;
    private float aver_rating;
    /**
     * Next page to request. getClassRate sends the current value and then increments it, so the
     * first call asks for page 1 and the next call for page 2.
     */
    private int page = 1;
    private String cate_id;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean flag = true;
            switch (msg.what){
                case WHAT_SUCCESS:
                    commentLv.loadComplete();
                    datas.addAll(classRateBeen);
                    commentAdapter.notifyDataSetChanged();
                    // The header and the RateEvent use the average from the last response; an
                    // empty list shows 0 instead. The cast truncates, so an average of 4.33 gives
                    // 86.6 and is posted as 86.
                    if(datas.size() != 0){
                        totalRb.setRating(aver_rating);
                        EventBus.getDefault().post(new RateEvent((int) (aver_rating*20)));
                    }else{
                        totalRb.setRating(0);
                        EventBus.getDefault().post(new RateEvent(0));
                    }
                    break;
                case WHAT_FAILED:
                    commentLv.loadComplete();
                    Toast.makeText(getContext(),"错误",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    flag = false;
                    break;
            }
            return flag;
        }
    });

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_comment_detail,container,false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        initDatas();

        return rootView;
    }

    private void initDatas() {
        Bundle bundle = getArguments();
        // The arguments must be set and carry "cate_id"; a null bundle would throw here.
        cate_id = bundle.getString("cate_id");
        getClassRate(cate_id);
    }

    private void initViews() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.comment_listhead,null);
        headView.findViewById(R.id.head_rate_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open the rating screen for this id; everyone else is sent to the
                // login screen.
                if(AppState.getInstance().isLogin()){
                    Intent intent = new Intent(getContext(), RateActivity.class);
                    intent.putExtra("cate_id",cate_id);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        commentLv.addHeaderView(headView);
        totalRb = (RatingBar) headView.findViewById(R.id.rating1);
        datas = new ArrayList<>();
        commentAdapter = new CommentAdapter(getContext(), datas);
        commentLv.setAdapter(commentAdapter);
        // Runs when the list asks for more rows, and each call fetches the next page.
        commentLv.setInLoadListener(new MyListView.ILoadListener() {
            @Override
            public void onLoad() {
                getClassRate(cate_id);
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe
    public void onEventMainThread(RatingEvent event){
        // A new rating was posted, so paging starts over: page goes back to 1 and the old rows are
        // removed before the first page is fetched again.
        page = 1;
        datas.clear();
        getClassRate(cate_id);
    }

    private void getClassRate(String course_id) {
        // A "200" code needs a data object with "aver_rating" and "rows". Any other code sends
        // WHAT_FAILED with the server message.
        OkHttpUtil.doGet(Http.classRate(course_id, page++ + ""), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if("200".equals(code)){
                        JSONObject data = root.getJSONObject("data");
                        aver_rating = (float) data.getDouble("aver_rating");
                        classRateBeen = RateBean.arrayRateBeanFromData(data.toString(), "rows");
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    }else{
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {

                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }
}
