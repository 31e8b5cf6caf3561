/*
 * Pairs one Agency with a list of AgentListBean entries; both are stored and returned as the same
 * references and are null until set.
 */
package com.miriro.fauten.http.task.vip.model;

import java.util.List;

public class Agentlistmodel {
    private Agency agency;
    private List<AgentListBean> list;

    public Agency getAgency() {
        return agency;
    }

    public List<AgentListBean> getList() {
        return list;
    }

    public void setAgency(Agency agency) {
        this.agency = agency;
    }

    public void setList(List<AgentListBean> list) {
        this.list = list;
    }

}
