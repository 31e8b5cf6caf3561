/*
 * Declares an empty public class with no fields or methods.
 */
package com.miriro.fauten.http.model;

public class test {

}
