/*
 * Plain data holder for statistics on client additions and follow-ups: counts, limits, chart
 * titles, and value and date lists for the charts.
 */
package com.miriro.fauten.activity.statistics.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class StatisticsInfo {
	//用户统计相关----------------开始-------------
	public int addClient;
	public int sucClient;
	public int max_client_num;
	//用户数量图表标题
	public String client_title;
	//用户添加成功数量
	public List<Integer> client_msg;
	//用户记录上传时间
	public List<String> client_date;
	//用户统计相关----------------结束-------------
	//跟进统计相关----------------开始-------------
	// 新增跟进数量
	public int addFollow;
	public int errFollow;
	// 跟进数量上限
	public int max_follow_num;
	//跟进数量图表标题
	public String follow_title;
	//跟进统计相关----------------结束-------------
	//跟进平局数量
	public List<Integer> follow_msg;
	//跟进记录上传时间
	public List<String> follow_date;
}
