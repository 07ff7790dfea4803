/*
 * Maps navigation menu item ids to fragment entries, each pairing a position index with a menu id;
 * getById resolves a selected item's id through a static map and returns null for ids not listed.
 */
package com.lorremex.crossboss.android.ui.fragments;

import com.lorremex.crossboss.android.R;

import java.util.HashMap;
import java.util.Map;

public enum FragmentInfo {
    MATCH_LIST(0, R.id.action_matches),
    LOCAL_MATCH(1, R.id.action_local),
    ACHIEVEMENT_LIST(2, R.id.action_achievements),
    STATISTICS(3, R.id.action_statistics),
    SETTINGS(4, R.id.action_settings),
    /**
     * Uses -100 in place of an R.id value, and shares index 4 with SETTINGS.
     */
    SHOP(4, -100);

    private int index;
    private int id;

    private static final Map<Integer, FragmentInfo> idMap = new HashMap<>();
    static {
        for (FragmentInfo fragment : FragmentInfo.values()) {
            idMap.put(fragment.getId(), fragment);
        }
    }

    FragmentInfo(int index, int id) {
        this.index = index;
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public int getId() {
        return id;
    }

    public static FragmentInfo getById(int id) {
        return idMap.get(id);
    }
}
