/*
 * Connects the group screen to AddGroupMoudleImpl. Each public method starts one request through
 * the module, and its callback re-posts the result onto the handler, so the view is called only
 * from the thread that built the presenter. The handler, view and module are fixed at construction
 * and shared by every request. No call order is required, but addContacts reads the chosen
 * contacts from the view at the moment it is called.
 */
package com.bradarel.ceolesson.message.presenter;

import android.content.Context;
import android.os.Handler;

import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.message.bean.AddGroupBean;
import com.bradarel.ceolesson.message.bean.AddMemberBean;
import com.bradarel.ceolesson.message.bean.FriendBean;
import com.bradarel.ceolesson.message.listener.OnChooseContactListener;
import com.bradarel.ceolesson.message.module.moduleimpl.AddGroupMoudleImpl;
import com.bradarel.ceolesson.message.view.IAddGroupView;
import com.bradarel.ceolesson.other.listener.OnDataListener;

import java.util.List;

public class AddGroupPresenter {
    private IAddGroupView iAddGroupView;
    private AddGroupMoudleImpl addGroupMoudle;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the presenter must be built
     * on a thread that has a Looper, normally the UI thread; otherwise the constructor throws.
     */
    private Handler handler = new Handler();

    public AddGroupPresenter(IAddGroupView iAddGroupView, Context context) {
        this.iAddGroupView = iAddGroupView;
        addGroupMoudle = new AddGroupMoudleImpl(context);
    }

    public void requestContactsList() {
        addGroupMoudle.requestContactsList(null, new OnChooseContactListener() {
            @Override
            public void requestSuccess(final List<FriendBean.DataBean.FriendListBean> userContacts) {
                // A null or empty list leaves the view untouched, so it keeps whatever contacts it
                // already shows.
                if (userContacts == null || userContacts.size() == 0) {

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iAddGroupView.setContactsData(userContacts);
                        }
                    });
                }
            }

            @Override
            public void requestFailfure(String code) {

            }
        });
    }

    public void addContacts() {
        // The selection is taken from the view on the calling thread when addContacts runs, not
        // when the reply arrives.
        addGroupMoudle.addContacts(iAddGroupView.getSelectedContacts(), new OnDataListener<AddGroupBean>() {
            @Override
            public void onNewData(final AddGroupBean data) {
                // The application-wide friend and group refresh runs on the callback's own thread,
                // before the view update is queued on the handler.
                CEOApplication.getInstance().refreshFreindAndGroup();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iAddGroupView.returnSetContacts(data);
                    }
                });
            }

            @Override
            public void onError(String errorCode) {
                // The error code is not passed on; the view only receives clearSetContacts.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iAddGroupView.clearSetContacts();
                    }
                });
            }
        });
    }

    /**
     * The parameters arrive as (groupId, addId), but the module takes (addId, groupId); keep this
     * swap in step if either signature changes.
     */
    public void addMemberToGroup(String groupId, String addId) {
        addGroupMoudle.addMember(addId, groupId, new OnDataListener<AddMemberBean>() {
            @Override
            public void onNewData(final AddMemberBean data) {
                // The bean is captured as final so the posted runnable can hand it to addSuss on
                // the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iAddGroupView.addSuss(data);
                    }
                });
            }

            @Override
            public void onError(final String errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iAddGroupView.addFail(errorCode);
                    }
                });
            }
        });
    }

    /**
     * The arguments are swapped the same way as in addMemberToGroup: the module receives deleteId
     * first, then groupId. On success, deleteSuss gets the module's string result.
     */
    public void deleteMemberToGroup(String groupId, String deleteId) {
        addGroupMoudle.deleteMember(deleteId, groupId, new OnDataListener<String>() {
            @Override
            public void onNewData(final String data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iAddGroupView.deleteSuss(data);
                    }
                });
            }

            @Override
            public void onError(final String errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iAddGroupView.deleteFail(errorCode);
                    }
                });
            }
        });
    }
}
