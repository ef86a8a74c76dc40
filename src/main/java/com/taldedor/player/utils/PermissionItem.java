/*
 * Holds a text label paired with a boolean flag; both are set only by the constructor and read
 * through getters.
 */
package com.taldedor.player.utils;

public class PermissionItem {
    private String label;
    private boolean flag;

    public PermissionItem(String label, boolean flag) {
        super();
        this.label = label;
        this.flag = flag;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isFlag() {
        return this.flag;
    }
}
