/*
 * Opens the World Cup web page for user 10001, asks ShareHelper2 for the share sheet with
 * WebShareParam values, and checks which platform rows show and what the title row says. With
 * "weixin" and "weixin_friend" listed, both WeChat rows show and the QQ zone row is gone. With no
 * list set, every row checked shows. The last test goes through WorldCupAgent.share on a page that
 * is already laid out, with no share view built yet, and expects the sheet to open anyway.
 */
package com.talrera.module.inviteqrcode;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.module.app.AppConfig;
import com.talrera.module.main.WebShareParam;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.main.WorldCupAgent;
import com.talrera.util.ShareHelper2;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The World Cup share sheet, as the World Cup web page opens it (WorldCupAgent through ShareHelper2). */
@RunWith(StandInRunner.class)
public class WorldCupShareTest {

    @Test
    public void showsTheListedPlatformsAndSaysWeChatIsMissing() {
        WebViewActivity page = openWorldCupPage();
        WebShareParam param = new WebShareParam();
        param.setText("Cheer for your team");
        param.setTitle("World Cup");
        param.setContent("Catch dolls during the World Cup");
        param.setLinkurl(AppConfig.H5_WORD_CUP);
        // Only these two names are listed, so other platform rows are expected to be hidden.
        param.setSharelist(Arrays.asList("weixin", "weixin_friend"));
        // showWorldCupShare returns the sheet it shows, so its views are read straight from that
        // dialog.
        WorldCupShare sheet = ShareHelper2.getInstance().showWorldCupShare(page, param.getSharelist(),
                page.findViewById(R.id.root_view), param, WorldCupShare.WORDCUP);

        // The title row shows the param's text, not its title.
        assertEquals("Cheer for your team", ((TextView) sheet.findViewById(R.id.tv_shareTitle)).getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_wx_haoyou).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_wx_pengyouquan).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_qq_zone).getVisibility());

        // Clicking the WeChat row fails in the test environment and ends in the error toast.
        sheet.findViewById(R.id.ll_wx_haoyou).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享出现错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageThatListsNoPlatformsGetsTheWholeSheet() {
        WebViewActivity page = openWorldCupPage();
        WebShareParam param = new WebShareParam();
        // No sharelist is set here, unlike the first test.
        param.setLinkurl(AppConfig.H5_WORD_CUP);
        WorldCupShare sheet = ShareHelper2.getInstance().showWorldCupShare(page, param.getSharelist(),
                page.findViewById(R.id.root_view), param, WorldCupShare.WORDCUP);

        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_wx_haoyou).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_qq_zone).getVisibility());
    }

    @Test
    public void aShareAskedForBeforeTheShareViewIsBuiltOpensTheSheet() {
        WebViewActivity page = openWorldCupPage();
        WebShareParam param = new WebShareParam();
        param.setLinkurl(AppConfig.H5_WORD_CUP);
        param.setSharelist(Arrays.asList("weixin", "weixin_friend"));
        // The page is laid out already, so this agent has not built its share view yet.
        new WorldCupAgent(page, AppConfig.H5_WORD_CUP, page.findViewById(R.id.root_view)).share(param);

        assertTrue(ShadowDialog.getLatestDialog() instanceof WorldCupShare);
    }

    /** The World Cup web page, opened by a signed-in user. */
    private static WebViewActivity openWorldCupPage() {
        // User 10001 is signed in before the page is built, so the page opens as that user.
        SignedIn.user10001();
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", AppConfig.H5_WORD_CUP))
                .setup().get();
    }
}
