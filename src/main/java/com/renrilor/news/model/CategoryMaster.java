package com.renrilor.news.model;

/**
 * One category, named as the tag its stories carry.
 */
public class CategoryMaster {

    /**
     * May be null until set. The getter returns it unchanged.
     */
    public String name;

    public String getName() {
        return name;
    }
}
