/*
 * Holds one user's profile, contact, account and chat fields, each returned by a plain getter,
 * with only discount also settable. Two getters derive values: getName picks the first non-empty
 * of real name and nickname, falling back to a masked mobile, and getAvatar turns userImg into a
 * full url. Unset String fields read null and int fields read 0.
 */
package com.miriro.fauten.http.model;

import android.text.TextUtils;

import com.ixdevo.utils.StringUtils;
import com.miriro.fauten.config.ImageUrlUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * 用户数据
	 */
	private int uid;// 用户ID
	private String account;// 用户名
	private String accountName;
	private String birthday;// 生日
	private String company;// 公司名称
	private int createTime;
	private String department;// 部门
	private String duty;// 职责
	private String email;
	private int discount; // 折扣
	/**
	 * discount is the only field here with a setter; the rest are read-only through getters.
	 */
	public void setDiscount(int discount) {
		this.discount = discount;
	}
	
	public int getDiscount() {
		return discount;
	}

	private String end_time;
	private int clientNum;
	private int sex;// 性别 1:男 0:女
	private String imUserName;// 聊天账号
	private String imPwd;// 聊天密码
	private String  clientId;
	private String  serve;
	private int wxStatus;
	private int followNum;// 当前关注客户数
	private String password;// 用户密码
	private String salt;// 盐
	private String pay;// 支付密码
	private int scheduleNum;// 日程总数量
	private int teamId;// 团队ID

	private String nickName;// 名字
	private String userName;// 真名

	private int verify;// 实名认证
	private int approve;// 审核状态认证
	private String wx;// 微信
	private String qq;// qq账号
	private String mobile;//用户手机号
	public int getUid() {
		return uid;
	}

	public String getAccount() {
		return account;
	}

	public String getAccountName() {
		return accountName;
	}

	public int getApprove() {
		return approve;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getClientId() {
		return clientId;
	}

	public int getClientNum() {
		return clientNum;
	}

	public String getCompany() {
		return company;
	}

	public int getCreateTime() {
		return createTime;
	}

	public String getDepartment() {
		return department;
	}

	public String getDuty() {
		return duty;
	}

	public String getEmail() {
		return email;
	}

	public String getEnd_time() {
		return end_time;
	}

	public int getFollowNum() {
		return followNum;
	}

	public String getImPwd() {
		return imPwd;
	}

	public String getImUserName() {
		return imUserName;
	}

	/**
	 * Returns lastTime, which is declared further down with status, lastLoginIp, userImg, image
	 * and integral; field position does not affect access.
	 */
	public int getLastTime() {
		return lastTime;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so a blank userName falls through: with userName
	 * "" and nickName "Li" it returns "Li"; with both blank, mobile is handed to
	 * StringUtils.maskMiddle.
	 */
	public String getName() {
		if (!TextUtils.isEmpty(userName)) {
			return userName;
		} else if (!TextUtils.isEmpty(nickName)) {
			return nickName;
		} else {
			return StringUtils.maskMiddle(mobile);
		}
	}

	public String getNickName() {
		return nickName;
	}

	public String getPassword() {
		return password;
	}

	public String getPay() {
		return pay;
	}

	public String getQq() {
		return qq;
	}

	public String getSalt() {
		return salt;
	}

	public int getScheduleNum() {
		return scheduleNum;
	}

	public int getSex() {
		return sex;
	}

	public String getServe() {
		return serve;
	}

	public int getTeamId() {
		return teamId;
	}

	public String getUserImg() {
		return userImg;
	}

	public String getUserName() {
		return userName;
	}

	public int getVerify() {
		return verify;
	}

	public String getWx() {
		return wx;
	}

	public int getWxStatus() {
		return wxStatus;
	}

	private int status; // 用户状态

	public int getStatus() {
		return status;
	}

	private int lastTime;// 上次登录时间
	private String lastLoginIp;// 最后一次登录IP
	private String userImg;//用户头像
	/**
	 * image is returned only by getImage; getAvatar does not read it.
	 */
	private String image;

	public String getImage() {
		return image;
	}

	private int integral;
	public int getIntegral() {
		return integral;
	}
	public String getLastLoginIp() {
		return lastLoginIp;
	}
	/**
	 * Uses userImg only; a null or empty userImg becomes "" before ImageUrlUtils.toFullUrl, so
	 * that call never receives null.
	 */
	public String getAvatar() {
		return ImageUrlUtils.toFullUrl(TextUtils.isEmpty(userImg) ? "" : userImg);
	}
}
