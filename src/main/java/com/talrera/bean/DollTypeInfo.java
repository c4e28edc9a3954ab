package com.talrera.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home page's doll categories (tabs).
 */
public class DollTypeInfo implements Serializable {

    private List<DollTypeItemInfo> dollTypes;

    public List<DollTypeItemInfo> getDollTypes() {
        return dollTypes;
    }
}
