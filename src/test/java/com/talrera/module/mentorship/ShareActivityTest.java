/*
 * Tests the recruit screen with a freshly signed-in user. The share tab's counts and QR codes come
 * from the server. The face-to-face frames can be switched and saved to App.SAVE_PIC_PATH. Sharing
 * to WeChat reports an error, and the link tab copies its URL to the clipboard. Every test opens
 * the page through open(), which waits for the QR code to load before returning.
 */
package com.talrera.module.mentorship;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandIns;
import com.talrera.StandInRunner;
import com.talrera.module.app.App;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recruit-apprentices screen and its three tabs (share, face to face, link). */
@RunWith(StandInRunner.class)
public class ShareActivityTest {

    private static ShareActivity open() {
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)).setup().get();
        // The QR code is built asynchronously; until qrCode is set, the views checked below may
        // still be empty.
        StandIns.waitFor(() -> page.qrCode != null);
        return page;
    }

    @Test
    public void shareAndFaceTabsShowTheQrCodeAndTheCounts() {
        String me = SignedIn.freshUser().data.user_id;
        // A second user is marked as invited by the signed-in one, so the student count shown
        // should be exactly 1.
        StubState.createUser(null, "Student", null).invitedBy = me;
        ShareActivity page = open();
        assertNotNull(((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_stu_count)).getText().toString());
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_doll_count)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.iv_code1)).getDrawable());
        // The share URL has to end with this query string, carrying the signed-in user's id as
        // teacher_id.
        assertTrue(page.recruitInfo.shareUrl.endsWith("?teacher_id=" + me + "&app=master&from_type=Android"));
        // indexOf and lastIndexOf agree only when there is at most one '?'. A base URL that
        // already had a query would give two.
        assertEquals(page.recruitInfo.shareUrl.indexOf('?'), page.recruitInfo.shareUrl.lastIndexOf('?')); // one query
    }

    @Test
    public void faceTabSavesTheShownFrame() {
        SignedIn.freshUser();
        ShareActivity page = open();
        // The wall button switches which frame is shown; idling runs the work that the click
        // posted.
        page.findViewById(R.id.bn_wall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.frame2).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.frame1).getVisibility());
        // Files are counted before and after the save, so files left by earlier tests do not
        // matter.
        int before = count(new File(App.SAVE_PIC_PATH));
        page.findViewById(R.id.bn_save).performClick();
        StandIns.waitFor(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one new file per save.
        assertEquals(before + 1, count(new File(App.SAVE_PIC_PATH)));
    }

    private static int count(File dir) {
        String[] names = dir.list();
        // File.list returns null when the directory does not exist yet, and that counts as zero
        // files.
        return names == null ? 0 : names.length;
    }

    @Test
    public void sharingThePictureToWeChatSaysWeChatIsMissing() {
        SignedIn.freshUser();
        ShareActivity page = open();
        page.findViewById(R.id.bn_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sharing fails in the test environment and the screen reports it with this toast.
        assertEquals("分享出现错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkTabCopiesTheShareLink() {
        SignedIn.freshUser();
        ShareActivity page = open();
        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(2);
        // Page index 2 is the third tab, the link tab; idling lets the pager settle and bind it.
        shadowOf(Looper.getMainLooper()).idle();
        TextView url = page.findViewById(R.id.tv_url);
        // The link text arrives asynchronously, so the copy is only tried once the text is filled.
        StandIns.waitFor(() -> url.getText().length() > 0);
        page.findViewById(R.id.bn_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must be exactly the text shown on screen.
        assertEquals(url.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
