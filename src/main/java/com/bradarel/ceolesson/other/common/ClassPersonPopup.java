/*
 * Shows a popup listing class members in a vertical RecyclerView, sized from the screen width,
 * with a close icon. The caller supplies the rows at construction. It may also register a
 * listener, which is told after the close icon dismisses the popup.
 */
package com.bradarel.ceolesson.other.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.adapter.ClassPersonAdapter;
import com.bradarel.ceolesson.mine.bean.MyClassPersonBean;
import com.obbero.frame.app.WPopupWindow;
import com.obbero.tools.DensityUtils;

import java.util.List;

public class ClassPersonPopup extends WPopupWindow implements View.OnClickListener {
    private View rootView;
    private View.OnClickListener listener;
    private WindowManager windowManager;
    private Rect rect = new Rect();
    private ImageView closeIv;

    public ClassPersonPopup(Context context, List<MyClassPersonBean.DataBean.RowsBean> data) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Fills rect with the display size so the width can be taken as a fraction of it.
        windowManager.getDefaultDisplay().getRectSize(rect);
        // Inflating with no parent drops the root's layout size attributes, so width and height
        // are set explicitly below.
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_class_person, null);
        setContentView(rootView);
        // Five sevenths of the screen width, multiplied before dividing to keep integer precision:
        // 1080 px gives 5400 / 7 = 771 px.
        setWidth(rect.width() * 5 / 7);
        setHeight(DensityUtils.dp2px(context, 203));
        closeIv = (ImageView) rootView.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);

        RecyclerView personRv = (RecyclerView) rootView.findViewById(R.id.person_rv);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        personRv.setLayoutManager(manager);
        ClassPersonAdapter classPersonAdapter = new ClassPersonAdapter(context, data);
        personRv.setAdapter(classPersonAdapter);

    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                // Dismiss happens before the callback, so the listener sees an already closed
                // popup.
                dismiss();
                if (listener != null) {
                    this.listener.onClick(v);
                }
                break;
            default:
                break;
        }
    }
}
