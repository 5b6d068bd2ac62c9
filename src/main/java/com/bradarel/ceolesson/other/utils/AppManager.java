/*
 * Keeps a process-wide list of live activities in creation order, fed by activityCreated and
 * activityDestroyed, and unwinds it in one of three ways: finishing everything, finishing
 * everything except MainActivity, or finishing from the newest entry down until a chosen screen
 * type is reached. The unwind methods index from the end, so they rely on the list order matching
 * the back stack. The list is plain static state with no locking.
 */
package com.bradarel.ceolesson.other.utils;

import android.app.Activity;

import com.bradarel.ceolesson.MainActivity;
import com.bradarel.ceolesson.home.activity.BrandBankActivity;
import com.bradarel.ceolesson.home.activity.ClassTotalActivity;
import com.bradarel.ceolesson.home.activity.ConfirmPayActivity;
import com.bradarel.ceolesson.home.activity.StudyTourActivity;
import com.bradarel.ceolesson.home.activity.TeacherOnlineActivity;
import com.bradarel.ceolesson.message.activity.MyGroupActivity;
import com.bradarel.ceolesson.message.activity.NewFriendActivity;
import com.bradarel.ceolesson.mine.activity.MyBalanceActivity;
import com.bradarel.ceolesson.mine.activity.MyOrderActivity;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

    public static List<Activity> activitys = new ArrayList<Activity>();

    public static void activityCreated(Activity activity) {
        activitys.add(activity);
    }

    public static void activityDestroyed(Activity activity) {
        activitys.remove(activity);
    }

    public static void quitApp() {
        if (activitys.size() != 0) {
            // finish() only schedules destruction, so activityDestroyed does not remove entries
            // while this loop is iterating.
            for (Activity activity : activitys) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        activitys.clear();

    }

    /**
     * Unlike quitApp, this leaves MainActivity running and does not clear the list; the finished
     * entries drop out later through activityDestroyed.
     */
    public static void quit() {
        if (activitys.size() != 0) {
            for (Activity activity : activitys) {
                if (activity != null && !activity.isFinishing() && !(activity instanceof MainActivity)) {

                    activity.finish();
                }

            }
        }
    }

    /**
     * 跳转到课程
     */
    public static void quitToClassTotal() {

        // Needs at least two tracked activities, because get(size - 2) throws with fewer. When the
        // entry below the top is MyOrderActivity, only the top closes. Otherwise the loop runs
        // from the top down; for example, [Main, ClassTotal, Detail, Pay] finishes Pay and Detail,
        // then stops at ClassTotal, which stays open.
        if (activitys.get(activitys.size() - 2) instanceof MyOrderActivity) {
            activitys.get(activitys.size() - 1).finish();
        } else {
            for (int i = activitys.size() - 1; i >= 0; i--) {
                if (activitys.get(i) instanceof ClassTotalActivity
                        || activitys.get(i) instanceof BrandBankActivity
                        || activitys.get(i) instanceof TeacherOnlineActivity
                        || activitys.get(i) instanceof StudyTourActivity
                        || activitys.get(i) instanceof MainActivity
                        || activitys.get(i) instanceof MyBalanceActivity) {
                    return;
                } else {
                    activitys.get(i).finish();
                }
            }
        }
    }

    public static void quitToOrder() {
        // Walks from newest to oldest, finishing each entry until it meets MyBalanceActivity,
        // ConfirmPayActivity or MainActivity. That entry stays open, and if none of them is
        // present every entry is finished.
        for (int i = activitys.size() - 1; i >= 0; i--) {
            if (activitys.get(i) instanceof MyBalanceActivity
                    || activitys.get(i) instanceof ConfirmPayActivity
                    || activitys.get(i) instanceof MainActivity) {
                return;
            } else {
                activitys.get(i).finish();
            }
        }
    }

    /**
     * 退出到好友界面
     */
    public static void quitGroup() {
        for (int i = activitys.size() - 1; i >= 0; i--) {
            if (activitys.get(i) instanceof MyGroupActivity
                    || activitys.get(i) instanceof NewFriendActivity
                    || activitys.get(i) instanceof MainActivity) {
                return;
            } else {
                activitys.get(i).finish();
            }
        }
    }

}
