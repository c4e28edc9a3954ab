/*
 * Works through the two DAOs of the database held in the static AppConfig.appDatabase.
 * Message-type rows are looked up by user and type, and there is one restore row per user. Each
 * test starts from a fresh jr1 database opened in closePrevious. Every call reads whatever
 * database the static field holds at that moment, so an initDataBase call in the middle of a test
 * redirects all later reads and writes.
 */
package com.talrera.repository;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The per-user Room database that AppConfig.initDataBase opens: message types and the game to restore. */
@RunWith(StandInRunner.class)
public class AppDatabaseTest {

    /**
     * The static field keeps the previous test's database, so that database is closed and the
     * field cleared before jr1's is opened again.
     */
    @Before
    public void closePrevious() {
        if (AppConfig.appDatabase != null) AppConfig.appDatabase.close();
        AppConfig.appDatabase = null;
        AppConfig.initDataBase("jr1");
    }

    /**
     * Builds a jr1 row with fixed content and time from the type name. The first test inserts it
     * with id 0 and later reuses the id that was read back.
     */
    private static MsgType msg(int id, String type, int unread) {
        MsgType m = new MsgType();
        m.setId(id);
        m.setUserId("jr1");
        m.setType(type);
        m.setUnread(unread);
        m.setContent("content " + type);
        m.setTime(1700000000L);
        return m;
    }

    @Test
    public void aMessageTypeIsStoredReadBackAndReplacedByItsId() {
        AppConfig.appDatabase.msgTypeDao().insert(msg(0, "system", 2));
        MsgType stored = AppConfig.appDatabase.msgTypeDao().get("jr1", "system");
        assertEquals(2, stored.getUnread());
        assertEquals("content system", stored.getContent());
        assertEquals(1700000000L, stored.getTime());
        // Reusing the stored id replaces the row instead of adding a second system row, so the
        // next get returns the new unread count of 0.
        AppConfig.appDatabase.msgTypeDao().insert(msg(stored.getId(), "system", 0));
        assertEquals(0, AppConfig.appDatabase.msgTypeDao().get("jr1", "system").getUnread());
        // A type that was never inserted comes back as null, not as an empty row.
        assertNull(AppConfig.appDatabase.msgTypeDao().get("jr1", "order"));
    }

    @Test
    public void theNoticeListFollowsTheTable() {
        // LiveData hands its value over after the query runs, not during observeForever. The
        // latest list is therefore kept in an AtomicReference and polled with StandIns.waitFor.
        AtomicReference<List<MsgType>> seen = new AtomicReference<>();
        AppConfig.appDatabase.msgTypeDao().loadAllAsync("jr1").observeForever(seen::set);
        // Waiting for non-null first tells "not delivered yet" apart from "delivered and empty".
        StandIns.waitFor(() -> seen.get() != null);
        assertTrue(seen.get().isEmpty());
        AppConfig.appDatabase.msgTypeDao().insert(msg(0, "order", 1));
        // The same observer gets a new list after the insert without subscribing again, because
        // the query's LiveData follows the table.
        StandIns.waitFor(() -> seen.get().size() == 1);
        assertEquals("order", seen.get().get(0).getType());
    }

    @Test
    public void aGameToRestoreIsKeptPerUserUntilDeleted() {
        GameRestore g = new GameRestore();
        g.setUserId("jr1");
        g.setRoom("101");
        g.setFlow("f1");
        g.setMachineId("TestMachine1");
        g.setCatched(true);
        g.setTime(1700000000000L);
        AppConfig.appDatabase.gameRestoreDao().insert(g);
        GameRestore back = AppConfig.appDatabase.gameRestoreDao().get("jr1");
        assertTrue(back.isCatched());
        assertEquals("f1", back.getFlow());
        assertEquals("TestMachine1", back.getMachineId());
        assertEquals(1700000000000L, back.getTime());
        // delete takes only the user id, and afterwards get for that user gives null.
        AppConfig.appDatabase.gameRestoreDao().delete("jr1");
        assertNull(AppConfig.appDatabase.gameRestoreDao().get("jr1"));
    }

    @Test
    public void anotherUserGetsADatabaseOfItsOwn() {
        AppConfig.appDatabase.msgTypeDao().insert(msg(0, "system", 3));
        // Switching to jr2 opens another file, where the jr1 row is not found. Reopening jr1 finds
        // it again with unread 3, which shows the rows are kept per database file.
        AppConfig.initDataBase("jr2");
        assertFalse(AppConfig.appDatabase.getOpenHelper().getDatabaseName().contains("jr1"));
        assertNull(AppConfig.appDatabase.msgTypeDao().get("jr1", "system"));
        AppConfig.initDataBase("jr1");
        assertEquals(3, AppConfig.appDatabase.msgTypeDao().get("jr1", "system").getUnread());
    }
}
