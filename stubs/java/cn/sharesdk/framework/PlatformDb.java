/*
 * Stand-in for cn.sharesdk.framework.PlatformDb (MobTech ShareSDK, served by no registry here):
 * the signed-in user of one platform, as LoginActivity reads it after showUser. Empty (null)
 * until the stand-in Platform has signed a user in, and again after removeAccount(). The gender
 * is kept the way LoginActivity compares it ("男" or "女"). No settings of its own (see Platform).
 */
package cn.sharesdk.framework;

public class PlatformDb {

    String token;
    String userId;
    String userName;
    String userIcon;
    String userGender;

    PlatformDb() {
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    void clear() {
        token = null;
        userId = null;
        userName = null;
        userIcon = null;
        userGender = null;
    }
}
