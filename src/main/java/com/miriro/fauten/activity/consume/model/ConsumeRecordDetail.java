package com.miriro.fauten.activity.consume.model;

import androidx.annotation.Keep;

/**
 * One bill as the editor loads it.
 */
@Keep
public class ConsumeRecordDetail {
	public int bid;
	public String money;
	/** 1-based index into array_consume_type. */
	public int billType;
	/** Date as "yyyy-MM-dd". */
	public String consumeTime;
	public String project;
	public String explain;
	/** Image path, relative to the image host. */
	public String image;
	/** Id of the uploaded image. */
	public String imageId;
}
