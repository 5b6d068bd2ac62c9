/*
 * Hosts a CircleFragment in a frame layout; actionStart is the helper that builds the intent and
 * launches this activity from a given Context.
 */
package com.bradarel.ceolesson.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.circle.CircleFragment;
import com.bradarel.ceolesson.other.frame.BaseActivity;

public class CircleActivity extends BaseActivity {


    @BindView(R.id.circle_fragmentlayout)
    FrameLayout circleFragmentlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        // Binding must follow setContentView, because the views it looks up exist only after the
        // layout is set.
        ButterKnife.bind(this);
        if (savedInstanceState == null) {
            CircleFragment circleFragment = new CircleFragment();
            // A new CircleFragment is added only on first creation; a recreated activity keeps the restored one.
            getSupportFragmentManager().beginTransaction().add(R.id.circle_fragmentlayout, circleFragment).commit();
        }

    }

    /**
     * The intent sets no FLAG_ACTIVITY_NEW_TASK, which Android requires when the caller's Context
     * is not an Activity.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CircleActivity.class);
        context.startActivity(intent);
    }

}
