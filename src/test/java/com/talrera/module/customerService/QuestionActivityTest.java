/*
 * Loses one round, fetches it back through the app's game-record API, and opens QuestionActivity
 * with that record in its "doll" extra. The test checks the title, the doll's name, the outcome,
 * and the start time, formatted as the screen shows it.
 */
package com.talrera.module.customerService;

import android.app.Activity;
import android.content.Intent;

import com.talrera.StandInRunner;
import com.talrera.module.app.App;
import com.talrera.module.customerService.bean.DollsRecordEntity;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.myinfo.userdolls.UserDollsContract;
import com.talrera.stub.server.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(StandInRunner.class)
public class QuestionActivityTest {

    /** A round's feedback page, given the record (the "doll" extra): the doll, when it was played and how it ended. */
    @Test
    public void showsTheRound() throws Exception {
        DollScreens.signIn();
        StubState.loseRound("10001", "201");
        // The first entry of page 1 (20 per page) is the round just lost.
        DollsRecordEntity.PlayListBean round = App.retrofit.create(UserDollsContract.GameRecordApi.class)
                .getGameRecord(App.myAccount.data.sid, 1, 20, null).execute().body().data.getPlayList().get(0);
        Activity screen = Robolectric.buildActivity(QuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("doll", round)).setup().get();

        List<String> texts = DollScreens.texts(screen);
        // start_time is in seconds, so it is multiplied by 1000 for Date, which takes
        // milliseconds. The format uses the default time zone, like the screen.
        String date = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(Long.parseLong(round.getStart_time()) * 1000L));
        assertTrue(texts.toString(), texts.contains("问题反馈") && texts.contains("Pink Rabbit") && texts.contains("未抓中"));
        // The round was played just now, so its formatted date must also start with today's date.
        assertTrue(texts.toString() + " " + date, texts.contains(date) && date.startsWith(new SimpleDateFormat("yyyy.MM.dd").format(new Date())));
    }
}
