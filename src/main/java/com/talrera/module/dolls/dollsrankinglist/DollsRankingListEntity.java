/*
 * Holds the parsed ranking response: one page of user rankings plus the current user's own rank,
 * with every value kept as a string.
 */
package com.talrera.module.dolls.dollsrankinglist;

import com.talrera.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class DollsRankingListEntity extends BaseBean {
    public String more;
    /**
     * The fragment shows a rank of "-1" here as fixed placeholder text instead of a number.
     */
    public OwnRankInfo ownRankInfo;
    public List<Ranking> userRankInfoList;

    public static class Ranking implements Serializable {
        public String rank;
        public String catchCount;
        public String nick;
        public String avatar;
        public String userId;
    }

    public static class OwnRankInfo implements Serializable {
        public String rank;
        public String catchCount;
    }
}
