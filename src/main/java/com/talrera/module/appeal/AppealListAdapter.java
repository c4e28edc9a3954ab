/*
 * Binds each appeal reason row: a selection button, the reason text, a caption box and a per-row
 * submit button. A non-empty selectedId switches every row to read-only. In that mode only the
 * matching row is activated and shows the server caption, and submit buttons are hidden. While
 * rows are editable, typing is written back into the row's AppealListInfo, which the activity
 * reads on submit. The setters must be called before a notify for a rebind to use them.
 */
package com.talrera.module.appeal;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.app.App;
import com.talrera.wawaji.mitv.R;

import java.util.List;

public class AppealListAdapter extends BaseQuickAdapter{

    /**
     * The same list object the activity fills and clears, held from the constructor.
     */
    private List<AppealListInfo> infoList;
    private String selectedId;
    private String caption;
    private boolean appealed;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper,(AppealListInfo)item);
    }

    public AppealListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.infoList = data;
    }

    protected void convertItem(final BaseViewHolder helper, final AppealListInfo info) {
        final ImageView ivButton = helper.getView(R.id.iv_button);
        ivButton.setSelected(info.isSelceted);
        final EditText editText = helper.getView(R.id.et_content);
        // The box and submit button cannot take focus until the row's button is clicked, so focus
        // moving through the list cannot land in them first.
        editText.setFocusable(false);
        final TextView submit=helper.getView(R.id.tv_submit);
        submit.setFocusable(false);
        ivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setFocusable(true);
                submit.setFocusable(true);
                editText.requestFocus();
            }
        });
        // Read-only mode: buttons cannot take focus, only the row whose id matches is activated,
        // and setGone with false hides the submit button.
        if (!TextUtils.isEmpty(selectedId)) {
            ivButton.setFocusable(false);
            ivButton.setActivated(TextUtils.equals(info.id, selectedId));
            ivButton.setSelected(false);
            helper.setGone(R.id.tv_submit, false);
        } else {
            ivButton.setActivated(false);
            helper.setGone(R.id.tv_submit, true);
        }
        helper.setText(R.id.tv_content, info.problem_name);
        // A selected or activated row shows its box. After an appeal with no server caption, the
        // box is hidden and binding stops early.
        if (ivButton.isSelected() || ivButton.isActivated()){
            if (appealed && TextUtils.isEmpty(caption)) {
                helper.setGone(R.id.et_content, false);
                return;
            }
            helper.setGone(R.id.et_content, true);
            helper.setGone(R.id.ll_content, true);
            // Only the activated row, the one chosen on the server, gets the server caption, shown
            // read-only.
            if( ivButton.isActivated()){
                fillCaption(helper, caption);
            }

        } else if(TextUtils.isEmpty(selectedId)) {
            helper.setGone(R.id.et_content,true);
        }else{
            helper.setGone(R.id.et_content,false);
        }



        final EditText mEtContent = helper.getView(R.id.et_content);

        // Views are recycled, so the watcher from the previous binding is kept in the tag and
        // removed first. Otherwise setText would write this row's text into the previous row's
        // info.
        if (mEtContent.getTag() instanceof TextWatcher) {
            mEtContent.removeTextChangedListener((TextWatcher) mEtContent.getTag());
        }
        // A non-empty server caption takes precedence over the row's own typed caption.
        helper.setText(R.id.et_content, TextUtils.isEmpty(caption) ? info.caption : caption);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if (length > 0) {
                    info.caption = s.toString();
                } else {
                    // Empty text is stored as "" so the activity's isEmpty check rejects it when a
                    // minimum is set.
                    info.caption = "";
                }
            }
        };
        mEtContent.addTextChangedListener(textWatcher);

        // Example: wordMinNumber 0 gives the generic hint, while 10 gives the hint formatted with
        // 10.
        if (info.wordMinNumber <= 0) {
            mEtContent.setHint(App.mContext.getString(R.string.appeal_hint_2));
        } else {
            mEtContent.setHint(App.mContext.getString(R.string.appeal_hint, info.wordMinNumber));
        }

        mEtContent.setTag(textWatcher);
        // Routes tv_submit clicks to the adapter's child click listener, which the activity
        // handles.
        helper.addOnClickListener(R.id.tv_submit);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setAppealed(boolean appealed){
        this.appealed=appealed;
    }

    /**
     * The watcher is detached before setText so the server caption is not copied into the row's
     * info. A non-empty caption also disables the box.
     */
    private void fillCaption(BaseViewHolder helper, String caption) {
        EditText etContent = helper.getView(R.id.et_content);
        if (etContent.getTag() instanceof TextWatcher) {
            etContent.removeTextChangedListener((TextWatcher) etContent.getTag());
        }
        if (!TextUtils.isEmpty(caption)) {
            etContent.setText(caption);
            etContent.setEnabled(false);
        } else {
            etContent.setEnabled(true);
        }
    }
}
