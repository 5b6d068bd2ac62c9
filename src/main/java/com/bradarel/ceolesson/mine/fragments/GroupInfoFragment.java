/*
 * Shows the user's invite code and the members tied to that user. On creation the views are bound,
 * the member list gets an adapter over an empty list, and getMyLevels asks the server for the
 * user's level. A level of 1 shows the no-result layout. Any other level starts getMembers, which
 * fills the code text, the list and the count. The invite button fetches the invite code through
 * getMyInviteCode, and the copy button puts the shown code on the clipboard. Each network reply is
 * parsed as JSON, acted on only when its code is "200", and applied through runOnUiThread.
 */
package com.bradarel.ceolesson.mine.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.adapter.InvitePersonAdapter;
import com.bradarel.ceolesson.mine.bean.MemberBean;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoFragment extends BaseFragment {


    @BindView(R.id.invite_tv)
    TextView inviteTv;
    @BindView(R.id.code_tv)
    TextView codeTv;
    @BindView(R.id.person_rv)
    RecyclerView personRv;
    /**
     * Holds the binding returned by ButterKnife.bind; its unbind clears the bound view fields and
     * the two click listeners.
     */
    Unbinder unbinder;
    @BindView(R.id.copy_tv)
    TextView copyTv;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.no_result_rl)
    RelativeLayout noResultRl;


    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(R.layout.fragment_group, container, false);
        // Binding must come before initOiViews, because initRv reads personRv and would get null
        // without it.
        unbinder = ButterKnife.bind(this, rootView);
        // Views are set up before data so that invitePersonAdapter exists before getMembers can
        // write into it.
        initOiViews();
        initOiDatas();
        return rootView;
    }

    @OnClick({R.id.invite_tv, R.id.copy_tv})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.copy_tv:

                // Copies whatever codeTv shows at that moment: the layout's text, or the code last
                // set by getMembers or getMyInviteCode.
                ClipboardManager m = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = ClipData
                        .newPlainText("text", codeTv.getText()
                                .toString());
                m.setPrimaryClip(data);
                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                break;

            case R.id.invite_tv:

                // The server's reply replaces the text in codeTv, so a later copy picks up the new
                // code.
                getMyInviteCode();

                break;
        }

    }

    private void getMyInviteCode() {

        OkHttpUtil.doGet(Http.getMyInvite(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {

                try {
                    // 返回的正确的Json数据
                    JSONObject root = new JSONObject(object.toString());

                    // 获取返回的信息
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    // Any other code leaves the screen unchanged, and a missing "code", "msg" or
                    // "data" key throws a JSONException that is caught below.
                    if ("200".equals(code)) {
                        final String myInvite = root.getString("data");
                        final Activity activity = getActivity();
                        // getActivity returns null once the fragment is detached, and returning
                        // here avoids calling runOnUiThread on null.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                codeTv.setText(myInvite);
                            }
                        });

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
     * Created in initRv over an empty list; getMembers later replaces the contents of its data
     * list in place.
     */
    private InvitePersonAdapter invitePersonAdapter;


    @Override
    protected void initOiViews() {
        super.initOiViews();
        initRv();
    }

    private void initRv() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        personRv.setLayoutManager(linearLayoutManager);
        List<MemberBean> datas = new ArrayList<>();
        invitePersonAdapter = new InvitePersonAdapter(getContext(), datas);
        // The list starts empty, so nothing is shown until getMembers succeeds.
        personRv.setAdapter(invitePersonAdapter);

    }

    public static GroupInfoFragment newInstance() {
        return new GroupInfoFragment();
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        // This is the only request made on creation, and getMembers runs only through its reply.
        getMyLevels();
    }

    private void getMembers() {
        OkHttpUtil.doGet(Http.shareMembers(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {

                try {
                    // 返回的正确的Json数据
                    JSONObject root = new JSONObject(object.toString());

                    // 获取返回的信息
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        // The "data" object must hold "userCode", "membersList" and
                        // "on_membersList", or a JSONException skips the whole update.
                        JSONObject data = root.getJSONObject("data");
                        final String curentCode = data.getString("userCode");
                        JSONArray membersList = data.getJSONArray("membersList");
                        JSONArray on_membersList = data.getJSONArray("on_membersList");
                        final List<MemberBean> memberBeen = OiGsonUtils.fromJson(membersList.toString(), new TypeToken<List<MemberBean>>() {
                        }.getType());
                        final List<MemberBean> memberBeen1 = OiGsonUtils.fromJson(on_membersList.toString(), new TypeToken<List<MemberBean>>() {
                        }.getType());
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Both an empty code and the literal text "null" keep the previous
                                // text in codeTv.
                                if (!TextUtils.isEmpty(curentCode)&&!curentCode.equals("null")) {
                                    codeTv.setText(curentCode);
                                }

                                // Clearing first stops a repeated load from duplicating rows.
                                // Entries from membersList come first, followed by on_membersList.
                                invitePersonAdapter.data.clear();
                                invitePersonAdapter.data.addAll(memberBeen);
                                invitePersonAdapter.data.addAll(memberBeen1);
                                invitePersonAdapter.notifyDataSetChanged();
                                // The string is built left to right, so 3 members plus 2 gives 3 +
                                // 2 = 5, then "5".
                                numTv.setText(memberBeen.size() + memberBeen1.size() + "");

                            }
                        });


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

    private void getMyLevels() {

        OkHttpUtil.doGet(Http.myLevel(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {

                try {
                    // 返回的正确的Json数据
                    JSONObject root = new JSONObject(object.toString());

                    // 获取返回的信息
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        // "data" must be an integer here; any other value type makes getInt throw,
                        // and nothing changes on screen.
                        final int userType = root.getInt("data");
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // For example, userType 1 shows the no-result layout and never
                                // requests members, while 2 or 0 go on to getMembers.
                                if (userType == 1) {
                                    noResultRl.setVisibility(View.VISIBLE);
                                } else {
                                    getMembers();
                                }

                            }
                        });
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
}
