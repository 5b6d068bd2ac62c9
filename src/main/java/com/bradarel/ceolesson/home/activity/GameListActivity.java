/*
 * Lists leisure games in a RecyclerView and opens the chosen row's web address with a system VIEW
 * intent. onCreate runs initOiViews, which builds the adapter in initRv, before initOiEvents,
 * which attaches the click listener to that adapter, so that order must stay. The row data is
 * seven identical placeholder strings; each row's address lives in the click switch, not in the
 * data.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.GameAdapter;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.obbero.tools.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 休闲娱乐游戏wap列表
 */

public class GameListActivity extends BaseActivity {
    @BindView(R.id.bank_content_rv)
    RecyclerView bankContentRv;
    private GameAdapter gameAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        ButterKnife.bind(this);
        initOiViews();
        initOiEvents();
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GameListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        supportTitle(true);
        title.setTitleText("休闲娱乐");
        title.setLeftImage(R.mipmap.back);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        initRv();
    }

    private void initRv() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        bankContentRv.setLayoutManager(manager);
        // Seven entries give seven rows, one per case 0 to 6 in the click switch; a row added
        // without a matching case does nothing when clicked.
        List<String> data = new ArrayList<>();
        data.add("1");
        data.add("1");
        data.add("1");
        data.add("1");
        data.add("1");
        data.add("1");
        data.add("1");
        gameAdapter = new GameAdapter(this, data);
        bankContentRv.setAdapter(gameAdapter);
    }

    @Override
    protected void initOiEvents() {
        super.initOiEvents();
        gameAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                // Only the row position picks the address; type and child are ignored. Example:
                // tapping the third row gives pos 2 and opens the case 2 address.
                switch (pos) {
                    case 0:
                        openWeb("http://37.com.cn/h5game/public/?gid=1002706&refer=1_1002706_10685_1");
                        break;
                    case 1:
                        openWeb("https://dl.hz.37.com.cn/upload/1_1002753_10685/xianlingjuexing_10685.apk");
                        break;
                    case 2:
                        openWeb("http://h.api.4399.com/cps/c.php?id=4478");
                        break;
                    case 3:
                        openWeb("http://h.api.4399.com/cps/c.php?id=4475");
                        break;
                    case 4:
                        openWeb("http://h.api.4399.com/cps/c.php?id=4476");
                        break;
                    case 5:
                        openWeb("http://h.api.4399.com/cps/c.php?id=4477");
                        break;
                    case 6:
                        openWeb("http://h.api.4399.com/cps/c.php?id=4474");
                        break;



                }
            }
        });
    }

    /**
     * Parses the string into a Uri and lets the system choose an app that can view it.
     */
    private void openWeb(String webAddr) {
        Uri uri = Uri.parse(webAddr);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }
}
