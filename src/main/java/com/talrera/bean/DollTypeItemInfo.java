package com.talrera.bean;

import com.talrera.module.main.BannerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One doll category tab (cached with fastjson, hence public fields). position, bannerInfoList and hasHead are set by the app, not the server:
 * the first tab carries the banners and the header row.
 */
public class DollTypeItemInfo implements Serializable {

    public String dollType;
    public String typeName;
    public String typeIcon;

    public int position;
    public List<BannerInfo> bannerInfoList;
    public boolean hasHead;

    public String getDollType() {
        return dollType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }
}
