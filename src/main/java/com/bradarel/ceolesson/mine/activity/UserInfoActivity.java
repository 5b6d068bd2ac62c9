/*
 * Shows and edits the signed-in user's profile: nickname, ID number, job, job details, sex, region
 * and avatar. On start it fills the phone field from AppState and requests the base user info; the
 * JSON reply is cached, parsed into a UserInfoBean, shown in the views and saved into AppState as
 * a LoginBean. Submitting checks the fields and, if a new avatar path is held in url, shrinks and
 * uploads that image first, then posts the profile together with the returned image name. Network
 * callbacks post all view work through handler. The avatar and sex choices go through one bottom
 * popup, whose two buttons change meaning with its type argument.
 */
package com.bradarel.ceolesson.mine.activity;

import com.bradarel.ceolesson.Http;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.FirstEvent;
import com.bradarel.ceolesson.mine.bean.UserInfoBean;
import com.bradarel.ceolesson.other.bean.LoginBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.DensityUtil;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.ImageLoader;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.PermissionUtils;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.LogUtils;
import com.obbero.tools.PhotoUtils;
import com.obbero.tools.ShareUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

    /**
     * Holds the paths returned by the album picker; only its first entry is used as the new
     * avatar.
     */
    private ArrayList<String> headlist;
    /**
     * Last parsed profile reply; it stays null until a fetch succeeds, and the QR-code row does
     * nothing while it is null.
     */
    UserInfoBean userInfo;
    /**
     * Local path of a newly chosen avatar; when it is non-null, modifySubmit uploads the image
     * before it saves the profile.
     */
    private String url;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.rl_twoWeiMa)
    RelativeLayout rlTwoWeiMa;
    @BindView(R.id.rl_nick)
    RelativeLayout rlNick;
    @BindView(R.id.rl_user_head)
    RelativeLayout rl_user_head;
    @BindView(R.id.et_nick)
    EditText et_nick;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.rl_id)
    RelativeLayout rlId;
    @BindView(R.id.et_id)
    EditText et_id;
    @BindView(R.id.rl_job)
    RelativeLayout rlJob;
    @BindView(R.id.et_job)
    EditText et_job;
    @BindView(R.id.et_job_detail)
    EditText et_job_detail;
    @BindView(R.id.rl_sex)
    RelativeLayout rl_sex;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_place)
    TextView placeTv;
    /**
     * Sex code sent to the server: 0 for unset, 1 for "男", 2 for "女". modifyStart recomputes it
     * from tv_sex before each submit.
     */
    private int sex = 0;
    /**
     * The three region names from the address picker; they stay null until the user picks one, and
     * modifyStart sends all three only when provs is non-empty.
     */
    private String provs;
    private String citys;
    private String dists;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // Views must be bound before setUpView and initialize, because both touch the bound
        // fields.
        ButterKnife.bind(this);
        setUpView();
        initialize();
        bindEvent();
    }

    private void setUpView() {
        // The right-hand title text labels the submit action, which is handled in onRightClick.
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("个人信息");
        title.setRightText("提交");
        //设置全局状态栏---状态栏背景颜色也透明
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
    }

    protected void initialize() {
        super.initialize();
        headlist = new ArrayList<>();
        et_phone.setText(AppState.getInstance().getUserPhone());
        // The phone number comes from the login state and is shown read-only, so onRightClick
        // always reads the stored number.
        et_phone.setEnabled(false);

        // Cache key is the endpoint URL followed by the user id, so each account has its own
        // cached reply.
        String cache = ShareUtils.getInstance().getCache(Http.ROOT + "/user/get_base_user_info.do" + AppState.getInstance().getUserId());
        if (!TextUtils.isEmpty(cache)) {
        }
        getUserBaseMessage();
    }
    /**
     * @Description:获取用户基本信息
     */
    private void getUserBaseMessage() {
        setLoading(true);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", AppState.getInstance().getUserToken());
        builder.add("uid", AppState.getInstance().getUserId());
        okhttp3.RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/user/get_base_user_info.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object result) {
                // The loading indicator is cleared through handler before parsing, so it goes away
                // even if the JSON cannot be read.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
                try {
                    JSONObject root = new JSONObject(result.toString());
                    final String code = root.getString("code");
                    final String message = root.getString("msg");
                    if ("200".equals(code)) {
                        ShareUtils.getInstance().setCache(Http.ROOT + "/user/get_base_user_info.do" + AppState.getInstance().getUserId(), root.toString());
                        pareBaseMessageJson(root.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
            }
        });
    }

    /**
     * Parses the cached or fresh reply with Gson. View updates are posted to handler, while the
     * LoginBean conversion and its storage in AppState run at once on the calling thread. Nothing
     * happens if GsonToBean returns null.
     */
    private void pareBaseMessageJson(String result) {
        DebugUtils.prinlnLog(result);
        userInfo = GsonUtils.GsonToBean(result, UserInfoBean.class);
        if (userInfo != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A nickname equal to the stored phone number is left out of the field, so the
                    // user sees an empty nickname in that case.
                    if(!TextUtils.equals(AppState.getInstance().getUserPhone(),userInfo.getData().getNickName())){
                        et_nick.setText(userInfo.getData().getNickName());
                    }
                    et_id.setText(userInfo.getData().getPersonNO());
                    et_job.setText(userInfo.getData().getPosition());
                    et_job_detail.setText(userInfo.getData().getWork_info());
                    String sex = userInfo.getData().getSex();
                    // Server sex codes map to labels: "1" to "男", "2" to "女", and any other value
                    // clears the label. modifyStart reverses this mapping.
                    if (sex.equals("1")) {
                        tv_sex.setText("男");
                    } else if (sex.equals("2")) {
                        tv_sex.setText("女");
                    } else {
                        tv_sex.setText("");
                    }
                    ImageLoader.setCircleImage(userInfo.getData().getAvatar(), iv_head);
                    // The address shows as "prov-city-dist" only when the province is non-empty;
                    // otherwise the prompt text is shown.
                    if(!TextUtils.isEmpty(userInfo.getData().getProv())) {
                        placeTv.setText(userInfo.getData().getProv() + "-" + userInfo.getData().getCity() + "-" + userInfo.getData().getDist());
                    }else {
                        placeTv.setText("请选择地址");
                    }
                }
            });
            // Keeps the app-wide login state in step with the profile just loaded.
            LoginBean loginBean=userInfo.changeToLoginBean(userInfo);
            AppState.getInstance().setLoginBean(loginBean);

        }
    }

    protected void bindEvent() {
        super.bindEvent();
        et_job_detail.addTextChangedListener(new TextWatcher() {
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
    }

    @Override
    public void onRightClick(View view) {
        String currentPhone = et_phone.getText().toString();
        String currentNick = et_nick.getText().toString();
        String job=et_job.getText().toString();
        String jobDetail=et_job_detail.getText().toString();
        if (!TextUtils.isEmpty(currentNick) && !TextUtils.isEmpty(currentPhone) && !TextUtils.isEmpty(et_id.getText().toString())){
            if(et_id.getText().toString().length()==18||et_id.getText().toString().length()==15){
                modifySubmit();
            }else {
                showDialogs("身份证必须是15位或18位");
            }
        }else {
            showDialogs("请填写完整信息");
        }
    }

    /**
     * Decodes the chosen file, scales it with getZoomImage to the pixel size that dip2px gives for
     * 200 on both sides, saves it through PhotoUtils and uploads that saved file. Without a new
     * avatar it goes straight to the profile update with no image name.
     */
    private void modifySubmit() {
        /**
         * 修改个人基本信息的地方(特别注意头像数据上传)
         */
        if (this.url != null) {
            Bitmap decodeFile = BitmapFactory.decodeFile(this.url);
            decodeFile = ImageLoader.getZoomImage(decodeFile, DensityUtil.dip2px(this.getBaseContext(), 200), DensityUtil.dip2px(this.getBaseContext(), 200));
            String s = PhotoUtils.saveBitmap(this, decodeFile);
            upLoadHeadPic(s);
        } else {
            modifyStart(null);
        }
    }

    /**
     * Builds the update form from the current view contents. imageName is added only after a
     * successful upload, and the region only after a pick in this session.
     */
    private void modifyStart(final String image) {
        setLoading(true);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", AppState.getInstance().getUserToken());
        builder.add("nickname", et_nick.getText().toString());
        if(image!=null)
        builder.add("imageName", image);
        builder.add("personNo", et_id.getText().toString());

        // Sex is derived from the label text, not from the sex field: "男" gives 1, "女" gives 2,
        // and anything else gives 0.
        if (tv_sex.getText().toString().equals("男")){
            sex=1;
        }else if (tv_sex.getText().toString().equals("女")){
            sex=2;
        }else {
            sex=0;
        }
        builder.add("sex",sex+"");
        builder.add("position",et_job.getText().toString() );
        builder.add("work_info",et_job_detail.getText().toString());
        if(!TextUtils.isEmpty(provs)){
            builder.add("prov",provs);
            builder.add("city",citys);
            builder.add("dist",dists);
        }
        okhttp3.RequestBody body = builder.build();
        OkHttpUtil.doPost(Http.ROOT + "/user/update_user_info.do", body, new MyTask.IRequestCallback() {
            @Override
            public void success(Object result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
                try {
                    JSONObject root = new JSONObject(result.toString());
                    final String code = root.getString("code");
                    final String message = root.getString("msg");
                    // Re-fetches the profile whenever the reply parses, whatever its code, so the
                    // cache and AppState pick up the saved values.
                    getUserBaseMessage();
                    if ("200".equals(code)) {
                        // On success it waits 50 ms, stores the image name and nickname in the
                        // shared cache, and then closes the page. Closing also posts a FirstEvent
                        // through finish.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (image != null) {
                                    ShareUtils.getInstance().setCache("userHead", image);
                                }
                                ShareUtils.getInstance().setCache("nickname", et_nick.getText().toString());
                                finish();
                                hideSoftKeyboard();
                            }
                        }, 50L);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error) {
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
    protected void onResume() {
        super.onResume();
        String cache = ShareUtils.getInstance().getCache(Http.ROOT + "/user/get_base_user_info.do");
        if(!TextUtils.isEmpty(cache))
            pareBaseMessageJson(cache);
    }

    @Override
    public void finish() {
        // Posts a FirstEvent on the default EventBus whenever the page closes, including the close
        // after a successful save and the closes from the permission dialogs.
        super.finish();
        EventBus.getDefault().post(new FirstEvent("hahahahah"));
    }

    @OnClick({R.id.rl_twoWeiMa, R.id.rl_nick, R.id.rl_phone, R.id.rl_id, R.id.rl_job, R.id.rl_user_head, R.id.rl_sex, R.id.tv_place})
    public void onClick(View view) {
        // Row taps either move focus to the field with the cursor placed at its end, or open the
        // QR page, a popup or the region picker.
        switch (view.getId()) {
            case R.id.rl_nick:
                //昵称
                et_nick.requestFocus();
                et_nick.setSelection(et_nick.getText().toString().length());
                break;
            case R.id.rl_twoWeiMa:
                //二维码
                if (userInfo == null) break;
                Intent intent = new Intent(this, MyTwoWeiMaActivity.class);
                // Passes the loaded profile data to the QR-code page under the key "data".
                intent.putExtra("data",userInfo.getData());
                startActivity(intent);
                break;
            case R.id.rl_phone:
                //手机号
                et_phone.setFocusable(true);
                break;
            case R.id.rl_id:
                //证件号码
                et_id.requestFocus();
                et_id.setSelection(et_id.getText().toString().length());
                break;
            case R.id.rl_job:
                et_job.requestFocus();
                et_job.setSelection(et_job.getText().toString().length());
                break;
            case R.id.rl_user_head:
                //头像
                hideSoftKeyboard();
                // Type 1 makes the popup an avatar chooser: the first button opens the camera and
                // the second opens the album.
                showPopwindow(rl_user_head, "拍照", "从手机相册选择", 1);
                break;
            case R.id.rl_sex:
                //性别
                hideSoftKeyboard();
                // Type 2 makes the popup a sex chooser: the first button gives "男" and 1, the
                // second gives "女" and 2.
                showPopwindow(rl_sex, "男", "女", 2);
                break;
            case R.id.tv_place:
                selectArea();
                break;
        }
    }

    /**
     * Reads city.json from the assets, parses it with fastjson into Province objects and shows an
     * AddressPicker over them. Any exception, such as a missing asset, is swallowed, so the picker
     * simply does not appear.
     */
    private void selectArea(){
        try{
            View titleView = LayoutInflater.from(this).inflate(R.layout.layout_picker_titleview, null);
            ((TextView)titleView.findViewById(R.id.tv_title)).setText("选择地区");//这样就可以自定义选择器标题
            ArrayList<Province> data = new ArrayList<Province>();
            String json= ConvertUtils.toString(getAssets().open("city.json"));
            data.addAll(JSON.parseArray(json,Province.class));
            AddressPicker picker=new AddressPicker(this,data);
            picker.setHideProvince(false);//是否隐藏省份
            picker.setLineColor(0xffd7d7d7);

            picker.setTextSize(14);//字体大小
            picker.setTextColor(0xff222222);
            picker.setTitleText("选择地区");
            picker.setTitleTextSize(18);//标题大小
            picker.setTitleTextColor(0xff333333);//标题字体颜色
            picker.setCancelTextColor(0xff808080);//取消按钮
            picker.setCancelTextSize(16);
            picker.setSubmitTextColor(0x222222);//确定按钮
            picker.setSubmitTextSize(16);
            picker.setLineColor(0xffa5a5a5);
            picker.setTitleView(titleView);
            picker.setTopHeight(45);//设置选择器头部高度
            // Submit and cancel labels are emptied, and the custom title view inflated above takes
            // the header's place.
            picker.setSubmitText("");
            picker.setCancelText("");
            picker.setAnimationStyle(R.style.WindowInOutAnim);
            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // Stores the picked names for modifyStart and shows them as "prov-city-dist"
                    // at once.
                    provs=province.getAreaName();
                    citys=city.getAreaName();
                    dists=county.getAreaName();
                    placeTv.setText(provs+"-"+citys+"-"+dists);
                }
            });
            picker.show();

        }catch (Exception e){}
    }

    /**
     * Shows a full-width popup at the bottom of the window and dims the page to 0.4. The dismiss
     * listener restores full opacity, and every button dismisses the popup, so the dimming never
     * outlasts it.
     */
    private void showPopwindow(View view, String title1, String title2, final int type) {
        LayoutInflater mlayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View showingView = mlayoutInflater.inflate(R.layout.popup_head, null);
        final PopupWindow window = new PopupWindow(showingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new poponDismissListener());

        //背景灰色  参数代表透明程度
        backgroundAlpha(0.4f);

        final TextView popup_phone_tv = (TextView) showingView.findViewById(R.id.popup_phone_tv);
        final TextView popup_choose_tv = (TextView) showingView.findViewById(R.id.popup_choose_tv);
        final TextView popup_cancle_tv = (TextView) showingView.findViewById(R.id.popup_cancle_tv);

        popup_phone_tv.setText(title1);
        popup_choose_tv.setText(title2);

        popup_choose_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                  // The album opens at once only when showDialogForPermission returns true;
                  // otherwise the write-permission result in onRequestPermissionsResult opens it
                  // later.
                  if (PermissionUtils.showDialogForPermission(UserInfoActivity.this, PermissionUtils.Tag_Write_Permission, new String[]{PermissionUtils.write_Permission})) {
                        startPicture();
                    }
                } else {
                    tv_sex.setText(popup_choose_tv.getText());
                    sex=2;
                }
                window.dismiss();
            }
        });
        popup_phone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    // Same pattern for the camera: startCamera runs here or after the
                    // camera-permission result.
                    if(PermissionUtils.showDialogForPermission(UserInfoActivity.this,PermissionUtils.Tag_Camera_Permission,new String[]{PermissionUtils.Camera_Permission})) {
                        startCamera();
                    }
                } else {
                    sex=1;
                    tv_sex.setText(popup_phone_tv.getText());
                }
                window.dismiss();
            }
        });
        popup_cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
    }

    /**
     * Opens the album page for a single image (max 1) under request code 1. Its result comes back
     * to onActivityResult.
     */
    private void startPicture() {
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("max", 1);
        startActivityForResult(intent, 1);
    }

    private void startCamera() {
        // The camera intent is launched under request code 2 only when PhotoUtils.hasSDCard
        // returns true; otherwise the tap does nothing.
        Intent intent = PhotoUtils.photo(this);
        if (PhotoUtils.hasSDCard()){
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Sets both the window alpha and the dim amount to the same value, with blur and dim flags. A
     * value of 0.4 darkens the page behind the popup, and 1f restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        lp.dimAmount = bgAlpha;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        getWindow().setAttributes(lp);
    }

    /**
     * Request code 2 is the camera: the captured file at PhotoUtils.path is resized and becomes
     * the new avatar path. Request code 1 is the album, which is accepted only with result code
     * 0xffff and non-null data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                headlist.clear();
                try {
                    url = PhotoUtils.revitionImageSize(PhotoUtils.path,this);
                    LogUtils.e("tag","url头像="+url);
                    ImageLoader.setCircleImage(url, iv_head);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                if (resultCode == 0xffff && data != null){
                    headlist.clear();
                    headlist.addAll(data.getStringArrayListExtra("data_list"));
                    // Only the first selected path is used; the album is opened with max 1.
                    if (headlist.get(0) != null) {
                        ImageLoader.setCircleImage(headlist.get(0),iv_head);
                        url=headlist.get(0);
                    }
                }
                break;
        }
    }

    /**
     * Finishes the deferred permission requests. On a grant it starts the camera or album. On a
     * denial where no rationale should be shown, a dialog explains the need and both of its
     * buttons close the page. Otherwise only this attempt is dropped.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if(requestCode==PermissionUtils.Tag_Camera_Permission){
                if (permissions[0].equals("android.permission.CAMERA") && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    startCamera();
                }else if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setMessage("该相册需要赋予访问相机的权限，不开启将无法正常工作！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }

                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create();
                    alertDialog.show();
                }else {
                    // 仅取消本次操作，保留当前页面
                }
            }
            if(requestCode==PermissionUtils.Tag_Write_Permission){
                if (permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE") && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    startPicture();
                }else if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setMessage("该相册需要赋予访问存储的权限，不开启将无法正常工作！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }

                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create();
                    alertDialog.show();
                }else {
                    // 仅取消本次操作，保留当前页面
                }
            }

    }

    /**
     * Restores full window opacity when the popup closes, however it was closed.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Uploads the resized avatar with the user id and type 1. On a "200" reply the data field
     * holds the stored image name, which is passed to modifyStart on the handler thread. Any other
     * outcome clears the loading state and shows a failure toast.
     */
    private void upLoadHeadPic(String url) {
        setLoading(true);
        try {
            File file = new File(url);
            ImageLoader.uploadByClient(file, Http.ROOT + "/file/upload.do?" +AppState.getInstance().getUserToken(), AppState.getInstance().getUserId(), 1,
                    new OnDataListener<String>() {
                        @Override
                        public void onNewData(String result) {
                            try {
                                JSONObject root = new JSONObject(result);
                                final String code = root.getString("code");
                                String message = root.getString("msg");
                                if ("200".equals(code)) {
                                    final String header_pic_name = root.getString("data");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            modifyStart(header_pic_name);
                                        }
                                    });
                                    // Returning here skips the failure toast below, which is
                                    // reached for non-200 codes and for JSON errors.
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setLoading(false);
                                    toast("头像上传失败");
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setLoading(false);
                                    toast("头像上传失败");
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            // Errors thrown while the upload is being started are handled on the calling thread,
            // with the same toast as a failed reply.
            e.printStackTrace();
            setLoading(false);
            toast("头像上传失败");
        }
    }
}
