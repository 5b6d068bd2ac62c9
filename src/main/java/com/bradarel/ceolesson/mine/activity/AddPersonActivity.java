/*
 * Form for adding a class attendee: name, phone, ID number and sex, sent as a form-encoded POST
 * when the title bar's right button is tapped. onRightClick validates first: every field must be
 * non-empty, the phone must pass StringUtils.isMobile, and the ID must be 15 or 18 characters. The
 * first failure shows a dialog. The radio group listener updates sex, which is read at submit
 * time. On server code "200" the activity posts an AddPersonEvent on EventBus and finishes, and
 * onDestroy sets RESULT_OK with an empty intent as it closes.
 */
package com.bradarel.ceolesson.mine.activity;

import com.bradarel.ceolesson.Http;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.event.AddPersonEvent;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.StringUtils;

import de.greenrobot.event.EventBus;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 添加上课人页面
 */
public class AddPersonActivity extends BaseActivity {
	@BindView(R.id.select_rg)
	RadioGroup selectRg;
	/**
	 * Stays 1 unless the radio group reports a change; per the inline note 1 is man and 2 is
	 * woman.
	 */
	int sex=1;     /*1男  2女*/
	@BindView(R.id.et_name)
	EditText et_name;
	@BindView(R.id.et_phone)
	EditText et_phone;
	@BindView(R.id.et_id)
	EditText et_id;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_person);
		ButterKnife.bind(this);
		initView();
		initEvents();
	}

	private void initEvents() {
		selectRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
				// A checked id other than the two buttons leaves sex unchanged.
				switch (i){
					case R.id.man_rb:
						sex=1;
						break;
					case R.id.woman_rb:
						sex=2;
						break;
				}
			}
		});
	}

	private void initView() {
		supportTitle(true);
		title.setLeftImage(R.mipmap.back);
		title.setTitleText("新增上课人");
		title.setRightText("提交");
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.setStatusBarColor2(this);
	}

	@Override
	public void onRightClick(View view) {
		String name=et_name.getText().toString();
		String phone=et_phone.getText().toString();
		String id=et_id.getText().toString();
		boolean isPhone= StringUtils.isMobile(phone);
		// Example: name and a valid phone filled, ID 16 characters long, gives the "15 or 18
		// digits" dialog and no request.
		if (TextUtils.isEmpty(name)||TextUtils.isEmpty(phone)||TextUtils.isEmpty(id)){
			showDialogs("请填写完整信息");
		}else {
			if (!isPhone){
				showDialogs("请输入正确的手机号");
			}else if(et_id.getText().toString().length()!=18&&et_id.getText().toString().length()!=15){
				showDialogs("身份证必须是15位或18位");
			}else if (isPhone){
				addPersonFromServer();
			}
		}
	}

	/**
	 * 添加上课人
	 */
	private void addPersonFromServer(){
		// Loading is shown before the request, and every callback path posts setLoading(false)
		// through handler.
		setLoading(true);
		FormBody.Builder builder=new FormBody.Builder();
		builder.add("uid", AppState.getInstance().getUserId());
		builder.add("name",et_name.getText().toString());
		builder.add("person_no",et_id.getText().toString());
		builder.add("phone",et_phone.getText().toString());
		// Sent as the string "1" or "2".
		builder.add("sex",sex+"");
		RequestBody body=builder.build();
		OkHttpUtil.doPost(Http.ROOT + "/user/update_friend_info.do", body, new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				// The spinner is cleared before the response is parsed, so non-200 codes also hide
				// it.
				handler.post(new Runnable() {
					@Override
					public void run() {
						setLoading(false);
					}
				});
				try {
					JSONObject responseObject=new JSONObject(object.toString());
					String code=responseObject.getString("code");
					String msg=responseObject.getString("msg");
					if ("200".equals(code)){
						showDialogs("添加成功");
						hideSoftKeyboard();
						// EventBus subscribers for AddPersonEvent are told that an attendee was
						// added before this screen finishes.
						EventBus.getDefault().post(new AddPersonEvent());
						finish();
					}else {
						showDialogs(msg);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent=new Intent();
		// RESULT_OK is set on every exit, including a plain back press, whether or not a person
		// was added.
		setResult(RESULT_OK,intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
