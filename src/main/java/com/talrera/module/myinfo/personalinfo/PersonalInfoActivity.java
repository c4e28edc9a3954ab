/*
 * Profile screen that shows the avatar, nick and masked phone number held in App.myAccount.data.
 * Each row launches another screen: the nick editor (request 39), address management, an image
 * picker (10001) or phone binding (100). onActivityResult chains the picked image into a crop
 * screen (71), then shows the cropped file and uploads it. The upload's onComplete stores the URL
 * in uploadedAvatarUrl, and updateAvatar sends that URL through AvatarApi. A 200 response updates
 * the shared account and posts it on EventBus.
 */
package com.talrera.module.myinfo.personalinfo;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.BaseBean;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.dolls.dollsorder.OrderAddrManagementActivity;
import com.talrera.module.main.PhoneLoginActivity;
import com.talrera.util.FileUtil;
import com.talrera.util.LogUtils;
import com.talrera.util.image.CropImage;
import com.talrera.util.image.ImageUtil;
import com.talrera.util.ToastUtils2;
import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalInfoActivity extends BaseActivity {
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.tv_alter)
    TextView tvAlter;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.rl_nick)
    RelativeLayout rlNick;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Request code for the crop result; the other codes (39, 10001, 100) are literals, and all
     * must stay distinct because onActivityResult dispatches on them.
     */
    public static final int SECLECT_PHOTO_REQUEST_CODE = 71;
    
    /**
     * Written by the upload's onComplete before updateAvatar reads it.
     */
    private String uploadedAvatarUrl = "";

    @Override
    protected void initData() {
        titleBar.setTitle(getString(R.string.personal_info));
        ImageUtil.loadImg(ivAvatar,App.myAccount.data.avatar);
        tvNick.setText(App.myAccount.data.nick);
        refreshPhoneDisplay();
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_personal_info;
    }

    @OnClick({R.id.rl_nick, R.id.rl_address, R.id.rl_avatar,
            R.id.bn_bind_phone
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_nick:
                //修改昵称，启动MyNickActivity
                startActivityForResult(new Intent(this, MyNickActivity.class)
                                .putExtra("nick", App.myAccount.data.nick),
                        39);

                break;
            case R.id.rl_address:
                Intent intent = new Intent(PersonalInfoActivity.this, OrderAddrManagementActivity.class);
                intent.putExtra("enter", OrderAddrManagementActivity.ENTER_INFO);
                startActivity(intent);
                // The analytics event is sent only when ENABLE_DATA_DOT is set.
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(this, "personal_address");
                }

                break;
            case R.id.rl_avatar:
                ImageUtil.selectPicture(this, 10001);
                
                break;
            case R.id.bn_bind_phone:
                // This opens PhoneLoginActivity with "purebind" set to true.
                startActivityForResult(new Intent(this, PhoneLoginActivity.class).
                        putExtra("purebind", true), 100);
                
                break;
        }
    }

    /**
     * 更新手机绑定状态的显示
     */
    private void refreshPhoneDisplay() {
        if (TextUtils.isEmpty(App.myAccount.data.phone)) {
            tvBind.setText("未绑定");
            tvAlter.setText("手机绑定");
        } else {
            tvAlter.setText("修改手机");
            char[] chars_number = App.myAccount.data.phone.toCharArray();
            // 替换中间4位数为“*”
            for (int i = 3; i < Math.min(7,chars_number.length); i++) {
                chars_number[i] = '*';
            }
            tvBind.setText(new String(chars_number));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshing on any result code picks up a phone number the binding screen may have
        // changed.
        if (requestCode == 100) {
            refreshPhoneDisplay();
        }
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            String path;
            // The file path from FileUtil is preferred; uri.getPath() is used when FileUtil
            // returns null.
            if (FileUtil.getFilePathByUri(uri) != null) {
                path = FileUtil.getFilePathByUri(uri);
            } else {
                path = uri.getPath();
            }

            Intent cropIntent = new Intent(this, CropImage.class);
            // The crop is square, and its output size equals the avatar view's current pixel size;
            // the result is saved under App.ICON_PATH with the current millisecond time as the
            // file name.
            cropIntent.putExtra("aspectX", 1); // 截取比例
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", ivAvatar.getWidth());// 截取大小
            cropIntent.putExtra("outputY", ivAvatar.getHeight());// 截取大小
            cropIntent.putExtra("return-data", false);
            File file = new File(App.ICON_PATH + "/" + System
                    .currentTimeMillis());
            cropIntent.putExtra("image-path", path);
            cropIntent.putExtra("save_path", file.getPath());
            cropIntent.putExtra("scale", true);
            startActivityForResult(cropIntent, SECLECT_PHOTO_REQUEST_CODE);
        }

        if (requestCode == SECLECT_PHOTO_REQUEST_CODE && resultCode ==
                RESULT_OK) {
            // The cropped file's path is read from the result intent's action string; it is
            // displayed at once and then uploaded.
            ivAvatar.setImageURI(Uri.fromFile(new
                    File(data.getAction())));
            uploadAvatar(data.getAction());
        }
        if (requestCode == 39 && resultCode ==
                RESULT_OK) {
            // Shows the nick returned by MyNickActivity.
            String nick = data.getStringExtra("nick");
            tvNick.setText(nick);
        }
    }

    /**
     * 上传头像
     *
     * @param fileName 本地头像文件地址
     */
    private void uploadAvatar(String fileName) {
        // A null fileName is ignored without a message, while a path to a missing file shows a
        // failure toast.
        if (fileName != null) {
            File file = new File(fileName);
            if (!file.exists()) {
                ToastUtils2.showToast(this, getString(R.string.
                        string_upload_image_path_failed));
                
                return;
            }
            Type type = new Type("PhotoServlet", "jpg",
                    "imeach");
            // An upload failure is only logged, so the new avatar shows locally but the account is
            // not updated.
            TalreraUploadManager.createQiniuUpload(App.qiNiuUploadUrl, type)
                    .upload(null, file.getAbsolutePath(), new IUploadCallback() {
                        @Override
                        public void onUploadFail(int errorCode) {
                            LogUtils.logError("----onUploadFail----");
                        }

                        @Override
                        public void onComplete(String resultInfo) {
                            // The upload result is stored as the avatar URL that updateAvatar
                            // sends.
                            uploadedAvatarUrl = resultInfo;
                            LogUtils.logError("----onComplete----" + uploadedAvatarUrl);
                            updateAvatar();
                        }
                    });
        }
    }

    /**
     * 更新头像
     */
    private void updateAvatar() {
        
        App.retrofit.create(PersonalInfoApi.AvatarApi.class)
                .modifyAvatar(App.myAccount.data.sid, uploadedAvatarUrl)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response != null && response.body() != null) {
                            // On code 200, the shared account takes the new URL and is posted on
                            // EventBus. Otherwise response.message(), the HTTP status message, is
                            // shown.
                            if (response.body().code == 200) {
                                ToastUtils2.showToast(PersonalInfoActivity.this, "更换成功");
                                App.myAccount.data.setAvatar(uploadedAvatarUrl);
                                EventBus.getDefault().post(App.myAccount);
                            } else {
                                ToastUtils2.showToast(PersonalInfoActivity.this, response.message());
                            }
                        } else {
                            // A missing response or body and a network failure both show the same
                            // "request failed" toast.
                            ToastUtils2.showToast(PersonalInfoActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        ToastUtils2.showToast(PersonalInfoActivity.this, "请求失败");
                    }
                });
    }
}
