package com.bradarel.ceolesson;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bradarel.ceolesson.other.activity.LoginActivity;

import org.robolectric.Robolectric;

/**
 * Logs a seed user in through LoginActivity, as a user would, and waits until the login is cached;
 * returns the MainActivity intent that LoginActivity starts.
 */
public final class TestLogin {

    private TestLogin() {
    }

    public static Intent logIn(String phone, String password) throws Exception {
        TestServer.start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        TestServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null && AppState.getInstance().isLogin());
        return shadowOf(login).getNextStartedActivity();
    }
}
