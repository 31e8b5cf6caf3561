package com.miriro.fauten.activity.consume.model;

import androidx.annotation.Keep;

/**
 * The server's default date range for the bill filters, in seconds.
 */
@Keep
public class ConsumeTime {
	public long startTime;
	public long endTime;
}
