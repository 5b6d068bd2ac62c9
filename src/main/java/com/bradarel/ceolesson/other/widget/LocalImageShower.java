/*
 * A RelativeLayout that lets the user browse images from the MediaStore and pick up to
 * maxSelectedSize of them. Construction builds the grid, a bottom info bar and a popup album list,
 * then starts a worker thread that loads a newest pseudo-album and one album per image folder.
 * Worker threads post their results to LocalImageShowerHandler, which shows the newest album first
 * and fills the album list once the folders are read. Choosing an album reruns the image query for
 * that folder. Grid taps toggle paths in selectedImgs, which callers read back through
 * getSelectedImgs. The host context must be an Activity, because it is cast to read the display
 * metrics and dim the window.
 */
package com.bradarel.ceolesson.other.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obbero.widget.SquareImageView;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe:本地图片选择控件
 */

public class LocalImageShower extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int MAX = -1;
    //    文件夹的信息
    private int infoHeight = 45;
    private int infoBgColor = 0xcc000000;//半透明
    private int infoPaddingLeft = 10;
    private int infoPaddingRight = 10;
    private int infoNameTextSize = 16;
    private int infoNameTextColor = 0xffffffff;
    private int infoTextSize = 14;

    /**
     * The what values sent to the handler: NEWEST_FINISH after the default album is added,
     * ALL_FINISH after the folders are read, and ALBUM carrying a List<String> of paths in obj.
     */
    public static final int MESSAGE_NEWEST_FINISH = 4;
    public static final int MESSAGE_ALL_FINISH = 8;
    public static final int MESSAGE_ALBUM = 16;
    /**
     * Paths shown in the grid. The handler refills this same list on each album load, and the grid
     * adapter holds it by reference, so notifyDataSetChanged is enough to redraw.
     */
    private List<String> data;
    private int columns = 3;
    private String newestNickName = "最新图片";
    /**
     * Row limit for the newest album, appended to the sort order as " limit 100"; a negative value
     * drops the limit.
     */
    private int newestSize = 100;
    private int maxSelectedSize = 9;
    private int bgColor = 0xffdddddd;
    private int itemBgColor = 0xffffffff;
    private int space = 3;
    /**
     * Paths currently chosen; membership decides each cell's checked mark, and the size is capped
     * by maxSelectedSize.
     */
    private ArrayList<String> selectedImgs;

    private int screenHeight;
    private Context context;
    private DisplayMetrics metrics;
    private List<ImageFolder> albums;
    private TextView nowAlbumsTv;
    private TextView infoTv;
    private List<String> newestImg;
    private RelativeLayout infoContainer;
    private GridView gView;
    private ListView albumsListView;
    private ImageFolder imageFolder;
    private AlbumListAdapter albumAdapter;
    private ImageAdapter imageAdapter;
    private int flagImageSize;
    private Bitmap imageNoChecked;
    private Bitmap imageChecked;
    private int imageSize;
    /**
     * The handler is created as the view is constructed, so the no-arg Handler constructor ties it
     * to that thread's Looper; every view update from the workers goes through it.
     */
    private LocalImageShowerHandler handler = new LocalImageShowerHandler(this);

    public LocalImageShower(Context context) {
        this(context, null);
    }

    public LocalImageShower(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalImageShower(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LocalImageShower(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化用到的数据 控件
     */
    public void init() {
        // Order matters. initDefaultData measures the screen height that initView uses for the
        // popup, and the views must exist before getAlbums, whose results the handler writes into
        // nowAlbumsTv, infoTv and gView.
        context = getContext();
        setBackgroundColor(bgColor);
        initDefaultData();
        initView();
        initEvent();
        getAlbums();
    }

    /**
     * 初始化默认数据
     */
    public void initDefaultData() {
        // The cast throws ClassCastException for a non-Activity context. screenHeight sizes the
        // album popup at 60%, so 2000 px gives 1200 px.
        metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        albums = new ArrayList<>();
        selectedImgs = new ArrayList<>();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // The list view comes first because AlbumListWindow takes it as content. The grid is added
        // before the bottom-aligned info bar, so the bar draws over the grid.
        createAlbumListView();
        createInfoView();
        createImageGridView();
        albumListWindow = new AlbumListWindow(albumsListView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.6f));
        addView(gView);
        addView(infoContainer);
    }

    /**
     * 初始化事件
     */
    public void initEvent() {
        albumsListView.setOnItemClickListener(this);
        gView.setOnItemClickListener(this);
    }

    /**
     * 设置已经选择的图片
     */
    public void setSelectedImages(ArrayList<String> selectedImgs) {
        // The list is kept as given rather than copied, so later taps add to and remove from the
        // caller's list.
        this.selectedImgs = selectedImgs;
    }


    public void setMaxSelectedSize(int maxSelectedSize) {
        this.maxSelectedSize = maxSelectedSize;
    }

    public void setNewestNickName(String newestNickName) {
        this.newestNickName = newestNickName;
    }

    /**
     * 设置一行多少图片
     */
    public void setColumns(int columns) {
        // The value is stored and applied at once to the existing grid.
        this.columns = columns;
        if (gView != null) {
            gView.setNumColumns(columns);
        }
    }

    /**
     * 获取已经选择的照片
     */
    public ArrayList<String> getSelectedImgs() {
        // Returns the live list that taps modify, not a copy.
        return selectedImgs;
    }

    /**
     * 线程：将图片文件夹设置为当前使用的
     *
     */
    private void setAlbum(final ImageFolder folder) {
        // The query runs off the calling thread, and its rows reach the grid only through
        // MESSAGE_ALBUM.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> loaded = new ArrayList<String>();
                imageFolder = folder;
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = null;
                // A folder without a dir is the newest pseudo-album built in getAlbums, so it
                // reruns the newest query with the same limit; real folders are filtered by their
                // bucket_id with no limit.
                if (folder == null || folder.getDir() == null || folder.getDir().length() == 0) {
                    cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED},
                            "mime_type=? or mime_type=? or mime_type=?",
                            new String[]{"image/jpeg", "image/png", "image/jpg"},
                            MediaStore.Images.Media.DATE_MODIFIED + " desc" + (newestSize < 0 ? "" : (" limit " + newestSize)));
                } else {
                    cursor = cr.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED},
                            "bucket_id=? and (mime_type=? or mime_type=? or mime_type=?) ",
                            new String[]{folder.getId(), "image/jpeg", "image/png", "image/jpg"},
                            MediaStore.Images.Media.DATE_MODIFIED + " desc");


                }
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Column 0 is DATA, the file path, because the projection lists it first.
                        loaded.add(cursor.getString(0));
                    }
                    cursor.close();
                    // No message is posted when the cursor is null, so the grid keeps what it
                    // showed before.
                    handler.obtainMessage(MESSAGE_ALBUM, loaded).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 刷新列表view
     */
    private void refreshAlbumListView() {
        // Each refresh installs a new adapter over the shared albums list instead of notifying the
        // old one.
        albumAdapter = new AlbumListAdapter(albums);
        albumsListView.setAdapter(albumAdapter);
    }

    public boolean checkImageChoose() {
        boolean state = false;
        // With maxSelectedSize 9 and 9 paths chosen, this shows the toast and returns false; with
        // 8 chosen it returns true.
        if (selectedImgs.size() >= maxSelectedSize) {
            Toast.makeText(context, "最多只能选" + maxSelectedSize + "张", Toast.LENGTH_SHORT).show();
        } else {
            state = true;
        }
        return state;
    }

    /**
     * 刷新图片显示,即更新信息View
     */
    private void refreshImageShower(ImageFolder imageFolder) {
        // The label shows the folder's stored count, which for real folders comes from a directory
        // listing rather than from the rows this query returns; for example, it reads Camera(42)>.
        setAlbum(imageFolder);
        nowAlbumsTv.setText(imageFolder.getName() + "(" + imageFolder.getCount() + ")>");
        infoTv.setText("已选:" + selectedImgs.size() + "/" + maxSelectedSize);
    }

    /**
     * 根据屏幕密度将dp转换为px
     */
    private int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: at density 1.5, 45 dp gives 45*1.5+0.5 = 68.0, so 68 px; at
        // density 2, 10 dp gives 20 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 线程:获取本地相册信息
     */
    private void getAlbums() {
        if (albums == null) {
            albums = new ArrayList<ImageFolder>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                albums.clear();
//                默认第一个相册为最新图片
                newestImg = getNewestPhotos(newestSize);
                // The newest album always goes in at index 0, because the handler reads
                // albums.get(0) on MESSAGE_NEWEST_FINISH. It has no dir or id, which is how
                // setAlbum recognises it.
                ImageFolder defaultAlbum = new ImageFolder();
                defaultAlbum.setName(newestNickName);
                // getNewestPhotos returns null when the provider gives no cursor. An empty list
                // keeps the count at 0 and leaves the cover path null.
                if (newestImg == null) {
                    newestImg = new ArrayList<>();
                }
                defaultAlbum.setCount(newestImg.size());
                if (newestImg.size() > 0) {
                    defaultAlbum.setFirstImagePath(newestImg.get(0));
                }
                albums.add(defaultAlbum);
                // This is sent before the folder query, so the newest images can show without
                // waiting for the folder scan.
                handler.sendEmptyMessage(MESSAGE_NEWEST_FINISH);
//                查找相册信息
                ContentResolver cr = context.getContentResolver();
                // The selection closes the parenthesis the provider places around it and appends a
                // group by, so rows come back grouped by bucket_id, one per folder.
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA,
                                "bucket_id",
                                MediaStore.Images.Media.DATE_MODIFIED,
                                "count(*) as count"
                        },
                        "mime_type=? or mime_type=? or mime_type=?) group by (bucket_id",
                        new String[]{"image/jpeg", "image/png", "image/jpg"},
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // The dir, display name and cover come from this row's path. For example,
                        // /sdcard/DCIM/Camera/a.jpg gives the dir /sdcard/DCIM/Camera and the name
                        // Camera.
                        File file = new File(cursor.getString(0));
                        ImageFolder folder = new ImageFolder();
                        folder.setDir(file.getParent());
                        folder.setId(cursor.getString(1));
                        folder.setFirstImagePath(cursor.getString(0));
                        // The count comes from listing the folder on disk by file suffix, so it
                        // can differ from the MediaStore rows for that bucket. list returns null
                        // for a directory it cannot read, and that counts as 0.
                        String[] names = file.getParentFile().list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                return filename.endsWith(".png") || filename.endsWith(".jpg") || filename.endsWith("jpeg");
                            }
                        });
                        int count = names == null ? 0 : names.length;
                        folder.setCount(count);
                        albums.add(folder);
                    }
                    cursor.close();
                    // Sent only when the folder query returns a cursor; otherwise the album
                    // ListView never gets an adapter.
                    handler.sendEmptyMessage(MESSAGE_ALL_FINISH);
                }
            }
        }).start();
    }

    /**
     * Queries synchronously on the caller's thread and returns paths newest first, at most size of
     * them unless size is negative, or null when the provider returns no cursor.
     */
    public ArrayList<String> getNewestPhotos(int size) {
        ArrayList<String> strings = new ArrayList<String>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED},
                "mime_type=? or mime_type=? or mime_type=?",
                new String[]{"image/jpeg", "image/png", "image/jpg"},
                MediaStore.Images.Media.DATE_MODIFIED + " desc" + (size < 0 ? "" : (" limit " + size)));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                strings.add(cursor.getString(0));
            }
            cursor.close();
        } else {
            strings = null;
        }
        return strings;
    }


    /**
     * Grid adapter over the shared data list; cells are SquareImageView instances reused through
     * convertView.
     */
    private class ImageAdapter extends BaseAdapter {

        private List<String> iData;

        public ImageAdapter(List<String> iData) {
            this.iData = iData;
        }

        @Override
        public int getCount() {
            return iData == null ? 0 : iData.size();
        }

        @Override
        public Object getItem(int position) {
            return iData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SquareImageView imageView;
            if (convertView == null) {
                imageView = new SquareImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(itemBgColor);
            } else {
                imageView = (SquareImageView) convertView;
            }
            final String addr = iData.get(position);
            // The checked state is set on every bind, because a recycled cell may still carry the
            // mark of its previous position.
            if (selectedImgs.contains(addr)) {
                imageView.selected(true);
            } else {
                imageView.selected(false);
            }
            // Glide loads each file resized to 100x100 px, and CENTER_CROP fills the square cell.
            Glide.with(context)
                    .load(new File(addr))
                    .override(100, 100)
                    .into(imageView);

            return imageView;
        }
    }

    /**
     * Created in initView, so switchAlbumWindow and onClick depend on init having run.
     */
    private AlbumListWindow albumListWindow;

    public void switchAlbumWindow() {
        // Showing the popup dims the host window to alpha 0.5; the dismiss listener in
        // AlbumListWindow restores it to 1.
        if (albumListWindow.isShowing()) {
            albumListWindow.dismiss();
        } else {
            albumListWindow.showAsDropDown(infoContainer, 0, 0);
            //        设置窗口背景透明度
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 0.5f;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the album label opens the popup below the info bar and dims the window; a tap on
        // infoTv does nothing.
        if (v.equals(nowAlbumsTv)) {
            albumListWindow.showAsDropDown(infoContainer, 0, 0);
            //        设置窗口背景透明度
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 0.5f;
            ((Activity) context).getWindow().setAttributes(lp);
        } else if (v.equals(infoTv)) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes albums directly, since the adapter lists them in the same order.
        // The popup closes and full opacity returns before the chosen album loads.
        if (parent == albumsListView) {
            albumListWindow.dismiss();
            //        设置窗口背景透明度
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(lp);
            refreshImageShower(albums.get(position));
        } else if (parent == gView) {
//            点击切换选中状态
            if (data != null && position >= 0 && position < data.size()) {
                if (selectedImgs.contains(data.get(position))) {
                    selectedImgs.remove(data.get(position));
                    ((SquareImageView) view).selectedReverse();
                } else {
                    if (checkImageChoose()) {
                        ((SquareImageView) view).selectedReverse();
                        selectedImgs.add(data.get(position));
                    }
                }
                // With 3 chosen out of 9, this reads 已选:3/9.
                infoTv.setText("已选:" + selectedImgs.size() + "/" + maxSelectedSize);
            }
        }
    }

    /**
     * 初始化ListView窗口包含的相册列表ListView
     */
    private class AlbumListWindow extends PopupWindow {
        /**
         * Popup holding the album ListView at full width and the height given by initView.
         */
        public AlbumListWindow(View contentView, int width, int height) {
            super(contentView, width, height);
            init();

        }

        private void init() {
            // A transparent background drawable is set along with outside touch, so the popup
            // receives the ACTION_OUTSIDE events handled below.
            setBackgroundDrawable(new ColorDrawable(0));
            setTouchable(true);
            setOutsideTouchable(true);
            setFocusable(true);
            setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // Every way of closing the popup runs this, including the back key and outside taps,
            // undoing the 0.5 dim set when it was shown.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    //        设置窗口背景透明度
                    WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                    lp.alpha = 1f;
                    ((Activity) context).getWindow().setAttributes(lp);
                }
            });
            setAnimationStyle(android.R.style.Animation_InputMethod);
        }
    }


    /**
     * 创建底部信息view
     */
    private void createInfoView() {
        // The bar is pinned to the bottom at 45 dp and made clickable, so taps on it do not fall
        // through to the grid beneath.
        infoContainer = new RelativeLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, infoHeight));
        params.addRule(ALIGN_PARENT_BOTTOM);
        infoContainer.setLayoutParams(params);
        infoContainer.setBackgroundColor(infoBgColor);
        infoContainer.setPadding(dip2px(context, infoPaddingLeft), 0, dip2px(context, infoPaddingRight), 0);
        infoContainer.setClickable(true);
        // The album label sits at the left with a minimum width of 120 dp; the counter is aligned
        // to the right; both are centred vertically.
        nowAlbumsTv = new TextView(context);
        LayoutParams paramsNameTv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsNameTv.addRule(CENTER_VERTICAL);
        nowAlbumsTv.setLayoutParams(paramsNameTv);
        nowAlbumsTv.setTextSize(infoNameTextSize);
        nowAlbumsTv.setTextColor(infoNameTextColor);
        nowAlbumsTv.setOnClickListener(this);
        nowAlbumsTv.setMinimumWidth(dip2px(context, 120));
        infoContainer.addView(nowAlbumsTv);
        infoTv = new TextView(context);
        LayoutParams paramsInfoTv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsInfoTv.addRule(CENTER_VERTICAL);
        paramsInfoTv.addRule(ALIGN_PARENT_RIGHT);
        infoTv.setLayoutParams(paramsInfoTv);
        infoTv.setTextSize(infoTextSize);
        infoTv.setTextColor(infoNameTextColor);
        infoTv.setOnClickListener(this);
        infoContainer.addView(infoTv);
    }

    /**
     * 创建相册列表ListiView
     */
    public void createAlbumListView() {
        // Built without an adapter; refreshAlbumListView sets one after the folders load.
        albumsListView = new ListView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        albumsListView.setLayoutParams(params);
        albumsListView.setBackgroundColor(Color.WHITE);
        albumsListView.setPadding(0, dip2px(context, 10), 0, dip2px(context, 10));
    }

    /**
     * 创建图片展示GridView
     */
    public void createImageGridView() {
        // The spacing is passed unconverted, so it is in pixels. The adapter is installed later by
        // MESSAGE_ALBUM.
        gView = new GridView(context);
        gView.setNumColumns(columns);
        gView.setBackgroundColor(bgColor);
        gView.setHorizontalSpacing(space);
        gView.setVerticalSpacing(space);
        gView.setVerticalScrollBarEnabled(false);
    }

    /**
     * 相册列表适配器
     */
    private class AlbumListAdapter extends BaseAdapter {

        private List<ImageFolder> data;

        public AlbumListAdapter(List<ImageFolder> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are built in code once; the ViewHolder tag lets a recycled row skip the build
            // and only rebind its cover and label.
            ImageFolder imageFolder = data.get(position);
            if (convertView == null) {
                RelativeLayout view = new RelativeLayout(context);
                AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context, 80));
                view.setLayoutParams(rootParams);
                view.setPadding(dip2px(context, 10), 0, dip2px(context, 10), 0);
                ImageView iv = new ImageView(context);
                LayoutParams ivParams = new LayoutParams(dip2px(context, 60), dip2px(context, 60));
                ivParams.addRule(CENTER_VERTICAL);
                iv.setLayoutParams(ivParams);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The cover gets a fixed id so the label can be laid out RIGHT_OF it. Each row is
                // its own RelativeLayout, so the id repeats only across rows.
                int sid = 90326305;
                iv.setId(sid);
                view.addView(iv);
                TextView tv = new TextView(context);
                LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tvParams.addRule(CENTER_VERTICAL);
                tvParams.addRule(RIGHT_OF, iv.getId());
                tv.setLayoutParams(tvParams);
                tv.setTextSize(16);
                tv.setTextColor(0xff2b2b2b);
                tv.setPadding(dip2px(context, 10), 0, dip2px(context, 10), 0);
                view.addView(tv);
                convertView = view;
                ViewHolder holder = new ViewHolder();
                holder.tv = tv;
                holder.iv = iv;
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            String firstPath = imageFolder.getFirstImagePath();
            // A null path passes null to Glide; this happens for the newest album when it has no
            // images.
            Glide.with(context).load(firstPath == null ? null : new File(firstPath)).into(holder.iv);
            // Reads, for example, Camera(42).
            holder.tv.setText(imageFolder.getName() + "(" + imageFolder.getCount() + ")");
            return convertView;
        }

        private class ViewHolder {
            public ImageView iv;
            public TextView tv;
        }
    }

    /**
     * 相册信息实体
     */
    public static class ImageFolder {
        /**
         * A null or empty dir marks the newest pseudo-album; id is the MediaStore bucket_id that
         * setAlbum filters on.
         */
        private String dir;
        private String id;
        private String firstImagePath;
        private String name;
        private int count;


        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
            // The name is the last path segment, so /sdcard/DCIM/Camera gives Camera. A dir with
            // no slash gives the whole string, since lastIndexOf returns -1. dir must not be null.
            int lastIndexOf = this.dir.lastIndexOf("/");
            this.name = this.dir.substring(lastIndexOf + 1);
        }

        /**
         * A later setName overrides the name derived in setDir; the newest album is named only
         * through this.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getFirstImagePath() {
            return firstImagePath;
        }

        public void setFirstImagePath(String firstImagePath) {
            this.firstImagePath = firstImagePath;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Static, with a weak reference, so a queued message does not keep the view alive; once the
     * view is collected, messages are dropped.
     */
    private static class LocalImageShowerHandler extends Handler {

        WeakReference<LocalImageShower> shower;

        public LocalImageShowerHandler(LocalImageShower shower) {
            this.shower = new WeakReference<LocalImageShower>(shower);
        }

        @Override
        public void handleMessage(Message msg) {
            LocalImageShower imageShower = shower.get();
            if (imageShower == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_NEWEST_FINISH:
                    // albums.get(0) is the newest album, which getAlbums adds before sending this
                    // message.
                    imageShower.refreshImageShower(imageShower.albums.get(0));
                    break;
                case MESSAGE_ALL_FINISH:
                    imageShower.refreshAlbumListView();
                    break;
                case MESSAGE_ALBUM:
                    // data is refilled in place rather than replaced, because the adapter created
                    // on the first load keeps a reference to this same list.
                    if (imageShower.data == null) {
                        imageShower.data = new ArrayList<String>();
                    } else {
                        imageShower.data.clear();
                    }
                    // obj is the List<String> posted by setAlbum; the cast is unchecked.
                    imageShower.data.addAll((List<String>) msg.obj);
                    if (imageShower.imageAdapter == null) {
                        imageShower.imageAdapter = imageShower.new ImageAdapter(imageShower.data);
                        imageShower.gView.setAdapter(imageShower.imageAdapter);
                    }
                    imageShower.imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
