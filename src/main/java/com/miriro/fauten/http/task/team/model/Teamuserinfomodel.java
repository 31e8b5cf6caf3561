package com.miriro.fauten.http.task.team.model;

/**
 * One member of a team as returned by v2/Team/userRuleTeam. admin holds the member's role text
 * ("队长" for the captain); end_time is the end of the member's VIP service in seconds, 0 when none.
 */
public class Teamuserinfomodel extends TeamUser {
    private String admin;
    private int end_time;

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }
}
