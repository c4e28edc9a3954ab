/*
 * Wires GoldConvertActivity's six view fields and two handlers. The constructor forwards each text
 * change of et_gold to target.afterTextChanged and each click on tv_change to onViewClicked
 * through a debouncing listener. It keeps the two source views and the watcher in fields so that
 * unbind can detach them after nulling the target's fields. unbind works only once.
 */
package com.talrera.module.coin.buycoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

public class GoldConvertActivity_ViewBinding implements Unbinder {
    private GoldConvertActivity target;

    /**
     * Kept so that unbind can remove the exact watcher it added.
     */
    private View etGoldView;
    private TextWatcher etGoldTextWatcher;

    private View tvChangeView;
    @UiThread
    public GoldConvertActivity_ViewBinding(GoldConvertActivity target, View source) {
        this.target = target;

        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.tvChangeTip = Utils.findRequiredViewAsType(source, R.id.tv_change_tip, "field 'tvChangeTip'", TextView.class);
        View view;
        // The description names both the field and the method, so a missing view reports both in
        // its error.
        view = Utils.findRequiredView(source, R.id.et_gold, "field 'etGold' and method 'afterTextChanged'");
        target.etGold = Utils.castView(view, R.id.et_gold, "field 'etGold'", EditText.class);
        etGoldView = view;
        etGoldTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged is forwarded, so the target method named afterTextChanged in
                // fact runs during each change; castParam casts the CharSequence to Editable,
                // which an EditText supplies.
                target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(etGoldTextWatcher);
        target.tvLebi = Utils.findRequiredViewAsType(source, R.id.tv_lebi, "field 'tvLebi'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
        target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
        tvChangeView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldConvertActivity target = this.target;
        // A second unbind throws because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTotal = null;
        target.tvChangeTip = null;
        target.etGold = null;
        target.tvLebi = null;
        target.tvChange = null;
        target.titleBar = null;

        ((TextView) etGoldView).removeTextChangedListener(etGoldTextWatcher);
        etGoldTextWatcher = null;
        etGoldView = null;

        // Clearing the click listener drops the last reference from the view to the target.
        tvChangeView.setOnClickListener(null);
        tvChangeView = null;
    }
}
