/*
 * The link recruiting page. It shows the recruit share URL, shortened through an HTTP shortening
 * service when possible, and copies the displayed text to the clipboard. refreshLink runs after
 * view creation and again when ShareActivity receives recruit data. It asks for a short link only
 * while none is cached, and otherwise shows the cached one. OkHttp callbacks run off the UI
 * thread, so each text update is posted to tvUrl.
 */
package com.talrera.module.mentorship;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.module.base.CompatFragment;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class LinkFrag extends CompatFragment {
    @BindView(R.id.tv_url)
    TextView tvUrl;
    @BindView(R.id.bn_copy)
    TextView bnCopy;
    Unbinder unbinder;

    /**
     * The cached short link. Empty means none has been obtained yet, and it stays empty when
     * shortening fails.
     */
    String shortUrl = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apprentice_share3, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLink();
    }

    void refreshLink() {
        ShareActivity activity = (ShareActivity) getActivity();
        // Does nothing until the view is bound and the activity holds recruit data, so an early
        // call is harmless.
        if (tvUrl == null || activity == null || activity.recruitInfo == null) return;
        // Every call made while shortUrl is still empty starts a new request.
        if (shortUrl.isEmpty())
            shortenUrl(activity.recruitInfo.shareUrl);
        else tvUrl.setText(shortUrl);
    }


    private void shortenUrl(final String longUrl) {
        // A new client is built for each request.
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        // 长链接自带查询参数，需编码后再作为参数传递
        String encodedUrl = String.valueOf(longUrl);
        try {
            // The long URL's own '?', '&' and '=' become percent escapes, so the service reads it
            // as one parameter value.
            encodedUrl = URLEncoder.encode(encodedUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The encoded long URL is appended as the url_long query parameter.
        String shortenUrl = "http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_APP_KEY&url_long=" + encodedUrl;
        Request request = new Request.Builder()
                .url(shortenUrl)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the full long URL is shown instead, and shortUrl stays
                // empty.
                if (tvUrl != null)
                    tvUrl.post(() -> tvUrl.setText(longUrl));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Expects a JSON array whose first object holds url_short. Any parse error leaves
                // shortUrl unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String res = response.body().string();
                        JSONArray jaRes = new JSONArray(res);
                        shortUrl = jaRes.getJSONObject(0).getString("url_short");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Closed on both the success and the non-success path so the connection is
                // released.
                response.close();
                if (tvUrl != null)
                    tvUrl.post(() -> updateUrlText(longUrl));
            }

            private void updateUrlText(String longUrl) {
                // Falls back to the long URL when no short one was obtained.
                tvUrl.setText(!TextUtils.isEmpty(shortUrl) ? shortUrl : longUrl);
            }
        });
    }

    @OnClick(R.id.bn_copy)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bn_copy:
                // Copies whatever is on screen, which may be the long or the short URL.
                if (TextUtils.isEmpty(tvUrl.getText())) {
                    ToastUtils2.showToast(getContext(), "链接为空");
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                // getSystemService may return null, and in that case nothing is copied and no
                // toast appears.
                if (cm != null) {
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("url", tvUrl.getText()));
                    ToastUtils2.showToast(getContext(), "链接已复制");
                }
                return;
        }
    }
}
