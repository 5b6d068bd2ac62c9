/*
 * Keeps the signed-in user's id, phone, name, avatar, nickname, token, password and login flag as
 * one process-wide object backed by the ShareUtils cache. Every getter reloads its field from the
 * cache before returning it, so the cache is the source of truth and any AppState instance sees
 * the same values. Setters write both the field and the cache, and some also push the value into
 * DemoHelper or the CpUtils1 cache. setLoginBean copies a login response through these setters.
 * ShareUtils must be initialised before any accessor runs.
 */
package com.bradarel.ceolesson;

import com.hyphenate.easeui.utils.CpUtils1;
import com.bradarel.ceolesson.ease.DemoHelper;
import com.bradarel.ceolesson.other.bean.LoginBean;
import com.obbero.tools.ShareUtils;

public class AppState {

    private static AppState appState;
    private String qqId, wxId, wbId;
    private String qqHead, wxHead, wbHead;
    private String qqNick, wxNick, wbNick;
    private boolean qqLogin, wxLogin, wbLogin;
    private long qqTime, wxTime, wbTime;
    private String userNick;
    private boolean isLogin;
    private String userHead;
    private String userName;
    private String userPhone;
    private String userId;

    private String userToken;

    private String userPwd;

    private int videoLength;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static AppState getInstance() {
        if (appState == null) {
            synchronized (AppState.class) {
                if (appState == null) {
                    appState = new AppState();
                }
            }
        }
        return appState;
    }

    /**
     * Sets the login flag first, then copies only the fields the response carries: a uid of -1 or
     * a null string is skipped, so the previously stored value stays. A uid of 42 is stored as the
     * string "42", and setUserId also makes it DemoHelper's current user name.
     */
    public void setLoginBean(LoginBean loginBean) {
        setLogin(true);
        if (loginBean.getData().getUid() != -1) {
            setUserId(loginBean.getData().getUid() + "");
        }
        if (loginBean.getData().getMobile() != null) {
            setUserPhone(loginBean.getData().getMobile());
        }
        if (loginBean.getData().getUsername() != null) {
            setUserName(loginBean.getData().getMobile());
        }
        if (loginBean.getData().getAvatar() != null) {
            setUserHead(loginBean.getData().getAvatar());
        }
        if (loginBean.getData().getNickname() != null) {
            setUserNick(loginBean.getData().getNickname());
        }
        if (loginBean.getData().getToken() != null) {
            setUserToken(loginBean.getData().getToken());
        }
    }


    public String getUserPwd() {
        userPwd = ShareUtils.getInstance().getCache("pwd");
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
        ShareUtils.getInstance().setCache("pwd", userPwd);
    }

    public String getUserNick() {
        userNick = ShareUtils.getInstance().getCache("nickname");
        return userNick;
    }

    /**
     * The nickname goes to three places: the ShareUtils cache, the CpUtils1 cache under
     * "nicknameease", and DemoHelper's current-user profile.
     */
    public void setUserNick(String userNick) {
        this.userNick = userNick;
        ShareUtils.getInstance().setCache("nickname", userNick);
        CpUtils1.getInstance().setCache("nicknameease", userNick);
        DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(userNick);
    }

    /**
     * Returns false when the flag has never been stored.
     */
    public boolean isLogin() {
        isLogin = ShareUtils.getInstance().getFlag("isLogin", false);
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
        ShareUtils.getInstance().setFlag("isLogin", login);
    }

    public String getUserId() {
        userId = ShareUtils.getInstance().getCache("userId");
        return userId;
    }

    /**
     * Gives an empty string rather than a stored id when the user is logged out.
     */
    public String getIsLoginUserId() {
        return isLogin() ? getUserId() : "";
    }

    public String getUserToken() {
        userToken = ShareUtils.getInstance().getCache("userToken");
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
        ShareUtils.getInstance().setCache("userToken", userToken);
    }

    /**
     * The id also becomes DemoHelper's current user name.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        ShareUtils.getInstance().setCache("userId", userId);
        DemoHelper.getInstance().setCurrentUserName(userId);
    }

    public String getUserPhone() {
        userPhone = ShareUtils.getInstance().getCache("userPhone");
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        ShareUtils.getInstance().setCache("userPhone", userPhone);
    }

    public String getUserName() {
        userName = ShareUtils.getInstance().getCache("userName");
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        ShareUtils.getInstance().setCache("userName", userName);
    }

    public String getUserHead() {
        userHead = ShareUtils.getInstance().getCache("userHead");
        return userHead;
    }

    /**
     * Also sets the avatar in DemoHelper's current-user profile.
     */
    public void setUserHead(String userHead) {
        this.userHead = userHead;
        ShareUtils.getInstance().setCache("userHead", userHead);
        DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(userHead);
    }
}
