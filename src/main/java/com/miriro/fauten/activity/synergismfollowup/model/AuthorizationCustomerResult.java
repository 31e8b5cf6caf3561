/*
 * Bundles a customer list with a list of letters and a map from string keys to integers. All three
 * are set once by the constructor and returned as the same references.
 */
package com.miriro.fauten.activity.synergismfollowup.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AuthorizationCustomerResult implements Serializable {
    private List<AuthorizationCustomer> contacts;
    private List<String> letters;
    private HashMap<String, Integer> tabMap;

    /**
     * The argument order is contacts, map, letters, which differs from the field order.
     */
    public AuthorizationCustomerResult(List<AuthorizationCustomer> contacts, HashMap<String, Integer> tab, List<String> letter) {
        this.contacts = contacts;
        this.tabMap = tab;
        this.letters = letter;
    }

    public List<AuthorizationCustomer> getContacts() {
        return contacts;
    }

    public List<String> getLetters() {
        return letters;
    }

    public HashMap<String, Integer> getTabMap() {
        return tabMap;
    }
}
