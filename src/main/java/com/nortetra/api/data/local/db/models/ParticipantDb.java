package com.nortetra.api.data.local.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of one member of one chat. The key joins chat and user ids (see DbHelper), because a
 * user takes part in many chats; type holds a ParticipantType value.
 */
public class ParticipantDb extends RealmObject {

    private String chatId;
    @PrimaryKey
    private String id;
    private int type;
    private UserDb userDb;

    public ParticipantDb() {
    }

    public ParticipantDb(String chatId, String id, int type, UserDb userDb) {
        this.chatId = chatId;
        this.id = id;
        this.type = type;
        this.userDb = userDb;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserDb getUserDb() {
        return userDb;
    }

    public void setUserDb(UserDb userDb) {
        this.userDb = userDb;
    }
}
