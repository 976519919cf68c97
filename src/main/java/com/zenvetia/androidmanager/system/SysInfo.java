/*
 * A mutable bean of id, icon, name, count and checked, with plain getters and setters and no
 * checks. The numbers start at 0, name at null and checked at false until set.
 */
package com.zenvetia.androidmanager.system;

/**
 * One row of System Clean: what can be cleaned, how much of it was found, and whether it is
 * selected for cleaning.
 */
public class SysInfo {
    private int id;
    private int icon;
    private String name;
    private long count;
    /**
     * checked only records the selection; nothing here acts on it.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
