/*
 * Static bitmap helpers. They tile up to four bitmaps into one small square, shrink a bitmap until
 * its PNG encoding fits a size limit in KB, scale a bitmap to exact dimensions, and encode a
 * bitmap as PNG bytes. The size-limited shrink repeatedly measures with bitmapToByteArray and
 * resizes with the exact scaler.
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import com.hyphenate.util.DensityUtil;

import java.io.ByteArrayOutputStream;

public class ImageLoader {
    /**
     * 合并bitmap
     *
     * @param context   上下文
     * @param backImage 左上角 bitmap
     * @param src       右上角 bitmap
     * @param src1      左下角 bitmap
     * @param src2      右下角 bitmap
     * @return 合并后 的 bitmap
     */
    public static Bitmap add2Bitmap(Context context, Bitmap backImage, Bitmap src,Bitmap src1,Bitmap src2) {
        // The canvas is 47.5dp square in pixels, and the right and lower tiles start 3 px past the
        // middle. At 95 px, for example, they start at 95/2+3 = 50. Tiles are drawn at their own
        // size without scaling, and a null tile leaves its quarter transparent.
        int width = DensityUtil.dip2px(context, 47.5f);
        int height = DensityUtil.dip2px(context, 47.5f);
        Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        if(backImage!=null){
            cv.drawBitmap(backImage, 0, 0, null);// 在 0，0坐标开始画入第一张图片
        }
        if(src!=null){
            cv.drawBitmap(src, width/2+3, 0, null);
        }
        if(src1!=null){
            cv.drawBitmap(src1, 0, height/2+3, null);
        }
        if(src2!=null){
            cv.drawBitmap(src2,width/2+3, height/2+3, null);
        }
        return newb;
    }
    /**
     * 读取图片数据后进行压缩处理
     *
     * @param bitMap
     * @param maxSize 图片限制大小(KB)
     */
    public static Bitmap getZoomImage(Bitmap bitMap, double maxSize) {
        Bitmap bitmap = null;
        // 将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
        if (bitMap != null && !bitMap.isRecycled()) {
            byte[] b = bitmapToByteArray(bitMap, false);
            // 将字节换成KB
            double mid = b.length / 1024;
            // 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
            while (mid > maxSize) {
                // 获取bitmap大小 是允许最大大小的多少倍
                double i = mid / maxSize;
                // 开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍
                // （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
                bitmap = getZoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i), bitMap.getHeight() / Math.sqrt(i));
                b = bitmapToByteArray(bitmap, false);
                mid = b.length / 1024;
                // Each pass scales the previous result. A bitmap already within the limit is
                // returned unchanged.
                bitMap = bitmap;
            }
        } else {
            return null;
        }
        return bitMap;
    }

    /**
     * 以指定的宽度和高度压缩图片
     *
     * @param orgBitmap 原图
     * @param newWidth  指定的新图宽度
     * @param newHeight 指定的新图高度
     * @return 缩放后的bitmap
     */
    public static Bitmap getZoomImage(Bitmap orgBitmap, double newWidth, double newHeight) {
        // Returns null for a null or recycled source, or for a non-positive target size. Otherwise
        // the scale factors are target over source: 200x100 to 100x50 gives 0.5 on both axes, with
        // filtering on.
        if (orgBitmap == null || orgBitmap.isRecycled())
            return null;
        // 指定的宽度或高度不大于0时返回null
        if (newWidth <= 0 || newHeight <= 0)
            return null;
        // 获取图片的宽和高
        float width = orgBitmap.getWidth();
        float height = orgBitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float sx = ((float) newWidth / width);
        float sy = ((float) newHeight / height);
        // 设置缩放比例
        matrix.postScale(sx, sy);
        // 建立新的bitmap，其内容是对原bitmap的缩放后的图
        return Bitmap.createBitmap(orgBitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * 将bitmap以PNG格式转成字节数组
     *
     * @param bitmap      需要转换的图片
     * @param needRecycle 转换后是否回收bitmap
     * @return 字节数组
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null || bitmap.isRecycled())
            return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. Recycling happens only after
        // compression, so the bytes are already written.
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
        if (needRecycle)
            bitmap.recycle();
        byte[] b1 = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        return b1;
    }
}
