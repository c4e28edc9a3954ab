/*
 * Shows an invite dialog with a participant count and a share image, taken from a WebShareParam
 * passed to bindParam after newInstance. Both share rows send the full image URL to WeChat through
 * ShareManager; the second row also sets flag 0. Closing, sharing, and tapping a share row with no
 * image all dismiss the dialog.
 */
package com.talrera.module.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.talrera.module.app.App;
import com.talrera.module.main.WebShareParam;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

public class ShareWxAndCircleDialog extends ExposedDialogFragment {

    /**
     * Raw count text from WebShareParam; if it is null or empty, the dialog shows 0.
     */
    private String personCount;
    /**
     * May be relative or absolute; toFullUrl resolves it before sharing.
     */
    private String imageUrl;

    public static ShareWxAndCircleDialog newInstance() {
        Bundle args = new Bundle();
        ShareWxAndCircleDialog fragment = new ShareWxAndCircleDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public ShareWxAndCircleDialog bindParam(WebShareParam webShareParam) {
        personCount = webShareParam.getPersonCount();
        imageUrl = webShareParam.getImageUrl();
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_wx_friends, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        TextView tv_person = (TextView) view.findViewById(R.id.tv_person);
        // A missing count is formatted as "0" rather than left blank.
        if (TextUtils.isEmpty(personCount)) {
            tv_person.setText(this.getString(R.string.activity_person_count, "0"));
        } else {
            tv_person.setText(this.getString(R.string.activity_person_count, personCount));
        }

        ImageView iv_bmp = (ImageView) view.findViewById(R.id.iv_bmp);
        ImageUtil.loadImgWithChange(iv_bmp, imageUrl);

        view.findViewById(R.id.iv_close).setOnClickListener(v -> this.dismiss());
        view.findViewById(R.id.ll_friends).setOnClickListener(v -> {
            // Without an image there is nothing to share, so the click just closes the dialog.
            // This check also keeps null away from toFullUrl.
            if (imageUrl == null) { this.dismiss(); return; }
            ShareParams shareParams = new ShareParams();
            // Relative paths are turned into full URLs before being handed to the share platform.
            shareParams.setImageUrl(toFullUrl(imageUrl));
            ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, getActivity(), shareParams);

            this.dismiss();
        });

        view.findViewById(R.id.ll_wx).setOnClickListener(v -> {
            if (imageUrl == null) { this.dismiss(); return; }
            ShareParams shareParams = new ShareParams();
            shareParams.setImageUrl(toFullUrl(imageUrl));
            // Differs from the friends row only in setting flag 0 on the params.
            shareParams.setFlag(0);
            ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, getActivity(), shareParams);

            this.dismiss();
        });
    }

    /**
     * Prefixes App.LOADIMAGE_URL to any path that doesn't start with "http": "img/a.png" becomes
     * LOADIMAGE_URL + "img/a.png", while https URLs pass unchanged. Null input throws, so callers
     * check for null first.
     */
    public String toFullUrl(String shareImageUrl) {

        if(!shareImageUrl.startsWith("http")){
            shareImageUrl = App.LOADIMAGE_URL  + shareImageUrl;
        }
        return shareImageUrl;
    }
}
