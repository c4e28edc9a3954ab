/*
 * Screen for converting gold into lebi. initData sets the title, colours the tip text from its '('
 * onward and requests the gold balance. Each edit of the amount clamps it to 99990 and previews
 * lebi as gold divided by 10. The convert button checks the input against the loaded balance,
 * sends one request at a time, and on success shows the new total and clears the field. Leaving
 * the screen always reports RESULT_OK.
 */
package com.talrera.module.coin.buycoin;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;
import com.talrera.util.ToastUtils2;
import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

public class GoldConvertActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_change_tip)
    TextView tvChangeTip;
    @BindView(R.id.et_gold)
    EditText etGold;
    @BindView(R.id.tv_lebi)
    TextView tvLebi;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    /**
     * Starts at "0", so before the balance request returns, any positive amount is rejected as
     * more than the balance.
     */
    private String goldBalance = "0";
    /**
     * Trimmed copy of the EditText text, kept by afterTextChanged and read by the click handler
     * and the preview.
     */
    private String inputAmount;
    /**
     * Set while a conversion request is in flight so that repeat clicks send nothing.
     */
    private boolean submitting;

    @Override
    protected void initData() {
        titleBar.setTitle(getString(R.string.gold_convert));
        titleBar.setLeftClickListener(this);

        String tip = getString(R.string.input_golf_change);
        SpannableString spannableString = new SpannableString(tip);
        // The tip string must contain '('; otherwise indexOf returns -1 and setSpan rejects the
        // start index.
        int startIndex = tip.indexOf("(");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                startIndex, tip.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvChangeTip.setText(spannableString);

        loadGoldBalance();
    }

    private void loadGoldBalance() {
        App.economicRetrofit.create(GoldService.class).getMyGold(App.myAccount.data.sid)
                .enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<GoldConvertInfo>>() {
                    @Override
                    public void onResult(BaseEntity<GoldConvertInfo> response, int code) {
                        // A null response is ignored and the previous balance stays.
                        if (response == null) {
                            return;
                        }
                        if (response.code != 200) {
                            ToastUtils2.showToast(GoldConvertActivity.this, response.msg);
                            return;
                        }
                        GoldConvertInfo data = response.data;
                        if (data != null) {
                            goldBalance = data.getGold();
                            tvTotal.setText(getString(R.string.gold_total, goldBalance));
                        }
                    }

                }));
    }

    @OnClick(R.id.tv_change)
    public void onViewClicked() {
        // Checks run in order: empty input, below the minimum of 10, then above the loaded
        // balance. Each failure shows its own toast.
        if (TextUtils.isEmpty(inputAmount)) {
            ToastUtils2.showToast(this, getString(R.string.gold_tip1));
            return;
        }
        int inputValue = Integer.parseInt(inputAmount);
        if (inputValue < 10) {
            ToastUtils2.showToast(this, getString(R.string.gold_tip2));
            return;
        }
        if (inputValue > Integer.parseInt(goldBalance)) {
            ToastUtils2.showToast(this, getString(R.string.gold_tip3));
            return;
        }
        // This guard comes after validation, so invalid input still gets its toast while a request
        // is pending.
        if (submitting) {
            return;
        }
        submitting = true;
        App.economicRetrofit.create(GoldService.class).changeGoldToAmount(App.myAccount.data.sid, inputAmount)
                .enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<GoldConvertInfo>>() {
                    @Override
                    public void onResult(BaseEntity<GoldConvertInfo> response, int code) {
                        // Cleared before any check, so a null or failed response also allows the
                        // next submit.
                        submitting = false;
                        if (response == null) {
                            return;
                        }
                        if (response.code != 200) {
                            ToastUtils2.showToast(GoldConvertActivity.this, response.msg);
                            return;
                        }
                        GoldConvertInfo data = response.data;
                        if (data != null) {
                            String gold = data.getGold();
                            tvTotal.setText(getString(R.string.gold_total, gold));
                            ToastUtils2.showToast(GoldConvertActivity.this, getString(R.string.gold_tip4));
                            inputAmount = "";
                            // Setting the field to empty fires afterTextChanged again, which
                            // resets the lebi preview to 0.
                            etGold.setText(inputAmount);
                        }
                    }

                }));
    }

    @OnTextChanged(value = R.id.et_gold, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // Runs on every text change, through the binding's onTextChanged forwarding.
        inputAmount = s.toString().trim();
        if (!TextUtils.isEmpty(inputAmount)) {
            int inputValue = Integer.parseInt(inputAmount);
            // Typing 123456 becomes 99990. The setText call fires this method again with 99990,
            // which passes the check, so it nests only once.
            if (inputValue > 99990) {
                inputValue = 99990;
                inputAmount = String.valueOf(inputValue);
                etGold.setText(inputAmount);
            }
            // Moves the cursor to the end, since setText would otherwise leave it at the start.
            etGold.setSelection(inputAmount.length());
        }
        updateLebiPreview();
    }

    private void updateLebiPreview() {
        int goldAmount = Integer.parseInt(TextUtils.isEmpty(inputAmount) ? "0" : inputAmount);
        // Integer division drops the remainder: 15 gold gives 1 lebi, 9 gives 0, and the minimum
        // of 10 gives 1.
        int lebi = goldAmount / 10;
        tvLebi.setText(lebi + "");
    }

    @Override
    public void onClick(View v) {
        // The only view that uses this listener is the title bar's left button, so it acts as
        // back.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK on every exit, whether or not a conversion took place.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_goldconvert;
    }
}
