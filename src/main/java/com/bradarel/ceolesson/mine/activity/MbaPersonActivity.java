/*
 * Lets the user pick attendees from their saved person list and enrol them in a free course passed
 * in through the intent. The list is shown from a cached response first and then refreshed from
 * the server on every resume. Each refresh, deletion or return from adding a person rebuilds the
 * list and carries check marks over by matching person_no. Check state lives in the adapter's
 * position-keyed map, while listName keeps the selected rows so picks survive a rebuild. Tapping
 * the pay row gathers the checked rows, joins their ids and posts a zero-amount order.
 */
package com.bradarel.ceolesson.mine.activity;

import com.bradarel.ceolesson.Http;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.MyClassPersonAdapter;
import com.bradarel.ceolesson.mine.bean.MyClassPersonBean;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MbaPersonActivity extends BaseActivity {

    @BindView(R.id.lv_class_person)
    ListView lv;
    @BindView(R.id.tv_add_person)
    TextView tv_add_person;
    private MyClassPersonAdapter adapter;
    /**
     * Rows currently shown. Positions index both this list and adapter.map, so the two must always
     * be replaced together.
     */
    private List<MyClassPersonBean.DataBean.RowsBean> list;
    /**
     * Row click callback shared with the adapter. Only the delete control is handled, and pos
     * picks the row whose id is sent to the server.
     */
    private ClickUtils.OnClickListener listener = new ClickUtils.OnClickListener() {
        @Override
        public void onClick(View v, int type, int pos, int child) {
            switch (v.getId()) {
                case R.id.ll_delete: {
                    deletePersonFromServer(list.get(pos).getId() + "");
                } break;
            }
        }
    };
    @BindView(R.id.iv_choose)
    CheckBox chooseCb;
    @BindView(R.id.pay_rl)
    RelativeLayout payRl;

    @OnClick({R.id.pay_rl})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.pay_rl:
                payFree();
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mba_person);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list after returning from
        // AddPersonActivity. initView in onCreate must have run first, because this uses list,
        // listName and adapter.
        initialize();
    }

    /**
     * 免费课程报名
     *
     * */
    private void payFree() {
        // listName is rebuilt here from the current checks, replacing whatever the last refresh
        // stored.
        listName.clear();
        HashMap <Integer,Boolean> map = adapter.map;
        // Keys are row positions, and only entries set to true add a row. Rows are collected in
        // the map's iteration order, which need not match the on-screen order.
        Iterator <Integer> it = map.keySet().iterator();
        while (it.hasNext()){
            int key =  it.next();
            boolean value = map.get(key);
            if (value==true) {
                listName.add(list.get(key));
            }
        }
        // With no checked row, the user is asked to choose an attendee and nothing is sent.
        if (listName.size()==0){
            toast("请选择上课人");
        } else {
            StringBuilder strId = new StringBuilder();
            for (int i =0;i<listName.size();i++){
                strId.append(listName.get(i).getId()).append(",");
            }
            // Each id is followed by a comma, so the last character is cut off. For example, ids 5
            // and 9 build "5,9," and send "5,9".
            if (strId.length() > 0)
                resultIds = strId.toString().substring(0,strId.length()-1);

            // Free enrolment order: amount and pay_type are sent as "0", and the course name and
            // id come from the ClassListBean read from the "data" extra.
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("uid", AppState.getInstance().getUserId());
            builder.add("pay_type", "0");
            builder.add("amount", "0");
            builder.add("goods_name", classLiseBean.name);
            builder.add("platform_id", "1");
            builder.add("buy_type", "0");
            builder.add("friends_id", resultIds);
            builder.add("course_id", classLiseBean.id+"");
            RequestBody body = builder.build();
            OkHttpUtil.doPost(Http.ROOT + "/order/payFree.do", body, new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    setLoading(false);
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        // Enrolment counts as done only when code is "200" and data.status is 1;
                        // that case toasts and opens MyClassActivity2. Any other code or status,
                        // or a parse error, shows the failure toast on the UI thread.
                        if ("200".equals(code)) {
                            JSONObject jsonData = root.getJSONObject("data");
                            int status = jsonData.getInt("status");
                            if (status == 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        toast("报名成功");
                                        startActivity(new Intent(MbaPersonActivity.this, MyClassActivity2.class));
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        toast("报名失败");
                                    }
                                });
                            }
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast("报名失败");
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("报名失败");
                            }
                        });
                    }
                }

                @Override
                public void error(final String msg) {
                    // The zero delay just queues the work on handler, where loading is turned off
                    // and the server message is shown.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                            showDialogs(msg);
                        }
                    }, 0);
                }
            });
        }


    }

    /**
     * Rows last seen as checked. They are kept across list refreshes so checks can be restored by
     * person_no after positions shift.
     */
    private ArrayList<MyClassPersonBean.DataBean.RowsBean> listName;
    /**
     * Comma-separated ids of the checked rows, built in payFree and sent as friends_id.
     */
    private String resultIds;
    /**
     * Course being enrolled in, read from the "data" intent extra in initView.
     */
    private ClassListBean classLiseBean;

    @Override
    protected void initialize() {
        super.initialize();
        // The cache key is the list URL followed by the user id, the same key
        // getMyClassPersonFromServer writes, so each user sees only their own cached list. It is
        // shown at once and replaced when the server request below answers.
        String json = ShareUtils.getInstance().getCache(Http.ROOT + "/user/get_friend_list.do" + AppState.getInstance().getUserId());
        if (!TextUtils.isEmpty(json)) {
            parmMyFriendJson(json);
        }
        getMyClassPersonFromServer();
    }

    private void initView() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("上课人信息");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        listName = new ArrayList <> ();
        list = new ArrayList <> ();
        adapter = new MyClassPersonAdapter(list, this, listener, "1");
        lv.setAdapter(adapter);

        classLiseBean = (ClassListBean)getIntent().getSerializableExtra("data");


        // Select-all writes true or false for every current position and redraws. Unchecking it
        // clears all checks, including ones made row by row.
        chooseCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    for (int i = 0; i < list.size(); i++) {
                            adapter.map.put(i,true);
                    }

                } else {
                    for (int i = 0; i < list.size(); i++) {
                        adapter.map.put(i, false);
                    }

                    }
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void getMyClassPersonFromServer() {
        // Loading is shown here and hidden on every callback path.
        setLoading(true);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", AppState.getInstance().getUserId());
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/user/get_friend_list.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // getString throws when "msg" is absent, so such a response goes to the catch
                    // block and is neither cached nor shown, even with code 200.
                    root.getString("msg");
                    if ("200".equals(code)) {
                        // Only a successful response is cached, for initialize to show first on
                        // the next resume.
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
     * The work is posted to handler so the list and adapter change on its thread, even though this
     * is called from network callbacks.
     */
    private void parmMyFriendJson(final String root) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checks must be read into listName before the list and map are cleared, since the
                // map's positions refer to the old rows.
                syncCheckedToListName();
                list.clear();
                adapter.map.clear();
                MyClassPersonBean myClassPersonBean = GsonUtils.GsonToBean(root.toString(), MyClassPersonBean.class);
                list.addAll(myClassPersonBean.getData().getRows());

                // Restores checks by person_no. For each row, the loop writes false for every
                // non-matching entry until a match writes true and stops; with listName [A, B],
                // row B gets false, then true. With listName empty, no key is written, and rows
                // without a key count as unchecked.
                for (int i=0;i<list.size();i++){
                    for (MyClassPersonBean.DataBean.RowsBean rowsBean : listName) {
                        if (list.get(i).getPerson_no().equals(rowsBean.getPerson_no())){
                            adapter.map.put(i,true);
                            break;
                        } else {
                            adapter.map.put(i,false);
                        }
                    }

                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.tv_add_person)
    public void onClick(View v) {
        Intent intent = new Intent(this, AddPersonActivity.class);
        // Request code 1001 is what onActivityResult checks to re-sync checks after adding a
        // person.
        startActivityForResult(intent,1001);
    }

    /**
     * Deletes one person by id. On code 200 it reloads the list, which shows loading again and
     * restores the remaining checks by person_no.
     */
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
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // A response without "msg" lands in the catch block and shows the same failure
                    // dialog.
                    root.getString("msg");
                    if ("200".equals(code)) {
                        getMyClassPersonFromServer();
                    } else {
                        showDialogs("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showDialogs("删除失败");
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for request 1001 whatever the result code. onActivityResult comes before onResume,
        // so checks are re-synced before initialize fetches the new list.
        switch (requestCode) {
            case 1001:
                initChoosePerson();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Round-trips the current checks through listName by person_no, so with an unchanged list the
     * same rows stay checked.
     */
    private void initChoosePerson() {
        syncCheckedToListName();
        for (int i =0;i<list.size();i++){
            for (MyClassPersonBean.DataBean.RowsBean rowsBean : listName) {
                if (list.get(i).getPerson_no().equals(rowsBean.getPerson_no())){
                    adapter.map.put(i,true);
                    break;
                } else {
                    adapter.map.put(i,false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void syncCheckedToListName() {
        // An empty list leaves listName as it was, so picks saved before the list emptied are not
        // wiped.
        if (list.isEmpty()) {
            return;
        }
        listName.clear();
        for (int i = 0; i < list.size(); i++) {
            // Boolean.TRUE.equals treats a missing key, which gives null, as unchecked.
            if (Boolean.TRUE.equals(adapter.map.get(i))) {
                listName.add(list.get(i));
            }
        }
    }
}
