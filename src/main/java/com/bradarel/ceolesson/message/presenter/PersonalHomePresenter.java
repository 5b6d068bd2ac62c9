/*
 * Fetches a friend's profile for the personal home screen through PersonalHomeModuleImpl and
 * passes the result to the view on the handler's thread.
 */
package com.bradarel.ceolesson.message.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.bradarel.ceolesson.message.bean.PersonalHomeBean;
import com.bradarel.ceolesson.message.listener.OnRefreshMessageListener;
import com.bradarel.ceolesson.message.module.moduleimpl.PersonalHomeModuleImpl;
import com.bradarel.ceolesson.message.view.IPsersonalHomeView;

public class PersonalHomePresenter {
    IPsersonalHomeView iPsersonalHomeView;
    PersonalHomeModuleImpl personalHomeModule;
    /**
     * Tied to the Looper of the thread that builds the presenter; the view is only called from
     * that thread.
     */
    Handler handler = new Handler();


    public PersonalHomePresenter(IPsersonalHomeView iPsersonalHomeView) {
        this.iPsersonalHomeView = iPsersonalHomeView;
        this.personalHomeModule = new PersonalHomeModuleImpl();
    }

    public void refreshPersonalMessage(String setUid) {
        // TextUtils.isEmpty is true for both null and "", so such an id sends no request and the
        // view gets no call.
        if (!TextUtils.isEmpty(setUid)) {
            personalHomeModule.refreshMessage(setUid, new OnRefreshMessageListener() {
                @Override
                public void refreshSuccess(final PersonalHomeBean personalHomeBean) {
                    // A null bean is dropped here, so setFriendMessage never receives null.
                    if (personalHomeBean != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                iPsersonalHomeView.setFriendMessage(personalHomeBean);
                            }
                        });
                    }
                }

                @Override
                public void refreshFailfure(String code) {

                }
            });
        }
    }
}
