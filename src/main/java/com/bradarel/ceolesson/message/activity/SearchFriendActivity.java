/*
 * Lets the user search their friends and groups by name and open a chat with the chosen entry. On
 * creation it asks SearchFriendControllor for friend and group data, copies each entry into
 * mSortList with a sort letter and a type (0 friend, 1 group), sorts with FriendComparator and
 * shows the list through SearchFriendAdapter. Each text change rebuilds mSortList from a cached
 * response when one exists, keeps the entries whose decoded name or getSelling form contains the
 * typed text, wraps the matched text in HTML font markup, and hands the sorted result to the
 * adapter. Tapping an item starts ChatActivity with that friend's or group's id and its plain
 * name.
 */
package com.bradarel.ceolesson.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.bradarel.ceolesson.message.adapter.SearchFriendAdapter;
import com.bradarel.ceolesson.message.bean.SearchListBean;
import com.bradarel.ceolesson.message.bean.SearchLocalFriendBean;
import com.bradarel.ceolesson.message.controllor.SearchFriendControllor;
import com.bradarel.ceolesson.message.utils.CharacterParser;
import com.bradarel.ceolesson.message.utils.FriendComparator;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.ClearEditText;
import com.obbero.tools.ShareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own click listener for the cancel text and its own TextWatcher for the
 * search box; of the watcher methods, only onTextChanged does any work.
 */
public class SearchFriendActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    @BindView(R.id.et_search_contacts)
    ClearEditText etSearchContacts;
    @BindView(R.id.tv_search_cancle)
    TextView tvSearchCancle;
    @BindView(R.id.ll_title_bar_search)
    LinearLayout llTitleBarSearch;
    @BindView(R.id.lv_search_contacts)
    ListView lvSearchContacts;

    private SearchFriendControllor controllor;
    private SearchFriendAdapter searchAdapter;

    /**
     * Holds the full, unfiltered entries as copies made by changeCache; with an empty query
     * searchContacts returns this same list object, so the adapter can end up holding it directly.
     */
    private List<SearchListBean> mSortList = new ArrayList<>();
    /**
     * Set in onCreate and used by searchContacts; changeCache fetches its own local instance
     * instead.
     */
    private CharacterParser characterParser;
    private FriendComparator myComparator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor2(this);
        controllor = new SearchFriendControllor(this);
        characterParser = CharacterParser.getInstance();
        myComparator = new FriendComparator();
        // Binding must come before initialize(), which uses lvSearchContacts, and controllor must
        // already exist because initialize() starts the data request through it.
        ButterKnife.bind(this);
        initialize();
        bindEvent();
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The adapter is attached before filledContactsData runs, so the data callback always
        // finds it ready.
        searchAdapter = new SearchFriendAdapter(this);
        lvSearchContacts.setAdapter(searchAdapter);
        filledContactsData();

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Every edit to the search box reaches onTextChanged below; the cancel text closes the
        // screen through onClick.
        etSearchContacts.addTextChangedListener(this);
        tvSearchCancle.setOnClickListener(this);
        lvSearchContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter, so position indexes the list currently shown,
                // filtered or not.
                SearchListBean searListBean = searchAdapter.getItem(position);
                // changeCache sets type 0 on friend copies and 1 on group copies; the casts in
                // each branch rely on that pairing.
                if (searListBean.getType() == 0) {  // 个人
                    Intent intent = new Intent(SearchFriendActivity.this, ChatActivity.class);
                    intent.putExtra("userId", "" + ((SearchLocalFriendBean.DataBean.FriendListBean) searListBean).getFriend_uid());
                    // The name may carry the search highlight markup; the chat title gets the plain name.
                    intent.putExtra("nickname", Html.fromHtml(Base64Utils.decodeBase64("" + ((SearchLocalFriendBean.DataBean.FriendListBean) searListBean).getNickname())).toString());
                    startActivity(intent);
                } else if (searListBean.getType() == 1) {
                    Intent intent = new Intent(SearchFriendActivity.this, ChatActivity.class);
                    // Only the group branch sets chatType, here to 2; the friend branch leaves it
                    // unset.
                    intent.putExtra("chatType", 2);
                    String nickname = "" + ((SearchLocalFriendBean.DataBean.GroupListBean) searListBean).getGroup_name();
                    intent.putExtra("userId", "" + ((SearchLocalFriendBean.DataBean.GroupListBean) searListBean).getGroup_id());
                    // Decoding the Base64 name and running it through Html.fromHtml drops any
                    // highlight markup that searchContacts added before the name is passed on.
                    intent.putExtra("nickname", Html.fromHtml(Base64Utils.decodeBase64(nickname)).toString());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The cancel text is the only view registered with this listener, so any click here closes
        // the screen.
        finish();
        hideSoftKeyboard();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The cache key is the SEARCH_FRIEND_GROUP constant followed by the current user id, so
        // each user has a separate entry. Reparsing on each change gives changeCache fresh beans,
        // so markup written into names by the previous search is not searched again. With no cache
        // entry, mSortList stays as it is.
        String chahe = ShareUtils.getInstance().getCache(Http.SEARCH_FRIEND_GROUP + AppState.getInstance().getUserId());
        if (chahe != null) {
            SearchLocalFriendBean searchBean = GsonUtils.GsonToBean(chahe, SearchLocalFriendBean.class);
            changeCache(searchBean);
        }
        // s is the full current text of the search box, not only the changed part.
        List<SearchListBean> filterDateList = searchContacts(mSortList, s.toString());
        searchAdapter.setList(filterDateList);

    }


    /**
     * Returns entries whose name matches filterStr, sorted by myComparator. With a non-empty
     * filter the result is a new list whose elements are the same bean objects as in mSortList,
     * with their names rewritten to carry highlight markup.
     */
    private List<SearchListBean> searchContacts(List<SearchListBean> mSortList, String filterStr) {
        List<SearchListBean> filterDateList = new ArrayList<>();
        filterDateList.clear();
        // TextUtils.isEmpty is true for both null and "", and in that case the full list is
        // returned unfiltered.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mSortList;
        } else {

            for (SearchListBean seachListBean : mSortList) {
                if (seachListBean instanceof SearchLocalFriendBean.DataBean.FriendListBean) {
                    SearchLocalFriendBean.DataBean.FriendListBean fTemp = (SearchLocalFriendBean.DataBean.FriendListBean) seachListBean;
                    String name = Base64Utils.decodeBase64(fTemp.getNickname());
                    // Matching ignores case: both the decoded name and its getSelling form are
                    // compared in upper case with the filter, so a hit on either one keeps the
                    // entry.
                    if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || characterParser.getSelling(name).toUpperCase().contains(filterStr.toString().toUpperCase())) {
                        String textColor = "<font color=#0099ff><b>"+filterStr.toString()+"</b></font>";
                        // String.replace marks every exact occurrence; for name "anna" and filter
                        // "an" the result is the font markup around "an" followed by "na". The
                        // marked name is stored back Base64-encoded, like the original.
                        name = name.replace(filterStr.toString(),textColor);
                        fTemp.setNickname(Base64Utils.encodeBase64(name));
                        filterDateList.add(fTemp);
                        DebugUtils.prinlnLog("------------------>"+name);
                    }
                } else {
                    // Anything that is not a friend bean is cast to a group bean; changeCache only
                    // puts these two kinds into mSortList.
                    SearchLocalFriendBean.DataBean.GroupListBean gTemp = (SearchLocalFriendBean.DataBean.GroupListBean) seachListBean;
                    String name = Base64Utils.decodeBase64(gTemp.getGroup_name());
                    if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || characterParser.getSelling(name).toUpperCase().contains(filterStr.toString().toUpperCase())) {
                        String textColor = "<font color=#0099ff><b>"+filterStr.toString()+"</b></font>";
                        name = name.replace(filterStr.toString(),textColor);
                        gTemp.setGroup_name(Base64Utils.encodeBase64(name));
                        filterDateList.add(gTemp);
                        DebugUtils.prinlnLog("------------------>"+name);
                    }
                }

            }
        }
        // Order comes from FriendComparator; with an empty filter this sorts mSortList itself in
        // place.
        Collections.sort(filterDateList, myComparator);
        return filterDateList;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void filledContactsData() {
        // The result arrives through the listener callback; this screen does not read any return
        // value here.
        controllor.searchFriendGroup(new OnDataListener<SearchLocalFriendBean>() {
            @Override
            public void onNewData(SearchLocalFriendBean data) {
                // Nothing is shown when there is no data.
                if (data != null && data.getData() != null) {
                    // Rebuilds and sorts mSortList inside the callback, then posts only the
                    // adapter update through the inherited handler.
                    changeCache(data);
                    Collections.sort(mSortList, myComparator);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            searchAdapter.setList(mSortList);
                        }
                    });
                }

            }

            // Errors are ignored here, so a failed request leaves the list without the fetched
            // data.
            @Override
            public void onError(String errorCode) {

            }
        });
    }

    /**
     * Refills mSortList with friends first and then groups, each copied into a new bean with a
     * type and a sort letter. A non-null data must have a non-null getData(); filledContactsData
     * checks this before calling.
     */
    private void changeCache(SearchLocalFriendBean data) {
        // Clearing first makes each call replace the contents; null data leaves the list empty.
        mSortList.clear();
        if (data != null) {
            CharacterParser characterParser = CharacterParser.getInstance();
            int i;
            if (data.getData().getFriendList() != null && data.getData().getFriendList().size() != 0) {
                List<SearchLocalFriendBean.DataBean.FriendListBean> friendList = data.getData().getFriendList();
                for (i = 0; i < friendList.size(); i++) {
                    // Copying into a new bean keeps later highlight edits to the nickname from
                    // touching the beans inside data.
                    SearchLocalFriendBean.DataBean.FriendListBean friendBean = new SearchLocalFriendBean.DataBean.FriendListBean();
                    friendBean.setAvatar(friendList.get(i).getAvatar());
                    friendBean.setFriend_uid(friendList.get(i).getFriend_uid());
                    friendBean.setNickname(friendList.get(i).getNickname());
                    friendBean.setMobile(friendList.get(i).getMobile());
                    friendBean.setType(0);
                    // The sort letter is the first character of getSelling's result for the
                    // decoded name, upper-cased.
                    String pinyin = characterParser.getSelling(Base64Utils.decodeBase64(friendList.get(i).getNickname()));
                    // An empty getSelling result cannot yield a first character, so the entry is
                    // filed under "#".
                    if (pinyin.length() < 1) {
                        friendBean.setSortLetters("#");
                        mSortList.add(friendBean);
                        continue;
                    }
                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    // For example, "zhang" gives "Z" and keeps it, while "3d" gives "3", which
                    // fails [A-Z] and becomes "#".
                    if (sortString.matches("[A-Z]")) {
                        friendBean.setSortLetters(sortString.toUpperCase());
                    } else {
                        friendBean.setSortLetters("#");
                    }
                    mSortList.add(friendBean);
                }
            }
            // Groups follow the same sort-letter rule and are appended after the friends; the
            // final order is set later by the comparator.
            if (data.getData().getGroupList() != null && data.getData().getGroupList().size() != 0) {
                List<SearchLocalFriendBean.DataBean.GroupListBean> groupList = data.getData().getGroupList();
                for (i = 0; i < groupList.size(); i++) {
                    SearchLocalFriendBean.DataBean.GroupListBean groupBean = new SearchLocalFriendBean.DataBean.GroupListBean();
                    groupBean.setGroup_id(groupList.get(i).getGroup_id());
                    groupBean.setGroup_name(groupList.get(i).getGroup_name());
                    groupBean.setMenberList(groupList.get(i).getMenberList());
                    groupBean.setType(1);
                    String pinyin = characterParser.getSelling(Base64Utils.decodeBase64(groupList.get(i).getGroup_name()));
                    if (pinyin.length() < 1) {
                        groupBean.setSortLetters("#");
                        mSortList.add(groupBean);
                        continue;
                    }
                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    if (sortString.matches("[A-Z]")) {
                        groupBean.setSortLetters(sortString.toUpperCase());
                    } else {
                        groupBean.setSortLetters("#");
                    }
                    mSortList.add(groupBean);
                }
            }
        }
    }

}
