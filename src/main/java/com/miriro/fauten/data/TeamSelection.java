/*
 * Keeps the teams currently picked on a multi-select screen, shared across the app through one
 * eagerly created instance. Entries are keyed by the team's id as a string, so toggle and
 * isSelected must be given the same id. The map has no synchronization.
 */
package com.miriro.fauten.data;

import com.miriro.fauten.http.model.Teamlistmodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class TeamSelection {

    private static final int MAX_COUNT = 20;

    /**
     * The key is String.valueOf(getId()). For example, id 7 is stored under "7", which
     * isSelected(7) then finds.
     */
    private HashMap<String, Teamlistmodel> selectedTeams;

    private static final TeamSelection INSTANCE = new TeamSelection();

    private TeamSelection() {
        selectedTeams = new HashMap<>();
    }

    public static TeamSelection getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the team when it is absent and removes it when it is present, then returns the new
     * size. Toggling the same team twice brings the count back to where it started.
     */
    public int toggle(Teamlistmodel team) {
        String key = String.valueOf(team.getId());
        if (selectedTeams.containsKey(key)) {
            selectedTeams.remove(key);
        } else {
            selectedTeams.put(key, team);
        }
        return selectedTeams.size();
    }

    /**
     * Builds a new list on each call, in HashMap iteration order rather than the order of
     * selection.
     */
    public List<Teamlistmodel> getSelectedTeams() {
        ArrayList<Teamlistmodel> items = new ArrayList<>();
        Collection<Teamlistmodel> values = selectedTeams.values();
        for (Teamlistmodel item : values) {
            items.add(item);
        }
        return items;
    }

    public void clear() {
        selectedTeams.clear();
    }

    public boolean isSelected(int id) {
        return selectedTeams.containsKey(String.valueOf(id));
    }

    public int getCount() {
        return selectedTeams.size();
    }
}
