package com.bradarel.ceolesson.other.widget.cpview;

/**
 * Plain holder for a foreground color over a text range; start and end are not checked.
 */
public class FGSpan {
    public int start; // 开始位置
    public int end;// 结束位置
    public int fgColor;// 字体前景色
}
