/*
 * Gathers static image helpers: Glide loading of round avatars, a raw-body HTTP upload of a file
 * on its own thread, compositing four tiles into one square bitmap, and shrinking a bitmap until
 * its PNG encoding fits a size limit. The shrink loop alternates between the size-driven
 * getZoomImage, the dimension-based getZoomImage and bitmapToByteArray, which measures each
 * attempt.
 */
package com.bradarel.ceolesson.other.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.widget.GlideCircleTransform;
import com.bradarel.ceolesson.CEOApplication;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.listener.OnDataListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {
    /**
     * 设置圆角
     */
    public static void setCircleImage(String url, ImageView imageView) {
        // The application context gives Glide an application-scoped request manager, so the load
        // is not tied to any activity's lifecycle.
        Context mContext = CEOApplication.getInstance().getApplicationContext();
        RequestManager glideRequest = Glide.with(mContext);
        if (url != null) {
            try {
                glideRequest.load(url).transform(new GlideCircleTransform(mContext)).into(imageView);
            } catch (Exception e) {
                // If building the first request throws, a second request is tried with full disk
                // caching and a placeholder shown while the image loads.
                glideRequest.load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.unlogin_pic).transform(new GlideCircleTransform(mContext)).into(imageView);
            }
        } else {
            // A null URL shows the placeholder drawable, still cropped to a circle.
            glideRequest.load(R.mipmap.unlogin_pic).transform(new GlideCircleTransform(mContext)).into(imageView);
        }
    }


    String file = "C:/Users/user/Desktop/sample_pic.jpg";
    String urlAddress = "http://203.0.113.10:8088/api/file/upload.do?token=YOUR_UPLOAD_TOKEN";

    /**
     * 用流的方式上传头像
     */
    public static void uploadByClient(final File file, final String urlAddress, final String userId, final int type, final OnDataListener<String> onDataListener) {
        // A null file does nothing, and the listener is never called. Otherwise the listener runs
        // on the worker thread, not the main thread.
        if (file != null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    HttpURLConnection connection = null;
                    BufferedInputStream in = null;
                    BufferedOutputStream out = null;
                    BufferedReader reader = null;
                    try {
                        URL url = new URL(urlAddress);

                        // setDoOutput(true) makes HttpURLConnection send the request as a POST.
                        // Metadata goes in the headers, and the body is the file's raw bytes.
                        connection = (HttpURLConnection) url
                                .openConnection();
                        /* 允许Input、Output，不使用Cache */
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        /* setRequestProperty */
                        connection.setRequestProperty("fileName", file.getName());
                        connection.setRequestProperty("fileSize", String.valueOf(file.length()));
                        connection.setRequestProperty("userId", String.valueOf(userId));
                        connection.setRequestProperty("type", String.valueOf(type));
                        in = new BufferedInputStream(new FileInputStream(file));
                        out = new BufferedOutputStream(connection.getOutputStream());
                        // Copies in 2048-byte chunks, writing only readLength bytes so the last
                        // partial chunk adds no stale data.
                        byte[] buff = new byte[2048];
                        int readLength;
                        while ((readLength = in.read(buff)) != -1) {
                            out.write(buff, 0, readLength);
                        }
                        in.close();
                        out.flush();
                        out.close();
                        // Status 200 sends each response line to onNewData separately, so a
                        // multi-line reply calls the listener several times. Any other status, or
                        // any exception, calls onError with the same fixed string.
                        if (connection.getResponseCode() == 200) {
                            System.out.println("success");
                            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            String currentLine;
                            while ((currentLine = reader.readLine()) != null) {
                                System.out.println(currentLine);
                                onDataListener.onNewData(currentLine);
                            }
                        } else {
                            onDataListener.onError("0x00");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        onDataListener.onError("0x00");
                    } finally {
                        // Closes whatever the try block left open when an exception skipped its
                        // own closes; errors from closing are only printed.
                        closeQuietly(reader);
                        closeQuietly(in);
                        closeQuietly(out);
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }.start();
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将4张图片拼接起来
     */
    public static Bitmap add2Bitmap(Bitmap topleft, Bitmap topright, Bitmap bottomleft, Bitmap bottomright) {
        Context context = CEOApplication.getInstance().getApplicationContext();
        // The canvas is a 47.5 dp square. If that converts to 95 px, the right and bottom tiles
        // start at 95 / 2 + 3 = 50 px.
        int width = DensityUtil.dip2px(context, 47.5f);
        int height = DensityUtil.dip2px(context, 47.5f);
        DebugUtils.prinlnLog("width" + width + "height" + height);

        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // Tiles are drawn at their own pixel size without scaling. A null tile leaves its corner
        // transparent, and any part beyond the canvas is clipped.
        if (topleft != null)
            canvas.drawBitmap(topleft, 0, 0, null);
        if (topright != null)
            canvas.drawBitmap(topright, width / 2 + 3, 0, null);
        if (bottomleft != null)
            canvas.drawBitmap(bottomleft, 0, height / 2 + 3, null);
        if (bottomright != null)
            canvas.drawBitmap(bottomright, width / 2 + 3, height / 2 + 3, null);
        return newBitmap;
    }

    // 逐步缩小图片，直到PNG大小不超过maxSize(KB)
    public static Bitmap getZoomImage(Bitmap src, double maxSize) {
        // Each round scales both sides by the square root of the size ratio, so the area shrinks
        // by that ratio; 400 KB with a maxSize of 100 gives a ratio of 4 and halves both sides.
        // The loop repeats because PNG size does not track area exactly. Size is counted in whole
        // KB by integer division, so anything under 1024 bytes counts as 0.
        if (src == null) {
            return null;
        } else if (src.isRecycled()) {
            return null;
        }
        Bitmap bitmap = src;
        // Compresses without recycling, so the caller's src stays usable; the result is src itself
        // when it already fits.
        byte[] data = ImageLoader.bitmapToByteArray(bitmap, false);
        double currentSize = data.length / 1024;
        while (currentSize > maxSize) {
            double multiple = currentSize / maxSize;
            bitmap = ImageLoader.getZoomImage(bitmap, bitmap.getWidth() / Math.sqrt(multiple), bitmap.getHeight() / Math.sqrt(multiple));
            data = ImageLoader.bitmapToByteArray(bitmap, false);
            currentSize = data.length / 1024;
        }

        return bitmap;
    }

    public static Bitmap getZoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        if (bgimage == null) {
            return null;
        } else if (bgimage.isRecycled()) {
            return null;
        }
        if (newWidth <= 0 || newHeight <= 0) {
            return null;
        }


        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        // Scale factors are the target size over the current size, so 200x100 to 100x50 gives 0.5
        // and 0.5. A non-positive target has already returned null before this point.
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The filter flag smooths the resampling. The new size comes from the matrix, not from the
        // width and height passed here, which only select the whole source.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            return null;
        } else if (bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect, and the encoded size falls only
        // as the pixel count falls.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling is possible here because the encoded bytes are already in output.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            Log.e("error", e.toString());
        }

        return result;
    }

}
