/*
 * Downloads an app update package through the system DownloadManager and opens the package
 * installer once the file is ready. The constructor either installs an already downloaded file
 * whose signature matches the running app, or deletes that file and enqueues a fresh download,
 * then starts polling. A Handler repeatedly posts QueryRunnable, which reads the download's status
 * row and installs the package on success. stopQuery ends the loop, and counNum caps it at 360
 * polls.
 */
package com.bradarel.ceolesson.other.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Arrays;

/**
 * @describe 版本升级
 */
public class DownTools {
    private long mDownloadReference = 0;
    private DownloadManager downloadManager;
    private String version;
    private Context context;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };
    /**
     * Counts polls; QueryRunnable stops reposting once this reaches 360, and stopQuery sets it to
     * 360 to end the loop.
     */
    int counNum;
    /**
     * Poll interval in milliseconds, so 360 polls span about six minutes after the first 100 ms
     * delay.
     */
    int step = 1000;


    /**
     * Field initializers run before the constructor body, so handler and runnable already exist
     * when the constructor calls startQuery.
     */
    QueryRunnable runnable = new QueryRunnable();

    @SuppressLint("NewApi")
    public DownTools(Context context, String downUrl, String version) {
        try {
            this.context = context;
            this.version = version;
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(downUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setMimeType("application/vnd.android.package-archive");
            request.setAllowedOverRoaming(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setVisibleInDownloadsUi(true);
            // The package is stored in this external-storage folder under a file name made from
            // the version plus an .apk suffix; the folder is created when it is absent.
            apkUri = Environment.getExternalStorageDirectory().getAbsolutePath() + "/small/data/";
            File fp = new File(apkUri);
            if (!fp.exists()) {
                fp.mkdirs();
            }
            File apkFile = new File(apkUri + version + ".apk");
            // A leftover file is reused only if its package name and signatures match the running
            // app. Any other leftover is deleted so the download can write to the same path.
            if (apkFile.exists() && isSignedAsInstalled(context, apkUri + version + ".apk")) {
                startApkIns(context, apkUri + version + ".apk");
            } else {
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                File deSave = new File(apkUri + version + ".apk");
                request.setDestinationUri(Uri.fromFile(deSave));
                request.setTitle("ceo课堂正在升级中");
                mDownloadReference = downloadManager.enqueue(request);
                if (mDownloadReference != -1) {
                    startQuery();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void queryDownloadStatus() {
        try {
            DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
            // Zero means nothing was enqueued, so no query is made; an empty cursor means the row
            // is gone, and polling stops.
            if (mDownloadReference != 0) {
                myDownloadQuery.setFilterById(mDownloadReference);
                Cursor myDownload = downloadManager.query(myDownloadQuery);
                try {
                    if (myDownload.moveToFirst()) {
                        checkStatus(myDownload);
                    } else {
                        stopQuery();
                    }
                } finally {
                    myDownload.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void checkStatus(Cursor c) {
        if (mDownloadReference == 0) {
            int columnId = c.getColumnIndex(DownloadManager.COLUMN_ID);
            mDownloadReference = Long.parseLong(c.getString(columnId));
        }
        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = c.getInt(columnIndex);
        int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);
        int reason = c.getInt(columnReason);
        // Progress uses float division, so a zero total logs Infinity or NaN rather than throwing.
        int total_size = c.getInt(c.getColumnIndex("total_size"));
        int bytes_so_far = c.getInt(c.getColumnIndex("bytes_so_far"));
        // Failure and success both stop polling, while paused, pending and running keep it going.
        // On success the package is installed from the same path the constructor chose.
        switch (status) {
            case DownloadManager.STATUS_FAILED:
                DebugUtils.prinlnLog("下载失败:下载了多少：" + bytes_so_far + "总量：" + total_size + "百分之" + (100f * bytes_so_far / total_size) + "错误代码：" + reason);
                stopQuery();
                switch (reason) {
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        break;
                }
                break;
            case DownloadManager.STATUS_PAUSED:
                break;
            case DownloadManager.STATUS_PENDING:
                break;
            case DownloadManager.STATUS_RUNNING:
                DebugUtils.prinlnLog("下载中... 下载了多少：" + bytes_so_far + "总量：" + total_size + "百分之" + (100f * bytes_so_far / total_size));
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                if (apkUri != null) {
                    startApkIns(context, apkUri + version + ".apk");
                }
                stopQuery();
                break;
        }
    }

    /**
     * If the signature check fails, this only writes a log line and returns. Otherwise it opens
     * the archive as a file URI in a new task and prefers the stock installer package.
     */
    public static void startApkIns(Context context, String pathFile) {
        if (!isSignedAsInstalled(context, pathFile)) {
            DebugUtils.prinlnLog("安装包签名与当前应用不一致：" + pathFile);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + pathFile + ""), "application/vnd.android.package-archive");
        intent.setPackage("com.android.packageinstaller");
        // Devices whose installer has another package name get the system's choice.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        context.startActivity(intent);
    }

    /**
     * True only when the archive parses, declares this app's package name, carries at least one
     * signature, and has a signature array equal to the installed one element by element, in
     * order. If the app's own package is not found, the result is false.
     */
    private static boolean isSignedAsInstalled(Context context, String pathFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(pathFile, PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && context.getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    String apkUri;

    private void startQuery() {
        handler.postDelayed(runnable, 100);
    }

    /**
     * Setting counNum matters because a running QueryRunnable reposts itself after
     * queryDownloadStatus returns. removeCallbacks alone would not stop a stopQuery call made from
     * inside run.
     */
    private void stopQuery() {
        counNum = 360;
        handler.removeCallbacks(runnable);
    }

    class QueryRunnable implements Runnable {
        @Override
        public void run() {
            // Increments before querying, so the cap counts this poll; poll 360 still runs but
            // posts nothing further.
            DownTools.this.counNum += 1;
            DownTools.this.queryDownloadStatus();
            if (DownTools.this.counNum < 360) {
                handler.postDelayed(runnable, step);
            }
        }
    }

}
