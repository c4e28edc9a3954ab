package com.talrera.util;

import com.talrera.lib.utils.Md5;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Sign formats: lowercase hex MD5 of the UTF-8 text, and the pay server's order signature. */
public class SignUtilTest {

    @Test
    public void md5IsLowercaseHexOfTheUtf8TextWithLeadingZeros() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.encode("abc"));
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", Md5.encode("27"));
        assertEquals("907b37741964b7a10739fff9e3352a58", SignUtil.encode("抓娃娃"));
    }

    @Test
    public void anOrderSignatureIsTheMd5OfItsFieldsJoined() {
        assertEquals(Md5.encode("NO123" + "6.00"), SignUtil.sign("NO123" + "6.00"));
    }
}
