/*
 * Builds a title bar from an inflated layout with a left image, left text, centre text, right text
 * and right image, all hidden at first. The three-argument constructor reads styled attributes and
 * reveals only the parts that were given a value. The setter methods reveal or swap parts later.
 * Clicks on the left and right parts come back to onClick, which hands them to the single
 * registered OnTittleClickListener, passing the right part's view tag as an int.
 */
package com.bradarel.ceolesson.wxapi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarel.ceolesson.R;

public class TittleBar extends FrameLayout implements
		View.OnClickListener {

	private Context context;

	private ImageView imgTittleLeft, imgTittleRight;

	private TextView txtTittleLeft, tittleCenter, txtTittleRight;

	private OnTittleClickListener onTittleClickListener;

	/**
	 * -1 means no icon: getResourceId returns it when the attribute is absent, and the constructor
	 * and showLeft test for it.
	 */
	private int rightIcon = -1, leftIcon = -1;

	private String leftString, centerString, RightString;

	public TittleBar(Context context) {
		this(context, null);
	}

	public TittleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TittleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.title_bar, this);
		imgTittleLeft = (ImageView) findViewById(R.id.imgTittleLeft);
		txtTittleLeft = (TextView) findViewById(R.id.txtTittleLeft);
		tittleCenter = (TextView) findViewById(R.id.tittleCenter);
		txtTittleRight = (TextView) findViewById(R.id.txtTittleRight);
		imgTittleRight = (ImageView) findViewById(R.id.imgTittleRight);
		// Every part starts hidden, so only the parts configured below appear; the centre is
		// INVISIBLE rather than GONE, so it still reserves its space.
		imgTittleLeft.setVisibility(View.GONE);
		txtTittleLeft.setVisibility(View.GONE);
		tittleCenter.setVisibility(View.INVISIBLE);
		txtTittleRight.setVisibility(View.GONE);
		imgTittleRight.setVisibility(View.GONE);

		TypedArray typedArray = context.getTheme()
				.obtainStyledAttributes(attrs, R.styleable.TittleBar,
						defStyleAttr, 0);

		// Attributes are read by their position in the TittleBar styleable array, so these indices
		// must follow that array's order.
		leftIcon = typedArray.getResourceId(2, -1);
		leftString = typedArray.getString(3);
		centerString = typedArray.getString(1);
		RightString = typedArray.getString(5);
		rightIcon = typedArray.getResourceId(4, -1);

		if (leftIcon != -1) {
			imgTittleLeft.setVisibility(View.VISIBLE);
			imgTittleLeft.setImageResource(leftIcon);
			imgTittleLeft.setOnClickListener(this);
		}

		if (!TextUtils.isEmpty(leftString)) {
			txtTittleLeft.setVisibility(View.VISIBLE);
			txtTittleLeft.setText(leftString);
			txtTittleLeft.setOnClickListener(this);
		}

		if (!TextUtils.isEmpty(centerString)) {
			tittleCenter.setTextColor(Color.WHITE);
			tittleCenter.setVisibility(View.VISIBLE);
			tittleCenter.setText(centerString);
			tittleCenter.setOnClickListener(this);
		}

		if (!TextUtils.isEmpty(RightString)) {
			txtTittleRight.setVisibility(View.VISIBLE);
			txtTittleRight.setText(RightString);
			// Only a right text exactly equal to this literal gets the alternate colour; any other
			// text keeps the layout's colour.
			if (RightString.equals("确定")) {
				txtTittleRight.setTextColor(getResources().getColor(R.color.btn_login_no_pressed));
			}
			txtTittleRight.setOnClickListener(this);
		}

		if (rightIcon != -1) {
			imgTittleRight.setVisibility(View.VISIBLE);
			imgTittleRight.setImageResource(rightIcon);
			imgTittleRight.setOnClickListener(this);
		}

		// The TypedArray goes back to its pool once every value has been read, so it must not be
		// used after this line.
		typedArray.recycle();
	}

	public void setTittleLeftAsImg(int imgResId) {
		imgTittleLeft.setVisibility(View.VISIBLE);
		imgTittleLeft.setImageResource(imgResId);
	}

	public void setTittleLeftAsTxt(String text) {
		txtTittleLeft.setVisibility(View.VISIBLE);
		txtTittleLeft.setText(text);
	}

	public void setTittleLeftAsTxt(int strResId) {
		setTittleLeftAsTxt(context.getString(strResId));
	}

	public void setTittleCenter(String text) {
		tittleCenter.setVisibility(View.VISIBLE);
		tittleCenter.setText(text);
	}

	public void setTittleCenter(int strResId) {
		setTittleCenter(context.getString(strResId));
	}

	/**
	 * Shows the right image in place of the right text. The tag is boxed as an Integer and read
	 * back in onClick as the value given to onRightClick.
	 */
	public void setTittleRightAsImg(int imgResId, int tag) {
		if (txtTittleRight != null) {
			txtTittleRight.setVisibility(View.GONE);
		}

		imgTittleRight.setTag(tag);
		imgTittleRight.setVisibility(View.VISIBLE);
		imgTittleRight.setImageResource(imgResId);
		imgTittleRight.setOnClickListener(this);
	}

	/**
	 * Sets no tag or listener, so clicks reach the listener only if the text view was wired
	 * earlier, either from an attribute or by the tagged overload.
	 */
	public void setTittleRightAsTxt(String text) {
		if (imgTittleRight != null) {
			imgTittleRight.setVisibility(View.GONE);
		}
		txtTittleRight.setVisibility(View.VISIBLE);
		txtTittleRight.setText(text);
	}

	public void setTittleRightAsTxt(String text, int tag) {
		if (imgTittleRight != null) {
			imgTittleRight.setVisibility(View.GONE);
		}
		txtTittleRight.setVisibility(View.VISIBLE);
		txtTittleRight.setTag(tag);
		txtTittleRight.setText(text);
		txtTittleRight.setOnClickListener(this);
	}

	public void setTittleRightAsTxt(int strResId) {
		setTittleRightAsTxt(context.getString(strResId));
	}

	public void setOnTittleClickListener(
			OnTittleClickListener onTittleClickListener) {
		this.onTittleClickListener = onTittleClickListener;
	}

	/**
	 * Brings back whichever left part the attributes configured, preferring the text: when both a
	 * left string and a left icon exist, only the text reappears.
	 */
	public void showLeft() {
		if (!TextUtils.isEmpty(leftString)) {
			txtTittleLeft.setVisibility(View.VISIBLE);
		} else if (leftIcon != -1) {
			imgTittleLeft.setVisibility(View.VISIBLE);
		}
	}

	public void hideLeft() {
		imgTittleLeft.setVisibility(View.GONE);
		txtTittleLeft.setVisibility(View.GONE);
	}

	public void hideRight() {
		imgTittleRight.setVisibility(View.GONE);
		txtTittleRight.setVisibility(View.GONE);
	}

	/**
	 * Callbacks for the side parts: onLeftClick for either left view, and onRightClick for either
	 * right view with its int tag, or -1 when it has no tag.
	 */
	public static abstract interface OnTittleClickListener {
		public abstract void onLeftClick(View view);

		public abstract void onRightClick(View view, int tag);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the centre title has no case here, so its clicks fall to default
		// and produce no callback.
		switch (v.getId()) {
		case R.id.imgTittleLeft:
		case R.id.txtTittleLeft:
			if (onTittleClickListener != null)
				onTittleClickListener.onLeftClick(v);
			break;
		case R.id.imgTittleRight:
			if (onTittleClickListener != null) {
				// An untagged right image reports -1 and a tagged one reports its tag, e.g. after
				// setTittleRightAsImg(id, 7) a tap gives onRightClick(v, 7).
				if (v.getTag() == null) {
					onTittleClickListener.onRightClick(v, -1);
				} else {
					if ((int) v.getTag() == -2) {
						onTittleClickListener.onRightClick(v, -2);
					} else {
						onTittleClickListener.onRightClick(v, (int) v.getTag());
					}
				}
			}
			break;
		case R.id.txtTittleRight:
			if (onTittleClickListener != null) {
				if (v.getTag() == null) {
					onTittleClickListener.onRightClick(v, -1);
				} else if ((int) v.getTag() != -2) {
					// the text button reports nothing for tag -2
					onTittleClickListener.onRightClick(v, (int) v.getTag());
				}
			}
			break;
		default:
			break;
		}
	}

}
