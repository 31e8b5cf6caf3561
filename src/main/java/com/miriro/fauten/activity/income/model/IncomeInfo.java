package com.miriro.fauten.activity.income.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of income records with the totals of the filtered range and the server's default date
 * range in seconds.
 */
@Keep
public class IncomeInfo {
	public List<Income> list = new ArrayList<>();
	public int count;
	public double total;
	public long start_time;
	public long end_time;
}
