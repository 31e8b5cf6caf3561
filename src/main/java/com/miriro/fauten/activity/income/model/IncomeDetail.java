package com.miriro.fauten.activity.income.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One income record as the editor loads it.
 */
@Keep
public class IncomeDetail {
	public int hid;
	public String money;
	/** 1-based index into array_income_type. */
	public int type;
	/** Date as "yyyy-MM-dd". */
	public String hTime;
	public String project;
	public String remark;
	/** Comma-separated ids of the evidence images, in the order of path. */
	public String evidence;
	/** Image paths, relative to the image host. */
	public List<String> path;
}
