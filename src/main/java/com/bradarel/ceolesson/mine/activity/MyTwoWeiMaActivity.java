/*
 * Shows the signed-in user's QR code card: avatar, nickname, sex icon, work line and a QR image
 * built from the user id. The caller must pass the profile under the "data" extra. onCreate reads
 * that extra before initialize, which fills every view from it and from AppState.
 */
package com.bradarel.ceolesson.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.UserInfoBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.DensityUtil;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

public class MyTwoWeiMaActivity extends BaseActivity {

    @BindView(R.id.iv_head_pic)
    ImageView ivHeadPic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_jop)
    TextView tvJop;
    @BindView(R.id.iv_twoweima)
    ImageView ivTwoweima;
    /**
     * Profile passed by the caller under the "data" key; initialize reads it directly, so it must
     * be set before that call.
     */
    UserInfoBean.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_two_wei_ma);
        ButterKnife.bind(this);
        // Read before initialize() because initialize dereferences dataBean for avatar, sex and
        // work text.
        dataBean = getIntent().getParcelableExtra("data");
        initialize();
        bindEvent();
    }

    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("我的二维码");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        //头像
        Glide.with(this).load(dataBean.getAvatar()).error(R.mipmap.unlogin_pic).into(ivHeadPic);
        //姓名
        tvName.setText(AppState.getInstance().getUserNick());
        //性别
        if (dataBean.getSex().equals("2")) {
            ivSex.setImageResource(R.drawable.female);
        } else {
            ivSex.setImageResource(R.drawable.male);
        }
        //工作
        tvJop.setText(dataBean.getWork_info());

        //二维码
        String content = AppState.getInstance().getUserId();
        // With no user id nothing is encoded: a toast appears and the QR view keeps its layout
        // default.
        if (content.equals("")) {
            Toast.makeText(MyTwoWeiMaActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Width and height are both 300dp converted to pixels, so the bitmap scales with
            // screen density; on a 3x screen that is 900x900 px.
            Bitmap bitmap = EncodingUtils.createQRCode(content, DensityUtil.dip2px(MyTwoWeiMaActivity.this, 300), DensityUtil.dip2px(MyTwoWeiMaActivity.this, 300), null);
            ivTwoweima.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
    }
}
