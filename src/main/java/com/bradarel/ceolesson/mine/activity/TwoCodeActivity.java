/*
 * Shows the current user's avatar, nickname and a QR code built from a register link holding that
 * user's id. The views are looked up in onCreate, then initOiViews fills the title and status bar,
 * reads the user from AppState, and encodes the link as a square bitmap. With no user id the page
 * shows a toast and no code. actionStart opens the page from any Context.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.DensityUtil;
import com.bradarel.ceolesson.other.utils.ImageLoader;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

/**
 * 推广二维码: a QR code of the same register link that InviteActivity shares (shareId = my user
 * id), so whoever scans it and registers joins as my invitee. MineFragment shows the row that opens
 * it only once the entry course is bought (ispay not "0").
 */
public class TwoCodeActivity extends BaseActivity {

    private ImageView headIv;
    private TextView nameTv;
    private ImageView codeIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_code);
        // The views are looked up before initOiViews runs, since it writes into all three.
        headIv = (ImageView) findViewById(R.id.two_code_head_iv);
        nameTv = (TextView) findViewById(R.id.two_code_name_tv);
        codeIv = (ImageView) findViewById(R.id.two_code_iv);
        initOiViews();
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        supportTitle(true);
        title.setTitleText("推广二维码");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);

        // The avatar and name are set before the id check, so they still show when there is no
        // logged-in user.
        AppState app = AppState.getInstance();
        ImageLoader.setCircleImage(app.getUserHead(), headIv);
        nameTv.setText(app.getUserNick());
        String userId = app.getIsLoginUserId();
        // An empty or null id ends here with a toast, leaving the code image empty.
        if (TextUtils.isEmpty(userId)) {
            toast("请先登录");
            return;
        }
        // The user's id is placed into the link as the shareId value.
        String content = "http://share.example/#/register?shareId=" + userId + "&parentId=3";
        // Both sides use this one converted size, so the code is square whatever the screen
        // density.
        int size = DensityUtil.dip2px(this, 240);
        // The whole link text is what the code encodes; the last argument is passed as null.
        Bitmap bitmap = EncodingUtils.createQRCode(content, size, size, null);
        codeIv.setImageBitmap(bitmap);
    }

    /**
     * Starts the page from a Context, so a caller needs no Intent of its own.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, TwoCodeActivity.class);
        context.startActivity(intent);
    }
}
