/*
 * Accessors for a cached picture entry with an integer id, a name and a link to the stored product
 * it belongs to.
 */
package io.realm;

import com.nortetra.api.data.local.db.models.ProductDb;

public interface com_nortetra_api_data_local_db_models_PictureCacheDbRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public ProductDb realmGet$productDb();
    public void realmSet$productDb(ProductDb value);
}
