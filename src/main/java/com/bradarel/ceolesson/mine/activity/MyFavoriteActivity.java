/*
 * Shows the user's favourite courses in a list, filling it first from a locally cached reply and
 * then from two chained POST requests. initialize reads the cache keyed by the list URL plus the
 * user id, then starts myFavoriteFromServer. Only a "200" reply there stores the cache, refreshes
 * the main list and starts myFavoriteFromServer_cate, whose rows are cut down to parent_id 1 or 2
 * and handed to the adapter's second list. Changes to the adapter and the loading indicator are
 * posted through handler, and a tap on a row opens a detail screen chosen by that row's parent_id.
 */
package com.bradarel.ceolesson.mine.activity;

import com.bradarel.ceolesson.Http;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.activity.SerialDetailActivity;
import com.bradarel.ceolesson.home.activity.StudyTourDetailActivity2;
import com.bradarel.ceolesson.mine.adapter.MyFavoriteAdapter;
import com.bradarel.ceolesson.mine.bean.MyCollectionBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StaticTools;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.ShareUtils;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */

public class MyFavoriteActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.lv)
    ListView lv;

    /**
     * Created in initEvent and used by both parsing methods and the click listener; parsed rows
     * are posted to it, so initEvent has to have run before any posted parse executes.
     */
    private MyFavoriteAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        ButterKnife.bind(this);
        // initEvent must come after ButterKnife.bind because it sets the adapter on the bound lv.
        initView();
        initEvent();
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The cache key is the list URL followed by the user id, so each user id has its own
        // cached reply; TextUtils.isEmpty treats a missing (null) cache as empty and skips
        // straight to the request.
        String s = ShareUtils.getInstance().getCache(Http.ROOT + "/course/get_course_list.do" + AppState.getInstance().getUserId());
        if (!TextUtils.isEmpty(s)) {
            parmMyCollectionJson(s);
        }
        // Runs whether or not the cache was used, so cached rows show first and are replaced when
        // the server answers.
        myFavoriteFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from a detail screen, and
        // also sends both requests each time the activity comes back to the foreground.
        initialize();
    }

    private void initView() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("我的收藏");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    private void initEvent() {
        adapter = new MyFavoriteAdapter(this);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent_id picks the screen: 1 or 2 open the series detail, 3 the brain detail, 4
                // the brain detail with type "1", and 5 the study tour detail. Any other value does
                // nothing.
                MyCollectionBean.DataBean.RowsBean o = adapter.getItem(position);
                //系列课程
                if (o.getParent_id() == 1 || o.getParent_id() == 2) { //课程监听
                    Intent t = new Intent(MyFavoriteActivity.this, SerialDetailActivity.class);
                    // Series rows are converted with toSerialListBean, while parent_id 3, 4 and 5
                    // use toClassListBean; every branch passes the result under the same "data"
                    // extra.
                    t.putExtra("data", MyCollectionBean.DataBean.RowsBean.toSerialListBean(o));
                    startActivity(t);
                } else if (o.getParent_id() == 3) {
                    Intent t = new Intent(MyFavoriteActivity.this, BrainDetailActivity.class);
                    t.putExtra("data", MyCollectionBean.DataBean.RowsBean.toClassListBean(o));
                    startActivity(t);
                } else if (o.getParent_id() == 4) {
                    Intent t = new Intent(MyFavoriteActivity.this, BrainDetailActivity.class);
                    t.putExtra("data", MyCollectionBean.DataBean.RowsBean.toClassListBean(o));
                    t.putExtra("type", "1");
                    startActivity(t);
                } else if (o.getParent_id() == 5) {
                    Intent t = new Intent(MyFavoriteActivity.this, StudyTourDetailActivity2.class);
                    t.putExtra("data", MyCollectionBean.DataBean.RowsBean.toClassListBean(o));
                    startActivity(t);
                }
            }
        });
    }

    private void myFavoriteFromServer() {
        // Loading is switched off in the success callback before the reply is parsed, and the
        // chained request switches it on again.
        setLoading(true);
        FormBody.Builder builder = new FormBody.Builder();
        AppState app = AppState.getInstance();
        // The form holds two fields: order_type fixed to "collectnum" and collect_uid set to the
        // current user id; the second request sends the same two fields.
        builder.add("order_type", "collectnum");
        builder.add("collect_uid", app.getUserId());
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/course/get_course_list.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
                try {
                    JSONObject j = new JSONObject(object.toString());
                    String code = j.getString("code");
                    // Any other code, such as "500", leaves the list and cache as they are and
                    // does not start the second request; a reply with no "code" key makes
                    // getString throw JSONException.
                    if ("200".equals(code)) {
                        // The reply is cached before parsing, so the next initialize can show it
                        // at once.
                        ShareUtils.getInstance().setCache(Http.ROOT + "/course/get_course_list.do" + AppState.getInstance().getUserId(), j.toString());
                        parmMyCollectionJson(j.toString());
                        //系列课程
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The second request starts only after a "200" reply, and it is
                                // posted to handler, so its setLoading(true) runs after the
                                // setLoading(false) posted earlier on the same handler.
                                myFavoriteFromServer_cate();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Loading was already turned off above; this post repeats it on the
                    // malformed-reply path.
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
                        // A nonzero result from StaticTools.getNetState shows the network message,
                        // and zero shows the server message.
                        if (StaticTools.getNetState(MyFavoriteActivity.this, 0) != 0) {
                            showDialogs("请检查网络");   //网络异常
                        } else {
                            showDialogs("服务器异常");  //服务器异常
                        }
                    }
                });
            }
        });
    }

    //系列课程
    private void myFavoriteFromServer_cate() {
        // Called only from myFavoriteFromServer after a "200" reply, and it posts the same form to
        // get_course_cate_list.do.
        setLoading(true);
        FormBody.Builder builder = new FormBody.Builder();
        AppState app = AppState.getInstance();
        builder.add("order_type", "collectnum");
        builder.add("collect_uid", app.getUserId());
        RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/course/get_course_cate_list.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
                try {
                    JSONObject j = new JSONObject(object.toString());
                    String code = j.getString("code");
                    if ("200".equals(code)) {
                        // The key adds "1" after the URL, so this reply is stored apart from the
                        // main list's cache and does not overwrite it.
                        ShareUtils.getInstance().setCache(Http.ROOT + "/course/get_course_list.do1" + AppState.getInstance().getUserId(), j.toString());
                        // These rows go through parmMyCollectionJson_one to the adapter's second
                        // list, not to the list set by parmMyCollectionJson.
                        parmMyCollectionJson_one(j.toString());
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
                        if (StaticTools.getNetState(MyFavoriteActivity.this, 0) != 0) {
                            showDialogs("请检查网络");   //网络异常
                        } else {
                            showDialogs("服务器异常");  //服务器异常
                        }
                    }
                });
            }
        });
    }

    /**
     * Parsing, logging and setList all run inside one posted runnable, so the adapter is only
     * touched from handler; setList receives the rows of the reply's data object.
     */
    private void parmMyCollectionJson(final String s) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final MyCollectionBean myCollectionBean = GsonUtils.GsonToBean(s, MyCollectionBean.class);
                DebugUtils.prinlnLog("--collect--" + s);
                adapter.setList(myCollectionBean.getData().getRows());
            }
        });
    }

    private void parmMyCollectionJson_one(final String s) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final MyCollectionBean myCollectionBean = GsonUtils.GsonToBean(s, MyCollectionBean.class);
                DebugUtils.prinlnLog("--collect--" + s);
                List<MyCollectionBean.DataBean.RowsBean> list = myCollectionBean.getData().getRows();
                // Walks from the end so that removing index i never shifts an entry not yet
                // checked: for parent_ids [1, 3, 2] it keeps index 2, removes index 1 and keeps
                // index 0, leaving [1, 2].
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (!(list.get(i).getParent_id() == 1 || list.get(i).getParent_id() == 2)) {
                        list.remove(i);
                    }
                }
                // Only rows with parent_id 1 or 2 reach setList_one; if none match, an empty list
                // is passed.
                adapter.setList_one(list);
            }
        });
    }
}
