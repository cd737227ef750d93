/*
 * Holds a magazine's numeric id, which is sent as a string when stories are added, and its display
 * name.
 */
package com.renrilor.news.model;

/**
 * One magazine of a user.
 */
public class MagazineInfoModel {

    public int magazine_id;
    public String magazine_name;

    public int getMagazine_id() {
        return magazine_id;
    }

    public String getMagazine_name() {
        return magazine_name;
    }
}
