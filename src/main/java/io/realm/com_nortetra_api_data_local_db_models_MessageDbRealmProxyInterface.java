/*
 * Declares the accessor pairs Realm uses for a stored message, one realmGet$/realmSet$ pair per
 * persisted field. When the message is managed, Realm routes these calls to its database row;
 * otherwise they act on plain fields. Chat, author, reply and forward are links to other stored
 * objects, not copies of them, so reading one returns that object.
 */
package io.realm;

import com.nortetra.api.data.local.db.models.ChatDb;
import com.nortetra.api.data.local.db.models.MessageDb;
import com.nortetra.api.data.local.db.models.UserDb;

import java.util.Date;

public interface com_nortetra_api_data_local_db_models_MessageDbRealmProxyInterface {
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public long realmGet$localId();
    public void realmSet$localId(long value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public int realmGet$codeError();
    public void realmSet$codeError(int value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public boolean realmGet$ready();
    public void realmSet$ready(boolean value);
    public String realmGet$localPath();
    public void realmSet$localPath(String value);
    public ChatDb realmGet$chatDb();
    public void realmSet$chatDb(ChatDb value);
    public UserDb realmGet$author();
    public void realmSet$author(UserDb value);
    /**
     * Reply and forward both link back to MessageDb, so one message can reference other messages,
     * and a null link means none is attached.
     */
    public MessageDb realmGet$replyMessageDb();
    public void realmSet$replyMessageDb(MessageDb value);
    public MessageDb realmGet$forwardMessageDb();
    public void realmSet$forwardMessageDb(MessageDb value);
    public Date realmGet$createTime();
    public void realmSet$createTime(Date value);
    public Date realmGet$editTime();
    public void realmSet$editTime(Date value);
    public boolean realmGet$isDelete();
    public void realmSet$isDelete(boolean value);
}
