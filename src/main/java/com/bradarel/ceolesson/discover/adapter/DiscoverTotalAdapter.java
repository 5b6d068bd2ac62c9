/*
 * Feeds a RecyclerView with two lists shown one after the other: entries from data first, then
 * teacher entries from the second list. getItemViewType picks a layout from each data entry's
 * parent_id (1 or 2, 3, or 5) or, past the end of data, the teacher layout. onCreateViewHolder
 * inflates the matching holder and onBindViewHolder fills it, casting to the holder type that the
 * same parent_id test chose. Each holder attaches its click listener once in its constructor with
 * its own click type, while the row position is passed to ClickUtils.setPos on every bind because
 * holders are reused across rows.
 */
package com.bradarel.ceolesson.discover.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.home.bean.TearcherCourseBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;
import com.bradarel.ceolesson.other.utils.CEOContacts;
import com.bradarel.ceolesson.other.utils.OiGlideUtils;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;
import com.obbero.tools.ClickUtils;
import com.obbero.v7widget.recycler.RecyclerAdapter;
import com.obbero.v7widget.recycler.RecyclerHolder;

import java.math.BigDecimal;
import java.util.List;

public class DiscoverTotalAdapter extends RecyclerAdapter<SerialListBean, RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; ONE, TWO
     * and FOUR come from data entries, THREE only from teacher entries.
     */
    public static final int ONE_ITEM = 1;
    public static final int TWO_ITEM = 2;
    public static final int THREE_ITEM = 3;
    public static final int FOUR_ITEM = 4;
    /**
     * Teacher entries placed after all of data; it must be non-null, since getItemCount and
     * onBindViewHolder read it directly.
     */
    private final List<TearcherCourseBean> tearcherCourseBeen;

    public DiscoverTotalAdapter(Context context, List<SerialListBean> data, List<TearcherCourseBean> tearcherCourseBeen) {
        super(context, data);
        this.tearcherCourseBeen = tearcherCourseBeen;
    }

    @Override
    public int getItemCount() {
        // Data entries come first and teachers follow: with 3 data entries and 2 teachers the
        // count is 5 and positions 3 and 4 are teachers.
        return data.size() + tearcherCourseBeen.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a viewType that is not one of the four constants.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case ONE_ITEM:
                view = createView(R.layout.adapter_total_detail, parent);
                holder = new OneHolder(view);
                break;
            case TWO_ITEM:
                view = createView(R.layout.adapter_brain2, parent);
                holder = new TwoHolder(view);
                break;
            case THREE_ITEM:
                view = createView(R.layout.adapter_teacher_online, parent);
                holder = new ThreeHolder(view);
                break;
            case FOUR_ITEM:
                view = createView(R.layout.adapter_tour, parent);
                holder = new FourHolder(view);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // These branch conditions must stay in step with getItemViewType. Each cast below relies
        // on the holder having been created for the same parent_id, and a mismatch throws
        // ClassCastException.
        if (position < data.size()) {
            if (data.get(position).parent_id == 1 || data.get(position).parent_id == 2) {
                OneHolder holder = (OneHolder) viewHolder;
                // Both clickable views get the current position on every bind, since a reused
                // holder may have shown another row before.
                ClickUtils.setPos(holder.detailIv, position);
                ClickUtils.setPos(holder.buyTv, position);
                SerialListBean bean = data.get(position);
                holder.serialTitleTv.setText(bean.name);
                if (!TextUtils.isEmpty(bean.thumb)) {
                    // An empty thumb still goes through Glide with a null model, so the earlier
                    // request on a reused ImageView is replaced instead of its old picture
                    // staying.
                    Glide.with(context).load(bean.thumb).into(holder.detailIv);
                } else {
                    Glide.with(context).load((String) null).into(holder.detailIv);
                }
                // Prices are rounded half-up to two decimals, so a price of 199 shows as "¥
                // 199.00".
                holder.nowPriceTv.setText("¥ " + new BigDecimal(bean.price).setScale(2, BigDecimal.ROUND_HALF_UP));
                // oldPriceTv got a strike-through in the OneHolder constructor, so this full price
                // appears crossed out.
                holder.oldPriceTv.setText("¥ " + new BigDecimal(bean.full_price).setScale(2, BigDecimal.ROUND_HALF_UP));
                holder.contentTv.setText("简介: " + bean.description);
                if (bean.parent_id == 1 || bean.parent_id == 2) {
                    holder.cityTv.setVisibility(View.VISIBLE);
                    holder.cityTv.setText("授课城市:" + bean.citys);
                } else {
                    holder.cityTv.setVisibility(View.GONE);
                }
                holder.buyNumTv.setText(bean.buynum + "人已购买");
                // Hidden first so an empty is_popular shows no badge left from another row; then
                // "1" shows the hot icon, "2" the new icon, and any other value keeps it hidden.
                holder.tagIv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.is_popular))
                    if ("1".equals(bean.is_popular)) {
                        holder.tagIv.setVisibility(View.VISIBLE);
                        holder.tagIv.setImageResource(R.mipmap.icon_hot);
                    } else if ("2".equals(bean.is_popular)) {
                        holder.tagIv.setVisibility(View.VISIBLE);
                        holder.tagIv.setImageResource(R.mipmap.icon_new);
                    } else {
                        holder.tagIv.setVisibility(View.GONE);
                    }
            } else if (data.get(position).parent_id == 3) {
                // parent_id 3 entries: the whole row is clickable, so its position goes on
                // itemView.
                TwoHolder holder = (TwoHolder) viewHolder;
                SerialListBean classListBean = data.get(position);
                ClickUtils.setPos(holder.itemView, position);
                // A free entry (price 0) hides the price with INVISIBLE, which keeps its space,
                // and labels the button "学习". A paid one shows the two-decimal price and "购买".
                if (classListBean.price == 0) {
                    holder.brainPriceTv.setVisibility(View.INVISIBLE);
                    holder.brainBuyTv.setText("学习");
                } else {
                    holder.brainPriceTv.setVisibility(View.VISIBLE);
                    holder.brainBuyTv.setText("购买");
                    BigDecimal bigDecimal = new BigDecimal(classListBean.price).setScale(2, BigDecimal.ROUND_HALF_UP);
                    holder.brainPriceTv.setText("¥ " + bigDecimal);
                }
                holder.brainTeacherTv.setText(classListBean.teachers);
                holder.brainTitleTv.setText(classListBean.title);
                Glide.with(context).load(classListBean.thumb).into(holder.brainItemIv);
                holder.contentTv.setText("简介: " + classListBean.description);
                // Badge rule: "1" shows the hot icon, "2" the new icon, and other non-empty values
                // hide it.
                if (!TextUtils.isEmpty(classListBean.is_popular))
                    if ("1".equals(classListBean.is_popular)) {
                        holder.tagIv.setVisibility(View.VISIBLE);
                        holder.tagIv.setImageResource(R.mipmap.icon_hot);
                    } else if ("2".equals(classListBean.is_popular)) {
                        holder.tagIv.setVisibility(View.VISIBLE);
                        holder.tagIv.setImageResource(R.mipmap.icon_new);
                    } else {
                        holder.tagIv.setVisibility(View.GONE);
                    }
            } else if (data.get(position).parent_id == 5) {
                // parent_id 5 entries: the button follows the same free-or-paid rule, but no price
                // is displayed. The teacher line reads teacherName.
                FourHolder holder = (FourHolder) viewHolder;
                SerialListBean classListBean = data.get(position);
                ClickUtils.setPos(holder.itemView, position);
                if (classListBean.price == 0) {
                    holder.brainBuyTv.setText("学习");
                } else {
                    holder.brainBuyTv.setText("购买");
                    BigDecimal bigDecimal = new BigDecimal(classListBean.price).setScale(2, BigDecimal.ROUND_HALF_UP);
                }
                holder.brainTeacherTv.setText(classListBean.teacherName);
                holder.brainTitleTv.setText(classListBean.title);
                // Appending "" turns buynum into its plain text form, e.g. 12 becomes "12".
                holder.numTv.setText(classListBean.buynum + "");
                Glide.with(context).load(classListBean.thumb).into(holder.brainItemIv);
                if (!TextUtils.isEmpty(classListBean.is_popular))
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
        } else {
            // Teacher entries index the second list by position minus data.size(), e.g. with 3
            // data entries position 4 reads teacher 1.
            ThreeHolder holder = (ThreeHolder) viewHolder;
            TearcherCourseBean teacherListBean = tearcherCourseBeen.get(position - data.size());
            // The position passed on is the adapter position, not the index into
            // tearcherCourseBeen.
            ClickUtils.setPos(holder.itemView, position);
            holder.nameTv.setText(teacherListBean.realname);
            // teacherType 1 to 5 each map to a fixed label; no other value sets typeTv.
            if (teacherListBean.teacherType == 1) {
                holder.typeTv.setText("全能导师");
            } else if (teacherListBean.teacherType == 2) {
                holder.typeTv.setText("电商导师");
            } else if (teacherListBean.teacherType == 3) {
                holder.typeTv.setText("项目导师");
            } else if (teacherListBean.teacherType == 4) {
                holder.typeTv.setText("人力导师");
            } else if (teacherListBean.teacherType == 5) {
                holder.typeTv.setText("财务导师");
            }
            holder.despTv.setText(teacherListBean.description);
            // couse must be non-null, and only its first two courses are shown. With one course
            // only the first block is filled; an empty list leaves both blocks empty.
            List<TearcherCourseBean.CouseBean> couse = teacherListBean.couse;
            // All four course fields are blanked first because a reused holder may still show
            // another teacher's courses. The size checks below then fill only the blocks that have
            // a course.
            holder.brainTitleTv.setText("");
            holder.detailContentTv.setText("");
            holder.brainTitleTv2.setText("");
            holder.detailContentTv2.setText("");
            if (couse.size() == 1) {
                holder.brainTitleTv.setText("《" + couse.get(0).title + "》");
                holder.detailContentTv.setText(couse.get(0).description);
            } else if (couse.size() > 1) {
                holder.brainTitleTv.setText("《" + couse.get(0).title + "》");
                holder.detailContentTv.setText(couse.get(0).description);
                holder.brainTitleTv2.setText("《" + couse.get(1).title + "》");
                holder.detailContentTv2.setText(couse.get(1).description);
            }
            OiGlideUtils.loadImages(context, teacherListBean.avatar, holder.brainItemIv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Data entries whose parent_id is not 1, 2, 3 or 5 keep this default ONE_ITEM.
        int viewType = ONE_ITEM;
        if (position < data.size()) {
            if (data.get(position).parent_id == 1 || data.get(position).parent_id == 2) {
                viewType = ONE_ITEM;
            } else if (data.get(position).parent_id == 3) {
                viewType = TWO_ITEM;
            } else if (data.get(position).parent_id == 5) {
                viewType = FOUR_ITEM;
            }
        } else {
            // Every position at or past data.size() is a teacher entry.
            viewType = THREE_ITEM;
        }
        return viewType;
    }

    /**
     * Holder for parent_id 1 or 2 entries, inflated from adapter_total_detail.
     */
    class OneHolder extends RecyclerHolder {
        @BindView(R.id.detail_pic_iv)
        ImageView detailIv;
        @BindView(R.id.serial_title_tv)
        TextView titleTv;
        @BindView(R.id.total_buy_tv)
        TextView buyTv;
        @BindView(R.id.adapter_title_ll)
        LinearLayout tltleLl;
        @BindView(R.id.adapter_home_module_type_tv)
        TextView serialTitleTv;
        @BindView(R.id.adapter_home_module_price_tv)
        TextView nowPriceTv;
        @BindView(R.id.adapter_detail_old_tv)
        TextView oldPriceTv;
        @BindView(R.id.detail_content_tv)
        TextView contentTv;
        @BindView(R.id.adapter_home_module_city_tv)
        TextView cityTv;
        @BindView(R.id.detail_buynum_tv)
        TextView buyNumTv;
        @BindView(R.id.tag_iv)
        ImageView tagIv;

        public OneHolder(View itemView) {
            super(itemView);
            // Binding must run before the lines below, which use the bound fields.
            ButterKnife.bind(this, itemView);
            // The strike-through flag is OR-ed into the current paint flags so the others are
            // kept. It is set once here because the paint persists across binds.
            oldPriceTv.getPaint().setFlags(oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Listeners are attached once per holder. The picture and the buy button get different
            // types, CLICK_IMG and CLICK_BUY.
            ClickUtils.addClickTo(detailIv, getOnClickListener(), CEOContacts.CLICK_IMG);
            ClickUtils.addClickTo(buyTv, getOnClickListener(), CEOContacts.CLICK_BUY);
        }
    }

    /**
     * Holder for parent_id 3 entries; the whole item view is the click target, tagged CLICK_TWO.
     */
    class TwoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.brain_item_iv)
        ImageView brainItemIv;
        @BindView(R.id.brain_title_tv)
        TextView brainTitleTv;
        @BindView(R.id.brain_teacher_tv)
        TextView brainTeacherTv;
        @BindView(R.id.brain_price_tv)
        TextView brainPriceTv;
        @BindView(R.id.brain_buy_tv)
        TextView brainBuyTv;
        @BindView(R.id.detail_content_tv)
        TextView contentTv;
        @BindView(R.id.tag_iv)
        ImageView tagIv;

        public TwoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.addClickTo(itemView, getOnClickListener(), CEOContacts.CLICK_TWO);
        }
    }

    /**
     * Holder for teacher entries. The avatar is a RoundAngleImageView, and the two title and
     * content pairs hold a teacher's first two courses.
     */
    class ThreeHolder extends RecyclerHolder {
        @BindView(R.id.brain_item_iv)
        RoundAngleImageView brainItemIv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.type_tv)
        TextView typeTv;
        @BindView(R.id.desp_tv)
        TextView despTv;
        @BindView(R.id.brain_title_tv)
        TextView brainTitleTv;
        @BindView(R.id.detail_content_tv)
        TextView detailContentTv;
        @BindView(R.id.brain_title_tv2)
        TextView brainTitleTv2;
        @BindView(R.id.detail_content_tv2)
        TextView detailContentTv2;

        public ThreeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.addClickTo(itemView, getOnClickListener(), CEOContacts.CLICK_THREE);
        }
    }

    /**
     * Holder for parent_id 5 entries; the whole item view is the click target, tagged CLICK_FOUR.
     */
    public class FourHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.tag_iv)
        ImageView tagIv;

        public FourHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ClickUtils.addClickTo(itemView, getOnClickListener(), CEOContacts.CLICK_FOUR);
            // Made INVISIBLE once here, so the teacher line keeps its space but never shows, even
            // though bind still sets its text.
            brainTeacherTv.setVisibility(View.INVISIBLE);
        }
    }


}
