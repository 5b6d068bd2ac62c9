package com.bradarel.ceolesson.ease;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bradarel.ceolesson.ease.db.UserDao;
import com.bradarel.ceolesson.ease.ui.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.CpUtils1;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 环信聊天的全局帮助类: the chat contacts (nickname and avatar by user name, kept in memory and in
 * UserDao), the current user's chat profile, and the new-message notifier. init runs once in
 * CEOApplication.onCreate, after CpUtils1.init.
 */
public class DemoHelper {

    /** CpUtils1 keys of the current chat user (the nickname key is the one EaseUserUtils reads). */
    private static final String KEY_USER_NAME = "usernameease";
    private static final String KEY_NICK = "nicknameease";
    private static final String KEY_AVATAR = "avatarease";
    /** Message extension fields: the sender's nickname and picture, sent along with each message. */
    public static final String ATTR_USER_NAME = "userName";
    public static final String ATTR_USER_PIC = "userPic";

    private static DemoHelper instance;

    private Context appContext;
    private Map<String, EaseUser> contactList;
    private UserProfileManager userProManager;
    private Notifier notifier;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        userProManager = new UserProfileManager();
        notifier = new Notifier(appContext);
    }

    /**
     * 联系人 by user name (the app's uid), read from UserDao on first use. Callers put users they
     * learn into it and save them with UserDao.
     */
    public synchronized Map<String, EaseUser> getContactList() {
        if (contactList == null) {
            contactList = new ConcurrentHashMap<>(new UserDao(appContext).getContactList());
        }
        return contactList;
    }

    /** 记录当前聊天用户 (the app's uid, which is the chat user name). */
    public void setCurrentUserName(String username) {
        CpUtils1.getInstance().setCache(KEY_USER_NAME, username);
    }

    /** The chat user name set last, or null before any login. */
    public String getCurrentUserName() {
        return CpUtils1.getInstance().getCache(KEY_USER_NAME);
    }

    public UserProfileManager getUserProfileManager() {
        return userProManager;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /**
     * The name to show for a message's sender: the known contact's nickname, else the nickname
     * the sender sent along (ATTR_USER_NAME), else the user name.
     */
    public String getSenderNick(EMMessage message) {
        EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
        if (user.getNick().equals(user.getUsername())) {
            String sent = message.getStringAttribute(ATTR_USER_NAME, "");
            if (!TextUtils.isEmpty(sent)) {
                return sent;
            }
        }
        return user.getNick();
    }

    /** The sender's avatar: the known contact's, else the one sent along (ATTR_USER_PIC). */
    public String getSenderAvatar(EMMessage message) {
        String avatar = EaseUserUtils.getUserInfo(message.getFrom()).getAvatar();
        if (TextUtils.isEmpty(avatar)) {
            avatar = message.getStringAttribute(ATTR_USER_PIC, "");
        }
        return avatar;
    }

    /** 群名称, or the group id while the group is unknown here. */
    public String getGroupName(String groupId) {
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        return group == null || TextUtils.isEmpty(group.getGroupName()) ? groupId : group.getGroupName();
    }

    /**
     * 当前用户的聊天资料: the nickname and avatar that go along with the messages the user sends.
     */
    public static class UserProfileManager {

        public void updateCurrentUserNickName(String nickName) {
            CpUtils1.getInstance().setCache(KEY_NICK, nickName);
        }

        public void setCurrentUserAvatar(String avatar) {
            CpUtils1.getInstance().setCache(KEY_AVATAR, avatar);
        }

        public String getCurrentUserNick() {
            return CpUtils1.getInstance().getCache(KEY_NICK);
        }

        public String getCurrentUserAvatar() {
            return CpUtils1.getInstance().getCache(KEY_AVATAR);
        }
    }

    /**
     * 新消息提醒: a status-bar notification (with sound and vibration) that opens the message's
     * chat, unless that chat is on screen already.
     */
    public static class Notifier {

        private static final String CHANNEL_ID = "chat_message";
        private static final int NOTIFY_ID = 525;

        private final Context appContext;
        private final NotificationManager notificationManager;

        Notifier(Context appContext) {
            this.appContext = appContext;
            notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                        NotificationManager.IMPORTANCE_HIGH));
            }
        }

        public void onNewMsg(EMMessage message) {
            String conversationId = message.conversationId();
            if (ChatActivity.isChatting(conversationId)) {
                return;
            }
            DemoHelper helper = DemoHelper.getInstance();
            boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
            String sender = helper.getSenderNick(message);
            String chatName = group ? helper.getGroupName(conversationId) : sender;
            String text = message.getBody().getMessage();

            Intent intent = new Intent(appContext, ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EaseConstant.EXTRA_USER_ID, conversationId);
            intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, group ? EaseConstant.CHATTYPE_GROUP : EaseConstant.CHATTYPE_SINGLE);
            intent.putExtra("nickname", chatName);
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(chatName)
                    .setContentText(group ? sender + ": " + text : text)
                    .setTicker(sender + ": " + text)
                    .setWhen(message.getMsgTime())
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
    }
}
