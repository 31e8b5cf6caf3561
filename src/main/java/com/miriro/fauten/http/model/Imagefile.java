package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * An image attached to a customer or follow-up. type "1" means image is an uploaded url on the
 * server, "2" means a local file path not yet uploaded.
 */
public class Imagefile implements Serializable {
    private String image;
    private String type;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
