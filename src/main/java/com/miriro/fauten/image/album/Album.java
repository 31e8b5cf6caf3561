/*
 * Holds a named group of image paths; the name is fixed when constructed, and addPath appends to
 * the same list that getPaths returns.
 */
package com.miriro.fauten.image.album;

import java.util.ArrayList;
import java.util.List;

public class Album {

    private String       name;
    private List<String> paths;

    public Album(String name) {
        this.name = name;
        paths = new ArrayList<>();
    }

    public void addPath(String path) {
        paths.add(path);
    }

    public List<String> getPaths() {
        return paths;
    }

    public String getName() {
        return name;
    }

}
