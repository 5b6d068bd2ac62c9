/*
 * Shows the signed-in user's list of class attendees from the friend-list endpoint, lets the user
 * delete entries or add new ones, and in selection mode returns the checked rows to the caller.
 * Each onResume first draws the cached response for this user and then requests a fresh copy. Both
 * paths go through parmMyFriendJson on the handler, which rebuilds list and marks the adapter's
 * check map from listName. listName holds the current selection: it is seeded from the "data"
 * extra, refreshed from the map before each reload, and sent back as "listName" when the title's
 * right button is pressed.
 */
package com.bradarel.ceolesson.mine.activity;

import com.bradarel.ceolesson.Http;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.MyClassPersonAdapter;
import com.bradarel.ceolesson.mine.bean.MyClassPersonBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyClassPersonActivity extends BaseActivity {


    @BindView(R.id.lv_class_person)
    ListView lv;
    @BindView(R.id.tv_add_person)
    TextView tv_add_person;
    /**
     * Rows shown by the adapter; the adapter's check map is keyed by index into this list.
     */
    private List<MyClassPersonBean.DataBean.RowsBean> list;
    private MyClassPersonAdapter adapter;
    /**
     * Selected rows are matched against fresh data by person_no, not by position, so a selection
     * survives a reload that reorders or removes rows.
     */
    private ArrayList<MyClassPersonBean.DataBean.RowsBean> listName;
    private String type;//1：表示选择

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_person);
        ButterKnife.bind(this);
        // "type" is also handed to the adapter; only the value "1" turns on the confirm button in
        // the title.
        type = getIntent().getStringExtra("type");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initialize();//初始化数据
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The cache key is the endpoint URL followed by the user id, so each account keeps its own
        // copy; a 200 response from the server overwrites the same key.
        String cache = ShareUtils.getInstance().getCache(Http.ROOT + "/user/get_friend_list.do" + AppState.getInstance().getUserId());
        if(!TextUtils.isEmpty(cache)){
            // Drawing the cached list first gives the screen content before the request finishes;
            // the server response later rebuilds the list again.
            parmMyFriendJson(cache);
        }
        getMyClassPersonFromServer();
    }

    private void initView() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("上课人信息");
        if (!TextUtils.isEmpty(type) && "1".equals(type)) {
            title.setRightText("确定");
        }
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        listName = new ArrayList<>();
        // Without a "data" extra the selection starts empty, so no row is checked on the first
        // load.
        if (getIntent().getSerializableExtra("data") != null) {
            listName = getIntent().getParcelableArrayListExtra("data");
        }

        list = new ArrayList<>();
        // The adapter holds this same list instance, so reloads refill it in place rather than
        // replacing it.
        adapter = new MyClassPersonAdapter(list, this, listener, type);
        lv.setAdapter(adapter);

    }

    //邀请好友列表信息
    private void getMyClassPersonFromServer() {
        setLoading(true);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", AppState.getInstance().getUserId());
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/user/get_friend_list.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                // The callback may run off the main thread, so view changes are posted through
                // handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
                JSONObject root = null;
                try {
                    root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    // Any code other than "200" leaves both the list and the cache unchanged and
                    // shows no message.
                    if ("200".equals(code)) {
                        ShareUtils.getInstance().setCache(Http.ROOT + "/user/get_friend_list.do" + AppState.getInstance().getUserId(), root.toString());
                        parmMyFriendJson(root.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                        }
                    });
                }


            }

            @Override
            public void error(String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
            }
        });

    }

    /**
     * Parses a friend-list JSON string and redraws the list; the list and map changes run inside a
     * posted Runnable, after UI work already queued on handler.
     */
    private void parmMyFriendJson(final String root) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Saving the current ticks into listName before the list is cleared is what keeps
                // the user's choices when the data reloads, for example on returning to the screen
                // or after a deletion.
                syncCheckedToListName();
                list.clear();
                adapter.map.clear();
                MyClassPersonBean myClassPersonBean = GsonUtils.GsonToBean(root.toString(), MyClassPersonBean.class);
                list.addAll(myClassPersonBean.getData().getRows());
                // Row i is marked checked when its person_no matches any row in listName,
                // otherwise unchecked. map is cleared first, so if listName is empty no row is
                // marked. Map keys are positions in list, so they only hold for
                // the list just loaded.
                for (int i = 0; i < list.size(); i++) {
                    for (MyClassPersonBean.DataBean.RowsBean rowsBean : listName) {
                        if (list.get(i).getPerson_no().equals(rowsBean.getPerson_no())) {
                            adapter.map.put(i, true);
                            break;
                        } else {
                            adapter.map.put(i, false);
                        }
                    }
                }

                adapter.notifyDataSetChanged();

            }
        });
    }

    @OnClick({R.id.tv_add_person})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_add_person:
                Intent intent = new Intent(this, AddPersonActivity.class);
                startActivityForResult(intent, 1001);
                break;

        }
    }

    //成员变量
    private ClickUtils.OnClickListener listener = new ClickUtils.OnClickListener() {
        @Override
        public void onClick(View v, int type, int pos, int child) {
            switch (v.getId()) {
                case R.id.ll_delete:
                    // The row id is sent as a string; the list on screen changes only after the
                    // server confirms the delete.
                    deletePersonFromServer(list.get(pos).getId() + "");
                    break;

            }
        }
    };

    /**
     * Rebuilds listName from the map's true entries only, so unchecked and never-marked rows are
     * dropped; for example the map {0:true, 1:false, 2:true} returns rows 0 and 2 under
     * "listName".
     */
    @Override
    public void onRightClick(View view) {
        listName.clear();
        for (Integer key : adapter.map.keySet()) {
            boolean b = adapter.map.get(key);
            if (b) {
                listName.add(list.get(key));//选中的数据
            }
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("listName", listName);
        setResult(RESULT_OK, intent);
        finish();
    }

    //服务器删除上课人
    private void deletePersonFromServer(String friend_id) {
        setLoading(true);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", AppState.getInstance().getUserId());
        builder.add("friend_id", friend_id);
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/user/delete_friend.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
                JSONObject root = null;
                try {
                    root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        // A successful delete refetches the whole list, which also marks the
                        // checked rows again through parmMyFriendJson.
                        getMyClassPersonFromServer();
                    } else {
                        showDialogs("删除失败");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the user sees no message.
                    e.printStackTrace();
                }


            }

            @Override
            public void error(String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for request 1001 whatever the result code, so leaving the add screen without saving
        // also marks the rows again; onResume then reloads the list from cache and server.
        switch (requestCode) {
            case 1001:
                initChoosePerson();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //根据listName回显选中的上课人

    private void initChoosePerson() {
        syncCheckedToListName();
        for (int i = 0; i < list.size(); i++) {
            for (MyClassPersonBean.DataBean.RowsBean rowsBean : listName) {
                if (list.get(i).getPerson_no().equals(rowsBean.getPerson_no())) {
                    adapter.map.put(i, true);
                    break;
                } else {
                    adapter.map.put(i, false);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the checked rows back into listName in list order. Returning early on an empty list
     * keeps the selection passed in through "data" before the first load, instead of wiping it.
     */
    private void syncCheckedToListName() {
        if (list.isEmpty()) {
            return;
        }
        listName.clear();
        for (int i = 0; i < list.size(); i++) {
            if (Boolean.TRUE.equals(adapter.map.get(i))) {
                listName.add(list.get(i));
            }
        }
    }

}
