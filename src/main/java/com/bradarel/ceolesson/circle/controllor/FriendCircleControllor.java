/*
 * Talks to the friend circle server to load the feed, add comments and replies, like posts, count
 * and list notifications, delete posts and comments, and read or change the background picture.
 * Each method builds a request from its arguments, often adding the current user id from AppState,
 * sends it through OkHttpUtil and parses the reply in the callback. Every callback follows the
 * same rule: the JSON reply must contain code and msg. Code "200" yields msg, a single data value,
 * or the whole reply mapped onto a bean by GsonUtils. Any other code, a transport error or a
 * JSONException goes to onError. Only getFriendCircle also writes the reply to the local cache.
 */
package com.bradarel.ceolesson.circle.controllor;

import android.content.Context;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.circle.bean.CircleBgBean;
import com.bradarel.ceolesson.circle.bean.DtCountbean;
import com.bradarel.ceolesson.circle.bean.FriendCircleListBean;
import com.bradarel.ceolesson.circle.bean.PlMsgBean;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.utils.GsonUtils;
import com.bradarel.ceolesson.other.utils.ImageLoader;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.obbero.tools.ShareUtils;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendCircleControllor extends Controllor{

	public FriendCircleControllor(Context context) {
		super(context);
	}

	/**
	 * 获取朋友圈所有内容
	 * @param page
	 * @param page_size
	 */
	public void getFriendCircle(int page,int page_size,   final OnDataListener<FriendCircleListBean> onDataListener){

		// Logs a readable form of the request; the values actually travel in the POST form body
		// built below, not in a query string.
		DebugUtils.prinlnLog("getFriendCircle" + Http.ROOT + "/friend_circ/query_friend_circle_blog.do"+"?uid="+appState.getUserId()+"page="+page+"page_size="+page_size);


		FormBody.Builder builder=new FormBody.Builder();
		// Page numbers are sent as decimal text, so page 1 and page_size 10 give the form fields
		// page=1 and page_size=10.
		builder.add("page",""+page);
		builder.add("page_size",""+page_size);
		builder.add("uid", appState.getUserId());

		RequestBody body=builder.build();

		OkHttpUtil.doPost(Http.ROOT + "/friend_circ/query_friend_circle_blog.do", body, new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root=new JSONObject(object.toString());
					String code=root.getString("code");
					String msg=root.getString("msg");
					// On success the raw reply is first cached under the endpoint URL joined
					// directly to the user id, then mapped. Any reader of that cache must build
					// the same key.
					if ("200".equals(code)){
						
						//缓存成功数据到本地
						ShareUtils.getInstance().setCache(Http.ROOT + "/friend_circ/query_friend_circle_blog.do"+AppState.getInstance().getUserId(),root.toString());
												
						// GsonUtils receives the whole reply object, including code and msg, not
						// just its data part.
						FriendCircleListBean friendCircleListBean= GsonUtils.GsonToBean(root.toString(),FriendCircleListBean.class);
						onDataListener.onNewData(friendCircleListBean);
					}else {
						onDataListener.onError(code);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					onDataListener.onError(e.toString());
				}

			}

			@Override
			public void error(String msg) {
				onDataListener.onError(msg);
			}
		});
	}

	/**
	 * 添加评论
	 * @param uid
	 * @param blog_id
	 * @param content
	 */
	public  void addFriendCommentCircle(int uid,int blog_id,String content,String str1, final OnDataListener<String> onDataListener){

		FormBody.Builder builder=new FormBody.Builder();


		RequestBody body=builder.build();

		// The ids are turned into text by concatenation, so uid 12 becomes "12".
		// Http.add_comment_circle builds the complete GET URL from them plus content and str1.
		OkHttpUtil.doGet(Http.add_comment_circle(uid+"",blog_id+"",content,str1), new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root=new JSONObject(object.toString());
					String code=root.getString("code");
					String msg=root.getString("msg");
					if ("200".equals(code)){
						// Success reports only msg, so the caller gets no data about the new
						// comment.
						onDataListener.onNewData(msg);
					}else {
						onDataListener.onError(code);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					onDataListener.onError(e.toString());
				}
			}

			@Override
			public void error(String msg) {
				onDataListener.onError(msg);
			}
		});
	}

	/**
	 * 回复评论
	 * @param uid
	 * @param blog_id
	 * @param content
	 * @param huifuId
	 */
	public  void huifuCommentCircle(int uid,int blog_id,String content,int huifuId,String str1, final OnDataListener<String> onDataListener){

		FormBody.Builder builder=new FormBody.Builder();


		RequestBody body=builder.build();

		// Works like addFriendCommentCircle but also passes huifuId as text to
		// Http.huifu_comment_circle, which builds the GET URL.
		OkHttpUtil.doGet(Http.huifu_comment_circle(uid+"",blog_id+"",content,huifuId+"",str1), new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root=new JSONObject(object.toString());
					String code=root.getString("code");
					String msg=root.getString("msg");
					if ("200".equals(code)){
						// As with adding a comment, success hands back only the server's msg text.
						onDataListener.onNewData(msg);
					}else {
						onDataListener.onError(code);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					onDataListener.onError(e.toString());
				}
			}

			@Override
			public void error(String msg) {
				onDataListener.onError(msg);
			}
		});

	}

	/**
	 * 点赞 ，取消点赞
	 * @param blog_id
	 */
	public  void zanFriendCircle(int blog_id, final OnDataListener<String> onDataListener){

		DebugUtils.prinlnLog("zanFriendCircle" + Http.ROOT + "/friend_circ/add_friend_circle_bloglaud.do"+"?uid="+appState.getUserId()+"blog_id="+blog_id);

		FormBody.Builder builder=new FormBody.Builder();
		// The request names only the user and the blog, so the same call serves both liking and
		// unliking, and the outcome comes back in the reply.
		builder.add("uid",appState.getUserId());
		builder.add("blog_id",blog_id+"");


		RequestBody body=builder.build();

		OkHttpUtil.doPost(Http.ROOT + "/friend_circ/add_friend_circle_bloglaud.do", body, new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root=new JSONObject(object.toString());
					String code=root.getString("code");
					String msg=root.getString("msg");
					if ("200".equals(code)){
						// Unlike the other calls, success reads the nested data object and passes
						// on its status string. A missing data or status raises JSONException and
						// goes to onError.
						JSONObject data=root.getJSONObject("data");
						String status=data.getString("status");
						onDataListener.onNewData(status);
					}else {
						onDataListener.onError(code);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					onDataListener.onError(e.toString());
				}
			}

			@Override
			public void error(String msg) {
				onDataListener.onError(msg);
			}
		});
	}

	/**
	 * 获取消息动态数量
	 */
	public  void getDtCount( final OnDataListener<DtCountbean> onDataListener){

		DebugUtils.prinlnLog("getDtCount" + Http.ROOT + "/friend_circ/query_friend_cirle_dynamicMsgList.do"+"?uid="+appState.getUserId());


		FormBody.Builder builder=new FormBody.Builder();
		// Only the user id is sent; no paging fields are included for the count.
		builder.add("uid",appState.getUserId());

		RequestBody body=builder.build();

		OkHttpUtil.doPost(Http.ROOT + "/friend_circ/query_friend_cirle_dynamicMsgCount.do", body, new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root=new JSONObject(object.toString());
					String code=root.getString("code");
					String msg=root.getString("msg");
					if ("200".equals(code)){
						// The whole reply is mapped onto DtCountbean and handed to the listener.
						DtCountbean dtCountbean= GsonUtils.GsonToBean(root.toString(),DtCountbean.class);
						onDataListener.onNewData(dtCountbean);
					}else {
						onDataListener.onError(code);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					onDataListener.onError(e.toString());
				}

			}

			@Override
			public void error(String msg) {
				onDataListener.onError(msg);
			}
		});
	}

	/**
	 * 获取消息动态列表
	 * @param page
	 * @param page_size
	 */
	public  void getDtList(String page,String page_size,   final OnDataListener<PlMsgBean> onDataListener){

		DebugUtils.prinlnLog("getDtList" + Http.ROOT + "/friend_circ/query_friend_cirle_dynamicMsgList.do"+"?uid="+appState.getUserId()+"page="+page+"page_size="+page_size);


		FormBody.Builder builder=new FormBody.Builder();
		builder.add("uid",appState.getUserId());
		// page and page_size arrive as strings and are added unchanged, unlike the int paging of
		// getFriendCircle.
		builder.add("page",page);
		builder.add("page_size",page_size);

		RequestBody body=builder.build();

		OkHttpUtil.doPost(Http.ROOT + "/friend_circ/query_friend_cirle_dynamicMsgList.do", body, new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root=new JSONObject(object.toString());
					String code=root.getString("code");
					String msg=root.getString("msg");
					if ("200".equals(code)){
						// The request and the parsing here match PlMsgControllor.getDtList, so
						// both produce a PlMsgBean built from the whole reply.
						PlMsgBean plMsgBean= GsonUtils.GsonToBean(root.toString(),PlMsgBean.class);
						onDataListener.onNewData(plMsgBean);
					}else {
						onDataListener.onError(code);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					onDataListener.onError(e.toString());
				}

			}

			@Override
			public void error(String msg) {
				onDataListener.onError(msg);
			}
		});
	}

	/**
	 * 删除自己的朋友圈
	 * @param blog_id
	 */
	public   void deleteBlog(int blog_id, final OnDataListener<String> onDataListener){


		FormBody.Builder builder=new FormBody.Builder();
		// The post is deleted as the logged-in user from AppState. The user id and the blog id are
		// each logged before the body is built.
		builder.add("uid",appState.getUserId());
		DebugUtils.prinlnLog(appState.getUserId()+"  appState.getUserId() ");

		builder.add("blog_id",blog_id+"");
		DebugUtils.prinlnLog(blog_id+" blog_id ");

		RequestBody body=builder.build();



		OkHttpUtil.doPost(Http.ROOT + "/friend_circ/del_friend_circle_blog.do", body, new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root=new JSONObject(object.toString());
					String code=root.getString("code");
					String msg=root.getString("msg");
					if ("200".equals(code)){
						// Success hands back the server's msg text.
						onDataListener.onNewData(msg);
					}else {
						onDataListener.onError(code);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					onDataListener.onError(e.toString());
				}
			}

			@Override
			public void error(String msg) {
				onDataListener.onError(msg);
			}
		});
	}

	/**
	 * 删除评论
	 * @param uid
	 * @param ping_lun_id
	 */
	public   void deletePingLun(String uid, int ping_lun_id, final OnDataListener<String> onDataListener){

		FormBody.Builder builder=new FormBody.Builder();

		// Unlike deleteBlog, the user id comes from the caller, and the comment id is sent under
		// the key id.
		builder.add("uid",uid);
		builder.add("id",ping_lun_id+"");

		RequestBody body=builder.build();

		DebugUtils.prinlnLog(Http.ROOT + "/friend_circ/del_friend_circle_comment.do"+body.toString());

		OkHttpUtil.doPost(Http.ROOT + "/friend_circ/del_friend_circle_comment.do", body, new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root=new JSONObject(object.toString());
					String code=root.getString("code");
					String msg=root.getString("msg");
					if ("200".equals(code)){
						// Success hands back the server's msg text.
						onDataListener.onNewData(msg);
					}else {
						onDataListener.onError(code);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					onDataListener.onError(e.toString());
				}
			}

			@Override
			public void error(String msg) {
				onDataListener.onError(msg);
			}
		});
	}
	/**
	 * 获取背景图
	 * @param uid
	 */
	public  void  getCircle(String uid,final OnDataListener<CircleBgBean> onDataListener){
		FormBody.Builder builder=new FormBody.Builder();

		// The uid is supplied by the caller rather than read from AppState, so the background of
		// any given user id can be requested.
		builder.add("uid",uid);

		RequestBody body=builder.build();
		OkHttpUtil.doPost(Http.ROOT + "/friend_circ/query_friend_circ_backPic.do", body, new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root=new JSONObject(object.toString());
					String code=root.getString("code");
					String msg=root.getString("msg");
					if ("200".equals(code)){
						// The whole reply, including code and msg, is mapped onto CircleBgBean.
						CircleBgBean circleBean= GsonUtils.GsonToBean(root.toString(),CircleBgBean.class);
						onDataListener.onNewData(circleBean);
					}else {
						onDataListener.onError(code);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					onDataListener.onError(e.toString());
				}
			}

			@Override
			public void error(String msg) {
				onDataListener.onError(msg);
			}
		});
	}
	/**
	 * 修改背景图  update_friend_circle_backpicture
	 * @param uid
	 * @param pic_url
	 */
	public  void  upLoadCircle(String uid,String pic_url,final OnDataListener<String> onDataListener){
		FormBody.Builder builder=new FormBody.Builder();

		builder.add("uid",uid);
		// Both form fields come from the caller unchanged, and success returns only the server's
		// msg text.
		builder.add("pic_url",pic_url);


		RequestBody body=builder.build();
		OkHttpUtil.doPost(Http.ROOT + "/friend_circ/update_friend_circle_backpicture.do", body, new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root=new JSONObject(object.toString());
					String code=root.getString("code");
					String msg=root.getString("msg");
					if ("200".equals(code)){
						onDataListener.onNewData(msg);
					}else {
						onDataListener.onError(code);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					onDataListener.onError(e.toString());
				}
			}

			@Override
			public void error(String msg) {
				onDataListener.onError(msg);
			}
		});
	}
	/**
	 * 上传文件,图片
	 */
	public void upLoadHeadPic(String path, final OnDataListener<String> onDataListener) {
		try {
			File file = new File(path);
			// This is the same upload as EditSaySayControllor.upLoadHeadPic: the token is appended
			// as the raw query string, and a code 200 reply yields its data field.
			ImageLoader.uploadByClient(
					file,
					Http.ROOT + "/file/upload.do" + "?" + AppState.getInstance().getUserToken(),
					AppState.getInstance().getUserId(),
					1, new OnDataListener<String>() {
						@Override
						public void onNewData(String data) {
							try {
								JSONObject root = new JSONObject(data);
								String code = root.getString("code");
								String msg = root.getString("msg");
								if ("200".equals(code)) {
									String header_pic_name = root.getString("data");
									onDataListener.onNewData(header_pic_name);
								} else {
									onDataListener.onError(code);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								onDataListener.onError(e.toString());
							}

						}

						@Override
						public void onError(String errorCode) {
							onDataListener.onError(errorCode);

						}
					});

		} catch (Exception e) {
			// This catches failures thrown before the asynchronous callback, such as a null path
			// in the File constructor.
			e.printStackTrace();
			onDataListener.onError(e.toString());
		}
	}	
	
}
