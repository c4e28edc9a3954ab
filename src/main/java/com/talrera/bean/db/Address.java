package com.talrera.bean.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal record of a delivery address; the edit screen creates one but stores no field yet.
 */
public class Address extends DataSupport {
}
