/*
 * Searches courses by keyword and lists the results; tapping a result opens a detail screen chosen
 * by its parent_id. Both the keyboard's search action and pull-to-refresh call getSerialClass.
 * That method checks connectivity, sends the query, filters and merges two result arrays into the
 * datas list the adapter shows, and then signals the main-thread handler. The handler stops the
 * refresh spinner, redraws the list, and shows a dialog for an empty result or any failure. datas
 * is created once and handed to the adapter, so it must be changed in place, never replaced.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.SearchAdapter;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    private static final int WHAT_SERIAL_SUCCESS = 1004;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.cancle_tv)
    TextView searchTv;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.root)
    SwipeRefreshLayout refreshLayout;
    @BindColor(R.color.theme_focus)
    int themeFocusCor;

    private SearchAdapter searchAdapter;
    /**
     * The same list instance is given to SearchAdapter. Clearing and refilling it, then calling
     * notifyDataSetChanged, is how new results reach the screen.
     */
    private List<SerialListBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the soft keyboard to be shown when the screen opens, so the user can type at
        // once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_search);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        ButterKnife.bind(this);

        initViews();
        initEvents();
    }

    @OnClick(R.id.cancle_tv)
    public void cancleClick() {
        hideSoftKeyboard();
        finish();
    }

    private void initViews() {
        datas = new ArrayList<>();
        searchAdapter = new SearchAdapter(SearchActivity.this, datas);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRv.setLayoutManager(manager);
        searchRv.setAdapter(searchAdapter);

        refreshLayout.setColorSchemeColors(themeFocusCor);
    }

    private void initEvents() {
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed, returning true even when the box is
                // empty. Any other action returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = searchEt.getText().toString();
                    if (!TextUtils.isEmpty(search)) {
                        getSerialClass(search);
                        hideSoftKeyboard();
                    } else {
                        Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        searchAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                // The routing value is the tapped row's parent_id, read through the adapter's data
                // list. The bean sent to the next screen comes from datas at the same position.
                int position = searchAdapter.data.get(pos).parent_id;
                // Ids 1 and 2 open the serial detail with the SerialListBean unchanged. Ids 3, 4
                // and 5 first convert it to a ClassListBean by serializing it to JSON and parsing
                // it back. Any other id does nothing.
                if (position == 1 || position == 2) {
                    Intent intent = new Intent(SearchActivity.this, SerialDetailActivity.class);
                    intent.putExtra("data", datas.get(pos));
                    startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(SearchActivity.this, BrainDetailActivity.class);
                    intent.putExtra("data", GsonUtils.GsonToBean(GsonUtils.GsonString(datas.get(pos)), ClassListBean.class));
                    startActivity(intent);
                } else if (position == 4) {
                    Intent intent = new Intent(SearchActivity.this, TeacherOnlineActivity2.class);
                    intent.putExtra("data", GsonUtils.GsonToBean(GsonUtils.GsonString(datas.get(pos)), ClassListBean.class));
                    // Only this route adds a "type" extra, fixed at "1".
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else if (position == 5) {
                    Intent intent = new Intent(SearchActivity.this, StudyTourDetailActivity2.class);
                    intent.putExtra("data", GsonUtils.GsonToBean(GsonUtils.GsonString(datas.get(pos)), ClassListBean.class));
                    startActivity(intent);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String search = searchEt.getText().toString();
                if (!TextUtils.isEmpty(search)) {
                    getSerialClass(search);
                    hideSoftKeyboard();
                } else {
                    // With empty input the spinner is stopped right here, because no request is
                    // made that would stop it later.
                    if(search.length() == 0) {
                        showDialogs("输入不能为空");
                    }
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void getSerialClass(String name) {
        // When offline no request is sent, and the spinner is stopped here because the handler
        // will receive no message.
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        } else {
            // The logged-in user id, the keyword and two empty strings are passed unchanged to the
            // URL builder.
            OkHttpUtil.doGet(Http.searchClass(AppState.getInstance().getIsLoginUserId(), name, "", ""), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {
                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        if ("200".equals(code)) {
                            JSONObject data = root.getJSONObject("data");
                            // Cleared only once the reply has code "200" and a data object, so a
                            // failure before this point keeps the previous results on screen.
                            datas.clear();
                            List<SerialListBean> list = SerialListBean.arraySerialListBeanFromData(data.toString(), "rows1");
                            if(list.size() > 0) {
                                // Walks backwards so each removal does not shift the indices still
                                // to be visited. rows1 keeps only parent_id 1 or 2; for example,
                                // parent_ids [1, 3, 2] become [1, 2].
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    if (list.get(i).parent_id == 1 || list.get(i).parent_id == 2) {
                                    } else {
                                        list.remove(i);
                                    }
                                }
                            }
                            List<SerialListBean> list2 = SerialListBean.arraySerialListBeanFromData(data.toString(), "rows2");
                            if(list2.size() > 0) {
                                // rows2 is filtered the opposite way, dropping parent_id 1 and 2;
                                // for example, [2, 4, 5] becomes [4, 5].
                                for (int i = list2.size() - 1; i >= 0; i--) {
                                    if (list2.get(i).parent_id == 1 || list2.get(i).parent_id == 2) {
                                        list2.remove(i);
                                    }
                                }
                            }

                            // The final order is the kept rows1 entries followed by the kept rows2
                            // entries. These are the positions the click handler looks up.
                            datas.addAll(list);
                            datas.addAll(list2);

                            handler.sendEmptyMessage(WHAT_SERIAL_SUCCESS);
                        } else {
                            // Non-200 replies go to the failure path with the server message
                            // attached. The handler ignores the attached object and shows a fixed
                            // string.
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply is also reported as a failure, with no message object.
                        handler.sendEmptyMessage(WHAT_FAILED);
                    }
                }

                @Override
                public void error(String msg) {
                    LogUtils.e("DEVLOG" + msg);
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }
            });
        }
    }

    /**
     * Created while the activity is being constructed, which happens on the main thread. This
     * Handler is therefore tied to the main looper, and its callback can touch views whatever
     * thread posts to it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SERIAL_SUCCESS:
                    refreshLayout.setRefreshing(false);
                    searchAdapter.notifyDataSetChanged();
                    // An empty merged list still redraws the view, then adds a "no data" dialog.
                    if(datas.size() == 0) {
                        showDialogs("没有数据");
                    }
                    return true;

                case WHAT_FAILED:
                    refreshLayout.setRefreshing(false);
                    showDialogs(R.string.fail_getdata);
                    return true;
            }
            // Returning false lets unrecognised message codes fall through to the Handler's own
            // handling.
            return false;
        }
    });
}
