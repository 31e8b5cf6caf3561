/*
 * Guesses a file's content type from its name and builds an OkHttp MediaType, always appending a
 * UTF-8 charset.
 */
package com.ixdevo.http.media;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;

public class MediaTypeUtils {
    public static MediaType fromFile(File file) {
        return MediaType.parse(URLConnection.getFileNameMap().getContentTypeFor(file.getName()) + "; charset=utf-8");
    }
}
