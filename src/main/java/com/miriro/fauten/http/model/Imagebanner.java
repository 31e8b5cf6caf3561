package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * An advertisement of the home banner: image path (made absolute by ImageUrlUtils), the page it
 * opens (empty for none) and that page's title.
 */
public class Imagebanner implements Serializable {
    private String image;
    private String url;
    private String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
