/*
 * Presents an upgrade notice and, when the user accepts, downloads the new APK through the system
 * DownloadManager into the public Downloads folder. A broadcast receiver registered for download
 * completion checks this download's status by id. On success the file is installed only if its
 * package name and signature set match the installed app; on failure the update button is
 * re-enabled. setVersionInfo must run before the update button is tapped, since onClick reads the
 * stored version info.
 */
package com.mia.wholesale.module.setting.update;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.StringResources;
import com.mia.wholesale.R;
import com.mia.wholesale.application.AppContext;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.VersionInfo;
import com.umeng.commonsdk.statistics.common.MLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

class UpgradeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView contentText;
    private View cancelButton;
    private View buttonLine;
    private TextView updateButton;
    private DownloadManager downloadManager;
    private VersionInfo versionInfo;
    /**
     * Id returned by enqueue. Completion broadcasts for other downloads reach the receiver too,
     * but checkDownloadStatus queries only this id.
     */
    private long downloadId;
    /**
     * Must match the destination name set in startDownload, because installApk reads the APK from
     * this path.
     */
    private File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "miamdb.apk");

    public UpgradeDialog(@NonNull Context context) {
        super(context, R.style.ProductDetailGiftDialog);
        setContentView(R.layout.setting_version_info_update_dialog);
        // Stretches the dialog to the full screen width.
        getWindow().getAttributes().width = DisplayUtils.getScreenWidth(context);
        this.context = context;

        contentText = (TextView) findViewById(R.id.update_content);
        cancelButton = findViewById(R.id.cancel_button);
        buttonLine = findViewById(R.id.button_line);
        updateButton = (TextView) findViewById(R.id.update_button);

        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

    }

    /**
     * Paused, pending and running states leave the receiver registered, so a later broadcast
     * checks again. Success and failure unregister it before acting, which pairs one unregister
     * with each registration.
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    context.unregisterReceiver(downloadReceiver);
                    //下载完成安装APK
                    MLog.i(">>>下载完成");
                    installApk(apkFile);
                    break;
                case DownloadManager.STATUS_FAILED:
                    context.unregisterReceiver(downloadReceiver);
                    //下载失败
                    MLog.i(">>>下载失败");
                    updateButton.setText(R.string.setting_version_update);
                    updateButton.setEnabled(true);
                    CommonUtils.showToastRes(R.string.setting_version_download_fail);
                    break;
            }
        }
        c.close();
    }

    /**
     * A null or empty url enqueues nothing and registers no receiver. The receiver is registered
     * on the given context rather than tied to the dialog, so it still hears the completion after
     * a non-forced update dismisses the dialog.
     */
    private void startDownload(String url) {
        if (!TextUtils.isEmpty(url)) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            //设置在什么网络情况下进行下载
            request.setAllowedOverRoaming(false);

            // The MIME type is looked up from the url's file extension, so a url without a
            // recognizable extension yields null.
            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setVisibleInDownloadsUi(true);
            request.setTitle(StringResources.getString(R.string.setting_version_downloading));

            // Removes any earlier copy so that path holds only this download's result.
            apkFile.delete();
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "miamdb.apk");
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = downloadManager.enqueue(request);
            context.registerReceiver(downloadReceiver, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };

    /**
     * A null argument is ignored and leaves versionInfo unset. A forced update makes the dialog
     * uncancelable by back press or outside touch, and hides the cancel button and its divider
     * line.
     */
    public void setVersionInfo(VersionInfo versionInfo) {
        if (versionInfo != null) {
            this.versionInfo = versionInfo;
            contentText.setText(this.versionInfo.notice_content);
            if (versionInfo.isForceUpdate()) {
                setCanceledOnTouchOutside(false);
                setCancelable(false);
            }
            cancelButton.setVisibility(versionInfo.isForceUpdate() ? View.GONE : View.VISIBLE);
            buttonLine.setVisibility(versionInfo.isForceUpdate() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 安装apk
     */
    protected void installApk(File file) {
        // Does nothing if the file is absent. A file that fails the signature check is deleted and
        // the button re-enabled for another try. Otherwise the system installer opens from the
        // application context, which requires FLAG_ACTIVITY_NEW_TASK.
        if (file.exists()) {
            if (!hasSameSignature(file)) {
                file.delete();
                updateButton.setText(R.string.setting_version_update);
                updateButton.setEnabled(true);
                CommonUtils.showToastRes(R.string.setting_version_download_fail);
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getApplication().startActivity(intent);
        }
    }

    /**
     * Compares signatures as sets, so order is ignored but extra entries count: installed {A} with
     * archive {A} passes, archive {A, B} fails. It returns false when the archive cannot be
     * parsed, has no signatures, has another package name, or the installed package is not found.
     */
    private boolean hasSameSignature(File file) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !packageName.equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;
            // A forced update keeps the dialog open with the button disabled while downloading, so
            // it cannot be dismissed or started twice. Otherwise the dialog closes at once while
            // the download continues with its system notification.
            case R.id.update_button:
                if (versionInfo.isForceUpdate()) {
                    startDownload(versionInfo.download_url);
                    updateButton.setText("下载中");
                    updateButton.setEnabled(false);
                } else {
                    startDownload(versionInfo.download_url);
                    dismiss();
                }
                break;
        }
    }
}
