/*
 * Holds one image record as two strings, an id and a path, set and read through plain accessors;
 * UploadFileTask returns this class as its response type.
 */
package com.miriro.fauten.http.task.function;

public class Imagemodels {

    private String image_id;
    private String image_path;

    public String getImage_id() {
        return image_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
