package com.talrera.module.appeal;

import java.io.Serializable;
import java.util.List;

/**
 * Appeal form of a round: the round itself and the reasons the user can pick.
 */
public class AppealEntity implements Serializable {

    public AppealGameRecord gameRecord;
    public List<AppealListInfo> appeal_catalog;
}
