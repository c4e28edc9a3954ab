package com.ju.lib.datacommunication.network.http.address;

import java.util.List;

/**
 * One service of the dynamic address list: its type (the host it stands for) and its addresses.
 */
public class AddressInfo {

    public String addresstype;
    public List<String> addressList;

    @Override
    public String toString() {
        return "{addressType:" + addresstype + ";addressList:" + addressList + "}";
    }
}
