/*
 * Runs the group-creation flow over HTTP calls to the server. requestContactsList fetches the
 * friend list through getFriend, gives each friend a sort letter taken from the pinyin of the
 * decoded nickname, sorts the list with AddPinyinComparator and passes it on. addContacts turns a
 * chosen set of friends into comma-joined uid and nickname strings plus a display name, then calls
 * addGroup, which creates the group and builds an AddGroupBean from the reply. addMember and
 * deleteMember each send one GET and map the reply's code onto onNewData or onError. The
 * successful replies of getFriend, addMember and addGroup are stored in the ShareUtils cache.
 */
package com.bradarel.ceolesson.message.module.moduleimpl;

import android.content.Context;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.message.bean.AddGroupBean;
import com.bradarel.ceolesson.message.bean.AddMemberBean;
import com.bradarel.ceolesson.message.bean.FriendBean;
import com.bradarel.ceolesson.message.listener.OnChooseContactListener;
import com.bradarel.ceolesson.message.module.imodule.IAddGroupModule;
import com.bradarel.ceolesson.message.utils.AddPinyinComparator;
import com.bradarel.ceolesson.message.utils.CharacterParser;
import com.bradarel.ceolesson.other.bean.NewGroupBean;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.Base64Utils;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OiGsonUtils;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ShareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupMoudleImpl implements IAddGroupModule {

    /**
     * characterParser turns decoded nicknames into pinyin for the sort letter, and
     * pinyinComparator orders the resulting list.
     */
    private CharacterParser characterParser;
    private AddPinyinComparator pinyinComparator;
    private Context context;

    public AddGroupMoudleImpl(Context context) {
        this.context = context;
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new AddPinyinComparator();
    }

    @Override
    public void requestContactsList(AddGroupBean user, final OnChooseContactListener onChooseContactListener) {
        getFriend(new OnDataListener<FriendBean>() {
            @Override
            public void onNewData(FriendBean data) {
                // Sort letters are assigned here before the list is sorted with pinyinComparator.
                List<FriendBean.DataBean.FriendListBean> friendListBeen = filledContactsData(data);
                Collections.sort(friendListBeen, pinyinComparator);
                onChooseContactListener.requestSuccess(friendListBeen);
            }

            @Override
            public void onError(String errorCode) {
                // The error is forwarded unchanged from getFriend: a server code, exception text
                // or transport message.
                onChooseContactListener.requestFailfure(errorCode);

            }
        });

    }


    @Override
    public void addContacts(Set<FriendBean.DataBean.FriendListBean> set, final OnDataListener<AddGroupBean> onDataListener) {

        // The loop builds three strings in the set's iteration order: friend uids each followed by
        // ",", the still-encoded nicknames each followed by ",", and a display name that starts
        // with the user's own nick and adds each decoded nickname followed by "、".
        String groupid = "";
        String groupName = AppState.getInstance().getUserNick() + "、";
        String members = "";
        for (FriendBean.DataBean.FriendListBean bean : set) {
            groupid = groupid + bean.getFriend_uid() + ",";
            members = members + bean.getNickname() + ",";
            groupName = groupName + Base64Utils.decodeBase64(bean.getNickname()) + "、";
        }
        // An empty set leaves groupid empty, so the listener gets onError("0") and no request is
        // sent.
        if (groupid.length() < 1) {
            onDataListener.onError("0");
        } else {
            // Drops the trailing comma; for uids "a" and "b", "a,b," becomes "a,b".
            groupid = groupid.substring(0, groupid.length() - 1);
            members = members.substring(0, members.length() - 1);
            // The length is counted in UTF-16 chars. Over 23, the first 23 are kept and "..." is
            // appended; otherwise the final "、" is dropped. For example, user "Li" with friends
            // "Wang" and "Zhao" gives "Li、Wang、Zhao、" (13 chars), which becomes "Li、Wang、Zhao".
            if (groupName.length() > 23) {
                groupName = groupName.substring(0, 23) + "...";
            } else {
                groupName = groupName.substring(0, groupName.length() - 1);
            }
            String public_type = "200";
            // Name and description are Base64-encoded before Http.createGroup places them in the
            // request.
            groupName = Base64Utils.encodeBase64(groupName);
            String description = Base64Utils.encodeBase64("群聊");
            final String finalGroupName = groupName;
            addGroup(groupName, groupid, description, public_type, members, new OnDataListener<AddGroupBean>() {
                @Override
                public void onNewData(AddGroupBean data) {
                    if(data!=null) {
                        // The locally built, encoded name replaces the group name that addGroup
                        // copied from the server reply.
                        data.getMsg().getData().setGroupName(finalGroupName);
                    }
                    onDataListener.onNewData(data);
                }

                @Override
                public void onError(String errorCode) {
                    onDataListener.onError(errorCode);
                }
            });
        }
    }

    @Override
    public void addMember(final String uid,final String groupId, final OnDataListener<AddMemberBean> onDataListener) {
        // A "200" reply caches the raw JSON under the request's url and passes an empty
        // AddMemberBean. Other codes go to onError as the code.
        OkHttpUtil.doGet(Http.addGroupMember(groupId,uid), new MyTask.IRequestCallback() {

            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        String mURL = Http.addGroupMember(groupId,uid);
                        ShareUtils.getInstance().setCache(mURL, root.toString());
                        AddMemberBean addMemberBean = new AddMemberBean();
                        onDataListener.onNewData(addMemberBean);
                    } else {
                        onDataListener.onError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onDataListener.onError(e.toString());
                }
            }
            @Override
            public void error(String msg) {
                onDataListener.onError(msg);
            }
        });
    }

    @Override
    public void deleteMember(String uid, String groupId, final OnDataListener<String> onDataListener) {
        // The Http helper takes groupId first and uid second, the reverse of this method's
        // parameters. On "200" the listener receives the server's msg text; other codes go to
        // onError.
        OkHttpUtil.doGet(Http.deleteGroupMember(groupId, uid), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        onDataListener.onNewData(msg);
                    } else {
                        onDataListener.onError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onDataListener.onError(e.toString());
                }
            }

            @Override
            public void error(String msg) {
                onDataListener.onError(msg);
            }
        });
    }

    /**
     * Fills in sort letters on the friend objects taken from the FriendBean itself and returns
     * them in a new list. A null data section or an empty friend list gives an empty list.
     */
    private List<FriendBean.DataBean.FriendListBean> filledContactsData(FriendBean data) {
        List<FriendBean.DataBean.FriendListBean> list = new ArrayList<>();
        if (data.getData() == null || data.getData().getFriendList().size() == 0) {
            return list;
        }
        for (int i = 0; i < data.getData().getFriendList().size(); i++) {
            FriendBean.DataBean.FriendListBean temUserContact = data.getData().getFriendList().get(i);
            String s = characterParser.getSelling(Base64Utils.decodeBase64(data.getData().getFriendList().get(i).getNickname()));
            // A nickname with empty pinyin is filed under "#".
            if (s.length() < 1) {
                temUserContact.setSortLetters("#");
                list.add(temUserContact);
                continue;
            }
            // Only the first pinyin char is used, so pinyin "wang" files the friend under "W",
            // while "3abc" fails the A–Z test below and goes under "#".
            String sortString = s.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                temUserContact.setSortLetters(sortString.toUpperCase());
            } else {
                temUserContact.setSortLetters("#");
            }
            list.add(temUserContact);
        }
        return list;
    }

    /**
     * Posts {"userId": current user id} as JSON to the friend-list endpoint. On "200" the whole
     * reply is parsed into a FriendBean with GsonUtils; other codes, parse errors and transport
     * errors go to onError.
     */
    public void getFriend(final OnDataListener<FriendBean> onDataListener) {
        AppState.getInstance();
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("userId", AppState.getInstance().getUserId());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        OkHttpUtil.doPost(Http.ROOT + "/message/queryFriendList.do", requestBody, new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        // The full friend-list reply is cached under the request's url.
                        String mURL = Http.ROOT + "/message/queryFriendList.do" + AppState.getInstance().getUserId();
                        ShareUtils.getInstance().setCache(mURL, root.toString());
                        FriendBean user = GsonUtils.GsonToBean(root.toString(), FriendBean.class);
                        onDataListener.onNewData(user);
                    } else {
                        onDataListener.onError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onDataListener.onError(e.toString());
                }
            }

            @Override
            public void error(String msg) {
                onDataListener.onError(msg);
            }
        });
    }


    /**
     * Creates a group through a GET built by Http.createGroup from the encoded name and
     * description, the current user's id and nick, and the comma-joined member uids and nicknames.
     */
    public void addGroup(String groupname, final String groupid, String desc, final String public_type, final String members_nickname, final OnDataListener<AddGroupBean> onDataListener) {
        OkHttpUtil.doGet(Http.createGroup(groupname, desc, AppState.getInstance().getUserId(),AppState.getInstance().getUserNick(), groupid,members_nickname), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root = new JSONObject(object.toString());
                    String code = root.getString("code");
                    String msg = root.getString("msg");
                    if ("200".equals(code)) {
                        // The reply is cached per user under the create-group path joined to the
                        // user id.
                        String mURL = Http.ROOT + "/message/create_chat_group.do" + AppState.getInstance().getUserId();
                        ShareUtils.getInstance().setCache(mURL, root.toString());
                        // A reply without a "data" object throws JSONException, which reaches the
                        // listener as exception text through the catch below.
                        NewGroupBean newGroupbean = OiGsonUtils.fromJson(root.getJSONObject("data").toString(), NewGroupBean.class);
                        AddGroupBean addGroupBean = new AddGroupBean();
                        // The nested beans are created and linked first so that the
                        // getMsg().getData() chain below has objects to write into.
                        AddGroupBean.MsgBean msgBean = new AddGroupBean.MsgBean();
                        AddGroupBean.MsgBean.DataBean data = new AddGroupBean.MsgBean.DataBean();
                        msgBean.setData(data);
                        addGroupBean.setMsg(msgBean);
                        // Only the new group's id and name are copied from NewGroupBean into the
                        // result.
                        addGroupBean.getMsg().getData().setGroupid(newGroupbean.chatGroup.groupId);
                        addGroupBean.getMsg().getData().setGroupName(newGroupbean.chatGroup.groupName);
                        onDataListener.onNewData(addGroupBean);
                    } else {
                        onDataListener.onError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onDataListener.onError(e.toString());
                }
            }

            @Override
            public void error(String msg) {
                onDataListener.onError(msg);
            }
        });
    }

}
