/*
 * A mutable pair of strings, title and feature, with plain getters and setters; both stay null
 * until set and nothing is checked.
 */
package com.zenvetia.androidmanager.model;

/**
 * One System Info row: a title and its value.
 */
public class SystemInfo {
    private String title;
    private String feature;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
