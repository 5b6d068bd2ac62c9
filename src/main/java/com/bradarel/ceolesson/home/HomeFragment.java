/*
 * Runs the home screen: a banner carousel, a grid of entry shortcuts and a course list, each
 * filled from network requests. The list is loaded in two stages: getSerialClass appends up to 4
 * rows whose parent_id is 1 or 2, the handler then starts getMvDatas, and that appends up to 10
 * rows with any other parent_id. Every network callback reports through the handler's message
 * codes, and only the handler's callback touches the views. The datas list is shared with
 * ModuleAdapter, so it is changed in place and cleared before each reload. failCount is reset by
 * initDatas so a failed load shows its error dialog only once.
 */
package com.bradarel.ceolesson.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.AdvisorActivity2;
import com.bradarel.ceolesson.home.activity.BrainDetailActivity;
import com.bradarel.ceolesson.home.activity.BrainEnterActivity;
import com.bradarel.ceolesson.home.activity.BrandBankActivity;
import com.bradarel.ceolesson.home.activity.ClassTotalActivity;
import com.bradarel.ceolesson.home.activity.EnglishOnLineActivity;
import com.bradarel.ceolesson.home.activity.GameListActivity;
import com.bradarel.ceolesson.home.activity.LiveCenterActivity;
import com.bradarel.ceolesson.home.activity.LiveDetailActivity;
import com.bradarel.ceolesson.home.activity.MbaActivity;
import com.bradarel.ceolesson.home.activity.SearchActivity;
import com.bradarel.ceolesson.home.activity.SerialDetailActivity;
import com.bradarel.ceolesson.home.activity.StudyTourActivity;
import com.bradarel.ceolesson.home.activity.StudyTourDetailActivity2;
import com.bradarel.ceolesson.home.activity.TeacherOnlineActivity2;
import com.bradarel.ceolesson.home.adapter.EnterAdapter;
import com.bradarel.ceolesson.home.adapter.ModuleAdapter;
import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.bean.StartBean;
import com.bradarel.ceolesson.other.common.CommonPopup;
import com.bradarel.ceolesson.other.event.LoginEvent;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.DensityUtil;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.SpacesItemDecoration;
import com.bradarel.ceolesson.other.utils.ToastUtil;
import com.bradarel.ceolesson.other.widget.MyScrollview;
import com.bradarel.ceolesson.other.widget.VpSwipeRefreshLayout;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.LogUtils;
import com.obbero.tools.ShareUtils;
import com.obbero.widget.CarouselView;
import com.obbero.widget.DotView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    /**
     * Message codes posted to handler by the request callbacks; handleMessage switches on them, so
     * each one needs a matching case there.
     */
    private static final int WHAT_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    private static final int WHAT_SERIAL_SUCCESS = 1004;
    private static final int WHAT_SERIAL_DETAIL_SUCCESS = 1005;
    private static final int WHAT_CLASS_DETAIL_SUCCESS = 1006;
    private static final int WHAT_BRAIN_IN = 1007;
    private static final int WHAT_PAY = 1008;

    @BindView(R.id.widget_carousel_view)
    CarouselView carouselView;
    @BindView(R.id.dotView)
    DotView dotView;
    @BindView(R.id.home_rv)
    RecyclerView typeRv;
    @BindView(R.id.title)
    RelativeLayout titleRl;
    @BindView(R.id.home_title_iv)
    ImageView titleTv;
    @BindView(R.id.home_sv)
    MyScrollview scrollView;
    @BindView(R.id.home_module_rv)
    RecyclerView moduleRv;
    @BindView(R.id.home_nonet_rl)
    RelativeLayout noNetRl;
    /**
     * Used only as the color of the pull-to-refresh spinner.
     */
    @BindColor(R.color.theme_focus)
    int themeFocusCor;

    private ModuleAdapter moduleAdapter;
    private EnterAdapter enterAdapter;
    private Unbinder unbinder;
    /**
     * The inflated root view itself, cast in initViews, so the layout's root must be a
     * VpSwipeRefreshLayout.
     */
    private VpSwipeRefreshLayout refreshLayout;
    /**
     * Banner items, replaced as a whole by each successful init() response.
     */
    private List<StartBean> pics;
    /**
     * Same list object that ModuleAdapter shows, so rows are added and cleared in place and never
     * reassigned. Click positions and the result position in onActivityResult index into it.
     */
    private List<SerialListBean> datas;
    private boolean tag;
    /**
     * Filled by getSerialDetail just before it posts WHAT_SERIAL_DETAIL_SUCCESS, which reads it.
     */
    private SerialListBean serialListBean;//点击整个系列
    /**
     * Filled by getClassDetail just before it posts WHAT_CLASS_DETAIL_SUCCESS.
     */
    private ClassListBean classListBean;//点击专业课单个课程
    /**
     * Read again from the "ispay" cache entry on every initDatas. The value "0" makes a parent_id
     * 3 row show the purchase popup instead of the detail screen.
     */
    private String isPay;
    /**
     * Refreshed on every initDatas, so the list and brainEnter follow the current login.
     */
    private String userId;


    /**
     * Tapping the title bar opens the search screen.
     */
    @OnClick(R.id.title)
    public void titleClick() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.home_nonet_rl)
    public void nonetClick() {
    }

    /**
     * Order matters: views are bound before initCarousel uses them, initViews creates
     * refreshLayout, datas and both adapters before initEvents attaches listeners to them, and
     * initDatas comes last because it needs refreshLayout and datas.
     */
    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initCarousel();
        initViews();
        initEvents();
        initDatas();
        return rootView;
    }

    /**
     * Stops a running refresh spinner when the fragment is hidden, so it is not left spinning.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Resets failCount so the first failure of this load shows the dialog again, then starts the
     * first list stage with the "weight" order.
     */
    private void initDatas() {
        isPay = ShareUtils.getInstance().getCache("ispay");
        failCount = 0;
        userId = AppState.getInstance().getIsLoginUserId();
        getSerialClass(userId,"weight");
    }

    /**
     * When offline, shows a toast and stops the spinner. Otherwise it requests page 1 with 40 rows
     * ordered by order_type and keeps only the rows whose parent_id is 1 or 2.
     */
    private void getSerialClass(String userId,String order_type) {
        if (!isNetworkConnected()) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

        } else {
            OkHttpUtil.doGet(Http.serialList(userId, "", order_type, "", "", "", "1", "40"), new MyTask.IRequestCallback() {

                @Override
                public void success(Object object) {

                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");

                        if ("200".equals(code)) {
                            JSONObject data = root.getJSONObject("data");

                            List<SerialListBean> serialListBeen = SerialListBean.arraySerialListBeanFromData(data.toString(), "rows");
                            // Walks backwards so remove(i) never shifts a row that is still to be
                            // checked. For example, parent_ids [1, 3, 2, 5] become [1, 2].
                            for (int i = serialListBeen.size() - 1; i >= 0; i--) {
                                if (serialListBeen.get(i).parent_id != 1 && serialListBeen.get(i).parent_id != 2) {
                                    serialListBeen.remove(i);
                                }
                            }
                            // Caps the rows added to 4: seven kept rows add rows 0 to 3, and three
                            // kept rows add all three.
                            if (serialListBeen.size() >= 4) {
                                datas.addAll(serialListBeen.subList(0, 4));
                            } else {
                                datas.addAll(serialListBeen);
                            }

                            // The order type is sent as the message object so the handler knows
                            // this was the first stage and starts the second.
                            handler.sendMessage(handler.obtainMessage(WHAT_SERIAL_SUCCESS,order_type));
                        } else {
                            // A code other than "200" is reported with the server's msg text.
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                }

                @Override
                public void error(String msg) {
                    LogUtils.e("HOMELOG" + msg);
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }
            });
        }

    }

    private void initEvents() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows or hides the no-network bar before anything is reloaded.
                isNetvalible();
                // Both loads append to datas, so it must be emptied before reloading or items
                // would be doubled. The list is told at once, so no row of the old data is tapped.
                datas.clear();
                moduleAdapter.notifyDataSetChanged();
                initDatas();
                // Reloads the banner as well; initDatas reloads only the list.
                init();

            }
        });
        // Pull-to-refresh is enabled only while the scroll view is at the top, so dragging down
        // further inside the content scrolls the content instead of starting a refresh.
        if (scrollView != null) {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(scrollView.getScrollY() == 0);
                    }

                }
            });
        }
        // Positions follow the order of EnterAdapter's items. Positions 0 and 1 open the same
        // screen and differ only in the "data" extra, 1 or 2; any position above 10 does nothing.
        enterAdapter.setOnItemClickListener(new EnterAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent;
                switch (position) {
                    case 0:
                        intent = new Intent(getContext(), ClassTotalActivity.class);
                        intent.putExtra("data", 1);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(getContext(), ClassTotalActivity.class);
                        intent.putExtra("data", 2);
                        startActivity(intent);
                        break;
                    case 2://品牌库
                        intent = new Intent(getContext(), BrandBankActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getContext(), EnglishOnLineActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(getContext(), MbaActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(getContext(), StudyTourActivity.class);
                        startActivity(intent);
                        break;
                    case 6://游戏
                        GameListActivity.actionStart(getContext());
                        break;
                    case 7://公开课直播
                        intent = new Intent(getContext(), LiveCenterActivity.class);
                        startActivity(intent);
                        break;
                    case 8://顾问答疑
                        // Users who are not logged in are sent to the login screen instead of the
                        // advisor screen.
                        if (AppState.getInstance().isLogin()) {
                            intent = new Intent(getContext(), AdvisorActivity2.class);
                        } else {
                            intent = new Intent(getContext(), LoginActivity.class);
                        }
                        startActivity(intent);
                        break;
                    // Position 9 opens nothing and only shows a toast.
                    case 9:

                        toast("敬请期待");

                        break;
                    case 10://名师在线
                        intent = new Intent(getContext(), TeacherOnlineActivity2.class);
                        startActivity(intent);
                        break;
                }

            }
        });
        moduleAdapter.setOnClickListener(new ClickUtils.OnClickListener() {
            @Override
            public void onClick(View v, int type, int pos, int child) {
                // Branches on parent_id. 1 and 2 open the series screen for a result. 3, 4, 5 and
                // 6 convert the row to ClassListBean (which the detail screens read) through a
                // Gson round trip. Other values do nothing.
                SerialListBean rowsBean = datas.get(pos);
                if (rowsBean.parent_id == 1 || rowsBean.parent_id == 2) {
                    Intent intent = new Intent(getActivity(), SerialDetailActivity.class);
                    intent.putExtra("data", rowsBean);
                    intent.putExtra("position", pos);
                    // Request code 1001 and the "position" extra let onActivityResult write the
                    // collect state it gets back into the same row.
                    startActivityForResult(intent, 1001);
                } else if (rowsBean.parent_id == 3) {
                    // Uses the isPay value read by the last initDatas, not a fresh read.
                    if ("0".equals(isPay)) {
                        showInfoPop();
                    } else {
                        Intent intent = new Intent(getActivity(), BrainDetailActivity.class);
                        intent.putExtra("data", GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean), ClassListBean.class));
                        startActivity(intent);
                    }

                } else if (rowsBean.parent_id == 4) {
                    Intent intent = new Intent(getActivity(), BrainDetailActivity.class);
                    intent.putExtra("data", GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean), ClassListBean.class));
                    // The "type" extra of "1" is the only thing that separates a parent_id 4 row
                    // from a parent_id 3 row on the detail screen, like the "d" banner link.
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else if (rowsBean.parent_id == 5) {
                    Intent intent = new Intent(getActivity(), StudyTourDetailActivity2.class);
                    intent.putExtra("data", GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean), ClassListBean.class));
                    startActivity(intent);
                } else if (rowsBean.parent_id == 6) {
                    Intent intent = new Intent(getContext(), LiveDetailActivity.class);
                    intent.putExtra("data", GsonUtils.GsonToBean(GsonUtils.GsonString(rowsBean), ClassListBean.class));
                    startActivity(intent);
                }


            }
        });

    }

    /**
     * When offline, shows the no-network bar and stops the spinner; when online, hides the bar.
     */
    private void isNetvalible() {
        if (!isNetworkConnected()) {
            noNetRl.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            tag = false;
        } else {
            noNetRl.setVisibility(View.GONE);
            tag = true;
        }
    }

    /**
     * Sets up the refresh spinner color, the 4-column entry grid and the single-column course
     * list.
     */
    private void initViews() {
        refreshLayout = (VpSwipeRefreshLayout) rootView;
        refreshLayout.setColorSchemeColors(themeFocusCor);

        //营销入口集合
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        typeRv.setLayoutManager(manager);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // Spreads 4 items of 62dp across the width with 5 equal gaps, plus 5px. For example, a
        // 1080px wide screen at density 3 gives 62dp = 186px, (1080 - 744) / 5 = 67 with integer
        // division, and 67 + 5 = 72px.
        int itemSpace = (widthPixels - DensityUtil.dip2px(getContext(), 62) * 4) / 5 + 5;
        typeRv.addItemDecoration(new SpacesItemDecoration(itemSpace, 0, DensityUtil.dip2px(getContext(), 5)));
        enterAdapter = new EnterAdapter(getContext());
        typeRv.setAdapter(enterAdapter);
        //课程展示model
        GridLayoutManager moduleManager = new GridLayoutManager(getActivity(), 1);
        moduleRv.setLayoutManager(moduleManager);
        // Created before the adapter because the adapter keeps this same list; later loads only
        // add to it or clear it.
        datas = new ArrayList<>();
        moduleAdapter = new ModuleAdapter(getContext(), datas);
        moduleRv.setAdapter(moduleAdapter);
        isNetvalible();

        // Lets LoginEvent reload the list; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }


    /**
     * Sets each banner page's layout and how it binds and reacts to taps, then starts the banner
     * request.
     */
    private void initCarousel() {
        carouselView.setResourceId(R.layout.image);
        carouselView.setCarouselPlan(new CarouselView.CarouselPlan() {
            @Override
            public void onBindViewHolder(View v, Object bean) {
                ImageView iv = (ImageView) v.findViewById(R.id.image);
                final StartBean scrollBean = (StartBean) bean;
                // An empty image URL leaves the ImageView without an image.
                if (!TextUtils.isEmpty(scrollBean.img)) {
                    Glide.with(getActivity()).load(scrollBean.img).into(iv);
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (scrollBean.link.startsWith("w")) {
                            Uri uri = Uri.parse("http://" + scrollBean.link);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        } else if (scrollBean.link.startsWith("h")) {
                            Uri uri = Uri.parse(scrollBean.link);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        } else if (scrollBean.link.startsWith("a") || scrollBean.link.startsWith("b")) {
                            getSerialDetail(scrollBean.link.substring(1));

                        } else if (!scrollBean.link.isEmpty()) {

                            getClassDetail(scrollBean.link.substring(1),scrollBean.link.substring(0, 1));
                        }

                    }
                });
            }

            @Override
            public void onStateChange(int position) {
                if (dotView != null) {
                    // Maps the carousel position to a dot index, so position 7 with 3 banners
                    // checks dot 1.
                    dotView.setChecked(position % pics.size());
                }
            }
        });
        // The banner request is started here, before initDatas has reset failCount.
        init();
    }


    /**
     * A field initializer, so it is bound to the looper of the thread that creates the fragment.
     * All view updates and screen launches from the request callbacks go through it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // An answer that arrives after the fragment has left its activity has no views to fill.
            if (getActivity() == null) {
                return true;
            }
            switch (msg.what) {
                // Sets the dot count first, then stops, clears, refills and restarts the carousel,
                // so a refresh replaces the old banners instead of adding to them.
                case WHAT_SUCCESS:
                    dotView.setDotNum(pics.size());
                    dotView.invalidate();
                    carouselView.stopPlay();
                    carouselView.clear();
                    carouselView.addAll(pics);
                    carouselView.startPlay();

                    break;
                case WHAT_FAILED:
                    // Only the first failure after a reset shows the dialog. If both the banner
                    // and the list fail in one load, the second failure only stops the spinner.
                    failCount += 1;
                    if (failCount == 1) {
                        showDialogs(R.string.fail_getdata);
                    }
                    refreshLayout.setRefreshing(false);
                    break;
                // The "weight" message ends the first stage and starts the second without
                // redrawing. Only the second stage's message, with an empty type, notifies the
                // adapter and stops the spinner.
                case WHAT_SERIAL_SUCCESS:
                    String type = (String) msg.obj;
                    if ("weight".equals(type)) {
                        // Page 1 of up to 100 rows ordered by "1", with the price range 0 to
                        // 9999999 and empty category and type ids.
                        getMvDatas("1", "", "1", "100", "0", "9999999", "");
                    }else {
                        moduleAdapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    }
                    break;
                // Opens the series fetched from a banner "a" or "b" link, using the serialListBean
                // field.
                case WHAT_SERIAL_DETAIL_SUCCESS:
                    Intent intent = new Intent(getActivity(), SerialDetailActivity.class);
                    intent.putExtra("data", serialListBean);
                    startActivity(intent);
                    break;
                // The type letter from the banner link picks the screen; letters other than "c",
                // "d" and "e" open nothing.
                case WHAT_CLASS_DETAIL_SUCCESS:
                    String clickType = (String) msg.obj;
                    if ("c".equals(clickType)) {
                        Intent intent1 = new Intent(getActivity(), BrainDetailActivity.class);
                        intent1.putExtra("data", classListBean);
                        startActivity(intent1);
                    } else if ("d".equals(clickType)) {
                        Intent intent1 = new Intent(getActivity(), BrainDetailActivity.class);
                        intent1.putExtra("data", classListBean);
                        intent1.putExtra("type", "1");
                        startActivity(intent1);
                    } else if ("e".equals(clickType)) {
                        Intent intent1 = new Intent(getActivity(), StudyTourDetailActivity2.class);
                        intent1.putExtra("data", classListBean);
                        startActivity(intent1);
                    }
                    break;
                // Posted by brainEnter when the server answers with code "200".
                case WHAT_BRAIN_IN:
                    Intent brandIntent = new Intent(getContext(), BrandBankActivity.class);
                    startActivity(brandIntent);
                    break;
                // Posted by brainEnter when the server answers with code "0".
                case WHAT_PAY:
                    Intent payIntent = new Intent(getContext(), BrainEnterActivity.class);
                    startActivity(payIntent);
                    break;

            }
            return true;
        }
    });

    /**
     * Counts failure messages since the last initDatas; only the handler changes it.
     */
    private long failCount;

    /**
     * Fetches one series by id for a banner tap, using the current login id, and stores it in
     * serialListBean before posting.
     */
    private void getSerialDetail(String couse_cate_id) {

        String uid = AppState.getInstance().getIsLoginUserId();

        OkHttpUtil.doGet(Http.serialDetail(uid, couse_cate_id), new MyTask.IRequestCallback() {


            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");

                    if ("200".equals(code)) {

                        JSONObject data = root.getJSONObject("data");

                        serialListBean = SerialListBean.objectFromData(data.toString());
                        handler.sendEmptyMessage(WHAT_SERIAL_DETAIL_SUCCESS);
                    } else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
                LogUtils.e("HOMELOG" + msg);
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }

    /**
     * 获取某个课程详情
     */
    private void getClassDetail(String course_id,String type) {
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
        } else {
            String userId = AppState.getInstance().getIsLoginUserId();
            OkHttpUtil.doGet(Http.courseDetail(userId, course_id), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {

                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");

                        if ("200".equals(code)) {
                            JSONObject data = root.getJSONObject("data");
                            classListBean = ClassListBean.objectFromData(data.toString());

                            handler.sendMessage(handler.obtainMessage(WHAT_CLASS_DETAIL_SUCCESS,type));

                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void error(String msg) {
                    LogUtils.e("HOMELOG" + msg);
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }
            });


        }
    }

    /**
     * A login change clears the list and reloads it for the new user id; the banner is not
     * reloaded.
     */
    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        datas.clear();
        moduleAdapter.notifyDataSetChanged();
        initDatas();
    }

    /**
     * 获取首页轮播图数据
     */
    private void init() {
        if (!isNetworkConnected()) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
        } else {
            OkHttpUtil.doGet(Http.getAd("2"), new MyTask.IRequestCallback() {

                @Override
                public void success(Object object) {

                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");

                        if ("200".equals(code)) {
                            JSONObject data = root.getJSONObject("data");

                            pics = StartBean.arrayStartBeanFromData(data.toString(), "rows");
                            handler.sendEmptyMessage(WHAT_SUCCESS);
                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(String msg) {
                    LogUtils.e("HOMELOG" + msg);
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }
            });
        }

    }

    /**
     * Counts a network that is still connecting as connected. It needs an attached activity to
     * reach the system service.
     */
    public boolean isNetworkConnected() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Releases the view bindings and the EventBus registration made in onCreateRootView and
     * initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Written by the series screen opened with request code 1001. A missing position extra
            // defaults to row 0.
            case 1001:
                if (data != null) {
                    int pos = data.getIntExtra("position", 0);
                    String isCollect = data.getStringExtra("data");
                    datas.get(pos).isCollect = isCollect;

                }
                break;
        }
    }

    /**
     * The second list stage. It drops the parent_id 1 and 2 rows that the first stage already
     * covered and adds at most 10 of the rest, so 14 remaining rows add the first 10.
     */
    private void getMvDatas(String order_type, String cate_id, String page, String page_size, String min_price, String max_price, String type_id) {
        if (!OkHttpUtil.isNetworkConnected()) {
            ToastUtil.showToast(CEOApplication.getInstance(), "网络中断，请检查网络");
        } else {
            OkHttpUtil.doGet(Http.mvClassTotal(AppState.getInstance().getIsLoginUserId(), "", order_type, cate_id, page, page_size, min_price, max_price, type_id), new MyTask.IRequestCallback() {
                @Override
                public void success(Object object) {

                    try {
                        JSONObject root = new JSONObject(object.toString());
                        String code = root.getString("code");
                        String msg = root.getString("msg");
                        if ("200".equals(code)) {
                            JSONObject data = root.getJSONObject("data");


                            List<SerialListBean> serialListBeen = SerialListBean.arraySerialListBeanFromData(data.toString(), "rows");
                            for (int i = serialListBeen.size() - 1; i >= 0; i--) {
                                if (serialListBeen.get(i).parent_id == 1 || serialListBeen.get(i).parent_id == 2) {
                                    serialListBeen.remove(i);
                                }
                            }
                            if (serialListBeen.size() >= 10) {
                                datas.addAll(serialListBeen.subList(0, 10));
                            } else {
                                datas.addAll(serialListBeen);
                            }
                            // An empty type tells the handler this is the last stage.
                            handler.sendMessage(handler.obtainMessage(WHAT_SERIAL_SUCCESS, ""));

                        } else {

                            handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void error(String msg) {
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
                }


            });

        }

    }

    /**
     * Checks entry for the user id from the last initDatas. Code "200" opens the brand bank, "0"
     * opens the entry screen, and any other code or an error does nothing.
     */
    private void brainEnter() {

        OkHttpUtil.doGet(Http.brainEnter(userId), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");

                    if ("200".equals(code)) {
                        handler.sendEmptyMessage(WHAT_BRAIN_IN);
                    } else if ("0".equals(code)) {
                        handler.sendEmptyMessage(WHAT_PAY);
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

    /**
     * 弹窗提示
     */
    private void showInfoPop() {
        final CommonPopup popup = new CommonPopup(getContext());
        popup.setContent("请先购买准入课程?");
        popup.setSureText("确定");
        popup.setCancelText("取消");
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.sure) {
                    getFirstClass();
                    popup.dismiss();
                } else {
                    popup.dismiss();
                }

            }
        });

        // Shown centered over the fragment's root view.
        popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 获取准入课程并打开详情
     */
    private void getFirstClass() {

        OkHttpUtil.doGet(Http.brainEnterClass(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {

                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");

                    if ("200".equals(code)) {
                        JSONObject data = root.getJSONObject("data");
                        final ClassListBean firstClass = ClassListBean.objectFromData(data.toString());
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent1 = new Intent(getContext(), BrainDetailActivity.class);
                                intent1.putExtra("data", firstClass);
                                startActivity(intent1);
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
