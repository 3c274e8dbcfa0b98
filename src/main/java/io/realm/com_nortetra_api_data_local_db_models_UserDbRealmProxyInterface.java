/*
 * Accessors for a stored user holding contact data, a last-seen time and an avatar URL. Message
 * authors and participant users are UserDb links, so they expose these fields.
 */
package io.realm;

import java.util.Date;

public interface com_nortetra_api_data_local_db_models_UserDbRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    /**
     * localName is a separate field beside name, so setting one leaves the other as it was.
     */
    public String realmGet$localName();
    public void realmSet$localName(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$thought();
    public void realmSet$thought(String value);
    public Date realmGet$lastSeen();
    public void realmSet$lastSeen(Date value);
    public boolean realmGet$isInContactList();
    public void realmSet$isInContactList(boolean value);
    public String realmGet$avatarUrl();
    public void realmSet$avatarUrl(String value);
}
