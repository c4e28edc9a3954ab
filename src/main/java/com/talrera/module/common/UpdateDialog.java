/*
 * Offers an app update described by a Version. Positive installs an APK already in the cache, or
 * starts a background download that installs when finished. Negative stores the version and
 * pass_update in preferences and posts EVENT_APP_IGNORE_UPDATE. installApk first checks that the
 * archive's package name and signatures match the running app, and deletes the file if they don't.
 * The APK is kept in the external cache under the version string.
 */
package com.talrera.module.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.talrera.bean.xml.Version;
import com.talrera.constant.MyConstants;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.util.APPUtils;
import com.talrera.util.SPUtils;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MainUpView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Arrays;

public class UpdateDialog extends ExposedDialogFragment implements View.OnClickListener {
    /**
     * Captured in onCreate and used by the download callbacks and installApk, which can run after
     * the dialog is dismissed.
     */
    private Context context;
    private Handler handler = new Handler();
    /**
     * Set by newInstance. onClick, installApk and localApkFile all dereference it.
     */
    private Version version;
    MainUpView upView;

    public static UpdateDialog newInstance(Version version) {

        Bundle args = new Bundle();

        UpdateDialog fragment = new UpdateDialog();
        fragment.setArguments(args);
        fragment.version = version;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CompatDialog);
        // getContext is already non-null here because onCreate runs after attach.
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        if (version != null) {
            tvMsg.setText(version.content);
        }

        view.findViewById(R.id.negative).setOnClickListener(this);
        view.findViewById(R.id.positive).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);

        upView = (MainUpView) view.findViewById(R.id.mainUpView);
        TextView positiveBtn = (TextView) view.findViewById(R.id.positive);
        // Initial focus goes to the positive button.
        positiveBtn.requestFocus();

        // When the APK is already cached, the button label switches to the install text.
        if (localApkFile().isFile()) {
            positiveBtn.setText("立即安装");
        }

        // Forwards every focus change inside the dialog to upView, passing the new view, the old
        // view and 1.1f.
        getView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                upView.a(newFocus, oldFocus, 1.1f);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.negative) {
            // Skipping stores the offered version and sets pass_update to true; the dialog then
            // closes through the dismiss below.
            SPUtils.put(getContext(), "latest_ver", version.ver);
            SPUtils.put(getContext(), "pass_update", true);
            EventBus.getDefault().post(MyConstants.EVENT_APP_IGNORE_UPDATE);
        } else if (id == R.id.positive) {
            File apkFile = localApkFile();
            // A cached APK is installed directly and the dialog closes one second later.
            // dismissAllowingStateLoss tolerates a saved state, and the return skips the plain
            // dismiss below.
            if (apkFile.isFile()) {
                installApk(apkFile);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismissAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SPUtils.put(getContext(), "versionDot", false);
                    }
                }, 1000);
                return;
            }

            // Without external storage no download starts, but the dialog still closes.
            if(context.getExternalCacheDir() != null) {
                // Anything after the first '#' is dropped, so "x.apk#tag" downloads "x.apk".
                String[] path = version.url.split("#");
                // The file is named version.ver in the external cache, matching localApkFile, so a
                // finished download is found on the next open.
                TalreraHttp.createHttp().download(path[0], context.getExternalCacheDir().getAbsolutePath(), version.ver, true, false, downloadListener);
            }
        }
        this.dismiss();
    }

    /**
     * Toasts use the saved context, since these callbacks can fire after the dialog has been
     * dismissed.
     */
    private CommonDownloadListener downloadListener = new CommonDownloadListener() {
        @Override
        public void onStart(boolean isFirst, long responseLength, TalreraHeaders headers, long finished) {
            super.onStart(isFirst, responseLength, headers, finished);
            ToastUtils.showShortToast(context, "后台下载中...");
        }

        @Override
        public void onDownloadError(Exception cause) {
            ToastUtils.showShortToast(context, "下载失败");
        }

        @Override
        public void onFinish(String path) {
            ToastUtils.showShortToast(context, "下载完成");
            // The reported path is not used; localApkFile resolves the same cache location again.
            installApk(localApkFile());
        }
    };

    private void installApk(File file) {
        // Nothing happens for a missing file. A file from another package or signer is deleted
        // instead of being offered for install.
        if (!file.isFile()) return;
        if (!hasSameSigner(file)) {
            file.delete();
            return;
        }
        // Preferences are updated before the installer is launched, just as when the update is
        // skipped.
        SPUtils.put(context, "latest_ver", version.ver);
        SPUtils.put(context, "pass_update", true);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;

        if (APPUtils.sdk(Build.VERSION_CODES.N)) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, "com.talrera.wawaji.mitv.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);

    }

    private boolean hasSameSigner(File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // An unreadable archive, missing signatures or a different package name each fail the
            // check.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element and in order.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resolves the cached APK path; when there is no external cache, it falls back to a fixed path
     * under internal files.
     */
    private File localApkFile() {
        File cacheDir = context.getExternalCacheDir();
        if(cacheDir == null){
            return new File(context.getFilesDir(), "a/a/a");
        }
        return new File(cacheDir, version.ver);
    }
}
