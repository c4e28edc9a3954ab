/*
 * Feedback screen that sends the user's typed text to the server and lets the user long-press a QR
 * image to save it to storage. The text watcher stores the latest text in content and updates the
 * remaining-character counter. The commit click reads content, and sendFeedback passes it to
 * FeedbackApi together with device details; a 200 result closes the screen. The long-press handler
 * first checks the storage write permission and only saves the image once that permission has been
 * granted.
 */
package com.talrera.module.myinfo.feedback;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talrera.bean.BaseBean;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;
import com.talrera.util.FileUtil;
import com.talrera.util.SystemUtil;
import com.talrera.util.TransitionTime;
import com.talrera.util.ToastUtils2;
import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

import java.text.SimpleDateFormat;

public class FeedbackActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener {
    @BindView(R.id.et_input_feedback)
    EditText etInputFeedback;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * The counter shows maxLength minus the current length, so 45 typed characters display "255".
     */
    int maxLength = 300;
    /**
     * Last text seen by afterTextChanged; it stays null until the first edit, and onClick reads it
     * to decide whether to send.
     */
    String content = null;
    @Override
    protected void initData() {
        titleBar.setTitle(getString(R.string.feedback));
        etInputFeedback.addTextChangedListener(this);
        tvCommit.setOnClickListener(this);
        // The same AppConfig.isPlugin flag also selects the appname value ("duimian" or "dd") sent
        // in sendFeedback.
        if (AppConfig.isPlugin) {
            etInputFeedback.setHint(R.string.feedback_hint_duimian);
        } else {
            etInputFeedback.setHint(R.string.feedback_hint_dd);
        }

        ivQrCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Without the permission, a request is made only on API 23 and above; on older
                // versions the long press does nothing. Once permission is granted, the image is
                // saved only on the next long press.
                if (getPackageManager().checkPermission
                                ("android.permission.WRITE_EXTERNAL_STORAGE",
                                        getPackageName()) !=
                        PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestStoragePermission();
                    }
                } else {
                    // v is the ImageView itself, so the view is redrawn into a bitmap of its own
                    // width and height. FileUtil.saveBitmap then writes it as PNG, and a null URI
                    // is reported as a failed save.
                    if (ivQrCode.getDrawable() instanceof BitmapDrawable) {
                        Bitmap bitmap = Bitmap.createBitmap(ivQrCode.getWidth(),
                                ivQrCode.getHeight(), Bitmap.Config
                                        .ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        v.draw(canvas);
                        String uri = FileUtil.saveBitmap(FeedbackActivity.this,
                                bitmap, Bitmap.CompressFormat.PNG);
                        if(uri != null){
                            ToastUtils2.showToast(FeedbackActivity.this, R.string.save_success);
                        }else{
                            ToastUtils2.showToast(FeedbackActivity.this, R.string.save_fail);
                        }
                    }
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // content mirrors the field after every edit, so onClick sends exactly what the field
        // holds.
        content = text;
        if(text.length() > maxLength){

        }else{
            // Example: a 120-character text sets the counter to "180".
            tvTextCount.setText(""+(maxLength-text.length()));
        }
    }


    /**
     * 发送反馈
     */
    private void sendFeedback(String content){
        // The arguments follow FeedbackApi's parameter order: user id, message, an empty image,
        // app version, "Android", system version, model, download source, time string, app name
        // and free storage size.
        final String userId = App.myAccount.data.user_id;
        App.retrofit.create(FeedbackApi.class).submitFeedback(userId,
                content, "", App.curVersion,
                "Android",
                SystemUtil.getSystemVersion(),
                SystemUtil.getSystemModel(),
                App.downLoadUrl,
                String.valueOf(TransitionTime.getSystemTimes()),
                AppConfig.isPlugin ? "duimian" : "dd",
                SystemUtil.getRomAvailableSize(this)).enqueue(new NetCallback<>(new
                BaseCallBack() {
            @Override
            public void onResult(Object result, int code) {
                // The result is cast to BaseBean; only code 200 shows the success toast and
                // finishes the screen, and any other code leaves the screen open with no message.
                handleResult((BaseBean)result,code);
            }

            public void handleResult(BaseBean result, int code) {
                    if(code == 200){
                        ToastUtils2.showToast(FeedbackActivity.this, "反馈成功，我们会尽快处理");
                        finish();
                    }
            }

        }));
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty covers both a null content (never edited) and an empty string.
        if(!TextUtils.isEmpty(content)){
            sendFeedback(content);
        }else{
            ToastUtils2.showToast(this, getString(R.string.feedback_no_empty));
        }
    }
    
    private void requestStoragePermission() {
        // Request code 18 must match the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .WRITE_EXTERNAL_STORAGE},
                18);
    }

    /**
     * 权限
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        switch (requestCode) {
            case 18: {
                // An empty grantResults array, as when the request is interrupted, is treated as
                // denied.
                int grantResult = grantResults.length > 0 ? grantResults[0]
                        : PackageManager.PERMISSION_DENIED;
                break;
            }
            default: {
                // Other request codes are passed on to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

}
