package com.miriro.fauten.activity.consume.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of bills with the totals of the whole filtered range and the known project names.
 */
@Keep
public class ConsumeInfo {
	public List<ConsumeRecord> list = new ArrayList<>();
	/** Project names offered by the project filter. */
	public List<String> plist = new ArrayList<>();
	/** Number of bills in the range. */
	public int count;
	/** Sum of the bills in the range. */
	public double total;
}
