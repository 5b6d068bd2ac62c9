package com.obbero.frame.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base fragment: the subclass builds its view in onCreateRootView and keeps it in rootView;
 * findViewById looks inside that view.
 */
public abstract class FFragment extends Fragment {

    /** The fragment's view, set by onCreateRootView. */
    protected View rootView;

    /**
     * Builds (inflates) the fragment's view. Subclasses assign rootView here before they look up
     * views through findViewById.
     */
    public abstract View onCreateRootView(LayoutInflater inflater, ViewGroup container);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = onCreateRootView(inflater, container);
        return rootView;
    }

    /**
     * Looks a view up inside rootView; null while rootView is not built yet.
     */
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * 短提示
     */
    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取颜色
     */
    public int gColor(int colorId) {
        return ContextCompat.getColor(getActivity(), colorId);
    }
}
