/*
 * Shows the signed-in user's friend-circle feed: a header with background image, avatar, nickname
 * and an unread-message tip, above a paged list of posts with likes and comments. Data comes in
 * through FriendCircleControllor callbacks and a few direct OkHttpUtil requests, and most
 * callbacks post their view changes through handler. The feed first renders any cached response,
 * then onRefresh fetches page 1, and scrolling to the end appends further pages by counting page
 * up. Sending a comment or a reply relies on three shared fields, position, pinlunIndex and
 * isPingLun, which the adapter tap callbacks set before the send button or the Enter key reads
 * them. The header background can be replaced from the camera or the gallery through an
 * upload-then-save chain that ends by reloading it.
 */
package com.bradarel.ceolesson.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.circle.adapter.FriendCircleAdapter;
import com.bradarel.ceolesson.circle.bean.CircleBgBean;
import com.bradarel.ceolesson.circle.bean.DtCountbean;
import com.bradarel.ceolesson.circle.bean.FriendCircleListBean;
import com.bradarel.ceolesson.circle.controllor.FriendCircleControllor;
import com.bradarel.ceolesson.message.activity.PersonalHomeActivity;
import com.bradarel.ceolesson.other.frame.BaseActivity;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.utils.PermissionUtils;
import com.bradarel.ceolesson.other.utils.StatusBarUtil;
import com.bradarel.ceolesson.other.widget.cpview.MyListView1;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.PhotoUtils;
import com.obbero.tools.ShareUtils;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.bradarel.ceolesson.other.widget.StagDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener, as the receiver of the adapter's tap callbacks and as
 * the click listener for the header views; initialize and bindEvent register it in those roles.
 */
public class FriendCircleActivity extends BaseActivity
	implements SwipeRefreshLayout.OnRefreshListener,FriendCircleAdapter.OnFriendCirCleListener,View.OnClickListener
{

	@BindView(R.id.lv_friend_circle)
	MyListView1 lvFriendCircle;
	/**
	 * Bound to et_search_contacts but used as the comment and reply input. Its text is read again
	 * when the server confirms a send, so the success path clears it only after the new comment
	 * has been built.
	 */
	@BindView(R.id.et_search_contacts)
	EditText etPinglunContent;
	@BindView(R.id.swipeLayout)
	SwipeRefreshLayout swipeLayout;

	private FriendCircleAdapter adapter;
	/**
	 * These header views come from the layout inflated in initialize, not from ButterKnife, so
	 * they stay null until initialize has run.
	 */
	ImageView ivCircleBg;
	ImageView ivCircleHeadPic;
	TextView  tvCircleName;
	ImageView ivSmallHeadPic;
	TextView tvMessageNum;
	LinearLayout llTips;

	@BindView(R.id.tv_send)
	TextView tvSend;
	@BindView(R.id.ll_bottom_bar_pinglun)
	LinearLayout llBottomBarPinglun;

	/**
	 * Created in onCreate before initialize, because initialize ends in onRefresh, which already
	 * issues requests through it.
	 */
	FriendCircleControllor controllor;
	/**
	 * Backing list handed to the adapter. Page 1 results replace its contents and later pages are
	 * appended to it.
	 */
	private List<FriendCircleListBean.DataBean> list;
	/**
	 * Last page number requested. onRefresh sets it to 1, each load-more raises it by one before
	 * the request, and an empty page lowers it again.
	 */
	int page=1;

	/**
	 * Glide-backed loader handed to the image selector config in selectPicFromLocal.
	 */
	private ImageLoader loader=new ImageLoader()
	{
		@Override
		public void displayImage(Context context,String path,ImageView imageView)
		{
			Glide.with(context).load(path).into(imageView);
		}
	};
	/**
	 * Capture target for the camera. selectPicFromCamera sets it and onActivityResult reads it
	 * once the camera returns.
	 */
	protected File cameraFile;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_circle);
		ButterKnife.bind(this);
		// The order matters: initialize builds the adapter and the header views, and bindEvent
		// attaches listeners to them, so bindEvent must come after initialize.
		controllor=new FriendCircleControllor(this);
		initialize();
		bindEvent();

	}

	@Override
	public void onRightClick(View view)
	{
		super.onRightClick(view);
		// Request code 0. onActivityResult refreshes the feed when this editor returns with result
		// code 0.
		openActivityForResult(EditSaySayActivity.class,0);
	}

	@Override
	protected void initialize()
	{
		super.initialize();
		supportTitle(true);
		title.setLeftImage(R.mipmap.back);
		title.setTitleText("学友圈");
		title.setRightImage(R.drawable.edit);
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.setStatusBarColor2(this);

		list = new ArrayList<>();
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				  android.R.color.holo_green_light,
				  android.R.color.holo_orange_light,
				  android.R.color.holo_red_light);

		// 设置下拉刷新监听
		swipeLayout.setOnRefreshListener(this);
		// The header is added as a list header view, so it scrolls together with the posts.
		View view= View.inflate(this,R.layout.item_friend_circle_header,null);
		ivCircleBg=view.findViewById(R.id.iv_circle_bg);
		ivCircleHeadPic=view.findViewById(R.id.iv_circle_head_pic);
		Glide.with(this).load(AppState.getInstance().getUserHead()).into(ivCircleHeadPic);
		tvCircleName=view.findViewById(R.id.tv_circle_name);
		tvCircleName.setText(AppState.getInstance().getUserNick());
		ivSmallHeadPic=view.findViewById(R.id.iv_small_head_pic);
		tvMessageNum=view.findViewById(R.id.tv_message_num);
		llTips=view.findViewById(R.id.ll_tips);

		lvFriendCircle.addHeaderView(view);
		adapter=new FriendCircleAdapter(this);
		lvFriendCircle.setAdapter(adapter);
		// The cache key is the feed endpoint URL followed by the user id. A cached response is
		// rendered at once, and the onRefresh below then replaces it with fresh data.
		String s=ShareUtils.getInstance().getCache(Http.ROOT + "/friend_circ/query_friend_circle_blog.do"+AppState.getInstance().getUserId());
		if(!TextUtils.isEmpty(s)){
			FriendCircleListBean data=GsonUtils.GsonToBean(s,FriendCircleListBean.class);
			parmJson(data);
		}
		onRefresh();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// On first start this runs after initialize's onRefresh, so the tip count is requested
		// twice. Later it also picks up new messages after returning from another screen.
		dtCount();
	}

	@Override
	public void onRefresh()
	{
		// loadData always asks for page 1, and page is reset here so that the next load-more asks
		// for page 2. For example, after scrolling to page 3, a refresh sets page to 1, and the
		// following scroll to the end requests page 2.
		getCircleBg();
		dtCount();
		loadData();
		page=1;
	}

	private void getCircleBg()
	{
		controllor.getCircle(AppState.getInstance().getUserId(),new OnDataListener<CircleBgBean>()
		{
			@Override
			public void onNewData(final CircleBgBean data)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The circle_bg image is shown when the returned URL fails to load.
						Glide.with(FriendCircleActivity.this).load(data.getData().getPic_url()).error(R.mipmap.circle_bg).into(ivCircleBg);
					}
				});
			}

			// Errors are ignored, so the background shown before stays in place.
			@Override
			public void onError(String errorCode)
			{

			}
		});
	}

	// 加载数据
	private void loadData()
	{
		// Fixed first page of 10 items. parmJson replaces the list and stops the refresh spinner.
		controllor.getFriendCircle(1,10,new OnDataListener<FriendCircleListBean>()
		{
			@Override
			public void onNewData(FriendCircleListBean data)
			{
				parmJson(data);
			}

			@Override
			public void onError(String errorCode)
			{
				// On failure only the spinner is stopped, and the list keeps what it showed
				// before.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						swipeLayout.setRefreshing(false);
					}
				});
			}
		});

	}

	private void parmJson(final FriendCircleListBean data)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Clearing before adding makes a refresh or a cached render replace the list
				// instead of duplicating entries.
				list.clear();
				swipeLayout.setRefreshing(false);
				list.addAll(data.getData());
				adapter.setList(list);
			}
		});
	}
	private void parmJson1(final FriendCircleListBean data)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				swipeLayout.setRefreshing(false);
				// Appends without clearing, so later pages follow the ones already shown.
				list.addAll(data.getData());
				adapter.setList(list);
			}
		});
	}

	private void loadData1(int page ,int count)
	{
		controllor.getFriendCircle(page,count,new OnDataListener<FriendCircleListBean>()
		{
			@Override
			public void onNewData(final FriendCircleListBean data)
			{
				 final List<FriendCircleListBean.DataBean> data1 = data.getData();
				// A null or empty page steps page back so that the next load-more asks for the
				// same number again. For example, page goes to 3, the result is empty, page
				// returns to 2, and the next scroll to the end requests 3 again.
				if(data1==null || data1.size()==0){
					FriendCircleActivity.this.page=FriendCircleActivity.this.page-1;
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							toast("没有更多了");
						}
					});
				}else{
					parmJson1(data);
				}
			}

			@Override
			public void onError(String errorCode)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						swipeLayout.setRefreshing(false);
					}
				});
			}
		});

	}
	
	
	private void dtCount()
	{
		controllor.getDtCount(new OnDataListener<DtCountbean>()
		{
			@Override
			public void onNewData(final DtCountbean data)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The tip row appears only when rows is non-empty. It shows the first
						// row's avatar and the records total, so 4 records reads as "4条新信息".
						if(data.getData().getRows()!=null && data.getData().getRows().size()!=0){
							llTips.setVisibility(View.VISIBLE);
							DtCountbean.DataBean.RowsBean rowsBean = data.getData().getRows().get(0);
							Glide.with(FriendCircleActivity.this).load(rowsBean.getAvatar()).into(ivSmallHeadPic);
							tvMessageNum.setText(data.getData().getRecords()+"条新信息");
						}else{
							llTips.setVisibility(View.GONE);
						}

					}
				});
			}

			@Override
			public void onError(String errorCode)
			{

			}
		});
	}
	


	@Override
	protected void bindEvent()
	{
		super.bindEvent();
		// The adapter reports header, name, like, delete and comment taps back to this activity
		// through the OnFriendCirCleListener methods below.
		adapter.setmOnFriendCirCleListener(this);
		etPinglunContent.setOnKeyListener(onKeyListener);
		ivCircleBg.setOnClickListener(this);
		ivCircleHeadPic.setOnClickListener(this);
		tvCircleName.setOnClickListener(this);
		ivSmallHeadPic.setOnClickListener(this);
		tvMessageNum.setOnClickListener(this);
		// Any tap on the list closes an open comment bar and its keyboard.
		lvFriendCircle.setmOnListViewClickListener(new MyListView1.OnListViewClickListener()
		{
			@Override
			public void onListViewClickListener(View view)
			{
				if(llBottomBarPinglun.getVisibility()==View.VISIBLE){
					llBottomBarPinglun.setVisibility(View.GONE);
					hideSoftKeyboard();
				}
			}
		});
		lvFriendCircle.setOnItemClickListener(new ClickUtils.OnItemClickListener()
		{
			@Override
			public void onItemClick(View view,int position)
			{
			}
		});
		// Load-more waits 2000 ms, then raises page and issues the request. loadComplete is called
		// as soon as the request is sent, not when the response arrives.
		lvFriendCircle.setInLoadListener(new MyListView1.ILoadListener()
		{
			@Override
			public void onLoad()
			{
				/**
				 * 网络请求 - 加载更多
				 */
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						page=page+1;
						loadData1(page,10);
						lvFriendCircle.loadComplete();
					}
				},2000);
			}
		});
		// This replaces the activity listener set a few lines above for the same view. It opens
		// the same screen as the switch case in onClick.
		ivSmallHeadPic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				openActivity(PinglunMessageActivity.class);
			}
		});
		// This also replaces the earlier activity listener for tvMessageNum.
		tvMessageNum.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				openActivity(PinglunMessageActivity.class);
			}

		});
		// isPingLun selects the mode: true sends a new comment on post position, and false sends a
		// reply to comment pinlunIndex of post position. The Enter-key listener uses the same
		// dispatch.
		tvSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(isPingLun){
					pingLunMsgSend(position);
					DebugUtils.prinlnLog("pingLunMsgSend"+isPingLun);
				}else{
					huifuPingLunMsgSend(position,pinlunIndex);
					DebugUtils.prinlnLog("huifuPingLunMsgSend"+ isPingLun);
				}

			}
		});
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId()){
			case R.id.iv_circle_bg:
				// Type 1 turns the popup into the background picker: the first option takes a
				// photo and the second picks from the gallery.
				showPopwindow(view,"拍照","从手机相册选择",1,0);
				break;
			case R.id.iv_small_head_pic:
				openActivity(PinglunMessageActivity.class);

				break;
			case R.id.iv_circle_head_pic:
				Intent intent=new Intent(FriendCircleActivity.this,PersonalHomeActivity.class);
				intent.putExtra("userId",AppState.getInstance().getUserId());
				startActivity(intent);
				break;
			case R.id.tv_message_num:
				openActivity(PinglunMessageActivity.class);
				break;
			case R.id.tv_circle_name:
				Intent intent1=new Intent(FriendCircleActivity.this,PersonalHomeActivity.class);
				intent1.putExtra("userId",AppState.getInstance().getUserId());
				startActivity(intent1);
				break;
		}
	}

	/**
	 * Bottom popup with up to two options and a cancel row. Type 1 is the background picker. With
	 * any other type the first option deletes the post at deleteIndex, and an empty second label
	 * hides the second row.
	 */
	private void showPopwindow(View view,String first, String second, final int type, final int deleteIndex)
	{
		LayoutInflater inflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View mPopView=inflater.inflate(R.layout.popup_head,null);
		final PopupWindow window=new PopupWindow(mPopView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup
				  .LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.showAtLocation(view,Gravity.BOTTOM, 0,0);
		// The window is dimmed to 0.4 while the popup is shown, and the dismiss listener restores
		// it to 1.
		window.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.4f);
		TextView firstTv=mPopView.findViewById(R.id.popup_phone_tv);
		TextView secondTv=mPopView.findViewById(R.id.popup_choose_tv);
		// deleteClickListener passes an empty second label, which leaves only the delete option
		// and cancel.
		if(TextUtils.isEmpty(second)){
			secondTv.setVisibility(View.GONE);
		}
		final TextView cancleTv=mPopView.findViewById(R.id.popup_cancle_tv);

		firstTv.setText(first);
		secondTv.setText(second);

		secondTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(type==1) {
					// Permission request codes Tag_Write_Permission (storage) and
					// Tag_Camera_Permission (camera) are passed so the two requests can be told
					// apart.
					if (PermissionUtils.showDialogForPermission(FriendCircleActivity.this, PermissionUtils.Tag_Write_Permission,
							  new String[]{PermissionUtils.write_Permission})) {
						selectPicFromLocal(); // 图库选择图片
					}
				}

				window.dismiss();
			}
		});

		firstTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// The camera opens only when showDialogForPermission returns true. Otherwise
				// nothing happens in this tap.
				if(type==1) {
					if(PermissionUtils.showDialogForPermission(FriendCircleActivity.this, PermissionUtils.Tag_Camera_Permission,
							  new String[]{PermissionUtils.Camera_Permission})){
						selectPicFromCamera();// 拍照选择图片
					}
				}else{
					// The post object is captured before the request, so the success callback
					// removes this same object even if positions have changed in the meantime.
					final FriendCircleListBean.DataBean rowsBean =
							  adapter.getItem(deleteIndex);
					DebugUtils.prinlnLog("getId    "+rowsBean.getId());
					controllor.deleteBlog(rowsBean.getId(), new OnDataListener<String>()
					{
						@Override
						public void onNewData(String data)
						{
							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									adapter.list.remove(rowsBean);
									adapter.notifyDataSetChanged();
								}
							});
						}

						@Override
						public void onError(String errorCode)
						{
							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									showDialogs("删除失败");
								}
							});
						}
					});
				}

				// The popup closes at once on every path, without waiting for the delete result.
				window.dismiss();
			}
		});

		cancleTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				window.dismiss();
			}
		});
	}

	private void selectPicFromLocal() {
		// Single selection with no crop. Request code 1 matches the branch in onActivityResult
		// that reads the "result" path list.
		ImgSelConfig config = new ImgSelConfig.Builder(loader)
				  // 是否多选
				  .multiSelect(false)
				  // 确定按钮文字颜色
				  .btnTextColor(Color.parseColor("#ffffff"))
				  .backResId(R.mipmap.back)
				  .title("全部照片")
				  .titleColor(Color.parseColor("#ffffff"))
				  .titleBgColor(Color.parseColor("#FF214ea0"))
				  .cropSize(1,1,200,200)
				  .needCrop(false)
				  // 第一个是否显示相机
				  .needCamera(true)
				  .build();

		ImgSelActivity.startActivity(this, config, 1);
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		// Camera branch: it acts only on RESULT_OK and only when the capture file exists. It
		// uploads the path returned by PhotoUtils.revitionImageSize.
		if(resultCode== Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA) {
				if (cameraFile != null && cameraFile.exists()) {
					try
					{
						upLoadCircleBg(PhotoUtils.revitionImageSize(cameraFile.getAbsolutePath(),getApplicationContext()));
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		// Gallery branch: the selector reports success with result code 2 and a "result" path
		// list. Each path is uploaded, and with multiSelect off the list holds a single path.
		if(requestCode==1){
			if(resultCode==2){
				if (data != null) {
					List<String> pathList = data.getStringArrayListExtra("result");
					// Each upload goes through the full chain and ends in a background reload.
					for(String s:pathList){
						try
						{
							upLoadCircleBg(PhotoUtils.revitionImageSize(s,getApplicationContext()));
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					}

				}
			}
		}
		// Result code 0 has the same value as Activity.RESULT_CANCELED, so the feed also refreshes
		// when the editor is simply backed out of.
		if(requestCode==0){
			if(resultCode==0){
				onRefresh();
			}
		}
	}

	/**
	 * First step of the background change: the image is uploaded, the returned string is used as
	 * the picture URL, and it is passed to toSettingBg.
	 */
	private void upLoadCircleBg(String path)
	{
		controllor.upLoadHeadPic(path, new OnDataListener<String>()
		{
			@Override
			public void onNewData(final String data)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						toSettingBg(data);
					}
				});
			}

			@Override
			public void onError(String errorCode)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						toast("上传失败");
					}
				});
			}
		});
	}

	/**
	 * Second step: the uploaded URL is saved as the user's circle background, and on success
	 * getCircleBg reloads it into the header.
	 */
	private void toSettingBg(String pic_url){
		controllor.upLoadCircle(AppState.getInstance().getUserId(),pic_url,new OnDataListener<String>()
		{

			@Override
			public void onNewData(String data)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						getCircleBg();
					}
				});
			}

			@Override
			public void onError(String errorCode)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						toast("上传失败");
					}
				});
			}
		});
	}


	// 拍照
	protected static final int REQUEST_CODE_CAMERA=2;
	/**
	 * Request code 2 routes the result to the camera branch of onActivityResult.
	 */
	protected void selectPicFromCamera() {
		if (!EaseCommonUtils.isSdcardExist()) {
			Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
			return;
		}
		// The file sits in the external storage root and is named from the current time in
		// milliseconds, so each capture gets a new name.
		cameraFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
				  System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		// EXTRA_OUTPUT points the camera at cameraFile, which is why onActivityResult checks that
		// file instead of reading the result intent.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
				  Uri.fromFile(cameraFile)),REQUEST_CODE_CAMERA);
	}

	/**
	 * Sets both the window alpha and the dim amount to bgAlpha. showPopwindow calls it with 0.4,
	 * and the dismiss listener calls it with 1.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha=bgAlpha;
		lp.dimAmount=bgAlpha;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,WindowManager.LayoutParams
				  .FLAG_BLUR_BEHIND);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
		getWindow().setAttributes(lp);
	}

	@Override
	public void headerClickListener(View v, int pos)
	{
		Intent intent=new Intent(FriendCircleActivity.this,PersonalHomeActivity.class);
		// The post author's uid is turned into a string, because PersonalHomeActivity receives
		// "userId" as a string here and in onClick.
		intent.putExtra("userId",""+ adapter.getItem(pos).getUid());
		startActivity(intent);
	}

	@Override
	public void nameClickListener(View v, int pos)
	{
		Intent intent=new Intent(FriendCircleActivity.this,PersonalHomeActivity.class);
		intent.putExtra("userId",""+ adapter.getItem(pos).getUid());
		startActivity(intent);
	}

	/**
	 * The server status selects the change. "1" means liked, and a laud entry for the current user
	 * is appended. "2" means unliked, and the entry at childIndex is removed, so the caller must
	 * pass the index of the user's entry in that post's laud list. Any other status only refreshes
	 * the list. The view is re-enabled on both success and error.
	 */
	@Override
	public void zanClickListener(final View v, final int pos, final int childIndex)
	{
		final FriendCircleListBean.DataBean item=
				  adapter.getItem(pos);
		DebugUtils.prinlnLog("pos   "+pos+"size   "+item.getLaudList().size()+"item.getId()"+item.getId());
		controllor.zanFriendCircle(item.getId(), new OnDataListener<String>()
		{
			@Override
			public void onNewData(final String status)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						v.setEnabled(true);
						 final FriendCircleListBean.DataBean rowsBean = adapter.getItem(pos);
						if(status.equals("1")){
							v.setSelected(true);
							FriendCircleListBean.DataBean.LaudListBean laud=new FriendCircleListBean.DataBean.LaudListBean();
							laud.setNickname(AppState.getInstance().getUserNick());
							// The stored user id must be a numeric string, otherwise parseInt
							// throws a NumberFormatException.
							laud.setUid(Integer.parseInt(AppState.getInstance().getUserId()));
							rowsBean.getLaudList().add(laud);

						}else if(status.equals("2")){
							v.setSelected(false);

							DebugUtils.prinlnLog("childIndex   "+childIndex+"size   "+rowsBean.getLaudList().size());
							rowsBean.getLaudList().remove(childIndex);

						}
						adapter.notifyDataSetChanged();

					}
				});
			}


			@Override
			public void onError(String errorCode)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						v.setEnabled(true);
						showDialogs("异常");

					}
				});
			}
		});
	}

	@Override
	public void deleteClickListener(View v,int pos)
	{
		// Type 2 together with the empty second label makes a delete-only popup for post pos.
		showPopwindow(v,"删除","",2, pos);

	}

	@Override
	public void oneListener(View v, int groupPos, int position)
	{
		Intent intent=new Intent(FriendCircleActivity.this,PersonalHomeActivity.class);
		// Opens the profile of the comment's author. twoListener below opens the profile of the
		// user who was replied to.
		intent.putExtra("userId", "" + adapter.getItem(groupPos).getCommentList().get(position).getUid());
		startActivity(intent);
	}

	@Override
	public void twoListener(View v, int groupPos, int position)
	{
		DebugUtils.prinlnLog("oooooooooooo--"+ adapter.getItem(groupPos).getCommentList().get
				(position).getBeCommentUid());
		Intent intent=new Intent(FriendCircleActivity.this,PersonalHomeActivity.class);
		intent.putExtra("userId", "" +  adapter.getItem(groupPos).getCommentList().get
				(position).getBeCommentUid());
		startActivity(intent);

	}

	@Override
	public void pingLunClickListener(View v, int pos)
	{
		// Sets the shared send state for a new comment. The reply fields are left unchanged
		// because isPingLun routes around them.
		position=pos;
		isPingLun=true;
		llBottomBarPinglun.setVisibility(View.VISIBLE);
		etPinglunContent.requestFocus();
		etPinglunContent.setHint("评论:");
		InputMethodManager inputManager =
				  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS is passed with toggleSoftInput so the keyboard opens next to the
		// now-visible input bar.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}
	/**
	 * -1 means no post has been chosen yet, and both send methods return early on it.
	 */
	int position=-1;
	int pinlunIndex=-1;
	boolean isPingLun = false;

	@Override
	public void pingLunItemListener(View v, int groupPos, int position)
	{
		final FriendCircleListBean.DataBean rowsBean = adapter.getItem(groupPos);
		// Own comment (the uid string equals the stored user id): a delete confirmation is shown.
		// Any other comment: the bar switches to reply mode, with the commenter's nickname in the
		// hint.
		if((rowsBean.getCommentList().get(position).getUid()+"").equals(AppState.getInstance().getUserId())){
			deletePingLun(groupPos,position);
		}else{
			this.position=groupPos;
			this.pinlunIndex=position;
			isPingLun = false;
			llBottomBarPinglun.setVisibility(View.VISIBLE);
			etPinglunContent.setHint("回复:"+rowsBean.getCommentList().get(position).getNickname());
			etPinglunContent.requestFocus();
			InputMethodManager inputManager =
					  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			DebugUtils.prinlnLog("huifuPingLunMsgSend"+isPingLun);
		}
	}

	@Override
	public void pingLunLongItemListener(View v, int groupPos, int position)
	{


	}

	/**
	 * Kept as a field so the button listener inside deletePingLun can dismiss the dialog it
	 * belongs to.
	 */
	StagDialog stagDialog;

	private void deletePingLun(final int groupPos,final int position)
	{

		StagDialog.Builder builder=new StagDialog.Builder(this);
		builder.setTitle("确认删除该评论？");

		stagDialog=builder.setNegativeButton("删除", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog,int which)
			{
				final FriendCircleListBean.DataBean rowsBean =
						  adapter.getItem(groupPos);
				// The comment author's uid is sent together with the comment id. The error toast
				// tells the user that only their own comments can be deleted.
				final int uid=rowsBean.getCommentList().get(position).getUid();
				int id=rowsBean.getCommentList().get(position).getId();
				stagDialog.dismiss();
				controllor.deletePingLun(uid+"", id, new OnDataListener<String>()
				{
					@Override
					public void onNewData(String data)
					{
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								// The post is looked up again and the comment is removed by its
								// index, so position must still point to the same comment when the
								// response arrives.
								FriendCircleListBean.DataBean rowsBean = adapter.getItem(groupPos);
								rowsBean.getCommentList().remove(position);
								adapter.notifyDataSetChanged();
								toast("删除成功");
							}
						});
					}

					@Override
					public void onError(String errorCode)
					{
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								toast("只能删除自己的评论");
							}
						});
					}
				});

			}
		}).create();
		stagDialog.show();

	}

	/**
	 * The bar and keyboard close first, even when nothing is sent. Input made only of whitespace
	 * is rejected because the emptiness check trims it. "kecheng" is sent unchanged as the source
	 * tag.
	 */
	private void pingLunMsgSend(final int pos)
	{
		llBottomBarPinglun.setVisibility(View.GONE);
		hideSoftKeyboard();
		if(pos==-1){
			return;
		}
		if(!TextUtils.isEmpty(etPinglunContent.getText().toString().trim())){
			setLoading(true);
			final FriendCircleListBean.DataBean rowsBean =
					  adapter.getItem(pos);
			DebugUtils.prinlnLog("rowsBean.getUid()"+rowsBean.getUid()+"rowsBean.getId()"+rowsBean.getId()+"content"+ etPinglunContent.getText().toString());
			controllor.addFriendCommentCircle(Integer.parseInt(AppState.getInstance().getUserId()), rowsBean.getId(), etPinglunContent.getText().toString(), "kecheng", new OnDataListener<String>()
			{
				@Override
				public void onNewData(String data)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							setLoading(false);
							// The send response does not carry the new comment's id, so the
							// comment list is fetched again to obtain it.
							getCommentList(""+rowsBean.getUid(),""+rowsBean.getId(),pos);
						}
					});
				}

				@Override
				public void onError(String errorCode)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							etPinglunContent.setText("");
							showDialogs("评论失败");
							setLoading(false);
						}
					});
				}
			});
		}else{
			toast("评论内容不能为空");
		}
	}

	/**
	 * Takes the "id" of the first element of "data" as the new comment's id and builds the comment
	 * locally from the input text and the stored user details. comment_id 0 marks a top-level
	 * comment, whereas replies carry the id of the comment they answer.
	 */
	private void getCommentList(String uid,String blog_id,final int pos){
		OkHttpUtil.doGet(Http.getCommentList(uid,blog_id),new MyTask.IRequestCallback()
		{
			@Override
			public void success(Object object)
			{
				try
				{
					JSONObject root=new JSONObject(object.toString());
					String code=root.getString("code");
					String msg=root.getString("msg");
					if("200".equals(code)){
						final JSONArray jsonArray=root.getJSONArray("data");
						JSONObject jsonObject=jsonArray.getJSONObject(0);
						String id=jsonObject.getString("id");

						final FriendCircleListBean.DataBean rowsBean =
								  adapter.getItem(pos);
						FriendCircleListBean.DataBean.CommentListBean dataBean=
								  new FriendCircleListBean.DataBean.CommentListBean();
						dataBean.setComment_id(0);
						dataBean.setId(Integer.parseInt(id));
						dataBean.setContent(etPinglunContent.getText().toString());
						dataBean.setNickname(AppState.getInstance().getUserNick());
						dataBean.setAvatar(AppState.getInstance().getUserHead());
						dataBean.setBlog_id(rowsBean.getId());
						dataBean.setCommentime(System.currentTimeMillis());
						dataBean.setUid(Integer.parseInt(AppState.getInstance().getUserId()));
						// The comment is added to the adapter's post object, and the notify call
						// below redraws the list with it.
						rowsBean.getCommentList().add(dataBean);

						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								adapter.notifyDataSetChanged();
								etPinglunContent.setText("");

							}
						});
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			// Fetch errors are ignored, so the input keeps its text and no comment appears until
			// the next refresh.
			@Override
			public void error(String msg)
			{

			}
		});
	}

	/**
	 * Same fetch as getCommentList, but it builds a reply to comment pos of post groupId. For
	 * example, replying "ok" to comment 57 by nickname n1 gives comment_id 57, beCommentUid set to
	 * n1's uid, and content "回复n1:ok". If the replied comment is the user's own, the content
	 * becomes "回复我:ok".
	 */
	private void getHuiCommentList(final int groupId,final int pos){

		final FriendCircleListBean.DataBean rowsBean =
				  adapter.getItem(groupId);
		OkHttpUtil.doGet(Http.getCommentList(rowsBean.getUid()+"",rowsBean.getId()+""),new MyTask.IRequestCallback()
		{
			@Override
			public void success(Object object)
			{
				try
				{
					JSONObject root=new JSONObject(object.toString());
					String code=root.getString("code");
					String msg=root.getString("msg");
					if("200".equals(code)){
						final JSONArray jsonArray=root.getJSONArray("data");
						JSONObject jsonObject=jsonArray.getJSONObject(0);
						String id=jsonObject.getString("id");

						final FriendCircleListBean.DataBean rowsBean =
								  adapter.getItem(groupId);
						FriendCircleListBean.DataBean.CommentListBean commentListBean=rowsBean.getCommentList().get(pos);

						FriendCircleListBean.DataBean.CommentListBean dataBean=
								  new FriendCircleListBean.DataBean.CommentListBean();
						dataBean.setComment_id(commentListBean.getId());
						if((commentListBean.getUid()+"").equals(AppState.getInstance().getUserId())){
							dataBean.setContent("回复我:"+etPinglunContent.getText().toString());
						}else{
							dataBean.setContent("回复"+commentListBean.getNickname()+":"+etPinglunContent.getText().toString());
						}
						dataBean.setNickname(AppState.getInstance().getUserNick());
						dataBean.setAvatar(AppState.getInstance().getUserHead());
						dataBean.setBlog_id(rowsBean.getId());
						dataBean.setCommentime(System.currentTimeMillis());
						dataBean.setUid(Integer.parseInt(AppState.getInstance().getUserId()));
						dataBean.setBeCommentUid(commentListBean.getUid()+"");
						dataBean.setId(Integer.parseInt(id));
						rowsBean.getCommentList().add(dataBean);


						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								adapter.notifyDataSetChanged();
								etPinglunContent.setText("");

							}
						});
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void error(String msg)
			{

			}
		});
	}



	/**
	 * Unlike pingLunMsgSend, this checks the position field rather than its argument, and it does
	 * not trim the input, so text made only of spaces is sent.
	 */
	private void huifuPingLunMsgSend(final int groupId, final int pos)
	{
		llBottomBarPinglun.setVisibility(View.GONE);
		hideSoftKeyboard();
		if(position==-1){
			return;
		}
		if(!TextUtils.isEmpty(etPinglunContent.getText().toString())){
			setLoading(true);
			final FriendCircleListBean.DataBean rowsBean =
					  adapter.getItem(groupId);
			final FriendCircleListBean.DataBean.CommentListBean commentListBean=
					  rowsBean.getCommentList().get(pos);
			DebugUtils.prinlnLog("rowsBean.getUid()"+rowsBean.getUid()+"rowsBean.getId()"+rowsBean.getId()+"content"+
					  etPinglunContent.getText().toString()+"commentListBean.getComment_id()"+ commentListBean.getComment_id());
			// The id of the comment being answered is passed along with the post id, and "ceo" is
			// sent as the source tag.
			controllor.huifuCommentCircle(Integer.parseInt(AppState.getInstance().getUserId()), rowsBean.getId(), etPinglunContent.getText().toString(), commentListBean.getId(), "ceo", new OnDataListener<String>()
			{
				@Override
				public void onNewData(String data)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							setLoading(false);
							// As with new comments, the list is fetched again to learn the reply's
							// id before it is added locally.
							getHuiCommentList(groupId,pos);
						}
					});
				}

				@Override
				public void onError(String errorCode)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							etPinglunContent.setText("");
							showDialogs("评论失败");
							setLoading(false);
						}
					});
				}
			});
		}else{
			toast("评论内容不能为空");
		}
	}

	View.OnKeyListener onKeyListener=new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View view,int keyCode,KeyEvent keyEvent)
		{
			// Only the key-down half of Enter sends, so one press triggers one send.
			if(keyCode==KeyEvent.KEYCODE_ENTER && keyEvent.getAction()==KeyEvent.ACTION_DOWN) {
				if (isPingLun) {
					pingLunMsgSend(position);
					DebugUtils.prinlnLog("pingLunMsgSend" + isPingLun);
				} else {
					huifuPingLunMsgSend(position, pinlunIndex);
					DebugUtils.prinlnLog("huifuPingLunMsgSend" + isPingLun);
				}

			}
			// Returning false lets the EditText still receive the key event.
			return false;
		}
	};

	/**
	 * Restores full window opacity when any popup from showPopwindow closes, whether by an option,
	 * by cancel or otherwise.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss()
		{
			backgroundAlpha(1f);
		}

	}

}
