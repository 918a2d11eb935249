/*
 * Holds one class filter's name, set through the constructor and returned unchanged by getName.
 */
package com.dornenor.learning.model;

public class ClassFilterItem {
    private String name;
    public ClassFilterItem() {
    }
    public ClassFilterItem(String name, boolean selected) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
}
