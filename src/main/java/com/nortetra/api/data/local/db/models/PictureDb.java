package com.nortetra.api.data.local.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of one picture of the downloaded word packs, keyed by its id, so a picture shared by
 * several words is stored once. productDb is the pack that sells it, null while that is not known
 * on this device.
 */
public class PictureDb extends RealmObject {

    @PrimaryKey
    private int id;
    private ProductDb productDb;

    public PictureDb() {
    }

    public PictureDb(int id, ProductDb productDb) {
        this.id = id;
        this.productDb = productDb;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ProductDb getProductDb() {
        return productDb;
    }

    public void setProductDb(ProductDb productDb) {
        this.productDb = productDb;
    }
}
