/*
 * Stand-in for razerdp.basepopup.BasePopupWindow 1.x (not served here): only BasePopup 3.x, built
 * on AndroidX with another API, is in a registry reachable from this build. Only what the app's
 * popups (other.widget.SlideFromBottomPopup) use: the Activity constructor, the overridden
 * onCreatePopupView / initAnimaView / getClickToDismissView / initShowAnimation,
 * getTranslateAnimation, getContext, showPopupWindow() and showPopupWindow(View), dismiss.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * A popup that covers the screen (or, shown under an anchor, the area below it). Subclasses give
 * the whole popup view, the part of it that animates in, and the part whose tap closes the popup
 * (typically the dimmed background).
 * <p>
 * The constructor calls onCreatePopupView, initAnimaView and getClickToDismissView, so a subclass
 * constructor finds its views already created after super(context).
 */
public abstract class BasePopupWindow {
    private final Activity mContext;
    private final PopupWindow mPopupWindow;
    private final View mPopupView;
    private final View mAnimaView;

    public BasePopupWindow(Activity context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A background makes the back key and taps outside the window close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if (mAnimaView != null) {
                // Taps on the content itself must not reach the dismiss view behind it.
                mAnimaView.setClickable(true);
            }
        }
    }

    /** The whole popup view. */
    public abstract View onCreatePopupView();

    /** The part of the popup view that plays the show animation. */
    public abstract View initAnimaView();

    /** The view whose tap closes the popup, or null. */
    public abstract View getClickToDismissView();

    /** The animation played on initAnimaView() when shown, or null for none. */
    protected abstract Animation initShowAnimation();

    public Activity getContext() {
        return mContext;
    }

    /** Shows the popup over the whole window of the activity. */
    public void showPopupWindow() {
        View root = mContext.getWindow().getDecorView();
        mPopupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
        startShowAnimation();
    }

    /** Shows the popup right under anchorView, filling the space below it. */
    public void showPopupWindow(View anchorView) {
        mPopupWindow.showAsDropDown(anchorView);
        startShowAnimation();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    private void startShowAnimation() {
        Animation animation = initShowAnimation();
        if (animation != null && mAnimaView != null) {
            mAnimaView.startAnimation(animation);
        }
    }

    /** A vertical slide from fromY to toY pixels (relative to the view's place) over durationMillis. */
    protected Animation getTranslateAnimation(int fromY, int toY, int durationMillis) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(durationMillis);
        return animation;
    }
}
