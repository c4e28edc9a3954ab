/*
 * Checks two validators with different result types. isPhoneNumber gives a boolean.
 * checkReceiveName gives an empty string when the name is accepted, or the receive_name_check
 * resource text when it is refused; that text is read through App.mContext, so the test follows
 * whatever the resource holds.
 */
package com.talrera.util;

import com.talrera.StandInRunner;
import com.talrera.module.app.App;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks of the phone log-in and the delivery address form. */
@RunWith(StandInRunner.class)
public class CommonUtilsTest {

    @Test
    public void aPhoneNumberIsElevenDigitsStartingWithOne() {
        assertTrue(CommonUtils.isPhoneNumber("13800000001"));
        // Ten digits, a leading 2, a +86 prefix and the empty string all fail.
        assertFalse(CommonUtils.isPhoneNumber("1380000000"));
        assertFalse(CommonUtils.isPhoneNumber("23800000001"));
        assertFalse(CommonUtils.isPhoneNumber("+8613800000"));
        assertFalse(CommonUtils.isPhoneNumber(""));
    }

    @Test
    public void aReceiverNameIsTwoToTwentyFiveChineseCharactersOptionallyDotted() {
        String refused = App.mContext.getString(R.string.receive_name_check);
        assertEquals("", CommonUtils.checkReceiveName("张三"));
        assertEquals("", CommonUtils.checkReceiveName("阿卜杜·热合曼"));
        // One character is too short, Latin letters and spaces are refused, and the middle dot is
        // accepted only between characters, so a trailing · fails.
        assertEquals(refused, CommonUtils.checkReceiveName("张"));
        assertEquals(refused, CommonUtils.checkReceiveName("Tom"));
        assertEquals(refused, CommonUtils.checkReceiveName("张 三"));
        assertEquals(refused, CommonUtils.checkReceiveName("张三·"));
    }
}
