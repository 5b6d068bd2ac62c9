/*
 * Screen that sends the typed text to a server search and lists the friends it returns; tapping a
 * row opens that user's home page. A text watcher keeps the right-hand button label in step with
 * the input box. onClick reads that label to choose between closing the screen and running the
 * search. A successful reply fills friendList and the adapter from the same data, so row positions
 * in the click listener index friendList. A String event carrying the class name, posted on
 * EventBus, closes the screen from elsewhere.
 */
package com.bradarel.ceolesson.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.message.adapter.SearchServerAdapter;
import com.bradarel.ceolesson.message.bean.FriendBean;
import com.bradarel.ceolesson.message.bean.SearchFriendBean;
import com.bradarel.ceolesson.message.controllor.SearchFromServerControllor;
import com.bradarel.ceolesson.message.utils.CharacterParser;
import com.bradarel.ceolesson.message.utils.FriendComparator;
import com.bradarel.ceolesson.message.utils.HttpClientUtils;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.bradarel.ceolesson.other.widget.ClearEditText;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFromServerActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_search_contacts)
    ClearEditText etSearchContacts;
    @BindView(R.id.tv_search_cancle)
    TextView tvSearchCancle;
    @BindView(R.id.ll_title_bar_search)
    LinearLayout llTitleBarSearch;
    @BindView(R.id.lv_search_contacts)
    ListView lvSearchContacts;

    private List<FriendBean.DataBean.FriendListBean> friendList;
    private SearchFriendBean friendBean;
    private CharacterParser characterParser;
    private SearchServerAdapter searchAdapter;
    SearchFromServerControllor controllor;
    FriendComparator myComparator;

    /**
     * Registered with EventBus in onCreate and unregistered in onDestroy, so it receives every
     * posted String; only the exact text SearchFromServerActivity closes the screen.
     */
    @Subscribe
    public void onEventMainThread(String s)
    {
        if (s.equals("SearchFromServerActivity")){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_from_server);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        EventBus.getDefault().register(this);
        controllor=new SearchFromServerControllor(this);
        characterParser = CharacterParser.getInstance();
        myComparator = new FriendComparator();
        // Binding has to happen before initialize and bindEvent, because both read the bound view
        // fields.
        ButterKnife.bind(this);
        initialize();
        bindEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The adapter receives listener, so row clicks reach the listener below with the row
        // position.
        searchAdapter=new SearchServerAdapter(this,listener);
        lvSearchContacts.setAdapter(searchAdapter);
    }

    ClickUtils.OnClickListener listener=new ClickUtils.OnClickListener() {
        @Override
        public void onClick(View view, int type, int position, int child) {
            // position indexes friendList, which resultFromSearch sets in the same step that fills
            // the adapter, so rows and list entries line up; the uid is turned into a String by
            // appending an empty string.
            startActivity(new Intent(SearchFromServerActivity.this, PersonalHomeActivity.class)
                    .putExtra("userId", friendList.get(position).getFriend_uid() + ""));
        }
    };

    @Override
    protected void bindEvent() {
        super.bindEvent();
        tvSearchCancle.setOnClickListener(this);
        etSearchContacts.setOnKeyListener(onKeyListener);
        etSearchContacts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text sets the label to 搜索; empty text sets it to 取消 and clears the
                // results, and onClick decides its action from this label.
                if (!TextUtils.isEmpty(etSearchContacts.getText().toString())){
                    tvSearchCancle.setText("搜索");
                }else {
                    tvSearchCancle.setText("取消");
                    searchAdapter.setList(null);
                }
            }
        });
    }

    View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning false leaves every key, Enter included, to the view's default handling, so
            // a search starts only from the button.
            return false;
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancle:
                // 取消 is set by the watcher only when the box is empty, so this branch closes the
                // screen and any other label runs the search.
                if (tvSearchCancle.getText().equals("取消")) {
                    finish();
                    hideSoftKeyboard();
                } else {
                    // Clears the old rows first, so earlier results are not shown while the
                    // request runs.
                    searchAdapter.setList(null);
                    resultFromSearch(etSearchContacts.getText().toString());
                }
                break;
        }
    }

    /**
     * Sends a GET to the URL that Http.searchAll builds from the typed text, then fills the list
     * from the JSON reply.
     */
    private void resultFromSearch(String mobile) {
        HttpClientUtils.getClient().get(Http.searchAll(mobile), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The bytes are decoded with the platform default charset; a body that is not
                    // a JSON object throws JSONException, which is only printed.
                    JSONObject object = new JSONObject(new String(bytes));
                    LogUtils.e("搜索返回", object.toString());
                    friendBean = new Gson().fromJson(object.toString(), SearchFriendBean.class);
                    // Only code 200 changes anything, and other codes leave the list as cleared
                    // with no message; null data means no match and shows the 该用户不存在 toast.
                    if (friendBean.getCode().equals("200")) {
                        if (friendBean.getData() != null) {
                            friendList = friendBean.getData();
                            searchAdapter.setList(friendBean.getData());
                        } else {
                            ToastUtil.showToast(SearchFromServerActivity.this, "该用户不存在");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a network failure nothing happens, so the list stays as it was cleared before the
            // request.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

    }


    /**
     * When filterStr is empty the source list itself is returned; otherwise a new list is
     * returned, and the loop adds nothing to it, so it is empty.
     */
    public List<FriendBean> searchContacts(List<FriendBean> sourceDateList, String filterStr) {
        List<FriendBean> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (FriendBean bean : sourceDateList) {
            }
        }
        return filterDateList;
    }

    /**
     * Reads the string-array resource R.array.date and passes it to filledContactsData.
     */
    public List<FriendBean> getContactsData() {
        String[] date = getResources().getStringArray(R.array.date);
        return filledContactsData(date);
    }


    /**
     * Returns a new list that the loop leaves empty for any input.
     */
    private List<FriendBean> filledContactsData(String[] date) {
        CharacterParser.getInstance();
        List<FriendBean> mSortList = new ArrayList<>();
        for (int i = 0; i < date.length; i++) {
        }
        return mSortList;

    }

}
