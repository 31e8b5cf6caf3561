/*
 * Holds a mobile string and an int mid, and declares no accessors.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class Phone implements Serializable {
    private String mobile;
    private int mid;
}
