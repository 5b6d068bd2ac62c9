/*
 * Shows one withdrawal record passed in by actionStart: the amount, the account holder, the bank
 * with the card's last four digits, the time, and a status headline with a matching image.
 * onCreate binds the views first, then sets up the title bar, then fills the views from the
 * serialized bean stored under the "data" extra. The views must be bound before initOiDatas writes
 * to them.
 */
package com.bradarel.ceolesson.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.mine.bean.WithdrawalsDetailBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.StringUtils;

public class WithdrawalsDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_balance)
    TextView topInfoIv;
    @BindView(R.id.iv_yu_e)
    ImageView infoIv;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.bank_no_tv)
    TextView bankNoTv;
    @BindView(R.id.time_tv)
    TextView timeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_details);
        ButterKnife.bind(this);
        initOiViews();
        initOiDatas();
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        supportTitle(true);
        title.setTitleText("提现详情");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        title.setLeftImage(R.mipmap.back);
    }
    /**
     * The bean travels as a Serializable extra under "data", the same key initOiDatas reads and
     * casts back.
     */
    public static void actionStart(Context context, WithdrawalsDetailBean withdrawalsDetailBean) {
        Intent intent = new Intent(context, WithdrawalsDetailsActivity.class);
        intent.putExtra("data", withdrawalsDetailBean);
        context.startActivity(intent);
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        WithdrawalsDetailBean withdrawalsDetailBean = (WithdrawalsDetailBean) getIntent().getSerializableExtra("data");
        // The amount is shown after a yen sign, as the bean holds it.
        moneyTv.setText("¥"+withdrawalsDetailBean.amount);
        nameTv.setText(withdrawalsDetailBean.bankUser);
        // Only the last four characters of bankNo are shown, after the bank name and a separator;
        // for example "12345678" becomes "5678".
        bankNoTv.setText(withdrawalsDetailBean.bank + "   |   尾号"+withdrawalsDetailBean.bankNo.substring(withdrawalsDetailBean.bankNo.length()-4,withdrawalsDetailBean.bankNo.length()));
        // optime is formatted for display by StringUtils.getDToString.
        timeTv.setText(StringUtils.getDToString(withdrawalsDetailBean.optime));
        // Statuses 1, 2 and 3 each set their own headline and image; any other value leaves
        // whatever the layout defines.
        switch (withdrawalsDetailBean.status){
            case 1:
                topInfoIv.setText("提现发起已提交");
                infoIv.setImageResource(R.mipmap.icon_tixian_do);
                break;
            case 2:
                topInfoIv.setText("提现到账");
                infoIv.setImageResource(R.mipmap.pic_drawals_detail_success);
                break;
            case 3:
                topInfoIv.setText("提现退回");
                infoIv.setImageResource(R.mipmap.pic_drawals_detail_back);
                break;
        }
    }
}
