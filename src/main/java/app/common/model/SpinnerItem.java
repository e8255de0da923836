/*
 * Serializable value object. value and name are fixed at construction, while sortLetter stays null
 * until a sorted list sets it. toString returns the name, so widgets that render items through
 * toString show the name, not the value.
 */
package app.common.model;

import java.io.Serializable;

/**
 * One choice of a drop-down list or a sorted list: the value sent to the server, the name shown,
 * and the index letter the sorted lists group it under.
 */
public class SpinnerItem implements Serializable {
    private final String value;
    private final String name;
    private String sortLetter;

    public SpinnerItem(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    @Override
    public String toString() {
        return name;
    }
}
