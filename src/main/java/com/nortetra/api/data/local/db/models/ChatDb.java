/*
 * Realm-stored record of one chat, keyed by a string id. It holds display data (name, avatar,
 * wallpaper, draft), flags (mute, pin, active, banned, spam, delete), participant and media lists,
 * and counters that track message positions by local id. Both constructors set the same starting
 * counters, so a new record begins with minLocalId 1, maxLocalId 0, lastReadLocalId 0,
 * offsetMessageLocalId 0 and pinnedMessage -1. The accessors are plain field reads and writes with
 * no checks, so callers must keep any ordering among the local ids themselves.
 */
package com.nortetra.api.data.local.db.models;

import android.support.annotation.Nullable;

import com.nortetra.api.data.remote.http.models.ChatType;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class ChatDb extends RealmObject {

    /**
     * Realm primary key, so each id identifies at most one stored chat.
     */
    @PrimaryKey
    private String id;
    private String avatarUrl;
    private boolean mute;
    private boolean pin;
    private String name;
    /**
     * Starts at 1 in both constructors, while maxLocalId starts at 0, so a fresh record has a
     * minimum one above its maximum.
     */
    private long minLocalId;
    private String draft;
    private long lastReadLocalId;
    private int members;
    private int bottomOffset;
    private boolean active;
    private int role;
    private int deletedUnreadMessageCount;
    private long maxLocalId;
    private boolean delete;
    private boolean banned;
    private boolean spam;
    /**
     * Both constructors set this to -1 rather than the Java default of 0, so 0 and -1 are distinct
     * starting states for this field.
     */
    private long pinnedMessage;
    private Date updateAt;
    private boolean showPinnedMessage;
    private long offsetMessageLocalId;

    private String wallpaper;
    private RealmList<ParticipantDb> chatParticipantDbs;
    @Nullable
    private RealmList<MediaInfoDb> mediaInfoDbs;
    /**
     * Stored as the int from ChatType.getValue() rather than as the enum. It defaults to the ERROR
     * value when the no-arg constructor is used.
     */
    private int chatType = ChatType.ERROR.getValue();

    /**
     * Sets only the counters; id, name, lists and strings keep their Java defaults and the type
     * stays at ERROR's value.
     */
    public ChatDb() {
        deletedUnreadMessageCount = 0;
        pinnedMessage = -1L;
        minLocalId = 1;
        lastReadLocalId = 0;
        maxLocalId = 0L;
        bottomOffset = 0;
        offsetMessageLocalId = 0L;
    }

    /**
     * Sets the same counters as the no-arg constructor, then the id, type, participants and
     * avatar; members, name, wallpaper and every flag stay at Java defaults.
     */
    public ChatDb(String id, int chatType, RealmList<ParticipantDb> chatParticipantDbs,
                  String avatarUrl) {
        deletedUnreadMessageCount = 0;
        pinnedMessage = -1L;
        minLocalId = 1L;
        lastReadLocalId = 0;
        maxLocalId = 0L;
        bottomOffset = 0;
        offsetMessageLocalId = 0L;
        this.id = id;
        this.chatType = chatType;
        this.chatParticipantDbs = chatParticipantDbs;
        this.avatarUrl = avatarUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the raw int value, not a ChatType, so callers have to map it back if they need the
     * enum.
     */
    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String url) {
        this.avatarUrl = url;
    }

    /**
     * Can be null on an object built with the no-arg constructor, because only the four-argument
     * constructor or the setter assigns it.
     */
    public RealmList<ParticipantDb> getChatParticipantDbs() {
        return chatParticipantDbs;
    }

    public void setChatParticipantDbs(RealmList<ParticipantDb> chatParticipantDbs) {
        this.chatParticipantDbs = chatParticipantDbs;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isPin() {
        return pin;
    }

    public void setPin(boolean pin) {
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getMinLocalId() {
        return minLocalId;
    }

    public void setMinLocalId(long minLocalId) {
        this.minLocalId = minLocalId;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getLastReadLocalId() {
        return lastReadLocalId;
    }

    public void setLastReadLocalId(long lastReadLocalId) {
        this.lastReadLocalId = lastReadLocalId;
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public long getOffsetMessageLocalId() {
        return offsetMessageLocalId;
    }

    public void setOffsetMessageLocalId(long offsetMessageLocalId) {
        this.offsetMessageLocalId = offsetMessageLocalId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getDeletedUnreadMessageCount() {
        return deletedUnreadMessageCount;
    }

    public void setDeletedUnreadMessageCount(int deletedUnreadMessageCount) {
        this.deletedUnreadMessageCount = deletedUnreadMessageCount;
    }

    public long getMaxLocalId() {
        return maxLocalId;
    }

    public void setMaxLocalId(long maxLocalId) {
        this.maxLocalId = maxLocalId;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public boolean isSpam() {
        return spam;
    }

    public void setSpam(boolean spam) {
        this.spam = spam;
    }

    public Date getUpdateAt() {
        return updateAt;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public void setUpdateAt(Date updateAt) {
        this.updateAt = updateAt;
    }

    @Nullable
    public RealmList<MediaInfoDb> getMediaInfoDbs() {
        return mediaInfoDbs;
    }

    public void setMediaInfoDbs(RealmList<MediaInfoDb> mediaInfoDbs) {
        this.mediaInfoDbs = mediaInfoDbs;
    }
}
