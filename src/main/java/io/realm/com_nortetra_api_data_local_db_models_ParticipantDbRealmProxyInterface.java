/*
 * Accessors for a stored chat participant: a chat id kept as plain text plus a link to a stored
 * user, read and written through Realm.
 */
package io.realm;

import com.nortetra.api.data.local.db.models.UserDb;

public interface com_nortetra_api_data_local_db_models_ParticipantDbRealmProxyInterface {
    public String realmGet$chatId();
    public void realmSet$chatId(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public UserDb realmGet$userDb();
    public void realmSet$userDb(UserDb value);
}
