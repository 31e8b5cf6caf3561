/*
 * Bundles a contact list with a letters list and a String-to-Integer tabMap into one Serializable
 * result. The fields have no setters, so they stay as passed at construction.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ContactResult implements Serializable {
    private List<ContactItem> contacts;
    private List<String> letters;
    private HashMap<String, Integer> tabMap;

    /**
     * Takes tabMap second and letters third, unlike the field order, and stores all three
     * references as given without copying them.
     */
    public ContactResult(List<ContactItem> contacts, HashMap<String, Integer> tabMap, List<String> letters) {
        this.contacts = contacts;
        this.tabMap = tabMap;
        this.letters = letters;
    }

    public List<ContactItem> getContacts() {
        return contacts;
    }

    public List<String> getLetters() {
        return letters;
    }

    public HashMap<String, Integer> getTabMap() {
        return tabMap;
    }
}
