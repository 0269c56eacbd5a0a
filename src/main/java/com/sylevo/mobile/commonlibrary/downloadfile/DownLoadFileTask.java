/*
 * Runs a file download in the background. It shows a loading dialog and a start toast on the UI
 * thread, then hands the path and name to FileUtils with the system DownloadManager. Afterwards it
 * broadcasts a finish action and hides the dialog, holding the Activity for the whole task.
 */
package com.sylevo.mobile.commonlibrary.downloadfile;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sylevo.mobile.commonlibrary.R;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.util.FileUtils;

/**
 * desc   : 下载新闻文件
 */
public class DownLoadFileTask extends AsyncTask<String, Integer, String> {
    private Activity mContext;

    public DownLoadFileTask(Activity context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        LoadingDialog.showDialogForLoading(mContext);
        Toast.makeText(mContext, mContext.getResources().getString(R.string.down_start), Toast.LENGTH_SHORT).show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Expects at least two params, path first and name second; fewer throw
        // ArrayIndexOutOfBoundsException.
        String filePath = params[0];
        String downName = params[1];
        DownloadManager downloadManager = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        FileUtils.downFileByPath(downloadManager, filePath, AppConstant.DOWN_JXHD_PATH,
                downName);
        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Sent after downFileByPath returns, whatever it did; receivers of NEWS_LOAD_FINISH get no
        // result, since the result is always null.
        Intent intent = new Intent(AppConstant.NEWS_LOAD_FINISH);
        mContext.sendBroadcast(intent);
        LoadingDialog.cancelDialogForLoading();
    }
}
