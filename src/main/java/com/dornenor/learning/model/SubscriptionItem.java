/*
 * Holds one subscription as four strings, a boolean and two string lists, all set by the
 * seven-argument constructor. Two sets of getters read the same fields: the generic set (getName,
 * getPrice, getFeatures) and the profile set (getClassName, getEndDate, getClassList). As a
 * result, getPrice and getEndDate return the same value.
 */
package com.dornenor.learning.model;

import java.util.List;

public class SubscriptionItem {
    private String id;
    private String name;
    private String description;
    private String price;
    /**
     * These lists are public and held by reference, so a change made through getFeatures or
     * getClassList, or to the list passed in, shows in this item.
     */
    public List<String> features;
    public List<String> tags;
    boolean active;

    public SubscriptionItem() {
    }

    public SubscriptionItem(String id, String name, String description, String price, boolean active, List<String> features, List<String> tags) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.price = price;
        this.active = active;
        this.features = features;
        this.tags = tags;
    }

    public boolean isActive() {
        return active;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public List<String> getFeatures() {
        return features;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getDescription() {
        return description;
    }

    // The profile screen stores a subscription as (code, class name, start date, end date, more classes, class list, package list)
    public String getCode() {
        return id;
    }

    public String getClassName() {
        return name;
    }

    public String getStartDate() {
        return description;
    }

    public String getEndDate() {
        return price;
    }

    /**
     * Returns active, the fifth constructor argument, which is the same flag that isActive reads.
     */
    public boolean hasMoreClasses() {
        return active;
    }

    public List<String> getClassList() {
        return features;
    }

    public List<String> getPackageList() {
        return tags;
    }

}
