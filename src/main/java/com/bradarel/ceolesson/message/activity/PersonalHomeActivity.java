/*
 * Shows one user's profile, whose id comes from the "userId" intent extra, and lets the viewer
 * message, add, accept or annotate that user. PersonalHomePresenter is asked for the profile on
 * every onResume and answers through setFriendMessage. That method fills either the remark panel
 * or the plain panel, sets the action button's label and stores the decoded nickname. onClick then
 * reads the label back to choose between VerifyActivity, the addFriend request and ChatActivity,
 * so the label is the state linking the two. The screen also closes itself when an EventBus string
 * event "PersonalHomeActivity" arrives.
 */
package com.bradarel.ceolesson.message.activity;

import com.bradarel.ceolesson.Http;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.GlideRoundTransform;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.message.bean.PersonalHomeBean;
import com.bradarel.ceolesson.message.presenter.PersonalHomePresenter;
import com.bradarel.ceolesson.message.view.IPsersonalHomeView;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.obbero.tools.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalHomeActivity extends BaseActivity implements View.OnClickListener, IPsersonalHomeView {

    @BindView(R.id.person_iv_head_photo)
    ImageView personIvHeadPhoto;
    @BindView(R.id.un_person_iv_head_photo)
    ImageView unPersonIvHeadPhoto;
    @BindView(R.id.person_iv_sex)
    ImageView personIvSex;
    @BindView(R.id.un_person_iv_sex)
    ImageView unPersonIvSex;
    @BindView(R.id.person_tv_rellay_name)
    TextView personTvRellayName;
    @BindView(R.id.un_person_tv_rellay_name)
    TextView unPersonTvRellayName;

    @BindView(R.id.person_tv_username)
    TextView personTvUsername;
    @BindView(R.id.person_tv_username_1)
    TextView personTvUsername1;

    @BindView(R.id.un_person_tv_username)
    TextView unPersonTvUsername;
    @BindView(R.id.un_person_tv_username_1)
    TextView unPersonTvUsername1;

    @BindView(R.id.person_tv_nickname)
    TextView personTvNickname;
    @BindView(R.id.person_tv_nickname_1)
    TextView personTvNickname1;
    @BindView(R.id.person_tv_tag)
    TextView personTvTag;
    @BindView(R.id.person_tv_tag_1)
    TextView personTvTag1;
    @BindView(R.id.person_tv_jop)
    TextView personTvJop;
    @BindView(R.id.person_tv_jop_1)
    TextView personTvJop1;
    @BindView(R.id.person_tv_work_message)
    TextView personTvWorkMessage;
    @BindView(R.id.person_tv_work_message_1)
    TextView personTvWorkMessage1;

    @BindView(R.id.person_btn_send_message)
    Button personBtnSendMessage;

    @BindView(R.id.person_rl_message)
    RelativeLayout personRlMessage;
    @BindView(R.id.un_person_rl_message)
    RelativeLayout unPersonRlMessage;
    @BindView(R.id.person_ll_remark)
    LinearLayout personLlRemark;
    /**
     * The target user's id from the intent. It is compared with the signed-in user, sent to the
     * presenter and forwarded to every screen opened from here.
     */
    private String setId;
    private PersonalHomePresenter personalHomePresenter;

    /**
     * Decoded nickname from the last setFriendMessage. It stays null until the profile has loaded
     * and is passed to VerifyActivity and ChatActivity.
     */
    private String nickname;

    /**
     * Any screen that posts the string "PersonalHomeActivity" on the default EventBus closes this
     * one; other strings are ignored.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if (event.equals("PersonalHomeActivity")) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the userId check, so the subscription exists even when no profile is
        // shown. onDestroy unregisters in every case.
        EventBus.getDefault().register(this);
        setId = getIntent().getStringExtra("userId");
        // The layout, bindings and presenter are set up only when the extra is present.
        if (setId != null) {
            setContentView(R.layout.activity_personal_home);
            StatusBarUtil.transparencyBar(this);
            StatusBarUtil.setStatusBarColor2(this);
            ButterKnife.bind(this);
            personalHomePresenter = new PersonalHomePresenter(this);
            findViews();
            // Hides the action button at once for the user's own profile, before the server
            // replies. setFriendMessage repeats the check against the returned uid.
            if (!TextUtils.isEmpty(setId) && setId.equals(AppState.getInstance().getUserId())){
                personBtnSendMessage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initialize and bindEvent run on every resume, so the profile is requested again each
        // time the screen returns, for example from TagActivity, VerifyActivity or ChatActivity.
        initialize();
        bindEvent();
    }

    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("详细资料");
        personalHomePresenter.refreshPersonalMessage(setId);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        personBtnSendMessage.setOnClickListener(this);
        personRlMessage.setOnClickListener(this);
        personLlRemark.setOnClickListener(this);
    }

    /**
     * The title bar's back image closes the screen.
     */
    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void showToask(String text) {

    }

    @Override
    public void showToask(int resId) {

    }

    @Override
    public void toOtherActivity(Class<?> activityClass) {

    }

    @Override
    public void onClick(View v) {
        // The button's label, written by setFriendMessage, picks the action. The add-to-contacts
        // label opens VerifyActivity and the accept label sends addFriend. Any other label, such
        // as the send-message one, closes this screen and opens the chat.
        switch (v.getId()) {
            case R.id.person_btn_send_message:
                if (personBtnSendMessage.getText().equals("添加到通讯录")) {
                    startActivity(new Intent(this, VerifyActivity.class).putExtra("userId", setId).putExtra("nickname", nickname));
                } else if (personBtnSendMessage.getText().equals("通过验证")) {
                    addFriend(setId);
                } else {
                    // finish() only marks the activity to close, so the chat intent below still
                    // starts from it.
                    finish();
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("userId", setId);
                    intent.putExtra("nickname", nickname);
                    startActivity(intent);
                }
                break;
            case R.id.person_ll_remark:
                // A non-null "kefu" extra blocks remark editing and shows a toast instead.
                if (getIntent().getStringExtra("kefu") != null) {
                    toast("客服不可修改备注");
                } else {
                    Intent intent1 = new Intent(this, TagActivity.class);
                    intent1.putExtra("userId", setId);
                    // The current tag and remark are read from the views, so TagActivity starts
                    // with what is on screen.
                    intent1.putExtra("tag", personTvTag1.getText().toString());
                    intent1.putExtra("remark", personTvRellayName.getText().toString());
                    startActivity(intent1);
                }
                break;
        }

    }

    boolean flag = true;

    /**
     * Posts {"userId": current user, "friendId": friend_uid} to the same add-friend endpoint
     * NewFriendActivity uses. A "200" code opens ChatActivity for setId on the handler's thread.
     * Another code, or a transport error, shows a failure toast. A reply that cannot be parsed is
     * only printed.
     */
    private void addFriend(String friend_uid) {
        JSONObject jsonObject = new JSONObject();
        String login_url = Http.ROOT + "/message/addFriend.do";
        try {
            jsonObject.put("userId", AppState.getInstance().getUserId());
            jsonObject.put("friendId", friend_uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        OkHttpUtil.doPost(login_url, requestBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object data) {

                try {
                    JSONObject object = new JSONObject((String) data);
                    LogUtils.e("加好友返回", object.toString());
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // getString gives "200" for a numeric or string code. It throws JSONException
                    // when the key is missing, and that lands in the catch below.
                    if (jsonObject.getString("code").equals("200")) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(PersonalHomeActivity.this, ChatActivity.class);
                                intent.putExtra("userId", setId);
                                intent.putExtra("nickname", nickname);
                                startActivity(intent);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(PersonalHomeActivity.this, "添加好友失败");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PersonalHomeActivity.this, "添加好友失败");
                    }
                });
            }
        });
    }

    @Override
    public void setFriendMessage(PersonalHomeBean contactsSortBean) {
        if (contactsSortBean != null) {
            // The numeric uid is turned into a String for the comparison. For example, uid 42
            // becomes "42" and matches a stored user id "42", which hides the button and disables
            // remark editing.
            if (("" + contactsSortBean.getUid()).equals(AppState.getInstance().getUserId())) {
                personLlRemark.setEnabled(false);
                personBtnSendMessage.setVisibility(View.GONE);
            } else {
                personLlRemark.setEnabled(true);
                personBtnSendMessage.setVisibility(View.VISIBLE);
            }

            DebugUtils.prinlnLog("sex     "+contactsSortBean.getSex());
            String sex = contactsSortBean.getSex();
            //如果备注的话,就是备注显示
            if (TextUtils.isEmpty(contactsSortBean.getSet_remark())) {
                //显示电话
                personRlMessage.setVisibility(View.GONE);
                // With no remark, the remark panel is hidden and the plain panel shows the
                // nickname as the main name. A null nickname becomes an empty string before
                // decoding.
                unPersonRlMessage.setVisibility(View.VISIBLE);
                Glide.with(this).load(contactsSortBean.getAvatar()).transform(new GlideRoundTransform(this)).into(unPersonIvHeadPhoto);
                unPersonTvRellayName.setText(Base64Utils.decodeBase64(contactsSortBean.getNickname() == null ? "" : contactsSortBean.getNickname()));
                unPersonTvUsername1.setText(contactsSortBean.getMobile() + "");
                // Sex "1" picks the male icon and "2" the female one. Any other value leaves the
                // icon as it was.
                if ("1".equals(sex)) {
                    unPersonIvSex.setImageResource(R.drawable.male);
                } else if("2".equals(sex)){
                    unPersonIvSex.setImageResource(R.drawable.female);
                }
            } else {
                //显示备注
                personRlMessage.setVisibility(View.VISIBLE);
                unPersonRlMessage.setVisibility(View.GONE);
                Glide.with(this).load(contactsSortBean.getAvatar()).transform(new GlideRoundTransform(this)).into(personIvHeadPhoto);
                // With a remark, the remark becomes the main name and the nickname moves to its
                // own row.
                personTvRellayName.setText(Base64Utils.decodeBase64(contactsSortBean.getSet_remark()));
                personTvUsername1.setText(contactsSortBean.getMobile() + "");
                personTvNickname1.setText(Base64Utils.decodeBase64(contactsSortBean.getNickname()));
                if ("1".equals(sex)) {
                    personIvSex.setImageResource(R.drawable.male);
                } else if("2".equals(sex)) {
                    personIvSex.setImageResource(R.drawable.female);
                }
            }
            //设置备注和标签
            if (TextUtils.isEmpty(contactsSortBean.getSet_label())) {
                // An empty label shows a prompt in the tag header and leaves the tag value view
                // untouched.
                personTvTag.setText("设置备注和标签");
            } else {
                personTvTag.setText("标签");
                personTvTag1.setText(Base64Utils.decodeBase64(contactsSortBean.getSet_label()));
            }
            personTvJop1.setText(Base64Utils.decodeBase64(contactsSortBean.getPosition()));
            personTvWorkMessage1.setText(Base64Utils.decodeBase64(contactsSortBean.getWork_info()));
            // is_friend "0" with isAdd "1" gives the accept label, and is_friend "0" with any
            // other isAdd gives the add-to-contacts label. is_friend "1" gives the send-message
            // label, and any other value keeps the previous label. onClick depends on these exact
            // strings.
            if (contactsSortBean.getIs_friend().equals("0")) {
                if (contactsSortBean.getIsAdd().equals("1")) {
                    personBtnSendMessage.setText("通过验证");
                } else {
                    personBtnSendMessage.setText("添加到通讯录");
                }
            } else if (contactsSortBean.getIs_friend().equals("1")) {
                personBtnSendMessage.setText("发消息");
            }
            // Stored for the intents that onClick and addFriend build later.
            nickname = Base64Utils.decodeBase64(contactsSortBean.getNickname());
        }
    }
}
