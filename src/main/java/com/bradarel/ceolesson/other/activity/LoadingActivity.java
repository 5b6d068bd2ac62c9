/*
 * Runs the first-launch guide: three full-screen images in a ViewPager with a dot indicator, and a
 * start button that appears only on the last page. Pressing start marks the first launch, then
 * requests a list of permissions. If the permission helper returns true, the login screen opens at
 * once. Otherwise onRequestPermissionsResult opens login when the first result is granted, and
 * closes the guide when it is not. A separate ad request parses its results and posts them to the
 * handler, which toasts failure messages.
 */
package com.bradarel.ceolesson.other.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.adapter.MyPageAdapter;
import com.bradarel.ceolesson.other.bean.StartBean;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.PermissionUtils;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.LogUtils;
import com.obbero.tools.ShareUtils;
import com.obbero.widget.DotView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends Activity {
    private List<StartBean> datas;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;

    /**
     * Handles results on the thread that created the activity. Failures toast msg.obj as text, so
     * every failure message must carry a non-null obj. Every message is reported as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SUCCESS:
                    break;

                case WHAT_FAILED:
                    Toast.makeText(LoadingActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    });
    private ViewPager viewPager;
    private Button start;
    private List<View> list;
    private DotView dotView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        viewPager = (ViewPager) findViewById(R.id.carousel);//viewPager的容器
        start = (Button) findViewById(R.id.btnStart);//开始按钮
        dotView = (DotView) findViewById(R.id.dotView);
        // Unselected dots use black at alpha 0x80, and the count of 3 matches the three pages.
        dotView.setNormalColor(0x80000000);
        dotView.setDotNum(3);

        list = new ArrayList<>();//用于存放view的集合


        imageView1 = new ImageView(this);
        imageView2 = new ImageView(this);
        imageView3 = new ImageView(this);
        // FIT_XY stretches each guide image to fill the page whatever its aspect ratio.
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView1.setImageResource(R.mipmap.s1);
        imageView2.setImageResource(R.mipmap.s2);
        imageView3.setImageResource(R.mipmap.s3);

        // This order fixes the page indexes used below: index 2 is the third image.
        Collections.addAll(list, imageView1, imageView2, imageView3);
        //viewPager适配器
        MyPageAdapter adapter = new MyPageAdapter(list);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {//判断，当滑到第三个界面，开始按钮显示

                // On the last page (index 2) the dots hide and start appears. On pages 0 and 1 the
                // dots show with the current page checked, so swiping back from 2 to 1 hides start
                // again.
                if (position == 2) {
                    start.setVisibility(View.VISIBLE);
                    dotView.setVisibility(View.GONE);
                } else {
                    start.setVisibility(View.GONE);
                    dotView.setVisibility(View.VISIBLE);
                    dotView.setChecked(position);
                }
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到登录页

                ShareUtils.getInstance().markFirst();//存储当前第一次启动
                List<String> needPermission = new ArrayList<>();

                needPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
                needPermission.add(Manifest.permission.READ_CONTACTS);
                needPermission.add(Manifest.permission.WRITE_CONTACTS);
                needPermission.add(Manifest.permission.VIBRATE);
                needPermission.add(Manifest.permission.INTERNET);
                needPermission.add(Manifest.permission.RECORD_AUDIO);
                needPermission.add(Manifest.permission.CAMERA);
                needPermission.add(Manifest.permission.ACCESS_NETWORK_STATE);
                needPermission.add(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
                needPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);

                needPermission.add(Manifest.permission.GET_TASKS);
                needPermission.add(Manifest.permission.ACCESS_WIFI_STATE);
                needPermission.add(Manifest.permission.CHANGE_WIFI_STATE);
                needPermission.add(Manifest.permission.WAKE_LOCK);
                needPermission.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);

                needPermission.add(Manifest.permission.READ_PHONE_STATE);
                needPermission.add(Manifest.permission.RECEIVE_BOOT_COMPLETED);
                needPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                needPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);


                // Request code 1 ties this request to the matching case in
                // onRequestPermissionsResult. When the helper returns true, login opens and this
                // activity finishes, so back does not return to the guide.
                if (PermissionUtils.showDialogForPermission(LoadingActivity.this, 1, needPermission.toArray(new String[needPermission.size()]))) {
                    Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }


            }
        });


    }

    /**
     * 权限接口
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only the first result is checked, so login opens when that one permission is
                // granted even if others are denied. An empty result finishes the activity without
                // opening login.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
            break;
        }
    }

    /**
     * Fetches the start-ad list with ad type 4. Code 200 parses the rows array into datas and
     * signals success. Other codes post the server message for a toast, and JSON or transport
     * errors are only logged.
     */
    private void init() {

        OkHttpUtil.doGet(Http.getAd("4"), new MyTask.IRequestCallback() {
            @Override
            public void success(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");

                    if ("200".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        datas = StartBean.arrayStartBeanFromData(data.toString(), "rows");
                        handler.sendEmptyMessage(WHAT_SUCCESS);

                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
                LogUtils.e("DEVLOG" + msg);
            }
        });

    }


}
