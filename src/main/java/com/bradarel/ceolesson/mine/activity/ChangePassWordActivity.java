/*
 * Changes the signed-in user's password. The right title button checks that all three fields are
 * filled, that the new password differs from the old one and matches the confirmation, and that
 * StaticTools.getNetState is non-zero. modifyPwdStart then posts MD5 hashes of the new and old
 * passwords with the user's token. On server code "200" it opens LoginActivity, marks AppState
 * logged out, calls AppManager.quit and finishes, so the user must sign in again. Other codes and
 * transport errors show the message as a toast.
 */
package com.bradarel.ceolesson.mine.activity;

import com.bradarel.ceolesson.Http;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.AppManager;
import com.bradarel.ceolesson.other.utils.MD5Utils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StaticTools;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 修改密码页面
 */
public class ChangePassWordActivity extends BaseActivity {
	@BindView(R.id.et_new_pwd)
	EditText et_new_pwd;
	@BindView(R.id.et_old_pwd)
	EditText et_old_pwd;
	/**
	 * et_pwd is the confirmation field: it is only compared against et_new_pwd and is never sent.
	 */
	@BindView(R.id.et_pwd)
	EditText et_pwd;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.setStatusBarColor2(this);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		supportTitle(true);
		title.setLeftImage(R.mipmap.back);
		title.setTitleText("修改密码");
		title.setRightText("完成");
	}

	@Override
	public void onRightClick(View view) {
		String new_pwd = et_new_pwd.getText().toString();
		String old_pwd = et_old_pwd.getText().toString();
		String pwd = et_pwd.getText().toString();
		if (TextUtils.isEmpty(new_pwd) || TextUtils.isEmpty(old_pwd) || TextUtils.isEmpty(pwd)) {
			showDialogs("请填写完整信息");
		} else {
			// Example: old "abc" and new "abc" gives the same-password dialog; new "abd" with
			// confirmation "abe" gives the mismatch dialog.
			if (new_pwd.equals(old_pwd)) {
				showDialogs("新密码不能与旧密码相同");
			} else if (!new_pwd.equals(pwd)) {
				showDialogs("两次输入的新密码不相同");
			} else {
				if (StaticTools.getNetState(this, 0) == 0) {
					showDialogs("没有网络");
				} else {
					modifyPwdStart();
				}
			}
		}

	}

	/**
	 * 访问服务器,修改密码
	 */
	private boolean modifyPwdStart() {
		setLoading(true);
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("token", AppState.getInstance().getUserToken());
		// Only MD5 hashes of the passwords are sent, never the typed text.
		builder.add("newPassword", MD5Utils.md5(et_new_pwd.getText().toString()));
		builder.add("oldPassword", MD5Utils.md5(et_old_pwd.getText().toString()));
		RequestBody body = builder.build();
		OkHttpUtil.doPost(Http.ROOT + "/user/update_user_password.do", body, new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				// Loading is hidden before the response is parsed, so non-200 codes also clear it.
				handler.post(new Runnable() {
					@Override
					public void run() {
						setLoading(false);
					}
				});
				try {
					JSONObject responseObject = new JSONObject(object.toString());
					String code = responseObject.getString("code");
					final String msg = responseObject.getString("msg");
					if ("200".equals(code)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showDialogs("修改密码成功");
								openActivity_(LoginActivity.class);
								// The login flag is cleared so AppState no longer reports a
								// signed-in user after the password change.
								AppState.getInstance().setLogin(false);
								AppManager.quit();
								finish();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toast(msg);
							}
						});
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
			public void error(final String msg) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						setLoading(false);
						toast(msg);
					}
				});
			}
		});
		return false;
	}
}
