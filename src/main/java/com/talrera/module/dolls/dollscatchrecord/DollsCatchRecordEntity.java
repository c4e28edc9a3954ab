/*
 * Serializable page of catch records: the entry list plus a `more` string, and each entry carries
 * user fields and a time.
 */
package com.talrera.module.dolls.dollscatchrecord;

import java.io.Serializable;
import java.util.List;

public class DollsCatchRecordEntity implements Serializable {
	public List<CatchRecords> list;
	public String more;

	public static class CatchRecords implements Serializable {
		public String avatar;
		public String id;
		public String nick;
		public long time;
		public String username;
	}
}
