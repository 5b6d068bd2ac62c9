/*
 * Shows two selectors, one for time and one for money, and each opens a SlideFromTopPopup over its
 * own option list. onCreate binds the views and fills both lists before any click can arrive, so
 * the popups are never built with a null list.
 */
package com.bradarel.ceolesson.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.widget.SlideFromTopPopup;
import com.obbero.tools.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TurnOverActivity extends BaseActivity {
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.money_tv)
    TextView moneyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_over);
        ButterKnife.bind(this);
        initOiViews();
        initOiDatas();
    }
    private SlideFromTopPopup mSlideFromTopPopup;
    private List<String> timeDatas;
    private List<String> moneyDatas;

    @OnClick({R.id.time_tv,R.id.money_tv})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.time_tv:
                // Each click builds a new popup from a 140dp height converted to pixels, the
                // clicked text view and its list. The new popup replaces the previous instance
                // held in the field and is anchored to the clicked view's parent.
                mSlideFromTopPopup = new SlideFromTopPopup(TurnOverActivity.this, DensityUtils.dp2px(this,140),timeTv,timeDatas);
                mSlideFromTopPopup.showPopupWindow((View) view.getParent());
                break;
            case R.id.money_tv:
                mSlideFromTopPopup = new SlideFromTopPopup(TurnOverActivity.this, DensityUtils.dp2px(this,140),moneyTv,moneyDatas);
                mSlideFromTopPopup.showPopupWindow((View) view.getParent());
                break;
        }
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
    }

    @Override
    protected void initOiDatas() {
        super.initOiDatas();
        // Both lists receive three entries. The time and money popups read these same list
        // objects.
        moneyDatas = new ArrayList<>();
        timeDatas = new ArrayList<>();
        timeDatas.add("1");
        timeDatas.add("1");
        timeDatas.add("1");
        moneyDatas.add("1");
        moneyDatas.add("1");
        moneyDatas.add("1");
    }
}
