/*
 * Sends a new circle post to the server. upLoadHeadPic pushes one local image file and returns the
 * name the server sends back. addFriendCircle posts the text, the address and a list of image
 * names as a form. Both parse the JSON reply the same way: only code "200" counts as success, and
 * any other code, a transport error or malformed JSON goes to the listener's onError.
 */
package com.bradarel.ceolesson.circle.controllor;

import com.bradarel.ceolesson.Http;
import android.content.Context;
import android.text.TextUtils;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.ImageLoader;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;

import java.io.File;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSaySayControllor extends Controllor{

	public EditSaySayControllor(Context context) {
		super(context);
	}

	public void getLocationFromMap(){

	}
	public void upLoadHeadPic(String path, final OnDataListener<String> onDataListener) {
		try {
			File file = new File(path);
			// The target is the file upload endpoint with the user token appended directly as the
			// raw query string, and the current user id is passed alongside.
			ImageLoader.uploadByClient(
					file,
					Http.ROOT + "/file/upload.do" + "?" + AppState.getInstance().getUserToken(),
					AppState.getInstance().getUserId(),
					1, new OnDataListener<String>() {
						@Override
						public void onNewData(String data) {
							try {
								JSONObject root = new JSONObject(data);
								// Both keys are required: a reply without msg throws JSONException
								// and lands in onError even when code is 200.
								String code = root.getString("code");
								String msg = root.getString("msg");
								if ("200".equals(code)) {
									// On success the caller gets the data field of the reply, not
									// msg.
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
			// This catches failures raised while starting the upload, such as a null path, which
			// makes the File constructor throw.
			e.printStackTrace();
			onDataListener.onError(e.toString());
		}
	}
	/**
	 * 添加文字内容
	 */
	public void addFriendCircle(String content,String addr,List<String> pic, final OnDataListener<String> onDataListener){

		FormBody.Builder builder=new FormBody.Builder();
		// Each image name becomes a numbered field starting at str1, so a list of two names adds
		// str1 and str2. A null or empty list adds no image fields.
		if (pic!=null&&pic.size()!=0){
			for (int i = 0; i <pic.size() ; i++) {
				builder.add("str"+(i+1),""+pic.get(i));
			}
		}

		// content is left out of the form entirely when it is null or empty, rather than being
		// sent blank.
		if (!TextUtils.isEmpty(content)){
			builder.add("content",""+content);

		}
		builder.add("uid", appState.getUserId());
		// String concatenation turns a null addr into the text "null", so the addr field is always
		// present in the form.
		builder.add("addr",""+addr);

		RequestBody body=builder.build();

		OkHttpUtil.doPost(Http.ROOT + "/friend_circ/add_friend_circ.do", body, new MyTask.IRequestCallback() {
			@Override
			public void success(Object object) {
				try {
					JSONObject root=new JSONObject(object.toString());
					String code=root.getString("code");
					String msg=root.getString("msg");
					if ("200".equals(code)){
						// Success reports the server's msg text, not a data payload.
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
}
