/*
 * Shows the user's friends as a list grouped by initial letter, with a side letter bar,
 * swipe-to-delete rows and a header with new-friend and group entries. refreshData asks
 * FriendControllor for the friends. A non-empty answer goes to setPingYin, which gives each row a
 * sort letter and sorts the rows on a worker thread; a main-thread handler post then puts the rows
 * into friendListBeanList and the adapter. Reloads happen on creation, on each resume, on
 * pull-to-refresh, on the EventBus string "FriendActivity" and after a deletion. onResume also
 * reloads the pending-invite count shown on the header badge.
 */
package com.bradarel.ceolesson.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.CpUtils1;
import com.hyphenate.exceptions.HyphenateException;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.message.adapter.ContactsSortAdapter;
import com.bradarel.ceolesson.message.bean.FriendBean;
import com.bradarel.ceolesson.message.controllor.FriendControllor;
import com.bradarel.ceolesson.message.utils.CharacterParser;
import com.bradarel.ceolesson.message.utils.PinyinComparator;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.SideBar;
import com.bradarel.ceolesson.other.widget.cplist.SwipeMenu;
import com.bradarel.ceolesson.other.widget.cplist.SwipeMenuCreator;
import com.bradarel.ceolesson.other.widget.cplist.SwipeMenuItem;
import com.bradarel.ceolesson.other.widget.cplist.SwipeMenuListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.IReflashListener {
    /**
     * ButterKnife.bind in onCreate fills these views; they are null before that call.
     */
    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.contacts_tv_search)
    TextView contactsTvSearch;
    @BindView(R.id.contacts_ll_search)
    LinearLayout contactsLlSearch;
    @BindView(R.id.contacts_lv_listview)
    SwipeMenuListView contactsLvListview;
    @BindView(R.id.sidrbar)
    SideBar sidrbar;

    /**
     * These three views live in the list header inflated in initialize, so they are looked up by
     * hand and not bound by ButterKnife.
     */
    TextView tvNewFriend; //新的好友
    TextView tvMyMeetting;//我的群组
    TextView unReadNum;//新朋友未读数量

    private ContactsSortAdapter adapter;
    /**
     * Rows the adapter shows; the code in this class changes it only inside handler posts, so on
     * the main thread.
     */
    List<FriendBean.DataBean.FriendListBean> friendListBeanList;
    FriendControllor controllor;

    /**
     * Any String posted on the bus arrives here, but only the key "FriendActivity" reloads the
     * list; other keys are ignored.
     */
    @Subscribe
    public void onEventMainThread(String msgKey) {

        if (msgKey.equals("FriendActivity")) {
            refreshData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        // The controller must exist before initialize runs, because initialize calls refreshData,
        // which uses it.
        controllor = new FriendControllor(this);
        EventBus.getDefault().register(this);
        // Binding must follow setContentView so the annotated ids can be found in the inflated
        // layout, and it must precede initialize, which uses those views.
        ButterKnife.bind(this);
        initialize();
        bindEvent();
    }

    @Override
    protected void initialize() {
        super.initialize();
        supportTitle(true);
        friendListBeanList = new ArrayList<>();
        title.setLeftImage(R.mipmap.back);
        title.setTitleText("好友");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        sidrbar.setTextView(dialog);
        View lvHeader = View.inflate(this, R.layout.contacts_lv_header, null);

        tvNewFriend = (TextView) lvHeader.findViewById(R.id.contacts_tv_newfriend);
        tvMyMeetting = (TextView) lvHeader.findViewById(R.id.contacts_tv_mymeetting);
        unReadNum = (TextView) lvHeader.findViewById(R.id.unread_msg_number);
        // The header is added before setAdapter; older ListView versions reject addHeaderView once
        // an adapter is set. The header also shifts list positions ahead of the friend rows.
        contactsLvListview.addHeaderView(lvHeader);
        adapter = new ContactsSortAdapter(this);
        contactsLvListview.setAdapter(adapter);
        refreshData();
    }

    private void refreshData() {

        controllor.getFriend(new OnDataListener<FriendBean>() {
            @Override
            public void onNewData(FriendBean data) {
                // A null answer, null data or an empty or null friend list all end the same way:
                // the shown list is cleared, the refresh indicator is stopped and the adapter is
                // given the empty list.
                if (data == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            friendListBeanList.clear();
                            contactsLvListview.reflashComplete();
                            adapter.updateListView(friendListBeanList);
                        }
                    });
                    return;
                }
                if (data.getData() == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            friendListBeanList.clear();
                            contactsLvListview.reflashComplete();
                            adapter.updateListView(friendListBeanList);
                        }
                    });
                    return;
                }
                if (data.getData().getFriendList() == null || data.getData().getFriendList().size() == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            friendListBeanList.clear();
                            contactsLvListview.reflashComplete();
                            adapter.updateListView(friendListBeanList);
                        }
                    });
                    return;
                }
                // Each answer's rows are given their letters and sorted on their own list; only the
                // finished list replaces friendListBeanList, on the main thread.
                final List<FriendBean.DataBean.FriendListBean> rows = data.getData().getFriendList();
                // setPingYin calls back from its worker thread, so each branch below posts to the
                // handler before touching views or friendListBeanList.
                setPingYin(rows, new OnDataListener<String>() {
                    @Override
                    public void onNewData(String succe) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                friendListBeanList.clear();
                                friendListBeanList.addAll(rows);
                                contactsLvListview.reflashComplete();
                                adapter.updateListView(friendListBeanList);

                            }
                        });

                    }

                    // On this path the shown list is left as it was; only the refresh indicator is
                    // stopped.
                    @Override
                    public void onError(String errorCode) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                contactsLvListview.reflashComplete();
                                adapter.updateListView(friendListBeanList);
                            }
                        });

                    }
                });
            }

            // A failed request keeps the previous rows on screen rather than clearing them, and
            // still ends the pull-to-refresh state.
            @Override
            public void onError(String errorCode) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        contactsLvListview.reflashComplete();
                        adapter.updateListView(friendListBeanList);

                    }
                });

            }
        });
    }

    /**
     * 在后台线程中按拼音首字母设置分组字母并排序
     */
    private void setPingYin(final List<FriendBean.DataBean.FriendListBean> data, final OnDataListener<String> onDataListener) {
        // Runs on a new thread per call, so letter assignment and sorting stay off the main
        // thread. Each call works on the list it is given, which it changes in place.
        new Thread() {
            @Override
            public void run() {
                CharacterParser charaterParser = new CharacterParser();
                PinyinComparator pinyinComparator = new PinyinComparator();

                for (int i = 0; i < data.size(); i++) {
                    FriendBean.DataBean.FriendListBean friendListBean = data.get(i);
                    //汉字转拼音
                    String pinyin = charaterParser.getSelling(Base64Utils.decodeBase64(friendListBean.getNickname()));

                    // Example: a pinyin starting with "z" gives "Z"; a pinyin starting with a
                    // digit or symbol fails the [A-Z] test below and gets "#", and an empty pinyin
                    // keeps the default "#".
                    String sortString = "#";
                    if (pinyin.length() >= 1) {
                        sortString = pinyin.substring(0, 1).toUpperCase();
                    }
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        friendListBean.setSortLetters(sortString.toUpperCase());
                    } else {
                        friendListBean.setSortLetters("#");
                    }
                }
                // 根据a-z进行排序资源
                Collections.sort(data, pinyinComparator);
                // The listener is called on this worker thread, not the main thread.
                onDataListener.onNewData("succss");
            }
        }.start();


    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        contactsTvSearch.setOnClickListener(this);
        tvNewFriend.setOnClickListener(this);
        tvMyMeetting.setOnClickListener(this);
        contactsLvListview.setOnItemClickListener(this);
        contactsLvListview.setMenuCreator(creator);
        contactsLvListview.setOnMenuItemClickListener(this);
        contactsLvListview.setiReflashListener(this);
        contactsLlSearch.setOnClickListener(this);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection returns -1 when no row carries the touched letter; then
                // the list is not scrolled.
                int	position = adapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    contactsLvListview.setSelection(position);
                }
            }
        });
    }

    /**
     * Every swipe menu gets one red delete item a quarter of the screen wide, for example 270 px
     * on a 1080 px wide display.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem item = new SwipeMenuItem(FriendActivity.this);
            // set background
            item.setBackground(android.R.color.holo_red_dark);
            int widht = getWindowManager().getDefaultDisplay().getWidth();
            // set item width
            item.setWidth(widht / 4);
            // set title
            item.setTitle(R.string.ticket_delete);
            // set title size
            item.setTitleSize(20);
            // set title color
            item.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(item);
        }
    };

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
    }

    @Override
    public void onClick(View v) {
        // The search text and the search layout both open the same search screen. The group entry
        // uses openActivity_ while the others use openActivity.
        switch (v.getId()) {
            case R.id.contacts_ll_search:
                openActivity(SearchFriendActivity.class);
                break;
            case R.id.contacts_tv_mymeetting:
                openActivity_(MyGroupActivity.class);
                break;
            case R.id.contacts_tv_newfriend:
                openActivity(NewFriendActivity.class);
                break;
            case R.id.contacts_tv_search:
                openActivity(SearchFriendActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position includes rows ahead of the friends, so the code subtracts two before
        // asking the adapter. The friend uid is passed to the profile screen as the "userId"
        // string extra.
        startActivity(new Intent(this, PersonalHomeActivity.class).putExtra("userId", ""  +adapter.getItem(position - 2).getFriend_uid()));
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // The position given by the swipe menu is passed to the adapter as is, without the offset
        // used in onItemClick.
        final FriendBean.DataBean.FriendListBean friendListBean = adapter.getItem(position);
        // The server is asked to delete first. The chat-SDK steps run only after it reports
        // success. A server failure only shows a failure toast and leaves the list unchanged.
        controllor.deleteFriend("" + friendListBean.getFriend_uid(), new OnDataListener<String>() {
            @Override
            public void onNewData(String data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // refreshData only starts a reload; the item is then read from the adapter
                        // again by the same position.
                        refreshData();
                        final FriendBean.DataBean.FriendListBean friendListBean = adapter.getItem(position);
                        new Thread() {
                            @Override
                            public void run() {
                                // The three SDK calls run in order on a worker thread: blacklist
                                // the user, remove the contact, then delete the whole conversation
                                // including local history. If one throws HyphenateException, the
                                // later calls are skipped and the failure toast is shown.
                                try {
                                    EMClient.getInstance().contactManager().addUserToBlackList(friendListBean.getFriend_uid() + "", true);
                                    //然后通过sdk操作删除联系人
                                    EMClient.getInstance().contactManager().deleteContact(friendListBean.getFriend_uid() + "");
                                    //删除和某个user的整个的聊天记录(包括本地)
                                    EMClient.getInstance().chatManager().deleteConversation("" + friendListBean.getFriend_uid(), true);
                                    // Toasts are posted back to the handler because this code runs
                                    // on the worker thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            toast("删除成功");
                                        }
                                    });
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            toast("删除失败");
                                        }
                                    });
                                }
                            }
                        }.start();
                    }
                });
            }

            @Override
            public void onError(String errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        toast("删除失败");
                    }
                });
            }
        });

        return false;
    }

    @Override
    public void onReflash() {
        // The reload starts one second after the pull. Every path of refreshData calls
        // reflashComplete, so the pull-to-refresh state always ends once the request answers.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 1000);

    }

    /**
     * Reads the invite count cached under "Invited" plus the current user id, with 0 when nothing
     * is cached. For example, 3 shows the badge with "3"; 0 or a negative value hides it.
     */
    public void refreshUnReadInvite() {
        int num = CpUtils1.getInstance().getCache("Invited" + AppState.getInstance().getUserId(), 0);
        DebugUtils.prinlnLog("好友邀请----数量--》" + num);
        if (num > 0) {
            unReadNum.setVisibility(View.VISIBLE);
            unReadNum.setText("" + num);
        } else {
            unReadNum.setVisibility(View.GONE);

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so events still reach the
        // screen while it is paused or stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the friends. On first start this comes on top of the load already
        // started by initialize.
        refreshData();

        // The application reloads the invite count and the badge is redrawn on the main thread. On
        // error nothing happens and the badge keeps its last state.
        CEOApplication.getInstance().initInviteNum(new OnDataListener<String>() {
            @Override
            public void onNewData(String data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshUnReadInvite();
                    }
                });

            }

            @Override
            public void onError(String errorCode) {

            }
        });

    }
}
