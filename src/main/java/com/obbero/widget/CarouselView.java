/*
 * Turns a ViewPager into a carousel that cycles three reused page views over a list of data items.
 * Callers set the page layout with setResourceId and the binding callback with setCarouselPlan,
 * add data, then call startPlay or refreshAdapter. When hasEnd is false, the adapter reports
 * Integer.MAX_VALUE pages and setCurrentItem shifts small positions up by 172800, so the user can
 * scroll both ways. Each page maps to view slot position % 3 and data item position % dataCount. A
 * weakly referenced TimerHandler advances pages on a delay, and touch handling pauses it during
 * horizontal drags and resumes it on release.
 */
package com.obbero.widget;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obbero.tools.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Fuction : 无limite滑动控件，需要填充一部分数据进行轮播
 */
public class CarouselView extends ViewPager {
	private boolean isBorderAnimation = true;

	// 滑动到尽头，继续衔接
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    //滑动到尽头，交给父类滚动
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

  //没有边界滚动
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    //衔接模式，默认为滑动到尽头，继续衔接
    private int slideBorderMode =SLIDE_BORDER_MODE_CYCLE ;

	public static final int MSG_PAUSE = 3;// 暂停的状态
	public static final int MSG_STOP = 5;// 暂时不用
	public static final int MSG_NEXT = 6;// 向右滑动
	public static final int MSG_LAST = 7;// 向左滑动
	/**
	 * Steps one page back; startPlay queues it once, shortly after refreshAdapter has positioned
	 * the pager.
	 */
	public static final int MSG_REFRESH = 8;// 向左滑动

	/**
	 * for滑动
	 */
	private float touchX = 0;
	private float downX = 0;

	/**
	 * 是否有最大值
	 */
	private boolean hasEnd = false;

	private TimerHandler timerHandler;
	/**
	 * Delay between automatic steps in milliseconds; startPlay(int) overwrites it, and the
	 * no-argument startPlay reuses the last value.
	 */
	private int milliSecond = 2000;

	/**
	 * 是否可以自动滚动
	 *
	 */
	private boolean isAuto = false;

	/**
	 * 是否触摸时，暂停滚动
	 *
	 */
	private boolean stopScrollWhenTouch = true;

	/**
	 * 是否因为触摸
	 *
	 */
	private boolean isStopByTouch = false;

	/**
	 * 填充的具体实现
	 */
	private CarouselPlan carouselPlan;
	/**
	 * 适配器
	 */
	private CarouselAdapter adapter;
	/**
	 * 填充的数据
	 */
	private List<Object> data;
	/**
	 * 3个循环使用的显示界面
	 */
	private List<View> viewList;
	/**
	 * 资源id
	 */
	private int resourceId;

	/**
	 * Cached item count used for the modulo mapping and for the timer's more-than-one check.
	 * size() and both notifyDataSetChanged methods refresh it, so it lags behind data until one of
	 * them runs.
	 */
	private int dataCount;

	public List<View> getViewList() {
		return viewList;
	}

	public CarouselView(Context context) {
		this(context, null);
	}

	public CarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 获取数据数量
	 */
	public int size() {
		dataCount = (data != null) ? data.size() : 0;
		return dataCount;
	}

	/**
	 * 初始化
	 */
	private void init() {
		data = new ArrayList<>();
		adapter = new CarouselAdapter();
		setAdapter(adapter);
		timerHandler = new TimerHandler(this);
		viewList = new ArrayList<>();
		// hasEnd is still false at this point, so this actually selects page 172800.
		setCurrentItem(0);

		this.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The dataCount check avoids division by zero; for example, page 172805 with 4
				// items reports index 1.
				if (carouselPlan != null && dataCount > 0) {
					carouselPlan.onStateChange(position % dataCount);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 开始自动播放
	 */
	public void startPlay(int millisecond) {
		isAuto = true;
		// 刷新
		refreshAdapter(false);
		// Queued 40 ms after the pager was parked on the last item, this steps one page back: with
		// 4 items, refreshAdapter selects 172803 and MSG_REFRESH then moves to 172802.
		timerHandler.sendEmptyMessageDelayed(MSG_REFRESH, 40);
		autoStartPlay(millisecond);
	}

	/**
	 * 刷新适配器，改变可否运动的方式
	 */
	public void refreshAdapter(boolean hasEnd) {
		this.hasEnd = hasEnd;
		// Pre-binds up to the first three items into the three slots, which requires
		// setCarouselPlan and setResourceId to have been called first.
		for (int i = 0; i < 3 && i < data.size(); i++) {
			carouselPlan.onBindViewHolder(viewList.get(i), data.get(i));
		}
		adapter = new CarouselAdapter();
		setAdapter(adapter);
		notifyDataSetChanged();
		// When hasEnd is false, setCurrentItem shifts this index; with an empty list it passes -1,
		// which becomes 172799.
		setCurrentItem(data.size() - 1);
	}

	/**
	 * 自动播放由setCurrentItem设置当前的页面
	 */
	private void autoStartPlay(int millisecond) {
		this.milliSecond = millisecond;
		// Only the first MSG_NEXT is sent here; TimerHandler re-queues it after each step.
		timerHandler.sendEmptyMessageDelayed(MSG_NEXT, millisecond);
	}

	/**
	 * 开始，自动播放
	 */
	public void startPlay() {
		startPlay(milliSecond);
	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {
		isAuto = false;
		autoStopPlay();
	}

	/**
	 * 自动停止播放
	 */
	private void autoStopPlay() {
		// Only the stepping messages are cancelled; a pending MSG_REFRESH still runs.
		timerHandler.removeMessages(MSG_NEXT);
		timerHandler.removeMessages(MSG_LAST);
	}

	/**
	 * 清除脏数据
	 */
	public void clear() {
		data.clear();
	}

	/**
	 * 通知页面数据变动
	 */
	public void notifyDataSetChanged() {
		dataCount = data.size();
		adapter.notifyDataSetChanged();
		invalidate();
	}

	/**
	 * 无边界时，把较小的位置偏移到中间
	 */
	@Override
	public void setCurrentItem(int item) {
		if (!hasEnd) {
			// Shifting by 172800, a multiple of 3, keeps position % 3 on the same view slot:
			// setCurrentItem(2) selects 172802, which still uses slot 2. Positions already at or
			// above the offset pass through unchanged.
			if (item < 172800) {
				super.setCurrentItem(172800 + item);
			} else {
				super.setCurrentItem(item);
			}
		} else {
			super.setCurrentItem(item);
		}
	}

	/**
	 * 同setCurrentItem
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (!hasEnd) {
			if (item < 172800) {
				super.setCurrentItem(172800 + item, smoothScroll);
			} else {
				super.setCurrentItem(item, smoothScroll);
			}
		} else {
			super.setCurrentItem(item, smoothScroll);
		}
	}

	/**
	 * 设置每一个的布局
	 */
	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
		viewList.clear();
		// Exactly three views are inflated and recycled for every page, so binding must overwrite
		// all of a view's previous content.
		for (int i = 0; i < 3; i++) {
			viewList.add(LayoutInflater.from(getContext()).inflate(resourceId, null));
		}
	}

	/**
	 * 设置页面变化回调和数据绑定接口
	 */
	public void setCarouselPlan(CarouselPlan carouselPlan) {
		this.carouselPlan = carouselPlan;
	}

	/**
	 * 添加数据到页面
	 */
	public void add(Object s) {
		data.add(s);
	}

	/**
	 * 添加数据到页面
	 */
	public <T> void addAll(Collection<T> s) {
		// New items are not shown until notifyDataSetChanged or refreshAdapter updates dataCount
		// and the adapter.
		data.addAll(s);
	}

	public class CarouselAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Integer.MAX_VALUE pages make the unbounded mode practically endless in both
			// directions around the 172800 offset.
			return hasEnd ? data.size() : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Leaves pages attached; instantiateItem detaches a reused view from its old parent before
		 * adding it again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (position < 0) {
				position += dataCount;
			}
			View inflate = null;
			if (viewList.size() > 0) {
				// With 4 items, position 172805 uses slot 172805 % 3 = 2 and item 172805 % 4 = 1.
				inflate = viewList.get(position % 3);
				// With no data, nothing is bound or attached, and the returned view is unattached;
				// it is null when setResourceId was never called.
				if (dataCount > 0 && data.size() > position % dataCount) {
					Object bean = data.get(position % dataCount);
					if (carouselPlan != null) {
						carouselPlan.onBindViewHolder(inflate, bean);
					}
					ViewGroup vg = (ViewGroup) inflate.getParent();
					if (vg != null) {
						vg.removeView(inflate);
					}
					container.addView(inflate);
				}
			}
			return inflate;
		}

		@Override
		public void notifyDataSetChanged() {
			dataCount = data.size();
			super.notifyDataSetChanged();
		}

	}


    /**
     * Gesture state for the current touch: 0 while undecided, 1 for a horizontal drag kept by the
     * pager, 2 for a vertical drag left to the parent.
     */
    int moveState = 0;
	PointF downP = new PointF();
	PointF curP = new PointF();
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    int action = MotionEventCompat.getActionMasked(ev);
	    switch (action) {
    	    case MotionEvent.ACTION_DOWN:
    	        moveState = 0;
    	        downP.x = ev.getX();
    	        downP.y = ev.getY();
    	        // Each touch starts by letting the parent intercept again until a direction is
    	        // decided.
    	        getParent().requestDisallowInterceptTouchEvent(false);
    	        break;
    	    case MotionEvent.ACTION_UP:
    	        if (moveState == 1) {
    	            // Autoplay resumes only after a horizontal drag that paused it, and only if
    	            // playback was not stopped in the meantime.
    	            if (isStopByTouch && isAuto) {
    	                autoStartPlay(milliSecond);
    	            }
    	        }
    	        moveState = 0;
    	        break;
    		case MotionEvent.ACTION_MOVE:
    	        curP.x = ev.getX();
    	        curP.y = ev.getY();
    	        if (moveState == 0) {   // 上级View还不能拦截ViewPager 的事件时
    	            // The direction is decided only after the finger has moved more than 5 dp in a
    	            // straight line, so small jitter neither claims nor releases the gesture.
    	            if (Math.sqrt(Math.pow(curP.x - downP.x, 2) + Math.pow(curP.y - downP.y, 2)) > DensityUtils.dp2px(getContext(), 5)) {      // 消除抖动后
                        if (Math.abs(curP.x - downP.x) > Math.abs(curP.y - downP.y)) {      // 水平滑动
                            getParent().requestDisallowInterceptTouchEvent(true);
                            moveState = 1;
                            if (isAuto) {
                                // A horizontal drag pauses autoplay and marks the pause as
                                // touch-caused, so ACTION_UP knows to restart it.
                                isStopByTouch = true;
                                autoStopPlay();
                            }
                        } else {     // 垂直滑动
                            getParent().requestDisallowInterceptTouchEvent(false);
                            moveState = 2;
                        }
                    }
    	        } else if (moveState == 2) {
    	            getParent().requestDisallowInterceptTouchEvent(false);
    	        } else if (moveState == 1) {
    	            getParent().requestDisallowInterceptTouchEvent(true);
    	        }
    	        break;
    	    default:
    	        break;
	    }
	    // Always forwards to ViewPager, so paging works in every state.
	    return super.dispatchTouchEvent(ev);
	}


    public static class TimerHandler extends Handler {
		/**
		 * The weak reference lets the view be collected while messages are queued; once it is
		 * gone, incoming messages are ignored.
		 */
		WeakReference<CarouselView> weak;
		CarouselView cvp;

		public TimerHandler(CarouselView cv) {
			weak = new WeakReference<CarouselView>(cv);
		}

		@Override
		public void handleMessage(Message msg) {
			CarouselView cvp = weak.get();
			if (cvp == null) {
				return;
			}
			// With zero or one item nothing moves and MSG_NEXT is not re-queued, so the autoplay
			// loop ends.
			if (cvp.dataCount > 1) {
				switch (msg.what) {
				case MSG_PAUSE:
					break;
				case MSG_STOP:
					break;
				case MSG_REFRESH:
					cvp.setCurrentItem(cvp.getCurrentItem() - 1);
					break;
				case MSG_NEXT:
					cvp.setCurrentItem(cvp.getCurrentItem() + 1);
					sendEmptyMessageDelayed(MSG_NEXT, cvp.milliSecond);
					break;
				case MSG_LAST:
					cvp.setCurrentItem(cvp.getCurrentItem() - 1);
					sendEmptyMessageDelayed(MSG_LAST, cvp.milliSecond);
					break;
				}
			}
		}

	}

	public interface CarouselPlan {

		/**
		 * 当页面选中变化时，进行回调
		 *
		 * @param index
		 *            当前所在的数据集的位置
		 */
		void onStateChange(int index);

		/**
		 * 由于使用了ViewHolder来实现，多加了一个界面展示时准备数据和数据更新时的回调
		 *
		 * @param view 将要更新的界面
		 * @param data
		 *            当前的实体
		 */
		void onBindViewHolder(View view, Object data);
	}
}
