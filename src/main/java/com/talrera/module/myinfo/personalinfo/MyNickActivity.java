/*
 * Screen for editing the nickname. initData pre-fills the field from the "nick" extra and loads a
 * comma-separated list of sensitive words from ACache. The text-change handler keeps newNick
 * trimmed and toggles the save button. On save, the nick is checked for being empty, unchanged or
 * containing a sensitive word before NickApi is called with the session id. A 200 response updates
 * App.myAccount, returns the nick as the activity result and posts the account on EventBus.
 */
package com.talrera.module.myinfo.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talrera.bean.BaseBean;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;
import com.talrera.util.ACache;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;

public class MyNickActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.bn_save)
    TextView bn_save;
    /**
     * Read from the "nick" extra; it is null when the screen is opened through start(), which adds
     * no extra.
     */
    private String originalNick;
    /**
     * Trimmed field text, null until the first text change.
     */
    private String newNick;
    /**
     * Stays null when the cache holds no words, in which case no filtering is done.
     */
    private String[] sensitiveWords;
    
    
    /**
     * 启动修改昵称页面
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // This launch adds no "nick" extra and expects no result, unlike PersonalInfoActivity,
        // which uses startActivityForResult with the extra.
        Intent intent = new Intent(context, MyNickActivity.class);
        context.startActivity(intent);
    }

    /**
     * Although named afterTextChanged, this handler is bound to the TEXT_CHANGED callback; the
     * binding class casts the CharSequence to Editable.
     */
    @OnTextChanged(value = R.id.et_name,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        {
            newNick = s.toString().trim();
            // The button state uses the untrimmed length, so "   " enables saving while newNick is
            // "", which onViewClicked then rejects with a toast.
            if (s.toString().length() <= 0) {
                bn_save.setFocusable(false);
                bn_save.setEnabled(false);
            } else {
                bn_save.setEnabled(true);
                bn_save.setFocusable(true);
            }
        }
    }

    @Override
    protected void initData() {
        originalNick = getIntent().getStringExtra("nick");
        if (!TextUtils.isEmpty(originalNick)) {
            etName.setText(originalNick);
            // The cursor is moved to the end only for nicks of up to 13 characters; longer ones
            // keep the default cursor position.
            if(originalNick.length() <= 13)
            etName.setSelection(originalNick.length());
        }
        // Disabling the button after setText overrides any enabling the watcher did for the
        // pre-filled text, so saving stays off until the user edits.
        bn_save.setEnabled(false);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etName.setScaleX(1.1f);
                    etName.setScaleY(1.1f);
                } else {
                    etName.setScaleX(1.0f);
                    etName.setScaleY(1.0f);
                }
            }
        });
        loadSensitiveWords();
    }

    /**
     * 加载敏感词信息
     */
    private void loadSensitiveWords() {
        //从ACache中加载敏感词
        String words = ACache.get(App.mContext).getAsString("save_sensitive_world");
        if (!TextUtils.isEmpty(words)) {
            // A cached value such as "a,b" becomes ["a","b"].
            sensitiveWords = words.split(",");
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_nick;
    }

    @OnClick(R.id.bn_save)
    public void onViewClicked() {
        if (TextUtils.isEmpty(newNick)) {
            ToastUtils2.showToast(this, getString(R.string.please_input_nick));
            return;
        }
        // An unchanged nick is returned as RESULT_OK without any request.
        if (TextUtils.equals(originalNick, newNick)) {
            Intent result = new Intent();
            result.putExtra("nick", newNick);
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        if (sensitiveWords != null && sensitiveWords.length > 0) {
            for (int i = 0; i < sensitiveWords.length; i++) {
                // This is a case-sensitive substring match: the word "ab" blocks "xaby".
                if (newNick.contains(sensitiveWords[i])) {
                    ToastUtils2.showToast(this, "昵称包含垃圾信息");
                    return;
                }
            }
        }
        showLoadingProgress();
        App.retrofit.create(NickApi.class).modifyNick(App.myAccount.data.sid, newNick).enqueue(new NetCallback<>(new BaseCallBack() {
            @Override
            public void onResult(Object result, int code) {
                handleResult((BaseBean) result, code);
            }

            public void handleResult(BaseBean baseBean, int code) {
                // The progress indicator is dismissed whether or not a body arrived.
                if (baseBean != null) {
                    dismissProgress();
                    if (baseBean.code == 200) {
                        // The shared account is updated before the result is returned and the
                        // EventBus post is made, so subscribers read the new nick.
                        App.myAccount.data.setNick(newNick);
                        Intent result = new Intent();
                        result.putExtra("nick", newNick);
                        setResult(RESULT_OK, result);
                        EventBus.getDefault().post(App.myAccount);
                        finish();
                    } else {
                        // For non-200 codes, the server's msg is shown and the screen stays open.
                        ToastUtils2.showToast(MyNickActivity.this, baseBean.msg);
                    }
                } else {
                    dismissProgress();
                }
            }
        }));
    }

}
