/*
 * Holds share data and adapts two fields on read. getType turns the type string into a ShareType
 * through ShareType.parse, and getUrl prefixes the stored url with the current host.
 */
package com.miriro.fauten.http.model;

import com.miriro.fauten.http.HostProvider;
import com.miriro.fauten.type.ShareType;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    private String title;
    private String url;
    private String content;
    private String type;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public ShareType getType() {
        return ShareType.parse(type);
    }

    public String getUrl() {
        // Joins the two strings with no separator check: host "h/" and url "p" give "h/p", and a
        // null url yields the host followed by "null".
        return HostProvider.getHost() + url;
    }
}
