/*
 * Three named states, MENU_ON, MENU_OFF and SWIPE, with no data or behavior.
 */
package com.miriro.fauten.view.swipe;

public enum SwipeMenuState {
    MENU_ON,
    MENU_OFF,
    SWIPE
}
