/*
 * Holds one item's id, status, title, content, creation time string, image strings and reply list,
 * readable through getters only, with two helpers that test the lists.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.List;

public class TucaoItem implements Serializable {
    private int fid;
    private int status;
    private String title;
    private String content;
    private String createTime;
    private List<String> image;
    private List<TucaoReplyItem> reply;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFid() {
        return fid;
    }

    public List<String> getImage() {
        return image;
    }

    public List<TucaoReplyItem> getReply() {
        return reply;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when image is non-null and has at least one entry, so callers need no separate
     * null check; haveReply applies the same test to reply.
     */
    public boolean haveImage() {
        return image != null && !image.isEmpty();
    }

    public boolean haveReply() {
        return reply != null && !reply.isEmpty();
    }
}
