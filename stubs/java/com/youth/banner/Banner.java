/*
 * Stand-in for com.youth.banner.Banner (not served here): the youth banner library is in no
 * registry reachable from this build. Only what EvaluateFragment uses: setImageLoader,
 * setIndicatorGravity, setBannerStyle, setImages, setBannerTitles and start.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An endlessly looping image pager that turns to the next picture every two seconds (not while it
 * is touched), with a row of dots for the current picture and, in the title styles, the current
 * title in a dark strip along the bottom.
 */
public class Banner extends FrameLayout {
    // setBannerStyle values.
    private static final int NOT_INDICATOR = 0;
    private static final int CIRCLE_INDICATOR = 1;
    private static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;
    // setIndicatorGravity values.
    private static final int LEFT = 5;
    private static final int CENTER = 6;
    private static final int RIGHT = 7;

    private static final long DELAY_TIME = 2000;

    private final ViewPager viewPager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final LinearLayout indicator;
    private final float density;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoader imageLoader;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = CENTER;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private boolean started;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(10);
        bottomBar.setPadding(pad, dp(6), pad, dp(6));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.addView(indicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** LEFT (5), CENTER (6) or RIGHT (7): where the dots sit when no title is shown. */
    public Banner setIndicatorGravity(int type) {
        indicatorGravity = type;
        return this;
    }

    /** NOT_INDICATOR (0), CIRCLE_INDICATOR (1) or CIRCLE_INDICATOR_TITLE_INSIDE (5: title and dots in one strip). */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images = imageUrls;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    /** Builds the pages and dots from the settings made so far and starts turning the pages. */
    public Banner start() {
        final int count = images.size();
        indicator.removeAllViews();
        if (bannerStyle != NOT_INDICATOR && count > 1) {
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                indicator.addView(dot, lp);
            }
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Looping: a large page count that maps back onto the pictures.
                return count > 1 ? count * 10000 : count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object path = images.get(position % count);
                ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), path, imageView);
                }
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int first = count > 1 ? count * 5000 : 0;
        viewPager.setCurrentItem(first, false);
        showPosition(first);
        started = true;
        startAutoPlay();
        return this;
    }

    private void showPosition(int position) {
        int count = images.size();
        if (count == 0) {
            bottomBar.setVisibility(GONE);
            return;
        }
        int real = position % count;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == real ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(circle);
        }
        String title = bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE && titles != null && real < titles.size() ? titles.get(real) : null;
        boolean hasTitle = !TextUtils.isEmpty(title);
        titleView.setText(hasTitle ? title : "");
        titleView.setVisibility(hasTitle ? VISIBLE : GONE);
        // Without a title the strip is see-through and only places the dots.
        bottomBar.setBackgroundColor(hasTitle ? 0x66000000 : Color.TRANSPARENT);
        if (bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE) {
            // Title style: title on the left, dots on the right of the strip.
            bottomBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else if (indicatorGravity == LEFT) {
            bottomBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if (indicatorGravity == RIGHT) {
            bottomBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            bottomBar.setGravity(Gravity.CENTER);
        }
        bottomBar.setVisibility(hasTitle || indicator.getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void startAutoPlay() {
        handler.removeCallbacks(turnPage);
        if (started && images.size() > 1) {
            handler.postDelayed(turnPage, DELAY_TIME);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(turnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return Math.round(value * density);
    }
}
