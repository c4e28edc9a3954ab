/*
 * Tests the dynamic address list. AddressResponse parses the service's XML and round-trips through
 * the JSON text that is saved as ADDRESS.json. DynamicAddressManager reads that file back, and
 * AddressManager picks an address for each type. Each test gets its own temporary folder.
 */
package com.ju.lib.datacommunication.network.http.address;

import com.talrera.StandIns;
import com.talrera.StandInRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The dynamic address list: the service's XML, the local copy, and falling back to the default address. */
@RunWith(StandInRunner.class)
public class AddressManagerTest {

    /**
     * The sample holds two address types: one with two addresses and one with an empty list, so
     * both the filled case and the fallback case can be checked.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><resultCode>0</resultCode>"
            + "<domainVersion>12</domainVersion><timeStampRet>1700000000</timeStampRet><appServiceList>"
            + "<addressInfo><addressType>api.example</addressType><addressList><address>0a1b</address><address>ff00</address></addressList></addressInfo>"
            + "<addressInfo><addressType>img.example</addressType><addressList/></addressInfo></appServiceList></response>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theServiceXmlGivesEachTypeItsAddresses() {
        AddressResponse r = AddressResponse.parseXmlToObject(XML);
        assertEquals(0, r.resultCode);
        assertEquals("12", r.domainVersion);
        // The ten-digit timeStampRet comes back multiplied by 1000, so the parser reads seconds
        // and stores milliseconds.
        assertEquals(1700000000000L, r.timeStampRet);
        assertEquals("api.example", r.appServiceList.get(0).addresstype);
        assertEquals(java.util.Arrays.asList("0a1b", "ff00"), r.appServiceList.get(0).addressList);
        assertEquals(0, r.appServiceList.get(1).addressList.size());
    }

    @Test
    public void theSavedListIsReadBackFromTheLocalFile() throws Exception {
        File root = tmp.newFolder();
        DynamicAddressManager manager = new DynamicAddressManager(root.getPath(), "1.0", "tv1");
        try {
            // With nothing saved yet, reading the local list must throw FileNotFoundException; the
            // AssertionError fails the test if it does not.
            manager.getAddressLocal();
            throw new AssertionError("no file yet");
        } catch (FileNotFoundException expected) {
        }
        DynamicAddressTools.saveToFile(AddressResponse.parseToString(AddressResponse.parseXmlToObject(XML)), root + "/ADDRESS.json");
        AddressResponse r = manager.getAddressLocal();
        assertEquals("12", r.domainVersion);
        assertEquals(1700000000000L, r.timeStampRet);
        assertEquals(java.util.Arrays.asList("0a1b", "ff00"), r.appServiceList.get(0).addressList);
        assertEquals("img.example", r.appServiceList.get(1).addresstype);
    }

    @Test
    public void aTypeWithoutAddressesFallsBackToTheDefault() throws Exception {
        File root = tmp.newFolder();
        DynamicAddressTools.saveToFile(AddressResponse.parseToString(AddressResponse.parseXmlToObject(XML)), root + "/ADDRESS.json");
        AddressManager manager = new AddressManager(root.getPath(), "1.0", "tv1");
        // Before start, the address picked for a type is the type name itself.
        assertEquals("api.example", manager.pickAddress("api.example"));
        manager.start();
        // start works in the background, so the test idles the main looper until api.example's
        // address list no longer holds its own name.
        StandIns.waitFor(() -> !manager.getAddresses("api.example").contains("api.example"));
        // img.example, whose saved list is empty, and other.example, which is not in the list,
        // both still fall back to their own names after start.
        assertEquals("img.example", manager.pickAddress("img.example"));
        assertEquals("other.example", manager.pickAddress("other.example"));
    }

    @Test
    public void hexTextBecomesItsBytes() {
        // Two hex digits make one byte; ff is -1 as a signed byte, which is why it needs the cast.
        assertArrayEquals(new byte[]{0x0a, (byte) 0xff, 0x7f, 0x00}, HexCodec.hexToBytes("0aff7f00"));
    }
}
