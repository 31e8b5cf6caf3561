/*
 * Carries an update notice: the login level code, platform type, download url and version string;
 * only login has a setter, so it alone can change after filling.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {

    private int login;// 1强制更新 0有重要更新 -1默认
    private int type;// 版本更新系统类型 1安卓 2ios
    private String url;
    private String version;

    public int getLogin() {
        return login;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setLogin(int login) {
        this.login = login;
    }
}
