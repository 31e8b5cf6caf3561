package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * Element type of a home-screen list field that nothing fills yet; it carries no data.
 */
public class Itemlist implements Serializable {
}
