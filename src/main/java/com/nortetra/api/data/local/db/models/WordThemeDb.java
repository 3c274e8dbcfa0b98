/*
 * Realm-stored record that links one theme to a list of pictures under a string primary key, read
 * and written only through plain getters and setters.
 */
package com.nortetra.api.data.local.db.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WordThemeDb extends RealmObject {
    @PrimaryKey
    private String id;
    private ThemeDb themeDb;
    private RealmList<PictureDb> pictureList;

    /**
     * Realm needs a public no-argument constructor so it can create instances itself when reading
     * rows from the database.
     */
    public WordThemeDb() {
    }

    /**
     * Stores the given references as they are, so a null list here leaves pictureList null until a
     * setter is called.
     */
    public WordThemeDb(String id, ThemeDb themeDb, RealmList<PictureDb> pictureList) {
        this.id = id;
        this.themeDb = themeDb;
        this.pictureList = pictureList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ThemeDb getThemeDb() {
        return themeDb;
    }

    public void setThemeDb(ThemeDb themeDb) {
        this.themeDb = themeDb;
    }

    public RealmList<PictureDb> getPictureList() {
        return pictureList;
    }

    public void setPictureList(RealmList<PictureDb> pictureList) {
        this.pictureList = pictureList;
    }
}
