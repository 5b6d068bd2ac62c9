/*
 * Shows the user's courses in three tabs that share one ListView whose adapter is swapped by tab,
 * and opens a detail screen for a tapped course. initView creates three lists and hands each to
 * its own adapter. getClasses then fires three independent GET requests for course types 1, 3 and
 * 2, and each appends its rows to the matching list and notifies that adapter on the UI thread.
 * The first and second lists are sorted with OutComparator and get an over position, the index of
 * the first row whose end time has passed; the third is shown unsorted.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.activity.MbaDetailActivity;
import com.bradarel.ceolesson.home.activity.SerialDetailActivity;
import com.bradarel.ceolesson.home.activity.StudyTourDetailActivity2;
import com.bradarel.ceolesson.mine.adapter.FirstClassAdapter;
import com.bradarel.ceolesson.mine.adapter.SecondClassAdapter;
import com.bradarel.ceolesson.mine.adapter.ThirdClassAdapter;
import com.bradarel.ceolesson.mine.bean.MyCourseBean;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.OutComparator;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyClassActivity2 extends BaseActivity {

	@BindView(R.id.lv_my_class)
	ListView lv;

	@BindView(R.id.tv_below)
	TextView tvBelow;

	@BindView(R.id.tv_video)
	TextView tvVideo;

	@BindView(R.id.tv_live)
	TextView tvLive;

	private FirstClassAdapter adapter;

	private SecondClassAdapter secondClassAdapter;

	private ThirdClassAdapter thirdClassAdapter;

	/**
	 * Each list is shared with the adapter built on it in initView, so adding rows here and
	 * calling notifyDataSetChanged updates that tab without a new setList.
	 */
	private List<MyCourseBean.DataBean.RowsBean> firstData;
	private List<MyCourseBean.DataBean.RowsBean> secondData;
	private List<MyCourseBean.DataBean.RowsBean> thirdData;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_class);
		ButterKnife.bind(this);

		initView();
		initialize();
	}

	@Override
	protected void initialize() {
		super.initialize();
		// Highlights the first tab to match adapter, which initView has already set on the list.
		setSelect(0);
		getClasses();
	}

	private void getClasses() {

		// Type 1 rows go to firstData and the first tab. The three requests finish in any order,
		// and each one touches only its own list and adapter.
		OkHttpUtil.doGet(Http.myCourse("1"), new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root = new JSONObject(object.toString());
					String code = root.getString("code");
					root.getString("msg");
					if ("200".equals(code)) {
						JSONArray cources = root.getJSONObject("data").getJSONArray("rows");
						List<MyCourseBean.DataBean.RowsBean> benList =
							OiGsonUtils.fromJson(cources.toString(), new TypeToken<List<MyCourseBean.DataBean.RowsBean>>(){}.getType());
						// Rows are appended rather than replacing the list, so each call to
						// getClasses adds another copy of the rows.
						firstData.addAll(benList);
						Collections.sort(firstData, new OutComparator());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// mark the first course that has already ended
								for (int i = 0; i < firstData.size(); i++) {
									// end_at is compared directly with System.currentTimeMillis(),
									// so it must be in milliseconds. For example, if rows 0 and 1
									// end in the future and row 2 has ended, setOverPos(2) is
									// called and the loop stops; if no row has ended, setOverPos
									// is never called.
									if (firstData.get(i).getEnd_at() < System.currentTimeMillis()) {
										adapter.setOverPos(i);
										break;
									}
								}
								adapter.notifyDataSetChanged();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failures are ignored, and the tab's list simply stays empty.
			@Override
			public void error(String msg) {

			}
		});

		// Type 3 rows feed the third tab and are neither sorted nor given an over position.
		OkHttpUtil.doGet(Http.myCourse("3"), new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root = new JSONObject(object.toString());
					String code = root.getString("code");
					root.getString("msg");
					if ("200".equals(code)) {
						JSONArray cources = root.getJSONObject("data").getJSONArray("rows");
						List<MyCourseBean.DataBean.RowsBean> benList =
							OiGsonUtils.fromJson(cources.toString(), new TypeToken<List<MyCourseBean.DataBean.RowsBean>>(){}.getType());
						thirdData.addAll(benList);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								thirdClassAdapter.notifyDataSetChanged();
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
		// Type 2 rows feed the second tab and get the same sort and over-position step as type 1.
		OkHttpUtil.doGet(Http.myCourse("2"), new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root = new JSONObject(object.toString());
					String code = root.getString("code");
					root.getString("msg");
					if ("200".equals(code)) {
						JSONArray cources = root.getJSONObject("data").getJSONArray("rows");
						List<MyCourseBean.DataBean.RowsBean> benList =
							OiGsonUtils.fromJson(cources.toString(), new TypeToken<List<MyCourseBean.DataBean.RowsBean>>(){}.getType());
						secondData.addAll(benList);
						Collections.sort(secondData, new OutComparator());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								for (int i = 0; i < secondData.size(); i++) {
									if (secondData.get(i).getEnd_at() < System.currentTimeMillis()) {
										secondClassAdapter.setOverPos(i);
										break;
									}
								}
								secondClassAdapter.notifyDataSetChanged();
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
	 * Every tab is reset to grey first, then index 0, 1 or 2 colors the below, live or video tab
	 * blue; any other index leaves all three grey.
	 */
	private void setSelect(int index) {

		resetTabs();
		switch (index) {
		case 0:
			tvBelow.setTextColor(Color.parseColor("#214ea0"));
			break;
		case 1:
			tvLive.setTextColor(Color.parseColor("#214ea0"));
			break;
		case 2:
			tvVideo.setTextColor(Color.parseColor("#214ea0"));
			break;
		default:
			break;
		}
	}

	private void resetTabs() {
		tvBelow.setTextColor(Color.parseColor("#444444"));
		tvLive.setTextColor(Color.parseColor("#444444"));
		tvVideo.setTextColor(Color.parseColor("#444444"));
	}

	/**
	 * All three tabs reuse the same ListView, so switching tabs only means setting a different
	 * adapter.
	 */
	@OnClick({R.id.tv_below, R.id.tv_live, R.id.tv_video})
	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_below:
			setSelect(0);
			lv.setAdapter(adapter);
			break;
		case R.id.tv_live:
			setSelect(1);
			lv.setAdapter(secondClassAdapter);
			break;
		case R.id.tv_video:
			setSelect(2);
			lv.setAdapter(thirdClassAdapter);
			break;
		}
	}

	private void initView() {
		supportTitle(true);
		title.setLeftImage(R.mipmap.back);
		title.setTitleText("我的课程");
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.setStatusBarColor2(this);

		firstData = new ArrayList<>();
		secondData = new ArrayList<>();
		thirdData = new ArrayList<>();
		adapter = new FirstClassAdapter(firstData,this);
		secondClassAdapter = new SecondClassAdapter(secondData, this);
		thirdClassAdapter = new ThirdClassAdapter(thirdData, this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent , View view , int position , long id) {

				// Reading the item through lv.getAdapter() makes the click resolve against
				// whichever tab's adapter is current, not always the first.
				MyCourseBean.DataBean.RowsBean rowsBean = (MyCourseBean.DataBean.RowsBean) lv.getAdapter().getItem(position);
				// parent_id 1 or 2 opens SerialDetailActivity, 3 and 4 open BrainDetailActivity (4
				// with type "1"), 5 opens StudyTourDetailActivity2, and 8 opens MbaDetailActivity
				// through actionStart; any other value does nothing.
				if (rowsBean.getParent_id() == 1 || rowsBean.getParent_id() == 2) {

					Intent intent = new Intent(MyClassActivity2.this , SerialDetailActivity.class);
					// The row is serialized and read back as the detail screen's bean, which
					// carries over only fields whose JSON names match.
					intent.putExtra("data" , GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean) , SerialListBean.class));
					startActivity(intent);
				} else if (rowsBean.getParent_id() == 3) {

					Intent intent = new Intent(MyClassActivity2.this , BrainDetailActivity.class);
					intent.putExtra("data" , GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean) , ClassListBean.class));
					startActivity(intent);
				} else if (rowsBean.getParent_id() == 4) {

					Intent intent = new Intent(MyClassActivity2.this , BrainDetailActivity.class);
					intent.putExtra("data" , GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean) , ClassListBean.class));
					intent.putExtra("type" , "1");
					startActivity(intent);
				} else if (rowsBean.getParent_id() == 5) {
					Intent intent = new Intent(MyClassActivity2.this , StudyTourDetailActivity2.class);
					intent.putExtra("data" , GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean) , ClassListBean.class));
					startActivity(intent);
				} else if (rowsBean.getParent_id() == 8) {
					MbaDetailActivity.actionStart(MyClassActivity2.this, GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean) , ClassListBean.class));
				}
			}
		});
	}

	/**
	 * Parses a whole response and passes its rows to the first adapter's setList inside a Runnable
	 * posted to the handler.
	 */
	private void parmMyCourseJson(final String root) {
		DebugUtils.prinlnLog("----mycourse--->" + root);
		handler.post(new Runnable() {
			@Override
			public void run() {
				MyCourseBean myCourseBean = GsonUtils.GsonToBean(root , MyCourseBean.class);
				adapter.setList(myCourseBean.getData().getRows());
			}
		});
	}
}
