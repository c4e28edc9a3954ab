/*
 * Drives the feedback screen for user 10001, with StubState.feedback() recording each submission
 * the server receives. Each test reads that list's size before acting and compares afterwards, so
 * entries from other tests don't matter. Sending must add exactly one entry, show a thank-you
 * toast and close the screen; an empty send must add nothing, toast why and stay open.
 */
package com.talrera.module.myinfo.feedback;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandIns;
import com.talrera.StandInRunner;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(StandInRunner.class)
public class FeedbackActivityTest {

    private static FeedbackActivity open() {
        return Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
    }

    @Test
    public void sendsTheFeedbackToTheServerAndCloses() {
        SignedIn.user10001();
        FeedbackActivity page = open();
        int before = StubState.feedback().size();
        ((EditText) page.findViewById(R.id.et_input_feedback)).setText("The claw is too weak");
        // The text is 20 characters long and the counter reads 280, so the counter shows
        // characters remaining rather than characters typed.
        assertEquals("280", ((TextView) page.findViewById(R.id.tv_text_count)).getText().toString());
        page.findViewById(R.id.tv_commit).performClick();
        // The send is asynchronous, so the screen finishing is the signal that the server
        // answered.
        StandIns.waitFor(page::isFinishing);
        assertEquals("反馈成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> all = StubState.feedback();
        assertEquals(before + 1, all.size());
        // New entries are appended, so the last element is this test's submission.
        Map<String, String> sent = all.get(all.size() - 1);
        assertEquals("The claw is too weak", sent.get("message"));
        assertEquals("10001", sent.get("username"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        SignedIn.user10001();
        FeedbackActivity page = open();
        int before = StubState.feedback().size();
        // No text was typed, so the click meets the empty-input check.
        page.findViewById(R.id.tv_commit).performClick();
        assertEquals(page.getString(R.string.feedback_no_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals(before, StubState.feedback().size());
    }
}
