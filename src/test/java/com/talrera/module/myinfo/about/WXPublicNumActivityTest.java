/*
 * Tests that the WeChat QR page shows its code and that a long press saves it to App.SAVE_PIC_PATH
 * with a success toast.
 */
package com.talrera.module.myinfo.about;

import android.content.Intent;
import android.widget.ImageView;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.module.app.App;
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

@RunWith(StandInRunner.class)
public class WXPublicNumActivityTest {

    @Test
    public void longPressSavesTheQrCode() {
        SignedIn.user10001();
        WXPublicNumActivity page = Robolectric.buildActivity(WXPublicNumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPublicNumActivity.class)).setup().get();
        assertNotNull(((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable());
        int before = count(new File(App.SAVE_PIC_PATH));
        page.findViewById(R.id.iv_qrcode).performLongClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Only growth is required here, not exactly one new file.
        assertTrue(count(new File(App.SAVE_PIC_PATH)) > before);
    }

    private static int count(File dir) {
        String[] names = dir.list();
        // A missing directory lists as null and counts as zero.
        return names == null ? 0 : names.length;
    }
}
