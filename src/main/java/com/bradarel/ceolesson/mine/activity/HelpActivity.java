/*
 * Help center screen: a list of help questions with a fixed header row, plus a search field hidden
 * behind a title. initView sets up the list and its click handling, which opens HtmlWebActivity
 * with the tapped row's title and content. initData wires the search field and then fetches the
 * default question set. The keyword POST and the hot-question GET both hand a parsed HelpBean to
 * the shared handler. That handler replaces the adapter's list, so whichever response arrives last
 * decides what is shown.
 */
package com.bradarel.ceolesson.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.HelpAdater;
import com.bradarel.ceolesson.mine.bean.HelpBean;
import com.bradarel.ceolesson.other.activity.HtmlWebActivity;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.CEOContacts;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.ClearEditText;
import com.bradarel.ceolesson.other.widget.DrawableCenterTextView;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.home_title_iv)
    DrawableCenterTextView homeTitleTv;
    @BindView(R.id.et_home_title)
    ClearEditText etHomeTitle;
    @BindView(R.id.lv_help)
    ListView lvHelp;
    /**
     * Owns the list that both the handler fills and the item-click listener indexes into.
     */
    HelpAdater adater;
    View view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(HelpActivity.this);
        StatusBarUtil.setStatusBarColor2(HelpActivity.this);
        initView();
        initData();
    }

    private void initView() {
        supportTitle(true);
        title.setTitleText("帮助中心");
        title.setLeftImage(R.mipmap.back);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        view = View.inflate(HelpActivity.this, R.layout.item_help_quetion, null);
        lvHelp.addHeaderView(view);
        adater = new HelpAdater(HelpActivity.this);
        lvHelp.setAdapter(adater);
        lvHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position < 1) {
                    return;
                }
                Intent intent = new Intent(HelpActivity.this, HtmlWebActivity.class);
                intent.putExtra("intent_data", CEOContacts.TYPE_HELP);
                // Positions are shifted by one for the header, so tapping position 3 opens
                // adater.list entry 2; the guard above keeps the index from reaching -1.
                intent.putExtra("title", adater.list.get(position - 1).getTitle());
                intent.putExtra("data", adater.list.get(position - 1).getContent());
                startActivity(intent);
            }
        });
    }


    private void initData() {
        // Tapping the title swaps it for the edit field and focuses it; nothing here swaps them
        // back.
        homeTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeTitleTv.setVisibility(View.GONE);
                etHomeTitle.setVisibility(View.VISIBLE);
                etHomeTitle.requestFocus();
            }
        });
        etHomeTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etHomeTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled; returning false for other actions or empty
                // input leaves the IME's default behaviour in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    hideSoftKeyboard();
                    String searchContent = etHomeTitle.getText().toString();
                    if (!TextUtils.isEmpty(searchContent)) {
                        getQuetionFromServer(searchContent);
                        return true;
                    }
                    // Reached only when the field is empty, since a non-empty search returns true
                    // above.
                    showDialogs("输入不能为空");
                }
                return false;
            }
        });
        getHotQuestion();
    }


    /**
     * Every message posted here must carry a HelpBean in obj, since the cast and getData() are not
     * checked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HelpBean helpBean = (HelpBean) msg.obj;
            adater.setList(helpBean.getData().getRows());
        }
    };

    private void getQuetionFromServer(String s) {
        RequestBody body;
        FormBody.Builder builder = new FormBody.Builder();
        AppState.getInstance();
        // The keyword is the only form field; the server path is fixed under Http.ROOT.
        builder.add("keyword", s);
        body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/home/get_page_list.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    // The value is discarded, but getString still throws when "msg" is absent,
                    // which sends such responses to the catch block.
                    root.getString("msg");
                    // Any other status leaves the current list unchanged and shows nothing to the
                    // user.
                    if ("200".equals(code)) {
                        // The whole response is parsed a second time with Gson into the bean whose
                        // data rows feed the adapter.
                        HelpBean helpBean = GsonUtils.GsonToBean(root.toString(), HelpBean.class);
                        Message message = Message.obtain();
                        message.obj = helpBean;
                        handler.sendMessage(message);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100)
            if (resultCode == Activity.RESULT_OK)
                if (data != null) {
                    String result = data.getStringExtra("");
                }
    }

    /**
     * Loads the default question list when the screen opens. Unlike the keyword search, its
     * network error and parse failure both show the fail_getdata dialog.
     */
    private void getHotQuestion() {
        OkHttpUtil.doGet(Http.userProtrol("3"), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    root.getString("msg");
                    if ("200".equals(code)) {
                        HelpBean helpBean = GsonUtils.GsonToBean(root.toString(), HelpBean.class);
                        Message message = Message.obtain();
                        message.obj = helpBean;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDialogs(R.string.fail_getdata);
                }
            }

            @Override
            public void error(String msg) {
                showDialogs(R.string.fail_getdata);
            }
        });
    }
}
