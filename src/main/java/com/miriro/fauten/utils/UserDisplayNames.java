/*
 * Picks one name to show for a user from several server model types. Each method checks the name
 * fields in a fixed order and takes the first that is neither null nor "". The usual order is
 * userName, nickName, account, then mobile. Some methods start at nickName, or stop after nickName
 * or account and return "" when nothing matched. A string of spaces counts as present. The mobile
 * fallback is returned unchecked, so it may itself be null or "".
 */
package com.miriro.fauten.utils;

import com.miriro.fauten.http.model.Teamlistmodel;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.http.model.Xtchoosemodel;
import com.miriro.fauten.http.task.team.model.Teaminfomodels;
import com.miriro.fauten.http.task.team.model.Teamuserinfomodel;
import com.miriro.fauten.http.task.vip.model.Agencymessage;
import com.miriro.fauten.http.task.vip.model.Agentordermodel;
import com.miriro.fauten.http.task.vip.model.DataBean;

public class UserDisplayNames {
    /**
     * Starts from the nickname and never looks at userName, then tries account, then mobile. A
     * bean with nickName "" and account "u01" shows "u01".
     */
    public static String getNickNameFirstDisplayName(Teamlistmodel.ListsBean listsBean){
        String displayName = null;
        if (listsBean.getNickName() != null && !listsBean.getNickName().equals("")){
            displayName = listsBean.getNickName();
        } else if (listsBean.getAccount() != null && !listsBean.getAccount().equals("")){
            displayName = listsBean.getAccount();
        } else {
            displayName = listsBean.getMobile();
        }
        return displayName;
    }
    /**
     * Same list type as above, but userName comes first, so a bean with userName "Li" and nickName
     * "Tiger" shows "Li".
     */
    public static String getUserNameFirstDisplayName(Teamlistmodel.ListsBean listsBean){
        String displayName = null;
        if (listsBean.getUserName() != null && !listsBean.getUserName().equals("")){
            displayName = listsBean.getUserName();
        } else if (listsBean.getNickName() != null && !listsBean.getNickName().equals("")){
            displayName = listsBean.getNickName();
        } else if (listsBean.getAccount() != null && !listsBean.getAccount().equals("")){
            displayName = listsBean.getAccount();
        } else {
            displayName = listsBean.getMobile();
        }
        return displayName;
    }

    /**
     * Order is userName, nickName, account, then mobile, matching the ListsBean version.
     */
    public static String getUserNameFirstDisplayName(Xtchoosemodel xtchoosemodel){
        String displayName = null;
        if (xtchoosemodel.getUserName() != null && !xtchoosemodel.getUserName().equals("")){
            displayName = xtchoosemodel.getUserName();
        } else if (xtchoosemodel.getNickName() != null && !xtchoosemodel.getNickName().equals("")){
            displayName = xtchoosemodel.getNickName();
        } else if (xtchoosemodel.getAccount() != null && !xtchoosemodel.getAccount().equals("")){
            displayName = xtchoosemodel.getAccount();
        } else {
            displayName = xtchoosemodel.getMobile();
        }
        return displayName;
    }

    /**
     * Only userName and nickName are tried. If both are null or empty, the result is "", never
     * null.
     */
    public static String getUserNameDisplayName(DataBean dataBean){
        String displayName = "";
        if (dataBean.getUserName() != null && !dataBean.getUserName().equals("")){
            displayName = dataBean.getUserName();
        } else if (dataBean.getNickName() != null && !dataBean.getNickName().equals("")){
            displayName = dataBean.getNickName();
        }
        return displayName;
    }

    /**
     * Tries userName, nickName, account, then mobile, which may be null when all four are missing.
     */
    public static String getTeamUserDisplayName(Teamuserinfomodel userinfo){
        String displayName = null;
        if (userinfo.getUserName() != null  && !userinfo.getUserName().equals("")){
            displayName = userinfo.getUserName();
        } else if (userinfo.getNickName() != null && !userinfo.getNickName().equals("")){
            displayName = userinfo.getNickName();
        } else if (userinfo.getAccount() != null && !userinfo.getAccount().equals("")){
            displayName = userinfo.getAccount();
        } else {
            displayName = userinfo.getMobile();
        }
        return  displayName;
    }

    /**
     * Same four-step order as getTeamUserDisplayName, applied to a team info model.
     */
    public static String getTeamInfoDisplayName(Teaminfomodels teaminfomodels){
        String displayName = null;
        if (teaminfomodels.getUserName() != null  && !teaminfomodels.getUserName().equals("")){
            displayName = teaminfomodels.getUserName();
        } else if (teaminfomodels.getNickName() != null && !teaminfomodels.getNickName().equals("")){
            displayName = teaminfomodels.getNickName();
        } else if (teaminfomodels.getAccount() != null && !teaminfomodels.getAccount().equals("")){
            displayName = teaminfomodels.getAccount();
        } else {
            displayName = teaminfomodels.getMobile();
        }
        return  displayName;
    }

    /**
     * Two steps only, userName then nickName, with "" when neither is set.
     */
    public static String getAgentOrderDisplayName(Agentordermodel.DataBean dataBean){
        String displayName = "";
        if (dataBean.getUserName() != null && !dataBean.getUserName().equals("")){
            displayName = dataBean.getUserName();
        } else if (dataBean.getNickName() != null && !dataBean.getNickName().equals("")){
            displayName = dataBean.getNickName();
        }
        return displayName;
    }

    /**
     * Overload for the other DataBean type. Its logic matches getUserNameDisplayName exactly.
     */
    public static String getAgentOrderDisplayName(DataBean dataBean){
        String displayName = "";
        if (dataBean.getUserName() != null && !dataBean.getUserName().equals("")){
            displayName = dataBean.getUserName();
        } else if (dataBean.getNickName() != null && !dataBean.getNickName().equals("")){
            displayName = dataBean.getNickName();
        }
        return displayName;
    }

    /**
     * Tries userName, nickName and account but never mobile, so an agency with only a mobile
     * number shows "".
     */
    public static String getAgencyDisplayName(Agencymessage agencymessage){
        String name = "";
        if (agencymessage.getUserName() != null && !agencymessage.getUserName().equals("")){
            name = agencymessage.getUserName();
        } else if (agencymessage.getNickName() != null && !agencymessage.getNickName().equals("")){
            name = agencymessage.getNickName();
        } else if (agencymessage.getAccount() != null && !agencymessage.getAccount().equals("")){
            name = agencymessage.getAccount();
        }

        return name;
    }

    /**
     * Four-step order ending in mobile, so the result is null only when userName, nickName and
     * account are missing and mobile is null.
     */
    public static String getUserInfoDisplayName(UserInfo userInfo){
        String name = "";
        if (userInfo.getUserName() != null && !userInfo.getUserName().equals("")){
            name = userInfo.getUserName();
        } else if (userInfo.getNickName() != null && !userInfo.getNickName().equals("")){
            name = userInfo.getNickName();
        } else if (userInfo.getAccount() != null && !userInfo.getAccount().equals("")){
            name = userInfo.getAccount();
        } else {
            name = userInfo.getMobile();
        }
        return name;
    }
}
