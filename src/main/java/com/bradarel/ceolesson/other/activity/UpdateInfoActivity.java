/*
 * Lets a user complete a profile with name, position, ID number, sex, location, an optional invite
 * code and a required avatar. Submitting validates the form and scales the chosen avatar. It then
 * uploads the avatar and, only after that upload succeeds, posts the profile form with the image
 * name the server returned. The avatar path in url comes from onActivityResult, filled by either
 * the album screen or the camera, and the location fields come from an address picker. Network
 * callbacks switch back to the main thread through handler or runOnUiThread before touching views.
 */
package com.bradarel.ceolesson.other.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.activity.AlbumActivity;
import com.bradarel.ceolesson.other.common.ShareInfoPopup;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.DensityUtil;
import com.bradarel.ceolesson.other.utils.ImageLoader;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.PermissionUtils;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.SlideFromTopPopup;
import com.obbero.tools.DensityUtils;
import com.obbero.tools.LogUtils;
import com.obbero.tools.PhotoUtils;
import com.obbero.tools.ShareUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoActivity extends BaseActivity {

    @BindView(R.id.shop_tv)
    TextView shopTv;
    @BindView(R.id.edu_tv)
    TextView eduTv;
    @BindView(R.id.place_tv)
    TextView placeTv;
    @BindView(R.id.city_tv)
    TextView cityTv;
    @BindView(R.id.submit_tv)
    TextView submitTv;
    @BindView(R.id.invite_tv)
    TextView inviteTv;

    @BindView(R.id.id_et)
    EditText idEt;
    @BindView(R.id.invite_et)
    EditText inviteEt;
    @BindView(R.id.radio_button_woman)
    RadioButton radioButtonWoman;
    @BindView(R.id.radio_button_man)
    RadioButton radioButtonMan;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.head_iv)
    ImageView headIv;

    /**
     * Receives the paths returned by the album screen; it is cleared on each result, and only its
     * first entry is used.
     */
    private ArrayList<String> headlist = new ArrayList<>();

    /**
     * Holds the most recent drop-down popup; each tap on a drop-down row replaces it with a new
     * instance.
     */
    private SlideFromTopPopup mSlideFromTopPopup;

    /**
     * Option lists for the drop-down popups, built in initOiViews, which runs from onCreate before
     * any click can reach viewClick.
     */
    private List<String> citys;
    private List<String> shops;
    private List<String> edus;

    /**
     * Local file path of the chosen avatar. It stays null until a picture is picked, and
     * modifySubmit refuses to go on while it is null.
     */
    private String url;
    /**
     * Set together by the address picker. modifyStart sends all three only when provA is
     * non-empty, so an unpicked location adds no location fields to the form.
     */
    private String provA, cityA, distinctA;
    /**
     * Computed just before sending the form: 1 for the man button, 2 for the woman button, 0 when
     * neither is checked.
     */
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        // Binding must follow setContentView so the annotated views exist, and must precede
        // initOiViews and initOiDatas, which rely on bound views such as inviteTv.
        ButterKnife.bind(this);
        initOiViews();
        initOiDatas();
    }

    @OnClick({R.id.shop_tv, R.id.edu_tv, R.id.city_tv, R.id.place_tv, R.id.submit_tv, R.id.head_iv})
    public void viewClick(View v) {
        // Each drop-down popup gets the TextView it writes the chosen item into and is anchored to
        // the row that contains the tapped view. The dp value sets the popup width or height
        // passed to SlideFromTopPopup.
        switch (v.getId()) {
            case R.id.shop_tv:
                mSlideFromTopPopup = new SlideFromTopPopup(this, DensityUtils.dp2px(this, 140), shopTv, shops);
                mSlideFromTopPopup.showPopupWindow((View) v.getParent());
                break;
            case R.id.edu_tv:
                mSlideFromTopPopup = new SlideFromTopPopup(this, DensityUtils.dp2px(this, 140), eduTv, shops);
                mSlideFromTopPopup.showPopupWindow((View) v.getParent());
                break;
            case R.id.city_tv:
                mSlideFromTopPopup = new SlideFromTopPopup(this, DensityUtils.dp2px(this, 103), cityTv, citys);
                mSlideFromTopPopup.showPopupWindow((View) v.getParent());
                break;
            case R.id.place_tv:
                selectArea();
                break;
            case R.id.submit_tv:
                submit();
                break;
            case R.id.head_iv:
                // Type 1 makes the two popup actions open the camera or the album for the avatar.
                showPopwindow(headIv, "拍照", "从手机相册选择", 1);
                break;
        }
    }

    @Override
    public void onLeftClick(View view) {
        // The title back button and the system back key both open MainActivity instead of just
        // closing this screen.
        openActivity(MainActivity.class);
    }

    @Override
    public void onBackPressed() {
        openActivity(MainActivity.class);
    }

    /**
     * 提交资料
     */
    private void submit() {
        String s = eduTv.getText().toString();
        // Checks run in order, and the first failure shows its dialog and stops, so only one
        // message appears per tap. The avatar is checked later, in modifySubmit.
        if (etName.getText().length() == 0) {
            showDialogs("请输入姓名");
        } else if (eduTv.getText().toString().equals("请选择")) {
            showDialogs("请选择职位");
        } else if (placeTv.getText().toString().equals("请选择您的所在地")) {
            showDialogs("请选择您的所在地");
        } else if (idEt.getText().toString().length() != 18 && idEt.getText().toString().length() != 15) {
            showDialogs("身份证必须是15位或18位");
        } else {
            modifySubmit();
        }
    }

    /**
     * 修改资料
     */
    private void modifySubmit() {
        if (url != null) {
            // The original file is decoded, scaled toward a square box of 200 dp converted to
            // device pixels (about 400 px at density 2), and saved as a new file. That smaller
            // copy is what gets uploaded.
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            Bitmap bitmaps = ImageLoader.getZoomImage(bitmap, DensityUtil.dip2px(getBaseContext(), 200), DensityUtil.dip2px(getBaseContext(), 200));
            upLoadHeadPic(PhotoUtils.saveBitmap(UpdateInfoActivity.this, bitmaps));
        } else {
            showDialogs("请选择头像");
        }
    }

    /**
     * 上传头像
     */
    private void upLoadHeadPic(String filePath) {
        // The loading state turned on here is cleared in every failure branch. On success it stays
        // on, and modifyStart sets it again for the second request.
        setLoading(true);
        try {
            File file = new File(filePath);
            OnDataListener dataListener = new OnDataListener<String>() {
                @Override
                public void onNewData(String integer) {
                    try {
                        JSONObject jsonObject = new JSONObject(integer);
                        String code = jsonObject.getString("code");
                        final String msg = jsonObject.getString("msg");
                        // The server reports success as the string code "200". In that case its
                        // data field holds the stored image name, which is the only value passed
                        // to the profile update.
                        if ("200".equals(code)) {
                            final String header_pic_name = jsonObject.getString("data");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    modifyStart(header_pic_name);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setLoading(false);
                                    toast(msg);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A response that is not JSON, or lacks code or msg, ends up here and is
                        // shown as an avatar upload failure.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setLoading(false);
                                toast("头像上传失败");
                            }
                        });
                    }
                }

                @Override
                public void onError(String errorCode) {
                    // A transport error only clears the loading state and shows no message.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                        }
                    });
                }
            };
            // The user token is appended to the query string, and the user id goes as a separate
            // argument to the upload helper together with the listener.
            ImageLoader.uploadByClient(file, Http.ROOT + "/file/upload.do?" + AppState.getInstance().getUserToken(), AppState.getInstance().getUserId(), 1, dataListener);
        } catch (Exception e) {
            // Catches failures thrown synchronously while preparing the upload, as opposed to
            // those reported through the listener.
            e.printStackTrace();
            setLoading(false);
            toast("头像上传失败");
        }
    }

    /**
     * 实现完善资料
     */
    private void modifyStart(final String image) {
        setLoading(true);
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("token", AppState.getInstance().getUserToken());
        formBody.add("nickname", etName.getText().toString());
        // The image name is optional here, so a null image simply leaves out the imageName field.
        if (image != null) {
            formBody.add("imageName", image);
        }
        formBody.add("personNo", idEt.getText().toString());

        if (radioButtonMan.isChecked()) {
            sex = 1;
        } else if (radioButtonWoman.isChecked()) {
            sex = 2;
        } else {
            sex = 0;
        }
        // Sent as a decimal string, for example "2" when only the woman button is checked.
        formBody.add("sex", "" + sex);

        formBody.add("position", eduTv.getText().toString());

        if (!TextUtils.isEmpty(provA)) {
            formBody.add("prov", provA);
            formBody.add("city", cityA);
            formBody.add("dist", distinctA);
        }
        // The invite code is sent only when typed. Its presence also picks the image shown in the
        // success popup.
        if (!TextUtils.isEmpty(inviteEt.getText().toString())) {
            formBody.add("invite", inviteEt.getText().toString());
        }
        RequestBody requestBody = formBody.build();
        final String url1 = Http.ROOT + "/user/update_user_info.do";
        OkHttpUtil.doPost(url1, requestBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                // The loading state is cleared before the response is parsed, so it ends whatever
                // the outcome, including a parse failure.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    final String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // The success popup is shown after a 50 ms delay on the handler rather
                        // than at once.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int res;
                                if (!TextUtils.isEmpty(inviteEt.getText().toString())) {
                                    res = R.mipmap.pic_plan_user;
                                } else {
                                    res = R.mipmap.pic_normal_user;
                                }
                                // The image name and nickname are cached under the keys userHead
                                // and nickname, so other screens can show the new profile without
                                // another request.
                                ShareUtils.getInstance().setCache("userHead", image);
                                ShareUtils.getInstance().setCache("nickname", etName.getText().toString());

                                ShareInfoPopup popup = new ShareInfoPopup(UpdateInfoActivity.this, res);
                                // Clicking the popup opens MainActivity, finishes this screen and
                                // hides the keyboard, which ends the flow.
                                popup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openActivity_(MainActivity.class);
                                        finish();
                                        hideSoftKeyboard();
                                    }
                                });
                                popup.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
                            }
                        }, 50);
                    } else {
                        // A non-200 response shows the server's msg text and leaves the user on
                        // this screen so they can retry.
                        UpdateInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast(msg);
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
                        setLoading(false);
                    }
                });
            }
        });
    }

    /**
     * Shows a bottom sheet with two action rows and a cancel row. The screen behind is dimmed to
     * 0.4 while it is open, and poponDismissListener restores it to 1 when it closes.
     */
    private void showPopwindow(View view, String text1, String text2, int type) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_head, null);
        PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        // 在底部显示
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new poponDismissListener());
        backgroundAlpha(0.4f);

        TextView phoneTv = (TextView) layout.findViewById(R.id.popup_phone_tv);
        TextView pictureTv = (TextView) layout.findViewById(R.id.popup_choose_tv);
        TextView cancelTv = (TextView) layout.findViewById(R.id.popup_cancle_tv);

        phoneTv.setText(text1);
        pictureTv.setText(text2);

        pictureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album opens only when showDialogForPermission returns true for the write
                // permission. The sheet is dismissed whether or not access was granted.
                if (type == 1) {
                    if (PermissionUtils.showDialogForPermission(UpdateInfoActivity.this, PermissionUtils.Tag_Write_Permission, new String[]{PermissionUtils.write_Permission})) {
                        startPicture();
                    }
                }
                window.dismiss();

            }
        });
        phoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // 控制权限对话框
                    if (PermissionUtils.showDialogForPermission(UpdateInfoActivity.this, PermissionUtils.Tag_Camera_Permission, new String[]{PermissionUtils.Camera_Permission})) {
                        startCamera();
                    }
                }
                window.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    /**
     * 选择相册照片
     */
    private void startPicture() {
        Intent intent = new Intent(this, AlbumActivity.class);
        // A limit of 1 makes the album return a single path. Request code 1 routes that result to
        // the album branch of onActivityResult.
        intent.putExtra("max", 1);
        startActivityForResult(intent, 1);
    }

    private void startCamera() {
        Intent getImageByCamera = PhotoUtils.photo(this);
        // The camera intent is launched with request code 2 only when an SD card is reported
        // present; otherwise nothing happens.
        if (PhotoUtils.hasSDCard()) {
            startActivityForResult(getImageByCamera, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The album screen signals success with result code 0xffff rather than RESULT_OK,
                // and returns its paths under "data_list".
                if (resultCode == 0xffff && data != null) {
                    headlist.clear();
                    headlist.addAll(data.getStringArrayListExtra("data_list"));
                    // The first returned path is shown as a circular image and becomes the avatar
                    // that submit will upload.
                    if (headlist.get(0) != null) {
                        ImageLoader.setCircleImage(headlist.get(0), headIv);
                        url = headlist.get(0);
                    }
                }
                break;
            case 2:
                if (resultCode != RESULT_OK) {
                    break;
                }
                headlist.clear();
                try {
                    // The camera wrote its photo to PhotoUtils.path, and the resized copy's path
                    // becomes the avatar. If resizing throws, url keeps its previous value.
                    url = PhotoUtils.revitionImageSize(PhotoUtils.path, this);
                    LogUtils.e("tag", "url头像=" + url);
                    ImageLoader.setCircleImage(url, headIv);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same value for both window alpha and dim amount, so 0.4 dims the screen while a
     * popup is open and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        lp.dimAmount = bgAlpha;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        getWindow().setAttributes(lp);
    }

    /**
     * Attached to the avatar bottom sheet so any way of closing it restores the background.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        // Sets up the title bar with its back icon, then makes the status bar transparent and sets
        // its color.
        supportTitle(true);
        title.setTitleText("完善个人信息");
        title.setLeftImage(R.mipmap.back);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        citys = new ArrayList<>();
        shops = new ArrayList<>();
        edus = new ArrayList<>();
        // These entries fill the drop-down popups. An item picked in one becomes the text of the
        // TextView it was given, which submit later reads.
        Collections.addAll(citys, "深圳", "上海", "武汉");
        Collections.addAll(shops, "教师", "设计师", "医生", "企业家", "会计", "其他");
    }

    /**
     * Lets any Context open this screen without building the intent itself.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, UpdateInfoActivity.class);
        context.startActivity(intent);
    }


    private void selectArea() {
        try {
            // Builds a custom title view for the picker. Blank submit and cancel texts below leave
            // that view as the picker's header.
            View titleView = LayoutInflater.from(this).inflate(R.layout.layout_picker_titleview, null);
            TextView mTvTitle = (TextView) titleView.findViewById(R.id.tv_title);
            mTvTitle.setText("选择地区");
            ArrayList<Province> area = new ArrayList<>();
            // The province, city and county tree is read from city.json in the app assets and
            // parsed with fastjson into Province objects.
            String json = ConvertUtils.toString(getAssets().open("city.json"));
            area.addAll(JSON.parseArray(json, Province.class));
            AddressPicker picker = new AddressPicker(this, area);
            picker.setHideProvince(false);
            picker.setLineColor(0xffd7d7d7);
            picker.setTextSize(14);
            picker.setTextColor(0xff222222);
            picker.setTitleText("选择地区");
            picker.setTitleTextSize(18);
            picker.setTitleTextColor(0xff333333);

            picker.setCancelTextColor(0xff808080);
            picker.setCancelTextSize(16);
            picker.setSubmitTextColor(0x222222);
            picker.setSubmitTextSize(16);

            picker.setLineColor(0xffa5a5a5);
            picker.setTitleView(titleView);
            picker.setTopHeight(45);
            picker.setSubmitText("");
            picker.setCancelText("");
            picker.setAnimationStyle(R.style.WindowInOutAnim);
            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // All three levels are stored and shown joined by dashes; for example, picking
                    // A, B and C shows "A-B-C". This replaces the placeholder, so submit's
                    // location check passes.
                    provA = province.getAreaName();
                    cityA = city.getAreaName();
                    distinctA = county.getAreaName();
                    placeTv.setText(provA + "-" + cityA + "-" + distinctA);
                }
            });
            picker.show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();

        // Runs once from onCreate, after the views are bound.
        getMyDepences();
    }

    /**
     * 获取我的依赖
     */
    private void getMyDepences() {
        // The request URL is built from the current user name. On code "200" the returned data
        // text is written into inviteTv on the UI thread, and other codes and errors leave it
        // unchanged.
        String url = Http.myDependence(AppState.getInstance().getUserName());
        OkHttpUtil.doGet(url, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        final String name = jsonObject.getString("data");
                        UpdateInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inviteTv.setText(name);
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
