/*
 * Offers a new app version in a prompt that cannot be dismissed without choosing a button.
 * Confirming downloads the package into a file while a horizontal progress dialog counts
 * kilobytes, then opens the system package installer and finishes the activity. The constructor
 * prepares the builder, and show() creates the prompt. The positive listener must build
 * progressDialog before DownloadTask starts, because the task's onPreExecute shows it. Declining
 * stores a value under last_update_check_day: -100 and finishing the activity when the update is
 * forced, otherwise the current time in milliseconds.
 */
package com.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.common.log.Logger;
import com.common.task.BaseAsyncTask;
import com.common.task.HttpUrlClient;
import com.common.util2.AppConstants;
import com.common.util2.SharedPreferencesWrapper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 更新产品新版本提示对话框
 */
public final class NewVersionAlertDialog {


    /**
     * Both listeners and installApk reach the activity through this reference, so it is held
     * weakly rather than directly.
     */
    private WeakReference<Activity> activityRef = null;
    private String url = null;
    /**
     * Progress maximum in kilobytes: it starts at 20000 and is replaced by contentLength / 1024
     * when the response reports a length, so 5,242,880 bytes gives 5120.
     */
    private int maxSize = 0;

    private AlertDialog.Builder dialogBuilder;
    private ProgressDialog progressDialog;
    /**
     * When true, declining also finishes the activity instead of only recording the prompt time.
     */
    private boolean forceUpdate = false;
    private String fileName;

    /**
     * @param activity    当前Activity
     * @param url         下载地址
     * @param message     提示
     * @param forceUpdate 是否强制更新
     * @param fileName    保存的文件名
     */
    public
    NewVersionAlertDialog(Activity activity, String url,
                          String message, boolean forceUpdate, String fileName) {
        activityRef = new WeakReference<>(activity);
        this.url = url;
        this.forceUpdate = forceUpdate;
        this.fileName = fileName;

        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("\u63d0\u793a");
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("\u786e\u5b9a", downloadClickListener);
        dialogBuilder.setNegativeButton("\u53d6\u6d88", cancelClickListener);
        // Back and outside touches are ignored, so the prompt closes only through its two buttons.
        dialogBuilder.setCancelable(false);

        // 初始化最大值
        this.maxSize = 20000;
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Any exception from create or show is logged and swallowed, so the prompt silently fails
        // to appear.
        try {
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        } catch (Exception ex) {
            Logger.error("NewVersionAlertDialog", ex.getMessage(), ex);
        }
    }

    // 点击确定之后的处理
    @SuppressLint("NewApi")
    private DialogInterface.OnClickListener downloadClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Built here but shown later by DownloadTask.onPreExecute; its maximum may still
            // change once the response length is known.
            progressDialog = new ProgressDialog(activityRef.get());
            progressDialog.setTitle("\u6b63\u5728\u4e0b\u8f7d");
            progressDialog.setMessage("\u8bf7\u7a0d\u5019...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setMax(maxSize);
            progressDialog.setCancelable(false);
            // api level >= 11 时有效
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Prints progress and maximum as kilobyte counts, for example 512KB/5120KB.
                progressDialog.setProgressNumberFormat("%1dKB/%2dKB");
            }
            new DownloadTask(url).executeCompat();
        }
    };

    // 下载apk任务
    private class DownloadTask extends BaseAsyncTask<Void, Integer, File> {
        private String downloadUrl;

        public DownloadTask(String url) {
            this.downloadUrl = url;
        }

        @Override
        protected File doInBackground(Void... params) {
            return download(params);
        }

        @Override
        protected void onPostExecute(File result) {
            installApk(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Streams the response body into fileName under the download directory and publishes the
         * cumulative kilobytes after every read. It returns the file, or null after logging any
         * exception, in which case installApk skips installation.
         */
        protected File download(Void... params) {
            try {
                HttpUrlClient urlClient = new HttpUrlClient();
                Logger.debug(tag, "down url:" + downloadUrl);
                HttpUrlClient.HttpResult httpResult = urlClient.requestStream(downloadUrl, 0, null, null);
                Logger.debug(tag, "perform request finish");
                // 如果content length大于0，则可以确定maxLength
                if (httpResult.contentLength > 0) {
                    // Integer division drops the remainder: 1,500,000 bytes becomes 1464.
                    maxSize = httpResult.contentLength / 1024;
                    progressDialog.setMax(maxSize);
                }
                // 创建文件
                File dir = new File(AppConstants.DOWNLOAD_DIR);
                // If the directory is missing and cannot be created, the file goes to the external
                // storage root instead.
                if (!dir.exists()) {
                    // 如果创建文件夹失败，则使用SD卡目录
                    if (!dir.mkdirs()) {
                        dir = Environment.getExternalStorageDirectory();
                    }
                }
                File file = new File(dir, fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                Logger.debug(tag, "create file finish");
                // 写入内容
                InputStream content = httpResult.content;
                // Opened without append, so an earlier file with the same name is overwritten from
                // the start.
                FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);
                byte[] buf = new byte[1024];
                int len = 0;
                int bytesWritten = 0;
                while ((len = content.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                    bytesWritten += len;
                    // Counts whole kilobytes written so far: after 3,000 bytes it publishes 2.
                    publishProgress(bytesWritten / 1024);
                }
                outputStream.flush();
                content.close();
                outputStream.close();
                Logger.debug(tag, "write file finish");
                // Forces the bar to full, including when the length was unknown and the 20000
                // default is still the maximum.
                publishProgress(maxSize);
                return file;
            } catch (Exception ee) {
                Logger.error(tag, ee.getMessage(), ee);
            }
            return null;
        }

        /**
         * Only the first published value is applied to the dialog.
         */
        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        /**
         * Runs with the download result. A file is opened as a package archive in a new task. In
         * every case the progress dialog is dismissed and the activity finished, so a failed
         * download also closes it.
         */
        protected void installApk(File result) {
            super.onPostExecute(result);
            if (result != null) {
                // 安装
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                installIntent.setAction(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityRef.get().startActivity(installIntent);
            }
            progressDialog.dismiss();
            // 下载结束后退出当前Activity
            activityRef.get().finish();
        }
    }

    // 取消对话框
    private DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // progressDialog stays null until the positive button has been pressed at least once.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // 如果是强制更新
            if (forceUpdate) {
                // 强制更新的时候，记录为-100
                SharedPreferencesWrapper.getInstance().putLong("last_update_check_day", -100L);
                // 退出当前Activity
                activityRef.get().finish();
            } else {
                // 不是强制更新，则记录本次提示时间
                SharedPreferencesWrapper.getInstance().putLong("last_update_check_day", System.currentTimeMillis());
            }
        }
    };
}
