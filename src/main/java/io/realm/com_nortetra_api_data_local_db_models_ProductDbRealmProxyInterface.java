/*
 * Accessors for a stored product: a text id, a name and a picture URL alongside integer and
 * boolean fields. Realm reads and writes each pair on the database row when the product is
 * managed, and on plain fields otherwise.
 */
package io.realm;

public interface com_nortetra_api_data_local_db_models_ProductDbRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public int realmGet$code();
    public void realmSet$code(int value);
    public int realmGet$price();
    public void realmSet$price(int value);
    public int realmGet$minAge();
    public void realmSet$minAge(int value);
    public int realmGet$count();
    public void realmSet$count(int value);
    public int realmGet$f();
    public void realmSet$f(int value);
    public boolean realmGet$active();
    public void realmSet$active(boolean value);
    public boolean realmGet$visible();
    public void realmSet$visible(boolean value);
    public boolean realmGet$buy();
    public void realmSet$buy(boolean value);
    /**
     * The picture address is kept here as text, while PictureCacheDb reaches a product through its
     * own link rather than through this field.
     */
    public String realmGet$pictureUrl();
    public void realmSet$pictureUrl(String value);
}
