/*
 * Full-screen image pager with delete. Callers go through startActivity, which puts the image list
 * and start index in static fields, and onCreate falls back to saved state when the static list is
 * null. Each page is a ZoomImageView filled by Glide; tapping an image toggles the title bar, and
 * the right title button removes the current image. finish() returns the remaining list under the
 * "hehe" extra with result code 3.
 */
package com.bradarel.ceolesson.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.cpview.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseActivity implements ZoomImageView.ZoomOnclick {

    private ViewPager viewPager;
    /**
     * One slot per image, indexed by page position and sized from list.size() in onCreate;
     * destroyItem looks up the view to remove here.
     */
    private ZoomImageView[] mImageViews;
    /**
     * Holds the same List object the caller passed in, so removals in this screen act on that
     * object too.
     */
    static List<String> list;
    static int num;

    /**
     * The Intent carries no extras; the screen relies on these static fields being set here, or on
     * saved state.
     */
    public static void startActivity(Activity activity, List<String> piclist, int picnum, int requestCode) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        list = piclist;
        num = picnum;
        activity.startActivityForResult(intent, requestCode);
    }

    // 为viewPager设置Adapter
    PagerAdapter adapter = new PagerAdapter() {

        /**
         * 返回View对象 position 要显示的位置
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomImageView imageView = new ZoomImageView(getApplicationContext());
            //用glide来加载图片
            Glide.with(PreviewActivity.this).load(list.get(position)).dontAnimate().fitCenter().error(R.drawable.ic_default_image).into(imageView);
            imageView.setZoomOnclick(PreviewActivity.this);

            container.addView(imageView);

            mImageViews[position] = imageView;

            return imageView;
        }

        /**
         * 计算当前view位置,是否有刷新
         */

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged,
            // so after a removal the pages come from the shortened list.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mImageViews[position]);
        }

    };
    boolean isShow=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_preview);
        //透明的状态栏
        StatusBarUtil.transparencyBar(this);
        //修改状态栏颜色
        StatusBarUtil.setStatusBarColor2(this);
        // When the statics are null but a saved state exists, the list and index come back from
        // the "hehe" and "num" keys written in onSaveInstanceState.
        if (list == null && savedInstanceState != null) {
            list = savedInstanceState.getStringArrayList("hehe");
            num = savedInstanceState.getInt("num");
        }
        // With neither source, an empty list is set so finish() can still build its result, then
        // the screen closes before any view setup.
        if (list == null) {
            list = new ArrayList<>();
            finish();
            return;
        }
        mImageViews = new ZoomImageView[list.size()];
        findViews();
        initialize();
        bindEvent();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("hehe", new ArrayList<>(list));
        // Saves the page being viewed rather than the start index, so a restore reopens on that
        // page.
        outState.putInt("num", viewPager.getCurrentItem());
    }

    @Override
    protected void findViews() {
        super.findViews();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        /**
         * 当点了删除按钮是，从list 移去一个数据，通知刷新
         */
        list.remove(viewPager.getCurrentItem());
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            finish();
        }
        //刷新标题
        title.setTitleText((viewPager.getCurrentItem() + 1) + "/" + list.size());
    }

    @Override
    public void finish() {
        //返回删除后的集合，并显示前一个界面
        Intent intent = new Intent();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(list);
        intent.putStringArrayListExtra("hehe", arrayList);
        // The caller reads the remaining paths from "hehe"; result code 3 is sent on every exit,
        // including back and the empty-list case.
        setResult(3, intent);
        super.finish();
    }

    @Override
    protected void initialize() {
        supportTitle(true);
        title.setLeftImage(R.mipmap.back);
        // num is zero-based and the title one-based: num 0 with 4 images shows "1/4".
        title.setTitleText((num + 1) + "/" + list.size());
        title.setRightImage(R.drawable.delete);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(num);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        /**
         * 当滑动屏幕是，改变标题
         */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                title.setTitleText((position + 1) + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
        //实现点击显示与隐藏标题

    @Override
    public void Onclick(View v) {
        // isShow starts false, so the first tap sets the title container VISIBLE and the next one
        // GONE.
        isShow=!isShow;
        if (isShow){
            title.container.setVisibility(View.VISIBLE);
        }else {
            title.container.setVisibility(View.GONE);
        }
    }
}
