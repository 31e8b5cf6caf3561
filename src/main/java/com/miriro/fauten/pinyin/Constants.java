/*
 * Package-private holder of one integer constant, visible only inside this package.
 */
package com.miriro.fauten.pinyin;

class Constants {
    public static final int MAX_SIZE = 2048;
}
