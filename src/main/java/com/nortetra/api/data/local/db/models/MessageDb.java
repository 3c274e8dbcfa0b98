package com.nortetra.api.data.local.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm model of one message, keyed by id (the random id its sender gave it), so the server's copy
 * of a message sent from here updates the stored one. localId is the chat's running number of the
 * message, -1 until the server has numbered it. A forwarded original is stored without a chat.
 */
public class MessageDb extends RealmObject {

    private int type;
    @PrimaryKey
    private String id;
    private long localId = -1L;
    private String content;
    private int codeError;
    private int status;
    private boolean ready;
    private String localPath;
    private ChatDb chatDb;
    private UserDb author;
    private MessageDb replyMessageDb;
    private MessageDb forwardMessageDb;
    private Date createTime;
    private Date editTime;
    private boolean isDelete;

    public MessageDb() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCodeError() {
        return codeError;
    }

    public void setCodeError(int codeError) {
        this.codeError = codeError;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public ChatDb getChatDb() {
        return chatDb;
    }

    public void setChatDb(ChatDb chatDb) {
        this.chatDb = chatDb;
    }

    public UserDb getAuthor() {
        return author;
    }

    public void setAuthor(UserDb author) {
        this.author = author;
    }

    public MessageDb getReplyMessageDb() {
        return replyMessageDb;
    }

    public void setReplyMessageDb(MessageDb replyMessageDb) {
        this.replyMessageDb = replyMessageDb;
    }

    public MessageDb getForwardMessageDb() {
        return forwardMessageDb;
    }

    public void setForwardMessageDb(MessageDb forwardMessageDb) {
        this.forwardMessageDb = forwardMessageDb;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getEditTime() {
        return editTime;
    }

    public void setEditTime(Date editTime) {
        this.editTime = editTime;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
