/*
 * Loads the friend-request list, copies each entry into DemoHelper's contact map and the UserDao
 * database, then hands the same list to the view. The storing runs on the callback's thread before
 * the UI refresh is posted. As a result, every entry is already stored when refreshUI runs.
 */
package com.bradarel.ceolesson.message.presenter;

import android.os.Handler;

import com.hyphenate.easeui.domain.EaseUser;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.ease.DemoHelper;
import com.bradarel.ceolesson.ease.db.UserDao;
import com.bradarel.ceolesson.message.bean.AddHistoryBean;
import com.bradarel.ceolesson.message.listener.OnRequestNewFriendListener;
import com.bradarel.ceolesson.message.module.moduleimpl.NewFriendModuleImpl;
import com.bradarel.ceolesson.message.view.INewFriendView;
import com.bradarel.ceolesson.other.utils.Base64Utils;

import java.util.List;

public class NewFriendPresenter {
    private INewFriendView iNewFriendView;
    private NewFriendModuleImpl newFriendModule;

    /**
     * Bound to the Looper of the constructing thread, so refreshUI runs on that thread.
     */
    Handler handler = new Handler();

    Object object = new Object();

    public NewFriendPresenter(INewFriendView iNewFriendView) {
        this.iNewFriendView = iNewFriendView;
        newFriendModule = new NewFriendModuleImpl();
    }

    public void requestNewFriendList() {
        newFriendModule.requestNewFriendList(null, new OnRequestNewFriendListener() {
            @Override
            public void requestSuccess(final List<AddHistoryBean.DataBean.AddfriendListBean> newFriendBeanList) {
                // Stored before posting, so anything that reads the contact map once refreshUI
                // runs already sees these entries.
                insertDbEase(newFriendBeanList);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iNewFriendView.refreshUI(newFriendBeanList);
                    }
                });
            }

            @Override
            public void requestFailfure(String code) {

            }
        });
    }

    private void insertDbEase(final List<AddHistoryBean.DataBean.AddfriendListBean> newFriendBeanList) {
        for (AddHistoryBean.DataBean.AddfriendListBean addfriend :
                newFriendBeanList) {
            // The numeric friend uid becomes a string with +"", and the same string is the
            // EaseUser name and the map key, so both stay in step.
            EaseUser user = new EaseUser(addfriend.getFriend_uid()+"");
            user.setAvatar(addfriend.getAvatar());
            // Nicknames arrive Base64-encoded and are decoded before they are stored.
            user.setNick(Base64Utils.decodeBase64(addfriend.getNickname()));
            DemoHelper.getInstance().getContactList();
            // Entries are put under the uid string, so a uid already present gets the newer user.
            DemoHelper.getInstance().getContactList().put(addfriend.getFriend_uid()+"", user);

            // A new UserDao is built from the application context for each entry.
            UserDao dao = new UserDao(CEOApplication.getInstance().getApplicationContext());
            dao.saveContact(user);
        }
    }
}
