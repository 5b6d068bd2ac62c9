/*
 * Shows a two-button popup sized from the screen. The constructor inflates the layout, measures
 * the display and wires both buttons to onClick, which forwards each click to one externally set
 * listener.
 */
package com.bradarel.ceolesson.other.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradarel.ceolesson.R;
import com.obbero.frame.app.WPopupWindow;
import com.obbero.tools.DensityUtils;

public class AdvicePopup extends WPopupWindow implements View.OnClickListener {
	private Rect rect = new Rect();
	private WindowManager windowManager;
	private TextView tv_sure;
	private TextView tv_cancel;

	public AdvicePopup(Context context){
		super(context);
		windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Width is 5/7 of the display width in integer math, so 1080 px gives 5400 / 7 = 771 px;
		// height is fixed at 80 dp.
		windowManager.getDefaultDisplay().getRectSize(rect);
		rootView=LayoutInflater.from(context).inflate(R.layout.advice_popup, null);
		setContentView(rootView);
		setWidth(rect.width()*5/7);
		setHeight(DensityUtils.dp2px(context,80));
		rootView.findViewById(R.id.cancel).setOnClickListener(this);
		rootView.findViewById(R.id.sure).setOnClickListener(this);
		tv_sure = (TextView) rootView.findViewById(R.id.sure);
		tv_cancel = (TextView) rootView.findViewById(R.id.cancel);
	}
	private View.OnClickListener listener;

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	private View rootView;

	public void setSureText(String string){
		tv_sure.setText(string);
	}

	public void setCancelText(String string){
		tv_cancel.setText(string);
	}

	@Override
	public void onClick(View v) {
		// Cancel dismisses before notifying, while sure only notifies, so a caller who wants the
		// popup closed on confirm must dismiss it in its listener. The listener tells the two
		// buttons apart by the clicked view's id.
		switch(v.getId()){
			case R.id.cancel:
				dismiss();
				if (listener!=null){
					listener.onClick(v);
				}
				break;
			case R.id.sure:
				if (listener!=null){
					listener.onClick(v);
				}
				break;
		}
	}
}
