/*
 * Fills a RecyclerView list of tour classes. Each row shows a thumbnail, a title, a teacher, a
 * buyer count, a limit value, an optional hot or new tag, a study-or-buy label, and a date line
 * with the start, end and sign-up deadline. The holder binds its views and adds a click listener
 * once; onBindViewHolder fills them from the bean at the given position and marks the row with
 * that position. The class also holds a standalone check that a matrix is constant along each
 * diagonal.
 */
package com.bradarel.ceolesson.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.bean.ClassListBean;
import com.obbero.tools.ClickUtils;
import com.obbero.tools.TimeUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TourAdapter extends RecyclerAdapter<ClassListBean, TourAdapter.BrainHolder> {
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public TourAdapter(Context context, List<ClassListBean> data) {
        super(context, data);
    }

    @Override
    public BrainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_tour, parent, false);
        return new BrainHolder(view);
    }

    @Override
    public void onBindViewHolder(BrainHolder holder, final int position) {
        final ClassListBean classListBean = data.get(position);
        ClickUtils.setPos(holder.itemView, position);
        // Only a price of exactly 0.0 gets the study label; any other price, including a tiny
        // positive one, gets the buy label.
        if (classListBean.price == 0.0) {
            holder.brainBuyTv.setText("学习");
        } else {
            holder.brainBuyTv.setText("购买");
            new BigDecimal(classListBean.price).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        holder.brainTeacherTv.setText(classListBean.teacherName);
        holder.brainTitleTv.setText(classListBean.title);
        // Appending "" turns the count into a String, so setText shows the number rather than
        // treating it as a resource id.
        holder.numTv.setText(classListBean.buynum + "");
        holder.limitTv.setText(classListBean.limitnum);

        Glide.with(context).load(classListBean.thumb).into(holder.brainItemIv);
        // Tag "1" shows the hot icon, "2" shows the new icon, and any other non-empty value hides
        // the tag; an empty or null value leaves the tag as it was.
        if (!TextUtils.isEmpty(classListBean.is_popular)) {
            if ("1".equals(classListBean.is_popular)) {
                holder.tagIv.setVisibility(View.VISIBLE);
                holder.tagIv.setImageResource(R.mipmap.icon_hot);
            } else if ("2".equals(classListBean.is_popular)) {
                holder.tagIv.setVisibility(View.VISIBLE);
                holder.tagIv.setImageResource(R.mipmap.icon_new);
            } else {
                holder.tagIv.setVisibility(View.GONE);
            }
        }
        // The begin date uses getCnDate, while the end date and the deadline use getCnDate2,
        // giving text of the form "<begin>至<end>(<deadline>报名截止)".
        String start = TimeUtils.getCnDate(classListBean.begin_at) +
                "至" +TimeUtils.getCnDate2( classListBean.end_at) + "(" +
                TimeUtils.getCnDate2( classListBean.limit_at) + "报名截止)";
        holder.contentTv.setText(start);
    }

    public class BrainHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.brain_item_iv)
        ImageView brainItemIv;
        @BindView(R.id.brain_title_tv)
        TextView brainTitleTv;
        @BindView(R.id.brain_teacher_tv)
        TextView brainTeacherTv;
        @BindView(R.id.brain_buy_tv)
        TextView brainBuyTv;
        @BindView(R.id.brain_num_tv)
        TextView numTv;
        @BindView(R.id.limit_tv)
        TextView limitTv;
        @BindView(R.id.detail_content_tv)
        TextView contentTv;
        @BindView(R.id.tag_iv)
        ImageView tagIv;

        public BrainHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.addClickTo(itemView, getOnClickListener(), 3);
        }
    }

    // Checks that every top-left to bottom-right diagonal holds a single value.
    public boolean isToeplitzMatrix(int[][] matrix) {
        // Keys are row minus column, which stays the same along each diagonal. The first cell met
        // on a diagonal stores its value, and later cells are compared with it. For [[1,2],[3,1]],
        // cell (0,0) stores 1 under key 0, and (1,1) later matches it, so the result is true.
        Map<Integer, Integer> map = new HashMap<>();
        if(matrix!=null){
            int m = matrix.length;
            // The column count comes from the first row, so a null matrix returns false but an
            // empty outer array throws here.
            int n = matrix[0].length;
            for(int i = 0; i < n; i++){
                for(int j = 0; j < m; j++){
                    if(map.containsKey(j - i))
                    {
                        Integer integer = map.get(j - i);
                        // The Integer is unboxed because the other operand is an int, so this
                        // compares values, not references.
                        if(integer!=matrix[j][i]) return false;
                    }else{
                        map.put(j-i,matrix[j][i]);
                    }
                }

            }
            return true;
        }

        return false;
    }
}
