package com.miriro.fauten.activity.consume.model;

import androidx.annotation.Keep;

/**
 * One consumption bill in the list.
 */
@Keep
public class ConsumeRecord {
	/** Bill id, sent as "bid" and passed to the editor as the int extra "id". */
	public int bid;
	public String money;
	/** 1-based index into array_consume_type. */
	public int billType;
	/** Date as "yyyy-MM-dd". */
	public String consumeTime;
	public String project;
	public String explain;
}
