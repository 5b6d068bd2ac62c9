/*
 * Shows two counts and opens a detail screen for either of two user lists. Creating the root view
 * binds the views with ButterKnife and starts a GET request. The callback parses the response,
 * keeps the SharePersonBean in a field and posts the two counts to the UI thread. Clicks read that
 * same field, so they do nothing until a successful response has been stored.
 */
package com.bradarel.ceolesson.mine.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.activity.MyCustomerDetailActivity;
import com.bradarel.ceolesson.mine.bean.SharePersonBean;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BrainPersonFragment extends BaseFragment {


    @BindView(R.id.rl_kehu)
    RelativeLayout rlKehu;
    @BindView(R.id.rl_kehu2)
    RelativeLayout rlKehu2;

    @BindView(R.id.first_num_tv)
    TextView firstNumTv;
    @BindView(R.id.second_num_tv)
    TextView secondNumTv;

    /**
     * Written by the network callback and read by the click handler; it stays null until a
     * response with code "200" has been parsed.
     */
    private SharePersonBean sharePersonBean ;

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        // Views are bound before initOiDatas starts the request, so the text views are set by the
        // time the response handler writes to them.
        rootView = inflater.inflate(R.layout.fragment_brain_person, container, false);
        ButterKnife.bind(this, rootView);
        initOiViews();
        initOiDatas();
        return rootView;
    }

    public static BrainPersonFragment newInstance() {

        return new BrainPersonFragment();
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        getSharePersons();
    }

    private void getSharePersons() {
        OkHttpUtil.doGet(Http.memberList(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    // The callback's object is turned into text and parsed again. Reading msg
                    // discards its value, yet it still throws JSONException when the key is
                    // missing, which skips the rest. Codes other than "200" are dropped silently.
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        sharePersonBean = OiGsonUtils.fromJson(data.toString(), SharePersonBean.class);
                        // The callback may run after the fragment is detached, when getActivity()
                        // returns null. In that case the parsed bean stays stored, but the counts
                        // are not shown.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // The update is posted to the UI thread because views may only be changed
                        // there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                firstNumTv.setText("客户数量："+sharePersonBean.count);
                                secondNumTv.setText("客户数量："+sharePersonBean.on_count);
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves sharePersonBean as it was, so the click handler keeps its
            // previous behaviour.
            @Override
            public void error(String msg) {

            }
        });
    }

    @OnClick({R.id.rl_kehu, R.id.rl_kehu2})
    public void viewClick(View v) {
        // Until data arrives, taps on either layout are ignored rather than opening an empty
        // screen.
        if (sharePersonBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_kehu:
                // The cast throws ClassCastException unless the list's runtime type is ArrayList,
                // while a null list passes through as null. The second argument is 1 for userInfos
                // here and 2 for on_userInfos below.
                MyCustomerDetailActivity.actionStart(getContext(),1, (ArrayList<SharePersonBean.UserInfosBean>) sharePersonBean.userInfos);
                break;
            case R.id.rl_kehu2:
                MyCustomerDetailActivity.actionStart(getContext(),2, (ArrayList<SharePersonBean.UserInfosBean>) sharePersonBean.on_userInfos);
                break;
        }
    }
}
