/*
 * Gson fills categoryMaster from the key of the same name; otherwise it stays null.
 */
package com.renrilor.news.model;

import java.util.List;

/**
 * The category list answer.
 */
public class CategoryInfoModel {

    public List<CategoryMaster> categoryMaster;

    public List<CategoryMaster> getCategoryMaster() {
        return categoryMaster;
    }
}
