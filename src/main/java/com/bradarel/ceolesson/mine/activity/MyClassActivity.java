/*
 * Shows the signed-in user's purchased courses in a list and opens a detail screen for a tapped
 * course. onCreate binds views, builds the adapter in initView and only then calls initialize,
 * which posts the user id with status 1 to the course-list endpoint. A response with code 200 is
 * parsed through the handler and its rows replace the adapter list, and the raw JSON is cached
 * under the endpoint URL plus user id. The loading indicator is turned on before the request and
 * turned off through the handler on success, on parse failure and on error.
 */
package com.bradarel.ceolesson.mine.activity;

import com.bradarel.ceolesson.Http;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.bradarel.ceolesson.mine.adapter.MyClassAdapter;
import com.bradarel.ceolesson.mine.bean.MyCourseBean;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ShareUtils;


import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyClassActivity extends BaseActivity {

	@BindView(R.id.lv_my_class)
	ListView lv;

	private MyClassAdapter adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_class);
		ButterKnife.bind(this);

		// initView must come first, because initialize starts the request whose result is written
		// into adapter.
		initView();
		initialize();
	}

	@Override
	protected void initialize() {
		super.initialize();
		myCourseFromServer();
	}

	private void initView() {
		supportTitle(true);
		title.setLeftImage(R.mipmap.back);
		title.setTitleText("我的课程");
		adapter = new MyClassAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent , View view , int position , long id) {

				MyCourseBean.DataBean.RowsBean rowsBean = adapter.getItem(position);
				// parent_id picks the detail screen: 1 or 2 opens SerialDetailActivity, 3 and 4
				// open BrainDetailActivity (4 also adds type "1"), and 5 opens
				// StudyTourDetailActivity2; any other value, such as 6, does nothing.
				if (rowsBean.getParent_id() == 1 || rowsBean.getParent_id() == 2) {

					Intent intent = new Intent(MyClassActivity.this , SerialDetailActivity.class);
					// The row is turned into JSON and read back as the target bean, so only fields
					// whose JSON names match carry over.
					intent.putExtra("data" , GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean) , SerialListBean.class));
					startActivity(intent);
				} else if (rowsBean.getParent_id() == 3) {

					Intent intent = new Intent(MyClassActivity.this , BrainDetailActivity.class);
					intent.putExtra("data" , GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean) , ClassListBean.class));
					startActivity(intent);
				} else if (rowsBean.getParent_id() == 4) {

					Intent intent = new Intent(MyClassActivity.this , BrainDetailActivity.class);
					intent.putExtra("data" , GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean) , ClassListBean.class));
					intent.putExtra("type" , "1");
					startActivity(intent);
				} else if (rowsBean.getParent_id() == 5) {
					Intent intent = new Intent(MyClassActivity.this , StudyTourDetailActivity2.class);
					intent.putExtra("data" , GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean) , ClassListBean.class));
					startActivity(intent);
				}
			}
		});

	}

	private void myCourseFromServer() {
		setLoading(true);
		FormBody.Builder builder = new FormBody.Builder();
		DebugUtils.prinlnLog("-----uid------>" + AppState.getInstance().getUserId());
		builder.add("uid" , AppState.getInstance().getUserId());
		builder.add("status", "1");
		RequestBody body = builder.build();
		OkHttpUtil.doPost(Http.ROOT + "/order/get_user_course_list.do", body, new MyTask.IRequestCallback() {

			@Override
			public void success(Object object) {
				// The indicator is cleared before parsing, so it goes off even when code is not
				// 200.
				handler.post(new Runnable() {
					@Override
					public void run() {
						setLoading(false);
					}
				});
				try {
					JSONObject root = new JSONObject(object.toString());
					String code = root.getString("code");
					// The message value is unused, but getString throws JSONException when msg is
					// missing, so such a response skips both parsing and caching.
					root.getString("msg");
					if ("200".equals(code)) {
						parmMyCourseJson(root.toString());
						// Cached only on code 200, keyed by the URL with the user id appended, so
						// each user has a separate entry.
						ShareUtils.getInstance().setCache(Http.ROOT + "/order/get_user_course_list.do"
								+ AppState.getInstance().getUserId(), root.toString());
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

	private void parmMyCourseJson(final String root) {
		DebugUtils.prinlnLog("----mycourse--->" + root);
		// Parsing and setList both run inside the posted Runnable, so the adapter list is replaced
		// on the handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				MyCourseBean myCourseBean = GsonUtils.GsonToBean(root , MyCourseBean.class);
				adapter.setList(myCourseBean.getData().getRows());
			}
		});
	}

}
