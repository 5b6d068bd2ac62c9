package com.bradarel.ceolesson;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bradarel.ceolesson.other.activity.LoginActivity;
import com.bradarel.ceolesson.other.utils.AppManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Logs a seed user in through LoginActivity, as a user would, and waits until the login is cached;
 * returns the MainActivity intent that LoginActivity starts.
 */
public final class TestLogin {

    private TestLogin() {
    }

    public static Intent logIn(String phone, String password) throws Exception {
        TestServer.start();
        // AppManager's static list outlives a test: a MainActivity left from an earlier test would make
        // LoginActivity go back to it instead of opening a new one.
        AppManager.activitys.clear();
        // ButterKnife's click debounce is a static flag that a posted Runnable turns back on; a test
        // that ended before it ran leaves every @OnClick off.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        TestServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null && AppState.getInstance().isLogin());
        return shadowOf(login).getNextStartedActivity();
    }
}
