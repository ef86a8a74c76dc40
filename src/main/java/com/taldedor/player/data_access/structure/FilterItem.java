package com.taldedor.player.data_access.structure;

/**
 * A filter applied to a shop list: its title and the number of values chosen for it.
 */
public class FilterItem {
    private String title;
    private int count;

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }
}
