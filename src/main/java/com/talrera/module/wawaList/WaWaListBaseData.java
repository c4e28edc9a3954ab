package com.talrera.module.wawaList;

import java.io.Serializable;
import java.util.List;

/**
 * A doll and its rooms (machines). vip_special "1" when the doll has a VIP price.
 */
public class WaWaListBaseData implements Serializable {

    private String dollImg;
    private String dollName;
    private String price;
    public String vip_price;
    public String vip_special;
    public boolean hasVipDiscount;
    private List<WaWaListInfo> rooms;

    public String getDollImg() {
        return dollImg;
    }

    public String getDollName() {
        return dollName;
    }

    public String getPrice() {
        return price;
    }

    public List<WaWaListInfo> getRooms() {
        return rooms;
    }
}
