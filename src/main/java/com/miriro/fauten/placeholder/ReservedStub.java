/*
 * Declares an empty public class with no declared members.
 */
package com.miriro.fauten.placeholder;

public class ReservedStub {
}
