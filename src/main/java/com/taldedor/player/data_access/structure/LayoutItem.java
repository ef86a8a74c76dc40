package com.taldedor.player.data_access.structure;

/**
 * One section of a shop layout: its title and its type key (see SectionFactory.SectionType).
 */
public abstract class LayoutItem {
    private String title = "";
    private String type = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
