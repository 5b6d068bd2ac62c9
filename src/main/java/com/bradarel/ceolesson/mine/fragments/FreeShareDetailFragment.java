/*
 * Shows a screen with a web view and a call button. Tapping the button checks the call permission
 * and, when it is held, starts a call to a number fixed in code.
 */
package com.bradarel.ceolesson.mine.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.PermissionUtils;

public class FreeShareDetailFragment extends BaseFragment {


    @BindView(R.id.share_wv)
    WebView shareWv;
    @BindView(R.id.call_tv)
    TextView callTv;
    Unbinder unbinder;

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_free_share, container, false);
        // Views are bound before initOiViews runs, so steps started there can use shareWv and
        // callTv.
        ButterKnife.bind(this, rootView);
        initOiViews();
        return rootView;
    }

    public static FreeShareDetailFragment newInstance() {

        return new FreeShareDetailFragment();
    }

    @OnClick(R.id.call_tv)
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.call_tv:
                // ACTION_CALL dials without showing the dialer. It needs the CALL_PHONE
                // permission, which is asked for first; the user taps again once it is granted.
                Intent phoneIntent = new Intent();
                phoneIntent.setAction(Intent.ACTION_CALL);
                // The tel: scheme makes ACTION_CALL treat the text after it as a phone number.
                phoneIntent.setData(Uri.parse("tel:" + "10000000000"));
                // The permission name and Tag_Call_Permission go to PermissionUtils. On a false
                // return startActivity is skipped, so this tap dials nothing.
                if (PermissionUtils.showDialogForPermission(getActivity(), PermissionUtils.Tag_Call_Permission, new String[]{PermissionUtils.Call_Permission})) {
                    startActivity(phoneIntent);
                }
                break;
        }
    }

    @Override
    protected void initOiViews() {
        super.initOiViews();
        getProtocols();
    }

    private void getProtocols() {
    }
}
