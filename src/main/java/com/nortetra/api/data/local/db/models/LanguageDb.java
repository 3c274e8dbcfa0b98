/*
 * Realm-stored language entry keyed by a string id. It holds a display name, a language code and
 * two flags, active and autoUpdate, all read and written through plain accessors with no checks.
 */
package com.nortetra.api.data.local.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LanguageDb extends RealmObject {

    @PrimaryKey
    private String id;
    /**
     * Defaults to false with the no-arg constructor, unlike autoUpdate.
     */
    private boolean active;
    private String name;
    private String languageCode;
    /**
     * Only this field initializer makes it true. The no-arg constructor keeps that value, while
     * the five-argument constructor overwrites it with whatever is passed.
     */
    private boolean autoUpdate = true; // Default true

    public LanguageDb() {
    }

    public LanguageDb(String id, boolean active, String name, String languageCode, boolean autoUpdate) {
        this.id = id;
        this.active = active;
        this.name = name;
        this.languageCode = languageCode;
        this.autoUpdate = autoUpdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
