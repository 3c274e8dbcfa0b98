package com.nortetra.api.data.local.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of one word theme, keyed by id. version is that of the newest word pack stored here
 * (0 before the first), which the server compares to send only newer packs.
 */
public class ThemeDb extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    private long version;
    private boolean active;
    private LanguageDb languageDb;

    public ThemeDb() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public LanguageDb getLanguageDb() {
        return languageDb;
    }

    public void setLanguageDb(LanguageDb languageDb) {
        this.languageDb = languageDb;
    }
}
