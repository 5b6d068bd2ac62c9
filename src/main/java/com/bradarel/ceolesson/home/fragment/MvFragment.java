/*
 * Lists videos for either a teacher or a single item and starts playback from a tapped row.
 * onCreateRootView binds the views, keeps the Unbinder and creates the adapter over videoDatas,
 * then reads the arguments. Type "1" requests by id; any other type requests by teacher id, with
 * typeId "1" or "3" to match. The callback refills videoDatas and posts to handler, which
 * refreshes the list or toasts the failure. onDestroyView releases the bindings.
 */
package com.bradarel.ceolesson.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.bradarel.ceolesson.Http;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.activity.PlayVideoActivity;
import com.bradarel.ceolesson.home.adapter.LearnListAdapter;
import com.bradarel.ceolesson.other.bean.VideoListBean;
import com.bradarel.ceolesson.other.frame.BaseFragment;
import com.bradarel.ceolesson.other.utils.MyTask;
import com.bradarel.ceolesson.other.utils.OkHttpUtil;
import com.bradarel.ceolesson.other.widget.ScrollViewWithListView;
import com.obbero.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MvFragment extends BaseFragment {

    /**
     * Message codes posted from the request callback to handler.
     */
    private static final int WHAT_VIDEO_SUCCESS = 1002;
    private static final int WHAT_FAILED = 1003;
    @BindView(R.id.mv_lv)
    ScrollViewWithListView mvLv;
    /**
     * Kept so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;
    private LearnListAdapter learnListAdapter;
    /**
     * Created with the fragment and shared with the adapter, so refilling it changes what the list
     * shows once the adapter is notified.
     */
    private List<VideoListBean> videoDatas = new ArrayList<>();
    /**
     * Cover image taken from the arguments and forwarded to PlayVideoActivity.
     */
    private String img;

    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_mv_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        initDatas();
        return rootView;
    }

    private void initDatas() {
        Bundle bundle = getArguments();
        // Without arguments no request is made and the list stays empty.
        if (bundle != null) {
            String id = bundle.getString("data");
           String type= bundle.getString("type");
           img=bundle.getString("img");
            // Example: type "1" with data "42" calls getDataFromNet("", "42", "1"), while type "2"
            // calls getDataFromNet("42", "", "3").
            if ("1".equals(type)) {
                getDataFromNet("",id,"1");
            } else {
                getDataFromNet(id,"","3");
            }
        }
    }

    private void getDataFromNet(String teacher_id ,String id,String typeId) {

        // The first three videoList arguments are always empty strings here.
        OkHttpUtil.doGet(Http.videoList("","","",teacher_id,id,typeId), new MyTask.IRequestCallback() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject root=new JSONObject(object.toString());
                    String code=root.getString("code");
                    String msg=root.getString("msg");
                    if ("200".equals(code)){
                        // Here data is read as an object, and its JSON is handed to
                        // arrayVideoListBeanFromData along with the key "rows".
                        JSONObject data=root.getJSONObject("data");
                        // Clearing before addAll makes each success replace the list rather than
                        // append to it.
                        videoDatas.clear();
                        videoDatas.addAll(VideoListBean.arrayVideoListBeanFromData(data.toString(),"rows"));
                        handler.sendEmptyMessage(WHAT_VIDEO_SUCCESS);
                    }else {
                        handler.sendMessage(handler.obtainMessage(WHAT_FAILED,msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(WHAT_FAILED, e.getMessage()));
                }
            }

            @Override
            public void error(String msg) {
                // Network errors are logged and reported through WHAT_FAILED.
                LogUtils.e("VIDEO_LIST"+msg);
                handler.sendMessage(handler.obtainMessage(WHAT_FAILED, msg));
            }
        });
    }

    /**
     * Bound to the constructing thread's looper. Unknown codes return false so Handler's own
     * handleMessage runs.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean flag = true;
            switch (msg.what){
                case WHAT_VIDEO_SUCCESS:
                    // Only notifies the adapter, because the callback has already replaced the
                    // contents of videoDatas.
                    learnListAdapter.notifyDataSetChanged();
                    break;
                case WHAT_FAILED:
                    // obj is the server's msg string, or the error text of a failed request.
                    toast((String) msg.obj);
                    break;
                default:
                    flag = false;
            }
            return flag;
        }
    });

    private void initViews() {
        learnListAdapter = new LearnListAdapter(getContext(), videoDatas);
        mvLv.setAdapter(learnListAdapter);
    }

    // Plays the clicked video followed by every video after it in the list.
    @OnItemClick(R.id.mv_lv)
    public void mvClick(int position){
        Intent intent = new Intent(getContext(), PlayVideoActivity.class);
        ArrayList<String>titleList=new ArrayList<>();
        ArrayList<String>linkList=new ArrayList<>();
        // Example: with five videos and position 2, both lists hold entries 2, 3 and 4 in that
        // order, and each title matches its link by index.
        for(int i=position;i<videoDatas.size();i++){
            titleList.add(videoDatas.get(i).name);
            linkList.add(videoDatas.get(i).link);
        }
        // Titles go under "title" and links under "data", as parallel lists of equal length.
        intent.putStringArrayListExtra("title",titleList);
        intent.putStringArrayListExtra("data",linkList);
        intent.putExtra("img",img);
        startActivity(intent);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a second onDestroyView from calling unbind twice, which
        // would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
