/*
 * Shows a course's table of contents and decides what a tap on an item opens. The arguments give
 * the display type, the ids, the purchase flag and the live URL. One request fetches the chapter
 * items, which the handler copies into the list the adapter shows. A tap is checked against the
 * item's free flag or the purchase flag. For a live course it opens the live player or reports
 * that the live has not started; for replays and videos it posts a DirEvent with a playlist from
 * the tapped item onward. The purchase flag starts from the arguments and is replaced by each
 * IsBuyEvent.
 */
package com.bradarel.ceolesson.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.LookLivingActivity;
import com.bradarel.ceolesson.home.adapter.DirAdapter;
import com.bradarel.ceolesson.home.event.DirEvent;
import com.bradarel.ceolesson.other.bean.LiveBean;
import com.bradarel.ceolesson.other.bean.MvChapterBean;
import com.bradarel.ceolesson.other.bean.MvChapterItemBean;
import com.bradarel.ceolesson.other.event.IsBuyEvent;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ClickUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类说明: 课程详情课程目录
 */

public class DirFragment extends BaseFragment {


    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    private static final int WHAT_LIVE_SUCCESS = 1004;
    @BindView(R.id.detail_dir_rv)
    RecyclerView dirRv;
    private Unbinder unbinder;
    private List<MvChapterBean> mvChapterBean;
    /**
     * Items from the last response. Click handling indexes this list directly with the adapter
     * position, which lines up because datas is filled from it.
     */
    private List<MvChapterItemBean> mvChapterItemBeen;
    /**
     * The list shared with the adapter and handed out by getDatas; the handler only appends to it.
     */
    private List<MvChapterItemBean> datas;
    private List<MvChapterBean> chapters;
    private List<LiveBean> liveBeen;
    private String course_id;
    private String url;
    private String thumb;
    private DirAdapter dirAdapter;
    /**
     * "1" means a live course; any other value is handled as recorded video.
     */
    private String showType;
    /**
     * "1" means the course is bought, which makes every item playable whatever its own is_play
     * flag.
     */
    private String is_buy;
    private int position;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Stays false for unknown codes, so such a message is reported as not handled.
            boolean flag = false;
            // An answer that arrives after the fragment has left its activity has nothing to open.
            if (getActivity() == null) {
                return true;
            }
            switch (msg.what) {
                case WHAT_SUCCESS:
                    datas.addAll(mvChapterItemBeen);
                    dirAdapter.notifyDataSetChanged();
                    flag = true;
                    break;
                case WHAT_FAILED:
                    // The server message carried in msg.obj is not shown; the same string resource
                    // is used for every failure.
                    showDialogs(R.string.fail_getdata);
                    flag = true;
                    break;
                case WHAT_LIVE_SUCCESS:
                    if (liveBeen.size() > 0) {
                        String urlLive = liveBeen.get(0).rmtp_pull_url;
                        Intent intent = new Intent(getContext(), LookLivingActivity.class);
                        intent.putExtra("data", urlLive);
                        intent.putExtra("title", mvChapterItemBeen.get(position).title);
                        startActivity(intent);
                    }
                    flag = true;
                    break;
                default:
                    break;
            }
            return flag;
        }
    });

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_dir_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // This registration is undone in onDestroy, not in onDestroyView.
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        initDatas();
        return rootView;
    }

    @Subscribe
    public void onEventMainThread(IsBuyEvent event) {
        is_buy = event.getIsBuy();
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller's changes show up in the adapter.
     */
    public List<MvChapterItemBean> getDatas() {
        return datas;
    }

    private void initEvents() {
        dirAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int part) {


                if ("1".equals(showType)) {//直播
                    //1表示正在播放，2表示尚未播放
                    if ("1".equals(mvChapterItemBeen.get(pos).video_status)) {
                        //判断是否免费观看
                        if ("1".equals(mvChapterItemBeen.get(pos).is_play) || "1".equals(is_buy)) {
                            // Kept for the title lookup. The URL is the course-level one from the
                            // arguments, not one per item.
                            position = pos;
                            Intent intent = new Intent(getContext(), LookLivingActivity.class);
                            intent.putExtra("data", url);
                            intent.putExtra("title", mvChapterItemBeen.get(position).title);
                            startActivity(intent);

                        } else {
                            showDialogs("请先购买");
                        }
                    } else if ("2".equals(mvChapterItemBeen.get(pos).video_status)) {
                        showDialogs("尚未开播");
                    } else {
                        // Any other status is handled like recorded video: a playlist is built and
                        // posted.
                        if ("1".equals(mvChapterItemBeen.get(pos).is_play) || "1".equals(is_buy)){
                            ArrayList<String> names = new ArrayList<>();
                            ArrayList<String> links = new ArrayList<>();
                            // Goes from the tapped item to the end and keeps the items that can be
                            // played. With is_buy "0" and is_play flags 1, 0, 1, a tap on item 0
                            // gives items 0 and 2; a tap on item 1 never reaches this loop.
                            for (int i = pos; i < mvChapterItemBeen.size(); i++) {
                                if ("1".equals(is_buy) || "1".equals(mvChapterItemBeen.get(i).is_play)) {
                                    names.add(mvChapterItemBeen.get(i).name);
                                    links.add(mvChapterItemBeen.get(i).link);
                                }
                            }
                            // The play time sent is that of the first item in the list, not that
                            // of the tapped one.
                            EventBus.getDefault().post(new DirEvent(names, links, mvChapterItemBeen.get(0).play_time));

                        } else {
                            showDialogs("请先购买");
                        }
                    }
                } else {//视频播放
                    // Same rule as for replays: the tapped item must be free or the course bought.
                    if ("1".equals(mvChapterItemBeen.get(pos).is_play)|| "1".equals(is_buy)) {
                        ArrayList<String> names = new ArrayList<>();
                        ArrayList<String> links = new ArrayList<>();

                        for (int i = pos; i < mvChapterItemBeen.size(); i++) {
                            if ("1".equals(is_buy) || "1".equals(mvChapterItemBeen.get(i).is_play)) {
                                names.add(mvChapterItemBeen.get(i).name);
                                links.add(mvChapterItemBeen.get(i).link);
                            }
                        }
                        EventBus.getDefault().post(new DirEvent(names, links, mvChapterItemBeen.get(0).play_time));

                    } else {
                        showDialogs("请先购买");
                    }
                }

            }
        });
    }

    /**
     * 初始化控件
     */

    private void initViews() {
        LinearLayoutManager totalManager = new LinearLayoutManager(getContext());
        totalManager.setOrientation(LinearLayoutManager.VERTICAL);
        dirRv.setLayoutManager(totalManager);
        datas = new ArrayList<>();
        chapters = new ArrayList<>();

        dirAdapter = new DirAdapter(getContext(), datas, chapters);
        dirRv.setAdapter(dirAdapter);
    }

    /**
     * 初始化数据
     */

    private void initDatas() {
        Bundle bundle = this.getArguments();
        // Reads "type", "cate_id", "id", "is_buy", "img" and "url". The arguments must be set,
        // since a null bundle would throw here.
        showType = bundle.getString("type");
        String cate_id = bundle.getString("cate_id");
        course_id = bundle.getString("id");
        is_buy = bundle.getString("is_buy");
        thumb = bundle.getString("img");
        url = bundle.getString("url");

        getMvChapterList(cate_id, course_id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded and set to null so the bindings are released only once, even if onDestroyView
        // runs again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 获取课程目录
     *
     * @param cate_id 分类id
     */

    private void getMvChapterList(String cate_id, String course_id) {
        // A "200" response carries data.rows, parsed as chapters, and data.rows2, parsed as the
        // items; any other code sends WHAT_FAILED.
        OkHttpUtil.doGet(Http.mvChapterList(cate_id, course_id), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        mvChapterBean = MvChapterBean.arrayMvChapterBeanFromData(data.toString(), "rows");
                        mvChapterItemBeen = MvChapterItemBean.arrayMvChapterItemBeanFromData(data.toString(), "rows2");
                        handler.sendEmptyMessage(WHAT_SUCCESS);
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }
                } catch (JSONException e) {
                    // A parse failure is reported like any other failure.
                    e.printStackTrace();
                    handler.sendEmptyMessage(WHAT_FAILED);
                }
            }

            @Override
            public void error(String msg) {

                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }
}
