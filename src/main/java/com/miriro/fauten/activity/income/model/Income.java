package com.miriro.fauten.activity.income.model;

import androidx.annotation.Keep;

/**
 * One income record in the list.
 */
@Keep
public class Income {
	/** Record id, sent as "hid" and passed to the editor as the int extra "id". */
	public int hid;
	public String money;
	/** 1-based index into array_income_type. */
	public int type;
	/** Date as "yyyy-MM-dd". */
	public String hTime;
	public String project;
	public String remark;
}
