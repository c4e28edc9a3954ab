/*
 * Lets the user rate a helpdesk conversation and send the rating back as an evaluation message. It
 * loads the message whose id arrives in the "msgId" extra, shows the agent's nickname and avatar,
 * and keeps the current `Degree` in step with the rating bar, starting from degree 5. Submitting
 * sends the comment text, the degree and the tag list through `MessageHelper`, with a progress
 * indicator shown until a callback reports success or error on the UI thread.
 */
package com.talrera.module.kefu;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.EvaluationInfo;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.talrera.module.base.BaseActivity;
import com.talrera.util.ToastUtils2;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvaluateActivity extends BaseActivity {

    private EditText inputEdit = null;
    private TextView levelNameView = null;
    /**
     * Passed unchanged to `sendEvalMessage`. Submitting requires it to be non-empty whenever the
     * chosen degree offers appraise tags.
     */
    private List<EvaluationInfo.TagInfo> tagList = Collections.synchronizedList(new ArrayList<EvaluationInfo.TagInfo>());
    private volatile EvaluationInfo.Degree degree;
    private EvaluationInfo evaluationInfo;
    private Message message;

    @Override
    protected int getContentView() {
        return R.layout.act_kefu_evaluate;
    }

    @Override
    protected void initData() {
        String msgId = getIntent().getStringExtra("msgId");
        message = ChatClient.getInstance().chatManager().getMessage(msgId);
        // Without the original message there is nothing to evaluate, so the screen closes before
        // any view is set up.
        if (message == null) {
            finish();
            return;
        }
        // `initViews` must run before `refreshLevelName` below, because that method writes to
        // `levelNameView`.
        initViews();

        AgentInfo agentInfo = MessageHelper.getAgentInfo(message);
        if (agentInfo != null) {
            TextView nickView = (TextView) findViewById(R.id.tv_nick);
            nickView.setText(agentInfo.getNickname());


            if (!TextUtils.isEmpty(agentInfo.getAvatar())) {
                ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
                ImageUtil.loadRoundImg(iv_head, agentInfo.getAvatar());
            }
        }

        // Falls back to an empty `EvaluationInfo`, so later `getDegree` calls have an object to
        // query even when the message carries no evaluation request.
        evaluationInfo = MessageHelper.getEvalRequest(message);
        if (evaluationInfo == null) {
            evaluationInfo = new EvaluationInfo();
        }

        // Starts from degree 5. A missing degree becomes an empty `Degree`, so `degree` is
        // non-null whenever `refreshLevelName` calls `getName`.
        degree = evaluationInfo.getDegree(5);
        if (degree == null) {
            degree = new EvaluationInfo.Degree();
        }
        refreshLevelName();

        findViewById(R.id.iv_back).setOnClickListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void refreshLevelName() {
        // A null or empty name shows as blank text rather than leaving the label of an earlier
        // degree.
        if (!TextUtils.isEmpty(degree.getName())) {
            levelNameView.setText(degree.getName());
        } else {
            levelNameView.setText("");
        }
    }

    private void initViews() {
        RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
        Button submitBtn = (Button) findViewById(R.id.submit);
        inputEdit = (EditText) findViewById(R.id.edittext);
        levelNameView = (TextView) findViewById(R.id.tv_level_name);

        submitBtn.setOnClickListener(new SubmitClickListener());
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // A rating below 1, such as 0, is pushed back to 1, so the lowest degree that can
                // be chosen is 1.
                if (rating < 1) {
                    ratingBar.setRating(1);
                    rating = 1;
                }
                // The float rating is truncated, so 3.5 stars selects degree 3.
                degree = evaluationInfo.getDegree((int) rating);
                if (degree == null) {
                    degree = new EvaluationInfo.Degree();
                }
                refreshLevelName();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingProgress();
    }

    public void back(View view) {
        finish();
    }

    class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View clicked) {
            // The tag check applies only when the chosen degree defines appraise tags; with none,
            // submission goes ahead without tags.
            if (degree != null && degree.getAppraiseTag() != null && !degree.getAppraiseTag().isEmpty()) {
                if (tagList == null || tagList.isEmpty()) {
                    ToastUtils2.showToast(EvaluateActivity.this, "\u6700\u5c11\u9009\u62e9\u4e00\u4e2a\u6807\u7b7e\uff01");
                    return;
                }
            }
            // The progress indicator stays up until one of the callbacks dismisses it. `onDestroy`
            // also dismisses it in case the screen closes first.
            showLoadingProgress();
            MessageHelper.sendEvalMessage(message, inputEdit.getText().toString(), degree, tagList, new Callback() {

                @Override
                public void onSuccess() {
                    // The work moves to the UI thread before it touches views or finishes the
                    // activity. `RESULT_OK` tells the caller the evaluation was sent.
                    EvaluateActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissLoadingProgress();

                            Toast.makeText(getApplicationContext(), "\u8bc4\u8bba\u6210\u529f", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String error) {

                    // On error the screen stays open with the input intact, so the user can submit
                    // again.
                    EvaluateActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissLoadingProgress();
                            Toast.makeText(getApplicationContext(), R.string.string_request_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }
}
