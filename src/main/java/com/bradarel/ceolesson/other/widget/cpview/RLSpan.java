/*
 * Holds a text range and a font size ratio for that range.
 */
package com.bradarel.ceolesson.other.widget.cpview;

public class RLSpan {
    public int start; // 开始位置

    public int end;// 结束位置

    public float propertion;// 字体大小比例
}
