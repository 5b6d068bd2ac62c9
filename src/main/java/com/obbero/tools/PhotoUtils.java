/*
 * Builds a camera intent that writes the photo to a known file, and shrinks large images before
 * saving them as new JPEG files in the app cache. photo records its target in the static path,
 * which the caller reads back once the camera returns. revitionImageSize reads an image file and
 * passes the decoded, downsampled bitmap to saveBitmap, which writes it.
 */
package com.obbero.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照与图片压缩
 */
public class PhotoUtils {

    /**
     * 最近一次 photo() 让相机写入的文件路径。
     */
    public static String path;

    /**
     * 压缩后图片的最长边（像素）。
     */
    private static final int MAX_SIZE = 1000;

    /**
     * 拍照 Intent：照片写到 DCIM 下以当前毫秒命名的 jpg，路径记在 path。
     */
    public static Intent photo(Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        // Overwritten on every call, so only the latest capture's file can be found here.
        path = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * 是否有可写的外部存储。
     */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 按 2 的倍数缩小到最长边不超过 MAX_SIZE，另存为 jpg，返回新文件路径。
     * 文件不存在或不是图片时抛 IOException。
     */
    public static String revitionImageSize(String path, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only reads the image bounds, without loading pixels.
        InputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        // Doubles the sample until both edges fit, e.g. 4000x3000 goes 1, 2, 4 and decodes at
        // about 1000x750.
        while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = new BufferedInputStream(new FileInputStream(new File(path)));
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // A failed decode gives null, which is turned into an IOException rather than passed to
        // saveBitmap.
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        return saveBitmap(context, bitmap);
    }

    /**
     * 把图片以 jpg 存到缓存目录下一个新文件，返回文件路径；写失败时返回 null。
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            // createTempFile picks a fresh unique name, so earlier outputs are never overwritten.
            File file = File.createTempFile("IMG_", ".jpg", context.getCacheDir());
            out = new FileOutputStream(file);
            // JPEG quality 90; the path is returned only after the stream is flushed, and the
            // finally block closes it on both the success and the failure path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
