/*
 * Represents one image, either by a remote url or by a local File, together with an imageId and an
 * orgFilePath. The url constructor derives orgFilePath itself, while the File constructor takes it
 * as given. fromUrl reports which form was used by checking whether url is non-empty. setFile lets
 * either form attach a File afterwards.
 */
package com.miriro.fauten.http.model;

import android.text.TextUtils;

import com.miriro.fauten.config.AppPaths;

import java.io.File;
import java.io.Serializable;

public class Image implements Serializable {
    private String url;
    private File file;
    private String orgFilePath;
    private String imageId;

    public Image(String url, String imageId) {
        this.url = url;
        this.imageId = imageId;
        // Takes the extension from the last dot. For url a/b.jpg and imageId 42 it yields
        // IMAGE_DIR + "42.jpg". A url without a dot makes lastIndexOf return -1, so substring
        // throws StringIndexOutOfBoundsException; a null url throws NullPointerException.
        this.orgFilePath = AppPaths.IMAGE_DIR + this.imageId + url.substring(url.lastIndexOf("."));
    }

    public Image(File file, String orgFilePath, String imageId) {
        this.file = file;
        this.imageId = imageId;
        this.orgFilePath = orgFilePath;
    }

    /**
     * The File constructor leaves url null, so it returns false; the url constructor returns true
     * whenever its url is non-empty.
     */
    public boolean fromUrl() {
        return !TextUtils.isEmpty(url);
    }

    public File getFile() {
        return file;
    }

    public String getImageId() {
        return imageId;
    }

    public String getOrgFilePath() {
        return orgFilePath;
    }

    public String getUrl() {
        return url;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
