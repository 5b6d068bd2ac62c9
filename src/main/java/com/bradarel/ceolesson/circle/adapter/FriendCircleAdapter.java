/*
 * Shows feed posts, each with an avatar, name, text, a nine-image grid, a time, an optional
 * address, likes and comments, and turns taps into calls on one OnFriendCirCleListener. setList
 * sorts incoming posts with CircleComparator before the base adapter stores them. getView reuses
 * rows through ViewHolder, whose views are bound by Butter Knife, and hands each row to initView.
 * initView resets every view state from list.get(position), since a recycled row still carries the
 * previous post's state. Click handlers capture the row position and forward it with the view, so
 * the listener must be set through setmOnFriendCirCleListener before rows are tapped.
 */
package com.bradarel.ceolesson.circle.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.circle.bean.FriendCircleListBean;
import com.bradarel.ceolesson.circle.utils.CircleComparator;
import com.bradarel.ceolesson.mine.adapter.BaseJlkfAdapter;
import com.bradarel.ceolesson.other.utils.DebugUtils;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;
import com.bradarel.ceolesson.other.widget.cpview.MyLinearLayout;
import com.obbero.tools.TimeUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendCircleAdapter extends BaseJlkfAdapter<FriendCircleListBean.DataBean> {
    Handler handler = new Handler();
    OnFriendCirCleListener mOnFriendCirCleListener;

    public FriendCircleAdapter(Context context) {
        super(context);
    }

    public FriendCircleAdapter(List<FriendCircleListBean.DataBean> list, Context context) {
        super(list, context);
    }

    @Override
    public void setList(List<FriendCircleListBean.DataBean> list) {
        // Collections.sort reorders the caller's own list in place before super.setList receives
        // it.
        Collections.sort(list, new CircleComparator());
        super.setList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_friend_circle_namal, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initView(position, viewHolder);
        return convertView;
    }

    private void initView(final int position, final ViewHolder viewHolder) {
        // The xian view is hidden only on the first row and shown on every other row.
        if (position == 0) {
            viewHolder.xian.setVisibility(View.GONE);
        } else {
            viewHolder.xian.setVisibility(View.VISIBLE);
        }
        // circlePinglun gets the row index, so the comment callbacks below can report both the
        // post (groupPos) and the index passed back by circlePinglun (position).
        viewHolder.circlePinglun.setGroupPos(position);
        viewHolder.circlePinglun.setmOnUserClickListener(new MyLinearLayout.OnUserClickListener() {
            @Override
            public void oneListener(View v, int groupPos, int position) {
                mOnFriendCirCleListener.oneListener(v, groupPos, position);
            }

            @Override
            public void twoListener(View v, int groupPos, int position) {
                mOnFriendCirCleListener.twoListener(v, groupPos, position);
            }

            @Override
            public void pingLunItemListener(View v, int groupPos, int position) {
                mOnFriendCirCleListener.pingLunItemListener(v, groupPos, position);
            }

            @Override
            public void longLunItemListener(View v, final int groupPos, int position) {
                // longLunItemListener is forwarded under the name pingLunLongItemListener.
                mOnFriendCirCleListener.pingLunLongItemListener(v, groupPos, position);
            }
        });
        List<FriendCircleListBean.DataBean.CommentListBean> commentList = list.get(position).getCommentList();
        viewHolder.circlePinglun.setList(commentList);
        List<ImageInfo> imglist = new ArrayList<>();
        List<String> small_pic = list.get(position).getSmall_Pic(),
                big_pic = list.get(position).getBig_pic();
        // Thumbnails and full images are paired by index, so big_pic must have at least as many
        // entries as small_pic. With two thumbnails, the grid gets two ImageInfo items.
        for (int i = 0; i < small_pic.size(); i++) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setThumbnailUrl(small_pic.get(i));
            imageInfo.setBigImageUrl(big_pic.get(i));
            imglist.add(imageInfo);
        }
        // A new grid adapter is made on every bind, so the grid always shows the images of the
        // post currently bound to this row.
        viewHolder.allPic.setAdapter(new NineGridViewClickAdapter(context, imglist));
        viewHolder.userIconComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnFriendCirCleListener.headerClickListener(v, position);
            }
        });
        viewHolder.userNameInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnFriendCirCleListener.nameClickListener(v, position);
            }
        });
        viewHolder.tvCircleDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnFriendCirCleListener.deleteClickListener(v, position);
            }
        });
        final List<FriendCircleListBean.DataBean.LaudListBean> mLaudListBean = list.get(position).getLaudList();
        viewHolder.dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like view is disabled before the callback runs, and this class never sets it
                // enabled again.
                v.setEnabled(false);
                // childIndex is the index of the current user's entry in the post's like list,
                // read fresh at click time. It stays 0 when no entry matches. For example, likes
                // [uid 5, uid 7] give 1 for user 7 and 0 for user 9.
                int childIndex = 0;
                List<FriendCircleListBean.DataBean.LaudListBean> mLaudListBean = list.get(position).getLaudList();
                for (int i = 0; i < mLaudListBean.size(); i++) {
                    if ((mLaudListBean.get(i).getUid() + "").equals(AppState.getInstance().getUserId())) {
                        childIndex = i;
                        break;
                    }
                }
                DebugUtils.prinlnLog("childIndex" + childIndex);
                mOnFriendCirCleListener.zanClickListener(v, position, childIndex);
            }
        });
        viewHolder.pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnFriendCirCleListener.pingLunClickListener(view, position);
            }
        });
        Glide.with(context).load(list.get(position).getAvatar()).into(viewHolder.userIconComment);
        viewHolder.userNameInvite.setText(list.get(position).getNickname());
        viewHolder.contentText.setText(list.get(position).getContent());
        viewHolder.tvCircleTime.setText(TimeUtils.getTime2(list.get(position).getSend_time()));
        // Selection is reset first because a recycled row may still be selected from another post.
        // It is then set only if the current user's uid appears in the like list, compared here as
        // ints.
        viewHolder.dianzan.setSelected(false);
        //有这个人的UID就说明，这个动态已经点过赞了
        for (FriendCircleListBean.DataBean.LaudListBean t : mLaudListBean) {
            if (t.getUid() == Integer.parseInt(AppState.getInstance().getUserId())) {
                viewHolder.dianzan.setSelected(true);
                break;
            }
        }


        // The combined like and comment block is hidden only when both lists are null or empty.
        if ((mLaudListBean == null || mLaudListBean.size() == 0) && (commentList == null || commentList.size() == 0)) {
            viewHolder.llZan.setVisibility(View.GONE);
        } else {
            viewHolder.llZan.setVisibility(View.VISIBLE);
        }

        // The like icon and names depend on the like list alone.
        if (mLaudListBean == null || mLaudListBean.size() == 0) {
            viewHolder.ivZan.setVisibility(View.GONE);
            viewHolder.tvZan.setVisibility(View.GONE);
        } else {
            viewHolder.ivZan.setVisibility(View.VISIBLE);
            viewHolder.tvZan.setVisibility(View.VISIBLE);
        }


        // Each liker's nickname is followed by 、, so likers A and B give A、B、.
        String zan = "";
        for (int i = 0; i < mLaudListBean.size(); i++) {
            zan = zan + mLaudListBean.get(i).getNickname() + "、";
        }
        viewHolder.tvZan.setText(zan);
        // The delete action is shown only on posts whose uid, turned into a string, equals the
        // current user's id.
        if ((list.get(position).getUid() + "").equals(AppState.getInstance().getUserId())) {
            viewHolder.tvCircleDelete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvCircleDelete.setVisibility(View.GONE);
        }
        // An empty address or the value "0" hides the address line. Any other value is shown as
        // text.
        if (TextUtils.isEmpty(list.get(position).getAddr()) || list.get(position).getAddr().equals("0")) {
            viewHolder.pinglunTimeDate.setVisibility(View.GONE);
        } else {
            viewHolder.pinglunTimeDate.setVisibility(View.VISIBLE);
            viewHolder.pinglunTimeDate.setText(list.get(position).getAddr());
        }
    }

    /**
     * Fields are filled by ButterKnife.bind through FriendCircleAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder {
        @BindView(R.id.xian)
        View xian;
        @BindView(R.id.userIcon_comment)
        RoundAngleImageView userIconComment;
        @BindView(R.id.userName_invite)
        TextView userNameInvite;
        @BindView(R.id.toBa)
        RelativeLayout toBa;
        @BindView(R.id.content_text)
        TextView contentText;
        @BindView(R.id.allPic)
        NineGridView allPic;
        @BindView(R.id.pinglun_time_date)
        TextView pinglunTimeDate;
        @BindView(R.id.tv_circle_time)
        TextView tvCircleTime;
        @BindView(R.id.tv_circle_delete)
        TextView tvCircleDelete;
        @BindView(R.id.pinglun)
        ImageView pinglun;
        @BindView(R.id.dianzan)
        ImageView dianzan;
        @BindView(R.id.bottom_circle)
        RelativeLayout bottomCircle;
        @BindView(R.id.iv_zan)
        ImageView ivZan;
        @BindView(R.id.tv_zan)
        TextView tvZan;
        @BindView(R.id.circle_pinglun)
        MyLinearLayout circlePinglun;
        @BindView(R.id.ll_zan)
        LinearLayout llZan;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setmOnFriendCirCleListener(OnFriendCirCleListener mOnFriendCirCleListener) {
        this.mOnFriendCirCleListener = mOnFriendCirCleListener;
    }

    /**
     * Callbacks for taps in a row. position is the row index in the sorted list. In the
     * three-argument comment methods, groupPos is the post row and position is the index reported
     * by circlePinglun.
     */
    public interface OnFriendCirCleListener {
        void deleteClickListener(View v, int position);

        void nameClickListener(View v, int position);

        void headerClickListener(View v, int position);

        /**
         * childintdex carries the childIndex computed in the like click handler.
         */
        void zanClickListener(View v, int position, int childintdex);

        void pingLunClickListener(View v, int position);


        void oneListener(View v, int groupPos, int position);

        void twoListener(View v, int groupPos, int position);

        void pingLunItemListener(View v, int groupPos, int position);

        void pingLunLongItemListener(View v, int groupPos, int position);
    }
}
