/*
 * Shows a list of comment messages. onCreate inflates the layout, binds views, then initialize()
 * sets up the title bar, attaches the adapter and asks the controller for the first page. The
 * controller's answer is posted to the base activity's handler before any list or adapter change
 * is made. The right title button empties the list on screen only.
 */
package com.bradarel.ceolesson.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.circle.adapter.PinglunMsgAdapter;
import com.bradarel.ceolesson.circle.bean.PlMsgBean;
import com.bradarel.ceolesson.circle.controllor.PlMsgControllor;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论消息
 */

public class PinglunMessageActivity extends BaseActivity {
    @BindView(R.id.lv_pinglun_msg)
    ListView lvPinglunMsg;
    /**
     * Local copy of the rows on screen, refilled with each non-empty answer, so clearing it and
     * handing it to the adapter empties the view.
     */
    private List<PlMsgBean.DataBean.RowsBean> msgBeens;

    PinglunMsgAdapter adapter;
    PlMsgControllor controllor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun_message);
        //透明的状态栏
        StatusBarUtil.transparencyBar(this);
        //修改状态栏颜色
        StatusBarUtil.setStatusBarColor2(this);
        // The controller must exist before initialize(), which calls it at once.
        controllor=new PlMsgControllor(this);
        // Binding has to happen before initialize(), which uses lvPinglunMsg.
        ButterKnife.bind(this);
        initialize();
        bindEvent();
    }

    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("消息");
        title.setRightText("清空");
        msgBeens=new ArrayList<>();
        adapter=new PinglunMsgAdapter(this);
        lvPinglunMsg.setAdapter(adapter);
        // Page and size are passed as strings; page "1" with size "10" loads at most the first ten
        // messages, and no later page is requested anywhere in this class.
        controllor.getDtList("1", "10", new OnDataListener<PlMsgBean>() {
            @Override
            public void onNewData(final PlMsgBean data) {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Null or empty rows return early, so whatever the list already shows
                        // stays unchanged.
                        if (data.getData().getRows() == null || data.getData().getRows().size() == 0)
                        {
                            return;
                        } else
                        {
                            msgBeens.clear();
                            msgBeens.addAll(data.getData().getRows());
                            // The adapter gets the response's own list, not msgBeens.
                            adapter.setList(data.getData().getRows());
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode) {

            }
        });

    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        toast("清空成功");
        // Only the local list is emptied; the adapter is then handed that same empty list.
        msgBeens.clear();
        adapter.setList(msgBeens);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
    }
}
