/*
 * Lays out a post's comments as a vertical stack of TextViews, one per comment. setList sorts and
 * copies the incoming list, clears the old rows, and calls initView for each index. initView picks
 * plain or reply formatting from getItemViewType, marks the name and body ranges with clickable
 * spans, tags the row with its index and adds it. Span clicks and long clicks report groupPos and
 * that index to the OnUserClickListener, which has to be set before the user taps. tvOverFlowed
 * measures a row after layout and passes a line-broken copy of its text to a callback, while ToDBC
 * and stringFilter are standalone static text helpers.
 */
package com.bradarel.ceolesson.other.widget.cpview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarel.ceolesson.AppState;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.circle.bean.FriendCircleListBean;
import com.bradarel.ceolesson.circle.utils.PlComparator;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.bradarel.ceolesson.other.utils.DebugUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 *
 * 自定义的布局,把获得的评论列表解析并逐条用TextView显示出来。
 *
 */
public class MyLinearLayout extends LinearLayout {

    /**
     * Receives every span click and long click; the callbacks call it with no null check, so set
     * it through setmOnUserClickListener before rows can be tapped.
     */
    OnUserClickListener mOnUserClickListener;
    /**
     * Index of the enclosing group, passed as groupPos to every callback; the spans read it at
     * click time, so whatever value is current then is reported.
     */
    int groupPos=0;
    public void setGroupPos(int groupPos) {
        this.groupPos = groupPos;
    }

    /**
     * 评论列表
     */
    List<FriendCircleListBean.DataBean.CommentListBean> list=new ArrayList<>();
    /**
     * Kept to build row TextViews and to resolve colors inside the spans.
     */
    Context context;

    public MyLinearLayout(Context context) {
        super(context);
        this.context=context;
    }
    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }
    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    /**
     * 设置评论数据并生成对应的控件。
     *
     * @param tempList
     */

    public void setList(List<FriendCircleListBean.DataBean.CommentListBean> tempList) {
        // Sorts the caller's own list in place before copying it, so the caller sees the new order
        // too. Both the list and the child views are cleared first, so a repeated call replaces
        // the rows instead of appending to them.
        Collections.sort(tempList, new PlComparator());
        list.clear();
        removeAllViews();
        list.addAll(tempList);
        // Each index gets a fresh ViewHolder, so row i becomes the i-th child view and carries tag
        // i.
        for (int postion = 0; postion < list.size(); postion++) {
            ViewHolder holder = new ViewHolder();//自定义的ViewHolder用来承载list_item里的各个控件。
            initView(holder, postion);//根据内容设置list_item的显示结果。
        }
    }
    /**
     * Holds the last line-broken text handed back by tvOverFlowed; both branches write it and only
     * log it. The callback fires after layout, so the log right after each tvOverFlowed call
     * prints the value from before.
     */
    String temp="";
    /**
     * 设置list里每个view的样子
     */
    public void initView(final ViewHolder holder, final int postion) {
        try {
            // A comment_id of 0 means a plain comment; any other value is formatted as a reply.
            if (getItemViewType(postion) == 0) {
                // The + "" turns each value into a String, so a null nickname or content shows as
                // the text null. When the uid matches the signed-in user's id, the name shows as 我
                // instead.
                String id = list.get(postion).getUid() + "";
                String mine = "";
                if (id.equals(AppState.getInstance().getUserId())) {
                    mine = "我";
                } else {
                    mine = list.get(postion).getNickname() + "";
                }
                String mohao = ":";
                String content = list.get(postion).getContent() + "";

                // The tag is the row index; the spans and the long-click listener read it back as
                // childPos.
                holder.userPinglun.setTag(postion);
                // A transparent highlight hides the background drawn while a clickable span is
                // pressed.
                holder.userPinglun.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                tvOverFlowed(holder.userPinglun, mine+mohao+content, new OnDataListener<StringBuilder>() {
                    @Override
                    public void onNewData(StringBuilder s) {
                        DebugUtils.prinlnLog("----data------>"+s);
                        temp=s.toString();
                    }
                    public void onError(String error){

                    }
                });
                DebugUtils.prinlnLog("----data------>"+temp);

                SpannableString spanableInfo = new SpannableString(mine+mohao+content);

                // The name part goes to oneListener.
                spanableInfo.setSpan(new Clickable(), 0, mine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Example: mine "我" and content "hi" give "我:hi"; Clickable covers 0..1, and
                // Clickable2 covers 1..4, the colon included, and calls pingLunItemListener.
                spanableInfo.setSpan(new Clickable2(), mine.length(),(mine+mohao+content).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.userPinglun.setText(spanableInfo);
                holder.userPinglun.setMovementMethod(LinkMovementClickMethod.getInstance());
                addView(holder.userPinglun);
            } else {//这是list里第二条类型的各个控件的定义。即回复你的评论。
                // Reply rows join the name and the content with no separator, so the content
                // itself carries everything after the name.
                String id = list.get(postion).getUid() + "";

                String friend = "";
                if (id.equals(AppState.getInstance().getUserId())) {
                    friend = "我";
                } else {
                    friend = list.get(postion).getNickname() + "";
                }
                String reply = list.get(postion).getContent() + "";

                
                holder.userPinglun.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                holder.userPinglun.setTag(postion);

                tvOverFlowed(holder.userPinglun, friend + reply, new OnDataListener<StringBuilder>() {
                    @Override
                    public void onNewData(StringBuilder s) {
                        DebugUtils.prinlnLog("----data------>"+s.toString());
                        temp=s.toString();
                    }
                    public void onError(String error){

                    }
                });
                DebugUtils.prinlnLog("----data------>"+temp);

                
                SpannableString spanableInfo = new SpannableString(friend + reply);
                
                spanableInfo.setSpan(new Clickable(), 0, friend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Expects the content to hold a colon after the replied-to name. Without one,
                // the whole content goes to the comment span. The +2 skips the two characters
                // that follow the commenter's name.
                int colon = (friend + reply).indexOf(":", friend.length() + 2);
                // Example: friend "Tom" and reply "xxAnn:ok" give "Tom" + "xxAnn:ok"; the search
                // starts at 5 and finds the colon at 8, so Clickable1 marks "Ann" (5..8) and
                // Clickable2 marks ":ok" (8..11).
                if (colon >= 0) {
                    spanableInfo.setSpan(new Clickable1(), friend.length()+2, colon, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // With this fallback, the comment span starts right after the commenter's
                    // name.
                    colon = friend.length();
                }
                spanableInfo.setSpan(new Clickable2(), colon,(friend + reply).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.userPinglun.setText(spanableInfo);
                holder.userPinglun.setMovementMethod(LinkMovementClickMethod.getInstance());
                addView(holder.userPinglun);
            }

            // Returns false, so the long click is reported as not consumed.
            holder.userPinglun.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnUserClickListener.longLunItemListener(v,groupPos,(int) v.getTag());
                    return false;
                }
            });

        } catch (Exception e) {
            // A failure while a row is built is only printed. If it happens before addView, that
            // row is left out and setList goes on with the next index.
            e.printStackTrace();
        }

    }
    
    /**
     * Returns the comment's comment_id, so an index past the end of the list throws here and the
     * exception is caught in initView.
     */
    public int getItemViewType(int position) {

        return list.get(position).getComment_id();
    }


    /**
     * Gives every row its own TextView, with dark text and full width.
     */
    class ViewHolder {
        TextView userPinglun;

        public ViewHolder() {
            userPinglun = new TextView(context);
            userPinglun.setTextColor(Color.parseColor("#222222"));
            userPinglun.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Runs once after the next layout pass, because the listener removes itself. If the view's
     * current text measures at least the view's width, it walks the newline-stripped text summing
     * glyph widths, inserts a newline each time the running sum passes the width, and hands the
     * result to onDataListener. Narrower text never reaches the listener.
     */
    private void tvOverFlowed(final TextView textView, final String text, final OnDataListener<StringBuilder> onDataListener) {
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (text != null) {
                    String textTemp = text.replace("\n", "");
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int textDarawHeigh = textView.getHeight();
                    double textShowWidth = textView.getWidth();

                    // 计算所有的text宽度

                    double w1 = textView.getPaint().measureText(textView.getText().toString());

                    if (w1 >= textShowWidth) { // 文字宽度大于 textView 的宽度

                        char[] textCharArray = textTemp.toCharArray();

                        float drawedWidth = 0;
                        StringBuilder sb=new StringBuilder(textTemp);
                        for (int i = 0; i < textCharArray.length; i++) {

                            // 单个字符的宽度
                            float charWidth = textView.getPaint().measureText(
                                    textCharArray, i, 1);

                            // 累计宽度超出时插入换行
                            if (drawedWidth > textShowWidth) {
                                // Example: with a 100px width and 30px characters, the sum reaches
                                // 120 after four characters, so at i = 4 a newline goes in at
                                // index 3 and the sum restarts from that character's width.
                                sb.insert(i-1, "\n");
                                DebugUtils.prinlnLog("text----->" + textTemp);
                                DebugUtils.prinlnLog("StringBuilder----->" + sb.toString());
                                drawedWidth = 0;
                            }
                            drawedWidth += charWidth;
                        }
                        onDataListener.onNewData(sb);
                    }
                }
            }
        });
    }

    /**
     * Maps full-width characters to ASCII. The ideographic space 12288 becomes a space, and 65281
     * to 65374 shift down by 65248, so 65281 becomes 33, the exclamation mark. All other
     * characters pass through unchanged.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i< c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i]> 65280&& c[i]< 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
    /**
     * Swaps four full-width punctuation marks for ASCII, deletes 『 and 』, trims, then applies
     * ToDBC. Because trim runs first, a leading or trailing ideographic space survives as a plain
     * space.
     */
    public static String stringFilter(String str){
        String s = str.replaceAll("【","[").replaceAll("】","]").replaceAll("！","!").replaceAll("：",":");// 替换中文标号
        String regEx="[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        return ToDBC(p.matcher(s).replaceAll("").trim());
    }

    public void setmOnUserClickListener(OnUserClickListener mOnUserClickListener) {
        this.mOnUserClickListener = mOnUserClickListener;
    }
    /**
     * Each callback gets the clicked view, groupPos and the row index taken from the view's tag.
     */
    public interface OnUserClickListener {
        public void oneListener(View view,int groupPos,int childPos);
        public void twoListener(View view,int groupPos,int childPos);
        public void pingLunItemListener(View view,int groupPos,int childPos);
        public void longLunItemListener(View view,int groupPos,int childPos);
    }


    //被回复人名的点击回调
    class Clickable1 extends ClickableSpan {
        public Clickable1() {

        }
        /**
         * Reports a click on the replied-to name. The widget is the row TextView, so its tag gives
         * the row index.
         */
        @Override
        public void onClick(View widget) {
            mOnUserClickListener.twoListener(widget,groupPos,(int) widget.getTag());
        }

        /**
         * Sets only the color and does not call super, so the name is drawn without the default
         * link underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.theme_focus_1));// 设置链接的颜色
        }
    }
    //评论人名的点击回调
    class Clickable extends ClickableSpan {
        public Clickable() {

        }
        @Override
        public void onClick(View widget) {
            mOnUserClickListener.oneListener(widget,groupPos,(int) widget.getTag());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.theme_focus_1));// 设置链接的颜色
        }

    }
    //评论的点击跳转回调传递数据
    class Clickable2 extends ClickableSpan {
        public Clickable2() {

        }
        @Override
        public void onClick(View widget) {
            mOnUserClickListener.pingLunItemListener(widget,groupPos,(int) widget.getTag());
        }

        /**
         * Uses the same color as the row text, so the comment body looks like plain text but can
         * still be clicked.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#222222"));// 设置链接的颜色
        }

    }

}
