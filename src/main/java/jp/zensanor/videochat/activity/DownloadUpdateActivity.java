/*
 * The screen has two states driven by one action button. onCreate starts a download at once, and
 * the progress callbacks fill the bar and the percent text. The button appears only when the
 * download finishes or fails. It means retry until mDownloaded turns true on success, and install
 * after that. Every attempt writes to the same update.apk path in the downloads folder.
 */
package jp.zensanor.videochat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import cz.msebera.android.httpclient.Header;
import jp.zensanor.videochat.R;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.http.response.ApiIncConfigResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.utils.RkLogger;

/**
 * Downloads the new APK (config apkUpdateUrl, else Define.APP_APK_LINK) into the app's external
 * files folder with a progress bar, then offers to install it through the package installer.
 */
public class DownloadUpdateActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DownloadUpdateActivity";

    private ProgressBar mProgressBar;
    private TextView mTvStatus;
    private Button mBtnAction;
    private File mApkFile;
    private boolean mDownloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_update);
        mProgressBar = findViewById(R.id.pb_download_update);
        mTvStatus = findViewById(R.id.tv_download_update_status);
        mBtnAction = findViewById(R.id.btn_download_update_action);
        mBtnAction.setOnClickListener(this);
        startDownload();
    }

    /**
     * The config URL is used only when the config exists and the URL is non-empty; otherwise the
     * built-in link is used.
     */
    private String getApkUrl() {
        ApiIncConfigResponse config = SettingManager.getInstance(this).getConfig();
        if (config != null && !TextUtils.isEmpty(config.getApkUpdateUrl())) {
            return config.getApkUpdateUrl();
        }
        return Define.APP_APK_LINK;
    }

    private void startDownload() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // This fails when external storage gives no folder, or when the folder is missing and
        // cannot be created. Because && binds tighter than ||, mkdirs runs only when the folder
        // does not exist.
        if (dir == null || !dir.exists() && !dir.mkdirs()) {
            showFailed();
            return;
        }
        mApkFile = new File(dir, "update.apk");
        // This is cleared so that, after a failure, the button again means retry rather than
        // install.
        mDownloaded = false;
        mProgressBar.setProgress(0);
        mTvStatus.setText(getString(R.string.download_update_progress, 0));
        // The button stays hidden while downloading, so no second request can start until success
        // or failure shows it again.
        mBtnAction.setVisibility(View.GONE);
        new AsyncHttpClient().get(this, getApkUrl(), new FileAsyncHttpResponseHandler(mApkFile) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // An unknown length (totalSize zero or negative) leaves the bar as it is. For
                // example, 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25
                // percent. Multiplying in long before dividing keeps the whole-number precision
                // and avoids int overflow.
                if (totalSize > 0) {
                    int percent = (int) (bytesWritten * 100 / totalSize);
                    mProgressBar.setProgress(percent);
                    mTvStatus.setText(getString(R.string.download_update_progress, percent));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // From here on, a tap on the button installs the file instead of downloading it
                // again.
                mDownloaded = true;
                mProgressBar.setProgress(100);
                mTvStatus.setText(R.string.download_update_done);
                mBtnAction.setText(R.string.download_update_install);
                mBtnAction.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // The status code is logged next to the exception, which helps tell HTTP errors
                // apart from transport failures.
                RkLogger.e(TAG, "download failed: " + statusCode, throwable);
                showFailed();
            }
        });
    }

    private void showFailed() {
        mTvStatus.setText(R.string.download_update_failed);
        mBtnAction.setText(R.string.retry);
        mBtnAction.setVisibility(View.VISIBLE);
    }

    private void installApk() {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", mApkFile);
        } else {
            uri = Uri.fromFile(mApkFile);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the package installer open the content URI, and NEW_TASK starts it
        // in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (mDownloaded) {
            installApk();
        } else {
            startDownload();
        }
    }
}
