/*
 * Holds three read-only ints, approve, invite and serve, each 0 until filled through reflection.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class ServiceVerify implements Serializable {


    private int approve;

    private int invite;

    private int serve;

    public int getApprove() {
        return approve;
    }

    public int getInvite() {
        return invite;
    }

    public int getServe() {
        return serve;
    }
}
