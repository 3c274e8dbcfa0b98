/*
 * Realm record marking one picture as a favorite. The int pictureId is the primary key, so each
 * picture appears at most once.
 */
package com.nortetra.api.data.local.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FavoriteDb extends RealmObject {

    @PrimaryKey
    private int pictureId;

    public FavoriteDb() {
    }

    public FavoriteDb(int pictureId) {
        this.pictureId = pictureId;
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }
}
