/*
 * Application entry point that, on process start, initialises the shared caches, DemoHelper, the
 * Baidu map SDK, the nine-grid image loader and JPush, and listens for network and login changes.
 * It also asks the server whether the user has entered a class and records the answer as the
 * "ispay" flag. After each successful login it requests groups and friends, then walks the
 * returned friend and group lists one entry at a time, saving each person as an EaseUser in
 * DemoHelper's contact map and the UserDao database. initInviteNum keeps a per-user count of
 * friend requests in the CpUtils1 cache.
 */
package com.bradarel.ceolesson;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.CpUtils1;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.bradarel.ceolesson.ease.DemoHelper;
import com.bradarel.ceolesson.ease.db.UserDao;
import com.bradarel.ceolesson.message.bean.AddHistoryBean;
import com.bradarel.ceolesson.message.bean.FriendBean;
import com.bradarel.ceolesson.message.bean.GroupBean;
import com.bradarel.ceolesson.message.bean.SearchLocalFriendBean;
import com.bradarel.ceolesson.message.controllor.FriendControllor;
import com.bradarel.ceolesson.message.controllor.MyGroupControllor;
import com.bradarel.ceolesson.message.controllor.SearchFriendControllor;
import com.bradarel.ceolesson.mine.bean.FirstEvent;
import com.bradarel.ceolesson.other.listener.BeObserver;
import com.bradarel.ceolesson.other.listener.ObserverLogin;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.listener.network.NetworkUpdateMessageHandler;
import com.bradarel.ceolesson.other.listener.network.NetworkUpdateObserver;
import com.bradarel.ceolesson.other.listener.network.NetworkUpdateReceiver;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.LogUtils;
import com.obbero.tools.ShareUtils;
import com.lzy.ninegrid.NineGridView;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CEOApplication extends MultiDexApplication {
    /**
     * Null until onCreate runs; set there so other code can reach the application.
     */
    private static CEOApplication instance;
    /**
     * This instance is separate from AppState.getInstance(), but both read the same cached values
     * because AppState getters always go through ShareUtils.
     */
    private AppState appState;
    public static Context applicationContext;
    public static String TempGroupId;

    public static CEOApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned first so that code started later in onCreate, such as the network toast that
        // uses getInstance() as its context, has an application to use.
        instance=this;
        applicationContext = this;
        super.onCreate();
        NineGridView.setImageLoader(new PicassoImageLoader());
        appState = new AppState();
        // The caches are initialised before DemoHelper and before any AppState access, because
        // AppState setters and getters write and read through them.
        ShareUtils.getInstance().init(this);
        CpUtils1.getInstance().init(this);
        DemoHelper.getInstance().init(applicationContext);
        appState = new AppState();
        SDKInitializer.initialize(this);
        listenerNetState();
        listenerLoginState();
        getFirstClass();
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     // 初始化 JPush
    }

    /**
     * Sends a GET to Http.brainEnterClass(). Code "200" stores ispay "0"; any other code stores
     * "1" and posts a FirstEvent on the EventBus. A body without "code" or "msg" throws
     * JSONException before the check, so ispay stays unchanged, as it also does on a request
     * error.
     */
    public void getFirstClass() {
        OkHttpUtil.doGet(Http.brainEnterClass(), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject object1 = new JSONObject(object.toString());
                    String code = object1.getString("code");
                    String msg = object1.getString("msg");
                    if ("200".equals(code)) {
                        ShareUtils.getInstance().setCache("ispay", "0");
                    } else {
                        ShareUtils.getInstance().setCache("ispay", "1");
                        EventBus.getDefault().post(new FirstEvent("hahahahah"));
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
     * Loads nine-grid images with Glide, using the default image both while loading and on
     * failure; getCacheImage returns null, so no cached bitmap is offered.
     */
    private class PicassoImageLoader implements NineGridView.ImageLoader {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            Glide.with(context)
                    .load(url)
                    .error(R.drawable.ic_default_image)
                    .placeholder(R.drawable.ic_default_image)
                    .into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            return null;
        }
    }

    //监听登陆状态  重连
    private void listenerLoginState() {

        // Only a successful login does anything: it reloads friends and groups. A failed login is
        // ignored.
        BeObserver beOberser = new BeObserver(new BeObserver.IOnLoginListener() {
            @Override
            public void loginSuss() {
                //初始化好友和群组信息
                refreshFreindAndGroup();

            }

            @Override
            public void loginFail() {
            }
        });
        ObserverLogin.startListener(beOberser);
    }


    //监听网络状态
    private void listenerNetState() {
        // Only a disconnect message is acted on, with a short toast; a connect message does
        // nothing.
        NetworkUpdateObserver networkUpdateObserver = new NetworkUpdateObserver(new NetworkUpdateObserver.OnNetworkUpdateListener() {
            @Override
            public void onNetworkUpdate(int message) {
                // 3443: 网络已连接, 3444: 网络已断开
                if (message == 3443) {

                } else if (message == 3444) {
                    Toast.makeText(getInstance(), "网络已断开", Toast.LENGTH_SHORT).show();
                }
            }
        });
        NetworkUpdateMessageHandler.startListen(networkUpdateObserver);
        // Registered on the application context for the connectivity-change broadcast, so it lives
        // as long as the process.
        NetworkUpdateReceiver networkUpdateReceiver = new NetworkUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkUpdateReceiver, filter);
    }


    Object obj = new Object();

    /**
     * The callbacks here do nothing with the result or the error.
     */
    public void refreshGroup() {
        MyGroupControllor c = new MyGroupControllor(this);
        c.getGroup(new OnDataListener<GroupBean>() {
            @Override
            public void onNewData(GroupBean data) {

            }

            @Override
            public void onError(String errorCode) {
            }
        });

    }


    /**
     * Starts three requests in order: groups, friends, then a combined search of friends and
     * groups. Only the search response is used here; the first two callbacks are empty.
     */
    public void refreshFreindAndGroup() {
        MyGroupControllor c = new MyGroupControllor(this);
        c.getGroup(new OnDataListener<GroupBean>() {
            @Override
            public void onNewData(GroupBean data) {

            }

            @Override
            public void onError(String errorCode) {
            }
        });
        FriendControllor mFriendControllor = new FriendControllor(this);
        mFriendControllor.getFriend(new OnDataListener<FriendBean>() {
            @Override
            public void onNewData(FriendBean data) {

            }

            @Override
            public void onError(String errorCode) {
            }
        });
        //搜索好友和群组
        SearchFriendControllor controllor = new SearchFriendControllor(this);
        controllor.searchFriendGroup(new OnDataListener<SearchLocalFriendBean>() {
            @Override
            public void onNewData(SearchLocalFriendBean data) {
                DebugUtils.prinlnLog(data.toString());
                if (data != null && data.getData() != null) {
                    // Both walks start at index 0. The friend walk runs only for a non-empty list,
                    // while the group walk relies on insertGroupDB returning early on an empty or
                    // null list.
                    int k = 0;
                    //好友列表
                    List<SearchLocalFriendBean.DataBean.FriendListBean> friendList = data.getData().getFriendList();
                    //群组列表
                    List<SearchLocalFriendBean.DataBean.GroupListBean> groupList = data.getData().getGroupList();
                    if (friendList != null && friendList.size() != 0) {
                        setUpFriend(k, friendList);
                    }
                    setUpGroup(k, groupList);
                }
            }

            @Override
            public void onError(String errorCode) {
            }
        });
    }

    //将查询到的好友信息存放到数据库
    public void setUpFriend(int k, List<SearchLocalFriendBean.DataBean.FriendListBean> friendList) {
        if (friendList != null) {
            insertFriendDB(k, friendList, new OnDataListener<String>() {
                @Override
                public void onNewData(String data) {
                    setUpFriend(k + 1, friendList);
                }

                @Override
                public void onError(String errorCode) {
                    DebugUtils.prinlnLog("存入数据库报错" + errorCode);
                }
            });
        }
    }

    //将查询到的群组成员信息存放到数据库
    public void setUpGroup(int n, List<SearchLocalFriendBean.DataBean.GroupListBean> groupList) {
        if (groupList != null) {
            insertGroupDB(n, groupList, new OnDataListener<String>() {
                @Override
                public void onNewData(String data) {
                    setUpGroup(n + 1, groupList);
                }

                @Override
                public void onError(String errorCode) {
                    DebugUtils.prinlnLog("存入数据库报错" + errorCode);
                }
            });
        }
    }

    //将好友信息保存数据库
    public void insertFriendDB(int n, List<SearchLocalFriendBean.DataBean.FriendListBean> friendList, OnDataListener<String> onDataListener) {
        EaseUser easeUser;
        try {
            easeUser = new EaseUser(friendList.get(n).getFriend_uid() + "");
            easeUser.setAvatar(friendList.get(n).getAvatar());
            easeUser.setNick(Base64Utils.decodeBase64(friendList.get(n).getNickname()));
            DemoHelper.getInstance().getContactList();
            DemoHelper.getInstance().getContactList().put(friendList.get(n).getFriend_uid() + "", easeUser);
            UserDao dao = new UserDao(CEOApplication.this.getInstance().getApplicationContext());
            dao.saveContact(easeUser);
            // The last entry reports nothing, which ends the walk in setUpFriend.
            if (n < (friendList.size() - 1)) {
                onDataListener.onNewData("sucss");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onDataListener.onError("error");
        }
    }

    /**
     * Returns with no callback when the list is null or empty, which also ends the group walk.
     */
    public void insertGroupDB(int n, List<SearchLocalFriendBean.DataBean.GroupListBean> groupList, OnDataListener<String> onDataListener) {
        if (groupList == null || groupList.size() == 0) {
            return;
        }
        EaseUser easeUser;

        SearchLocalFriendBean.DataBean.GroupListBean gBean = groupList.get(n);
        List<SearchLocalFriendBean.DataBean.GroupListBean.MenberListBean> menberList = gBean.getMenberList();
        try {
            for (SearchLocalFriendBean.DataBean.GroupListBean.MenberListBean menBean : menberList) {
                // Each member becomes a contact with its id and avatar. The nickname is copied
                // from EaseUserUtils.getUserInfo for the same id; if that returns null, the
                // exception is caught, onError is called and the walk stops. A null member list
                // fails the same way inside the try.
                easeUser = new EaseUser(menBean.getUser_id() + "");
                easeUser.setAvatar(menBean.getAvatar());
                EaseUser EaseUser = EaseUserUtils.getUserInfo(menBean.getUser_id() + "");
                easeUser.setNick(EaseUser.getNick());
                DemoHelper.getInstance().getContactList();
                DemoHelper.getInstance().getContactList().put(menBean.getUser_id() + "", easeUser);
                UserDao dao = new UserDao(CEOApplication.this.getInstance().getApplicationContext());
                dao.saveContact(easeUser);
            }
            // As in insertFriendDB, the last group ends the chain without calling onNewData.
            if (n < (groupList.size() - 1)) {
                onDataListener.onNewData("sucss");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onDataListener.onError("error");
        }
    }

    /**
     * Runs only when logged in; otherwise the listener is never called. It posts {"acceptId":
     * userId} as JSON to the request-log endpoint and counts the entries whose isAdd is "1" into
     * the CpUtils1 key "Invited" plus the user id. For isAdd values "1", "0", "1", the stored
     * count is 2.
     */
    public void initInviteNum(final OnDataListener<String> onDataListener) {
        if (AppState.getInstance().isLogin()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("acceptId", AppState.getInstance().getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
            OkHttpUtil.doPost(Http.ROOT + "/message/queryRequestLog.do", requestBody, new MyTask.IRequestCallback() {
                @Override
                public void success(Object data) {
                    try {
                        JSONObject object = new JSONObject((String) data);
                        LogUtils.e("记录返回", object.toString());
                        // Resetting to 0 before counting keeps repeated calls from adding to an
                        // old total.
                        CpUtils1.getInstance().setCache("Invited" + AppState.getInstance().getUserId(), 0);
                        AddHistoryBean addHistoryBean = new Gson().fromJson(object.toString(), AddHistoryBean.class);
                        if (addHistoryBean.getData() != null && addHistoryBean.getData().getAddfriendList() != null) {
                            List<AddHistoryBean.DataBean.AddfriendListBean> addfriendList = addHistoryBean.getData().getAddfriendList();
                            for (AddHistoryBean.DataBean.AddfriendListBean addfriend : addfriendList) {
                                if (addfriend.getIsAdd().equals("1")) {
                                    CpUtils1.getInstance().setCache("Invited" + AppState.getInstance().getUserId(), CpUtils1.getInstance().getCache("Invited" + AppState.getInstance().getUserId(), 0) + 1);
                                    DebugUtils.prinlnLog("收到好友邀请！！！！");
                                }
                            }
                        }
                        // Called even when no list came back, with an empty string; the count
                        // itself is read from the cache.
                        onDataListener.onNewData("");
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

}
