/*
 * Holds a tile's id, title, icon resource and active flag. Only icon and active have setters, so
 * id and title stay as the constructor gave them while a tile's state and image can change.
 */
package com.zenvetia.androidmanager.model;

/**
 * One tile of the Tools grid. The id picks the tile's action; the active flag is the state that
 * toggles 3-8 flip.
 */
public class ToolsColumn {
    private int id;
    private String title;
    private int icon;
    private boolean active;

    public ToolsColumn(int id, String title, int icon, boolean active) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
