/*
 * Gson fills magazineInfoModel from the magazine list answer; it is null when that key is missing.
 */
package com.renrilor.news.model;

import java.util.List;

/**
 * A user's magazines.
 */
public class MagazineViewModel {

    public List<MagazineInfoModel> magazineInfoModel;

    public List<MagazineInfoModel> getMagazineInfoModel() {
        return magazineInfoModel;
    }
}
