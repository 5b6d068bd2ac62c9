/*
 * Lets the user pick a place for a post. onCreate builds a list with a header row (a toggle and
 * the current city), then starts the Baidu location client. Each location fix shows the city and
 * runs a nearby POI search around it; results fill the adapter, and pull-to-refresh or load-more
 * re-run the search, with page and refreshTag deciding how results reach the adapter. A choice is
 * reported by posting an EventBean to the default EventBus and closing: the city, a POI's address
 * and name, or, with the toggle on, a bare EventBean from the 完成 button. The toggle state is kept
 * under the "Location" key in ShareUtils.
 */
package com.bradarel.ceolesson.circle.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.circle.adapter.MyLocationAdapter;
import com.bradarel.ceolesson.circle.bean.EventBean;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.cpview.MyListView;
import com.obbero.tools.ShareUtils;

import de.greenrobot.event.EventBus;

public class SaySayLocationAcivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.lv_location)
    MyListView lvLocation;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    MyLocationAdapter adapter;
    TextView tvCb, tvCity;
    LinearLayout llCb;
    CheckBox checkBox;
    /**
     * Mirrors the stored "Location" preference; initialize() reloads it and each toggle click
     * writes it back.
     */
    boolean locationFlag = true;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Last fix received; load-more does nothing until it is set.
     */
    BDLocation mBDLocation;
    PoiSearch mPoiSearch;
    /**
     * Divider next to the city label, shown and hidden together with it.
     */
    View xianCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_say_say_location_acivity);
        //透明的状态栏
        StatusBarUtil.transparencyBar(this);
        //修改状态栏颜色
        StatusBarUtil.setStatusBarColor2(this);
        ButterKnife.bind(this);
        initialize();
        bindEvent();
        // The client is created after initialize() and bindEvent(), so the header views the
        // listener writes to already exist when a fix arrives.
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        initLocation();
        mLocationClient.start();
    }

    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("所在位置");
        title.setRightText("完成");
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        adapter = new MyLocationAdapter(this);
        View layout = View.inflate(this, R.layout.item_location_header, null);
        tvCb = (TextView) layout.findViewById(R.id.tv_cb);
        llCb = (LinearLayout) layout.findViewById(R.id.ll);
        tvCity = (TextView) layout.findViewById(R.id.tv_city);
        xianCity=layout.findViewById(R.id.city_xian);
        checkBox = (CheckBox) layout.findViewById(R.id.cb_selecte);

        // The stored flag defaults to false, so a first visit shows the toggle unchecked.
        locationFlag = ShareUtils.getInstance().getFlag("Location", false);
        if (!locationFlag) {
            tvCb.setTextColor(Color.parseColor("#222222"));
        } else {
            tvCb.setTextColor(Color.parseColor("#FF214ea0"));
        }
        checkBox.setChecked(locationFlag);
        // The header is added before setAdapter, the order older ListView versions require.
        lvLocation.addHeaderView(layout);
        lvLocation.setAdapter(adapter);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // With the toggle on, 完成 posts an EventBean with no string set; with it off, the screen
        // just closes.
        if (locationFlag) {
            EventBus.getDefault().post(new EventBean());
        }
        finish();
        hideSoftKeyboard();
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // The header row and the checkbox run the same toggle: flip the flag, save it, sync the
        // box, recolour the label.
        llCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationFlag = !locationFlag;
                ShareUtils.getInstance().setFlag("Location", locationFlag);
                checkBox.setChecked(locationFlag);
                if (locationFlag) {
                    tvCb.setTextColor(Color.parseColor("#FF214ea0"));
                } else {
                    tvCb.setTextColor(Color.parseColor("#222222"));
                }
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationFlag = !locationFlag;
                ShareUtils.getInstance().setFlag("Location", locationFlag);
                // The box has already toggled itself on click; setting it to the flipped flag
                // keeps both in step.
                checkBox.setChecked(locationFlag);
                if (locationFlag) {
                    tvCb.setTextColor(Color.parseColor("#FF214ea0"));
                } else {
                    tvCb.setTextColor(Color.parseColor("#222222"));
                }
            }
        });
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBean e = new EventBean();
                e.setString(tvCity.getText().toString());
                EventBus.getDefault().post(e);
                finish();
            }
        });
        // After a 2000 ms delay, load-more asks for the next page around the last fix; refreshTag
        // 1 sends the result to setList_one instead of setList. Example: the first load-more moves
        // page from 1 to 2.
        lvLocation.setInLoadListener(new MyListView.ILoadListener() {
            @Override
            public void onLoad() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBDLocation != null) {
                            refreshTag = 1;
                            page = page + 1;
                            initMap(mBDLocation, page);
                            // loadComplete runs right after the search is issued, since
                            // searchNearby answers later through poiListener.
                            lvLocation.loadComplete();
                        }
                    }
                }, 2000);
            }
        });
        adapter.setOnItemClick(new MyLocationAdapter.OnItemClick() {
            @Override
            public void onClick(int pos) {
                // pos indexes the adapter's data directly.
                PoiInfo poiInfo = adapter.getItem(pos);
                EventBean e = new EventBean();
                // Address and name are joined with no separator.
                e.setString(poiInfo.address + poiInfo.name);
                EventBus.getDefault().post(e);
                // Choosing a place also clears and saves the "Location" flag.
                locationFlag = false;
                ShareUtils.getInstance().setFlag("Location", locationFlag);
                finish();
            }
        });
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // With no city in the fix, the label and its divider hide, so the header row keeps
            // only the toggle.
            if (TextUtils.isEmpty(location.getCity())) {
                tvCity.setVisibility(View.GONE);
                xianCity.setVisibility(View.GONE);
            }else {
                tvCity.setVisibility(View.VISIBLE);
                xianCity.setVisibility(View.VISIBLE);
            }
            tvCity.setText(location.getCity());
            mBDLocation = location;
            // Every fix searches page 1, while the page field keeps its own value; how results
            // reach the adapter still follows refreshTag.
            initMap(location, 1);
        }
    }

    /**
     * Builds the options for the fixes: high accuracy in bd09ll coordinates, with address,
     * description and POI list requested.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//设置定位模式为高精度
        option.setCoorType("bd09ll");
//设置返回的定位结果坐标系
        option.setScanSpan(0);
//0 表示仅定位一次
        option.setIsNeedAddress(true);
//需要地址信息
        option.setOpenGps(true);
//使用gps
        option.setLocationNotify(true);
//当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);
//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);
//需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);
//stop的时候杀死定位SDK的service进程
        option.SetIgnoreCacheException(false);
//收集Crash信息
        option.setEnableSimulateGps(false);
//过滤gps仿真结果
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onRefresh() {
        // After 2000 ms, restarts the client for a fresh fix, stops the spinner, and resets paging
        // so later results replace the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLocationClient.start();
                swipeLayout.setRefreshing(false);
                refreshTag = 0;
                page = 1;
            }
        }, 2000);
    }

    /**
     * page counts load-more requests from 1; refreshTag 0 means results go to setList, 1 means
     * they go to setList_one.
     */
    int page = 1;
    int refreshTag = 0;

    /**
     * The page parameter shadows the field; callers pass either 1 or the incremented field.
     */
    private void initMap(BDLocation location, int page) {
        // The first search builds the PoiSearch, and later searches reuse it until onDestroy.
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        }

        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        // Searches around the fix's coordinates with its street as keyword, nearest first, ten per
        // page, radius(100); page 2 asks for the next ten.
        nearbySearchOption.location(new LatLng(location.getLatitude(), location.getLongitude()));
        nearbySearchOption.keyword(location.getStreet());
        nearbySearchOption.radius(100);
        nearbySearchOption.pageNum(page);
        nearbySearchOption.pageCapacity(10);
        nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        mPoiSearch.searchNearby(nearbySearchOption);

    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            DebugUtils.prinlnLog("PoiResult----" + poiResult);

            // A null result or a result with no POI list is taken as the end of the data: a toast,
            // and the adapter stays as it is.
            if (poiResult == null || poiResult.getAllPoi() == null) {
                toast("已经没有更多了");
                return;
            }
            if (refreshTag == 0) {
                adapter.setList(poiResult.getAllPoi());
            } else {
                adapter.setList_one(poiResult.getAllPoi());
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the POI search and stops location; mPoiSearch stays null if no fix ever
        // arrived.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
    }
}
