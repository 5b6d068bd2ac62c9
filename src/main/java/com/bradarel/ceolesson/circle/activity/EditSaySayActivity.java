/*
 * Lets the user write a post with text, picked images and a location, and then publishes it.
 * Images chosen in ImgSelActivity or returned from PreviewActivity come back in onActivityResult,
 * replace pathList and are shown by the grid adapter; the location arrives as an EventBean over
 * EventBus. The right title button either publishes text only or starts upPic, which uploads
 * images one at a time and, after the last one, calls addFriendCircle with the text, the location
 * and the collected upload values. UI work inside the controller callbacks is posted to handler.
 */
package com.bradarel.ceolesson.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.circle.adapter.EditSayAdater;
import com.bradarel.ceolesson.circle.bean.EventBean;
import com.bradarel.ceolesson.circle.controllor.EditSaySayControllor;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.MyGridViewCp;
import com.obbero.tools.PhotoUtils;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditSaySayActivity extends BaseActivity {


    @BindView(R.id.locate_send_icon)
    ImageView locateSendIcon;
    @BindView(R.id.gv_images)
    MyGridViewCp gvImages;
    @BindView(R.id.send_pl)
    EditText sendPl;
    @BindView(R.id.locate_inWhere)
    TextView locateInWhere;
    @BindView(R.id.send_locateClick)
    RelativeLayout sendLocateClick;

    private EditSayAdater adapter;
    /**
     * Local paths of the chosen images, in upload order; the list from the picker or the preview
     * replaces it.
     */
    private List<String> pathList = new ArrayList<>();
    private EditSaySayControllor controllor;
    /**
     * Location text set by the location event; empty means no location has been chosen.
     */
    private String arr = "";
    /**
     * Index into pathList of the image now uploading; onRightClick resets it to 0 before each
     * publish.
     */
    private int temp = 0;
    /**
     * Values returned by each image upload, in pathList order, sent along with the post.
     */
    List<String> listTemp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_say_say);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        controllor = new EditSaySayControllor(this);
        // Paired with unregister in onDestroy; without registration, location events would never
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        // Binding comes before initialize and bindEvent, which both use the bound views.
        ButterKnife.bind(this);
        initialize();
        bindEvent();

    }

    @Override
    protected void initialize() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("发布");
        title.setRightText("完成");
        adapter = new EditSayAdater(this);
        gvImages.setAdapter(adapter);
        // pathList is still empty here, so the grid starts with no images.
        if (pathList != null) {
            adapter.setList(pathList);
        }
        super.initialize();
    }


    /**
     * 图片的上传
     */
    public void upPic(String path) {
        // Resizes the image through PhotoUtils, uploads it, and on success either recurses on the
        // next path or publishes. For example, with two paths: temp 0 uploads the first, the
        // callback stores its value and makes temp 1, and 2 > 1 so the second uploads; then temp
        // becomes 2, 2 > 2 is false, and addFriendCircle gets both values. A failure shows an
        // error and stops the chain.
        String url = null;
        try {
            url = PhotoUtils.revitionImageSize(path, this);
            setLoading(true);
            DebugUtils.prinlnLog("path------>" + path);
            controllor.upLoadHeadPic(url, new OnDataListener<String>() {
                @Override
                public void onNewData(String data) {
                    listTemp.add(data);
                    temp++;
                    if (pathList.size() > temp) {
                        upPic(pathList.get(temp));
                    } else {
                        // A null or empty location is sent as an empty string.
                        controllor.addFriendCircle(sendPl.getText().toString(), TextUtils.isEmpty(arr) ? "" : arr, listTemp, new OnDataListener<String>() {
                            @Override
                            public void onNewData(String data) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only this image path clears the lists and sets result
                                        // code 0 before finishing; the text-only path just
                                        // finishes.
                                        listTemp.clear();
                                        pathList.clear();
                                        setLoading(false);
                                        showDialogs("发表成功");
                                        setResult(0);
                                        finish();
                                        hideSoftKeyboard();
                                    }
                                });
                            }

                            @Override
                            public void onError(String errorCode) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialogs("发表失败");
                                        setLoading(false);
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onError(String errorCode) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showDialogs("异常");
                            setLoading(false);
                        }
                    });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showDialogs("异常");
                    setLoading(false);
                }
            });
        }
    }


    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Empty text is accepted only when at least one image is picked.
        if (TextUtils.isEmpty(sendPl.getText().toString()) && pathList.size() == 0) {
            showDialogs("发表内容不能为空");
        } else {
            // Resetting here makes a retry after a failed chain start again from the first image,
            // with no values left over from the earlier attempt.
            temp = 0;
            listTemp.clear();
            if (pathList != null && pathList.size() != 0) {
                upPic(pathList.get(temp));
            } else {
                setLoading(true);
                // listTemp is empty on this path, so the post carries no image values.
                controllor.addFriendCircle(sendPl.getText().toString(), TextUtils.isEmpty(arr) ? "" : arr, listTemp, new OnDataListener<String>() {
                    @Override
                    public void onNewData(String data) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setLoading(false);
                                showDialogs("发表成功");
                                finish();
                                hideSoftKeyboard();
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showDialogs("发表失败");
                                setLoading(false);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        sendLocateClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen gets the chosen location only through onEventMainThread, not through
                // an activity result.
                openActivity(SaySayLocationAcivity.class);
            }
        });
        adapter.setOnAddItemListener(new EditSayAdater.OnAddItemListener() {
            @Override
            public void onAddClick(View v) {
                // The picker opens with the current pathList already selected.
                selectPicFromLocal(pathList);
            }

            @Override
            public void onPicClick(View v, int position) {
                // The preview uses request code 1; onActivityResult takes its list when the result
                // code is 3.
                PreviewActivity.startActivity(EditSaySayActivity.this, pathList, position, 1);
            }
        });

    }

    /**
     * Lets the picker load thumbnails through Glide.
     */
    private ImageLoader loader = new ImageLoader() {

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    private void selectPicFromLocal(List<String> list) {
        // Multi-select and the camera tile are on and cropping is off; the white title and button
        // text sit on a blue title bar.
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                .multiSelect(true)
                .setImageList(list)
                .btnTextColor(Color.parseColor("#ffffff"))
                .backResId(R.mipmap.back)
                .title("全部照片")
                .titleColor(Color.parseColor("#ffffff"))
                .titleBgColor(Color.parseColor("#FF214ea0"))
                .cropSize(1, 1, 200, 200)
                .needCrop(false)
                .needCamera(true)
                .build();

        // Request code 1 is shared with the preview, and onActivityResult tells the two apart by
        // result code.
        ImgSelActivity.startActivity(this, config, 1);
    }


    @Subscribe
    public void onEventMainThread(EventBean arrTemp) {
        // An empty location from the event puts back the placeholder label and clears arr.
        if (TextUtils.isEmpty(arrTemp.getString())) {
            locateInWhere.setText("所在位置");
            arr = "";
        } else {
            arr = arrTemp.getString();
            locateInWhere.setText(arr);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 carries the picker's list under "result", and code 3 carries the preview's
        // list under "hehe"; either one replaces pathList and refreshes the grid.
        if (requestCode == 1 && resultCode == 2 && data != null) {
            List<String> list = data.getStringArrayListExtra("result");
            pathList.clear();
            pathList = list;
            adapter.setList(list);
        }
        if (requestCode == 1 && resultCode == 3 && data != null) {
            List<String> list = data.getStringArrayListExtra("hehe");
            pathList.clear();
            pathList = list;
            adapter.setList(list);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding on to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
