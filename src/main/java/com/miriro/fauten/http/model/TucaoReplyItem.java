/*
 * Holds one reply's text and time strings, read-only; TucaoItem keeps these in its reply list.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class TucaoReplyItem implements Serializable {
    private String replyText;
    private String replyTime;

    public String getReplyText() {
        return replyText;
    }

    public String getReplyTime() {
        return replyTime;
    }
}
