/*
 * Holds only a list of AgentListBean entries, the same list Agentlistmodel carries but without an
 * Agency.
 */
package com.miriro.fauten.http.task.vip.model;

import java.util.List;

public class Agentlistmodels {
    private List<AgentListBean> list;

    public List<AgentListBean> getList() {
        return list;
    }

    public void setList(List<AgentListBean> list) {
        this.list = list;
    }


}
