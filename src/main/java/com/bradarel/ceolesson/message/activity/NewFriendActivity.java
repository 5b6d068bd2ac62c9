/*
 * Shows the signed-in user's incoming friend requests in a pull-to-refresh list, with a header row
 * that offers a QR scan and a user search. NewFriendPresenter fetches the rows and hands them back
 * through refreshUI, which copies them into the list that NewFriendAdapter also holds. Tapping a
 * row's accept button posts an addFriend request. On a "200" code the activity, on the handler's
 * thread, takes the user off the Hyphenate blacklist, opens ChatActivity and asks the presenter
 * for the list again. Tapping a row body, or scanning a code, opens PersonalHomeActivity for that
 * user id.
 */
package com.bradarel.ceolesson.message.activity;

import com.bradarel.ceolesson.Http;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.message.adapter.NewFriendAdapter;
import com.bradarel.ceolesson.message.bean.AddHistoryBean;
import com.bradarel.ceolesson.message.presenter.NewFriendPresenter;
import com.bradarel.ceolesson.message.view.INewFriendView;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.LogUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendActivity extends BaseActivity implements INewFriendView, AdapterView.OnItemClickListener, NewFriendAdapter.OnItemBtnOnclickListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.new_tv_search)
    TextView newTvSearch;
    @BindView(R.id.new_ll_search)
    LinearLayout newLlSearch;
    @BindView(R.id.new_lv_friendlist)
    ListView newLvFriendlist;
    private NewFriendPresenter newFriendPresenter;
    private NewFriendAdapter newFriendAdapter;
    /**
     * The one list instance handed to NewFriendAdapter. Row clicks, addFriend and toChat all index
     * into it by position, so it is changed in place and never replaced.
     */
    private ArrayList<AddHistoryBean.DataBean.AddfriendListBean> list;
    private SwipeRefreshLayout swipeLayout;
    private TextView tvSaoyisao;
    private TextView tvAddFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        // The presenter is created before initialize, because initialize calls
        // requestNewFriendList on it.
        newFriendPresenter = new NewFriendPresenter(this);
        // Binding must come before initialize and bindEvent, which use the injected list and
        // search views.
        ButterKnife.bind(this);
        initialize();
        bindEvent();
    }


    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("新的好友");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        View lvHeader = View.inflate(this, R.layout.item_new_friend_head, null);
        tvSaoyisao = (TextView) lvHeader.findViewById(R.id.contacts_tv_newfriend);
        tvAddFriend  = (TextView) lvHeader.findViewById(R.id.contacts_tv_mymeetting);
        list = new ArrayList<>();
        // listener is set by a field initializer, so it is already built when onCreate reaches
        // this line, even though it is declared further down.
        newFriendAdapter = new NewFriendAdapter(list, this, listener);
        newLvFriendlist.setAdapter(newFriendAdapter);
        newLvFriendlist.addHeaderView(lvHeader);
        // First load. Rows appear only when the presenter later calls refreshUI.
        newFriendPresenter.requestNewFriendList();

        newFriendAdapter.setOnItemBtnOnclickListener(this);
    }

    /**
     * Routes clicks from inside adapter rows. pos is the row index into list, so the accept button
     * and the row body both act on the same entry.
     */
    ClickUtils.OnClickListener listener = new ClickUtils.OnClickListener() {
        @Override
        public void onClick(View v, int type, final int pos, int child) {
            switch (v.getId()) {
                case R.id.new_btn_no_accept:
                    //点击添加
                    addFriend(pos, v);
                    break;
                case R.id.rl_xian:
                    // The uid is joined to "" so the extra is a String, which PersonalHomeActivity
                    // reads with getStringExtra.
                    startActivity(new Intent(NewFriendActivity.this, PersonalHomeActivity.class).putExtra("userId", "" + list.get(pos).getFriend_uid()));
                    break;
            }
        }
    };


    /**
     * Sends {"userId": current user, "friendId": row's friend_uid} as JSON to the add-friend
     * endpoint. Only a reply whose "code" reads "200" leads to the chat. A different code, a reply
     * that is not valid JSON or has no "code", and a transport error all end in the same failure
     * toast.
     */
    private void addFriend(final int position, View v) {
        JSONObject jsonObject = new JSONObject();
        String login_url = Http.ROOT + "/message/addFriend.do";
        try {
            jsonObject.put("userId", AppState.getInstance().getUserId());
            jsonObject.put("friendId", list.get(position).getFriend_uid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        OkHttpUtil.doPost(login_url, requestBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object data) {

                try {
                    // data is cast to String. org.json's getString turns a numeric 200 into "200",
                    // so {"code":200} and {"code":"200"} both pass the check below.
                    JSONObject object = new JSONObject((String) data);
                    LogUtils.e("加好友返回", object.toString());
                    JSONObject jsonObject = new JSONObject(object.toString());
                    if (jsonObject.getString("code").equals("200")) {
                        startActivityToChat(position);
                    } else {
                        // Toasts are posted to handler, so they run on its looper whatever thread
                        // the callback arrives on.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(NewFriendActivity.this, "添加好友失败");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(NewFriendActivity.this, "添加好友失败");
                        }
                    });
                }
            }

            @Override
            public void error(String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(NewFriendActivity.this, "添加好友失败");
                    }
                });
            }
        });
    }

    private void startActivityToChat(int position) {
        toChat(position);

    }

    /**
     * Runs entirely inside handler.post, so list is read and the chat started on the handler's
     * thread. A HyphenateException from the blacklist call is only printed, and the chat still
     * opens. The request list is reloaded after the chat is launched.
     */
    private void toChat(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //将对方移出黑名单
                    EMClient.getInstance().contactManager().removeUserFromBlackList("" + list.get(position).getFriend_uid());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(NewFriendActivity.this, ChatActivity.class);
                intent.putExtra("userId", "" + list.get(position).getFriend_uid());
                // The nickname arrives Base64-encoded in the bean and is decoded before it is
                // passed on.
                intent.putExtra("nickname", Base64Utils.decodeBase64(list.get(position).getNickname()));
                startActivity(intent);
                newFriendPresenter.requestNewFriendList();
            }
        });
    }

    public void isAddFriend(int position) {

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        newLlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchFromServerActivity.class);
            }
        });
        newLvFriendlist.setOnItemClickListener(this);
        //扫一扫
        tvSaoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0 is the one onActivityResult checks for the scanned result.
                startActivityForResult(new Intent(NewFriendActivity.this, CaptureActivity.class), 0);
            }
        });
        //添加好友
        tvAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity_(SearchFromServerActivity.class);
            }
        });
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // onRefresh fires when the user pulls the list down.
        swipeLayout.setOnRefreshListener(this);



    }

    @Override
    public void showToask(String text) {
        ToastUtil.showToast(this, text);
    }

    @Override
    public void showToask(int resId) {
        ToastUtil.showToast(this, resId);
    }

    @Override
    public void toOtherActivity(Class<?> activityClass) {
        openActivity_(activityClass);
    }

    @Override
    public void refreshUI(List<AddHistoryBean.DataBean.AddfriendListBean> newFriendBeanList) {
        // A null or empty result leaves the current rows on screen rather than clearing them.
        if (newFriendBeanList != null && newFriendBeanList.size() != 0) {
            // The row clicks read this activity's list, so it takes the new rows too.
            list.clear();
            list.addAll(newFriendBeanList);
            newFriendAdapter.setList(list);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 matches the scan started from the header. Only RESULT_OK with a non-null extras bundle
        // is acted on, so a cancelled scan does nothing.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The scanned text is used unchanged as the user id for PersonalHomeActivity.
                    String uid = bundle.getString("result");//扫描到的内容
                    DebugUtils.prinlnLog("uid" + uid);
                    startActivity(new Intent(this, PersonalHomeActivity.class).putExtra("userId", "" + uid));
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void btnOnClick(int position, View v) {
        // Shows a toast only. The add request itself is sent from listener's accept-button case.
        showToask("好友已添加,跳转聊天界面");
    }

    @Override
    public void onRefresh() {
        // Waits 1000 ms before reloading, then stops the spinner straight away; the spinner does
        // not wait for refreshUI.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                newFriendPresenter.requestNewFriendList();
                swipeLayout.setRefreshing(false);
            }
        }, 1000);
    }
}
