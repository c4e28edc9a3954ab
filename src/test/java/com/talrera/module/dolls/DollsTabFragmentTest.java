package com.talrera.module.dolls;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.talrera.StandInRunner;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(StandInRunner.class)
public class DollsTabFragmentTest {

    /** Signs in and hosts the doll tabs with the arguments the live room gives them (WaWaLiveRoomActivity.addFooter). */
    private static FragmentActivity hostTabs(String dollId, String roomId) {
        DollScreens.signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DollsTabFragment tabs = new DollsTabFragment();
        Bundle args = new Bundle();
        args.putString("dollId", dollId);
        args.putString("roomId", roomId);
        tabs.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        return host;
    }

    /**
     * A machine's doll tabs (details, catch records, ranking) for doll 1 in room 101, hosted here with the
     * arguments the live room gives it (WaWaLiveRoomActivity.addFooter).
     */
    @Test
    public void showsTheDollsTabsOfARoom() {
        FragmentActivity host = hostTabs("1", "101");
        DollScreens.settle(() -> host.findViewById(R.id.rv_doll_detail) != null && host.findViewById(R.id.rv_catch_record) != null
                && ((RecyclerView) host.findViewById(R.id.rv_doll_detail)).getAdapter().getItemCount() > 0
                && ((RecyclerView) host.findViewById(R.id.rv_catch_record)).getChildCount() > 0);
        RecyclerView details = host.findViewById(R.id.rv_doll_detail);
        RecyclerView records = host.findViewById(R.id.rv_catch_record);

        List<String> texts = DollScreens.texts(host);
        assertTrue(texts.toString(), texts.contains("娃娃详情") && texts.contains("抓中记录") && texts.contains("最强榜单"));
        assertEquals(1, details.getAdapter().getItemCount());
        assertTrue(DollScreens.texts(records).toString(), DollScreens.texts(records).contains("Tester"));

        ViewPager pages = host.findViewById(R.id.vp_dolls);
        EventBus.getDefault().post(1006);
        assertEquals(2, pages.getCurrentItem());
        EventBus.getDefault().post(1007);
        assertEquals(0, pages.getCurrentItem());
    }

    /** A room opened by its link alone (app://machineInfo?roomId=..., no doll id): the tabs have no pages, and nothing breaks. */
    @Test
    public void aRoomWithoutItsDollHasNoPages() {
        FragmentActivity host = hostTabs(null, "101");
        DollScreens.settle(() -> true);
        assertEquals(0, ((ViewPager) host.findViewById(R.id.vp_dolls)).getAdapter().getCount());
    }
}
