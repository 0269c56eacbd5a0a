/*
 * Queues a download with the system DownloadManager into a named file under a given folder,
 * creating the folder and its parents first, and returns the id the manager assigns.
 */
package com.sylevo.mobile.commonlibrary.util;

import android.app.DownloadManager;
import android.net.Uri;

import java.io.File;

/**
 * desc  :文件下载
 */
public class FileUtils {

    /**
     * 用系统下载管理器把 path 下载到 dir 目录下的 name 文件
     *
     * @return 下载任务id
     */
    public static long downFileByPath(DownloadManager downloadManager, String path, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
        request.setTitle(name);
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(new File(folder, name)));
        return downloadManager.enqueue(request);
    }
}
