/*
 * Adds the team's own id, name, code and member count to the inherited TeamUser fields, so one
 * object carries both the team and its captain. getId here returns the team's id, while the
 * inherited getUid returns the captain's.
 */
package com.miriro.fauten.http.task.team.model;

/**
 * A team found by its invitation code (v2/Team/searchTeam), with the captain's user fields.
 */
public class Teaminfomodels extends TeamUser {
    private int id;
    private String name;
    private String code;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
