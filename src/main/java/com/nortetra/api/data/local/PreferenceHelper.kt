/*
 * Keeps the app's settings and the signed-in account's session values in one private
 * SharedPreferences file, as pairs of save and read methods over fixed string keys. Every write
 * goes through one of the private put helpers, and each opens and applies its own editor, so
 * separate saves are never grouped into one commit. Reads either call preferences directly with a
 * default chosen for that key or go through the private get helpers, which fall back to false,
 * null, -1 and -1L.
 */
package com.nortetra.api.data.local

import android.content.Context
import android.content.SharedPreferences
import com.nortetra.api.data.remote.http.models.User
import java.util.Date

class PreferenceHelper(context: Context) {
    /**
     * Opened with MODE_PRIVATE, so the file is limited to the calling app; every method below
     * reads and writes this one object.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE)

    fun saveAutoDownloadPhoto(enable:Boolean ){
        putBoolean("enable_auto_download_photo", enable)
    }

    /**
     * Gives true when nothing was saved, so auto-download stays on until the user turns it off;
     * the send-sound, receive-sound and keyboard-effect flags below use the same default.
     */
    fun enableAutoDownloadPhoto():Boolean = preferences.getBoolean("enable_auto_download_photo",true)

    fun saveEnableSendMessageSound(enable: Boolean){
        putBoolean("send_message_sound", enable)
    }

    fun enableSendMessageSound():Boolean = preferences.getBoolean("send_message_sound", true)

    fun saveEnableReceiveMessageSound(enable: Boolean){
        putBoolean("receive_message_sound", enable)
    }

    fun enableReceiveMessageSound():Boolean = preferences.getBoolean("receive_message_sound", true)

    fun saveEnableKeyboardEffect(enable: Boolean){
        putBoolean("keyboard_effect", enable)
    }

    fun enableKeyboardEffect():Boolean = preferences.getBoolean("keyboard_effect", true)

    /**
     * Kept as epoch milliseconds from Date.time; birthDay gives 0 when nothing was saved.
     */
    fun saveBirthDay(date: Date){
        putLong("birthday", date.time)
    }

    fun birthDay():Long
            = preferences.getLong("birthday", 0)

    /**
     * Stores the enum's Int value; gender() hands back that raw Int, with OTHER's value when
     * unset.
     */
    fun saveGender(gender: User.Gender){
        putInt("gender", gender.value)
    }

    fun gender():Int
            = preferences.getInt("gender", User.Gender.OTHER.value)

    fun saveMoney(money: Int){
        putInt("money", money)
    }

    fun money():Int
            = preferences.getInt("money", 0)

    fun saveAchieveCount(count: Int){
        putInt("achieve_count", count)
    }

    fun achieveCount():Int
            = preferences.getInt("achieve_count", 0)

    fun saveLevel(level: Int){
        putInt("level", level)
    }

    /**
     * Level starts at 1 when never saved, while money and achieve count start at 0.
     */
    fun level(): Int
            = preferences.getInt("level", 1)

    fun saveRedisUrl(url:String) = putString("redis_url", url)

    /**
     * Falls back to a built-in address when saveRedisUrl was never called.
     */
    fun redisUrl():String = preferences.getString("redis_url", "redis://203.0.113.10:6379/1")

    fun doneInitSettings(inited: Boolean)
            = putBoolean("global_setting_inited", inited)

    fun isInitSettings() {
        getBoolean("global_setting_inited")
    }


    /**
     * SharedPreferences treats putString with null as a remove, so saving a null url deletes the
     * key and avatarUrl gives null again.
     */
    fun saveAvatarUrl(url: String?) = putString("avatar_url", url)

    fun avatarUrl() = getString("avatar_url")

    fun saveNickname(nickname: String?) = putString("nickname", nickname)

    fun nickname() = getString("nickname")

    fun savePhoneNumber(phone: String?) = putString("phone_number", phone)

    fun phoneNumber() = getString("phone_number")

    fun saveUserName(username: String?) = putString("user_name", username)

    fun userName() = getString("user_name")

    fun savePassword(password: String?) = putString("password", password)

    fun password() = getString("password")

    fun saveAccessToken(accessToken: String?)
            = putString("access_token", accessToken)
    fun accessToken()
            = getString("access_token")

    fun saveRefreshToken(token: String?)
            = putString("refresh_token", token)

    fun refreshToken()
            = getString("refresh_token")

    fun saveExpirationTime(time:Long)
            = putLong("expiration_time", time)

    /**
     * Gives -1 when never saved, like the other Long values read through getLong.
     */
    fun expirationTime()
            = getLong("expiration_time")


    fun saveServerTime(serverTime: Long) = putLong("server_time", serverTime)

    fun serverTime() = getLong("server_time")

    fun saveSynchronizeTime(synchronizeTime: Long) = putLong("synchronize_time", synchronizeTime)

    fun synchronizeTime() = getLong("synchronize_time")

    fun saveProfileId(profileId: String?) = putString("profile_id", profileId)

    fun profileId() = getString("profile_id")

    fun saveBaseMediaUrl(baseMediaUrl: String?) = putString("base_media_url", baseMediaUrl)

    fun baseMediaUrl() = getString("base_media_url")

    fun saveUploadToken(uploadToken: String?) = putString("upload_token", uploadToken)

    fun uploadToken() = getString("upload_token")

    fun restoreDB(isRestored: Boolean) = putBoolean("is_restored_db", isRestored)

    /**
     * False until restoreDB(true) is saved.
     */
    fun isRestoredDB() = getBoolean("is_restored_db")

    fun saveCurrentLanguage(language: String) = putString("current_language", language)

    fun currentLanguage() = getString("current_language")

    fun setEnableNotification(enable: Boolean)
            = putBoolean("enable_notification", enable)

    /**
     * Read directly so that notifications default to on; flags read through getBoolean default to
     * off.
     */
    fun enableNotification():Boolean
            = preferences.getBoolean("enable_notification", true)

    fun saveDefaultSound(sound: String)
            = putString("default_sound", sound)

    fun saveDefaultWallpaper(wallpaper: String)
            = putString("default_wallpaper", wallpaper)

    fun defaultSound(): String?
            = getString("default_sound")

    fun defaultWallpaper(): String?
            = getString("default_wallpaper")

    fun savePhoneBookHash(hash: String?) = putString("phone_book_hash", hash)

    fun phoneBookHash() = getString("phone_book_hash")

    fun saveMainSocketUrl(url: String?) = putString("main_socket_url", url)

    fun mainSocketUrl() = getString("main_socket_url")

    fun saveMainSocketPort(port: Int) = putInt("main_socket_port", port)

    fun mainSocketPort() = getInt("main_socket_port")

    fun saveSocketVirtualHost(virtualHost: String?) = putString("socket_virtual_host", virtualHost)

    fun socketVirtualHost() = getString("socket_virtual_host")

    fun setAutoUpdatesWords(enable: Boolean) = putBoolean("enable_auto_updates_words", enable)
    
    fun setChatKeyboardLandscapeHeight(height:Int) = putInt("chat_keyboard_land_height", height)
    
    /**
     * Gives -1 until a height is saved, so a negative value means no height is stored yet.
     */
    fun chatKeyboardLandscapeHeight() = getInt("chat_keyboard_land_height") 
    
    fun setChatKeyboardPortraitHeight(height:Int) = putInt("chat_keyboard_portrait_height", height)
    
    fun chatKeyboardPortraitHeight() = getInt("chat_keyboard_portrait_height")
    
    /**
     * Off by default, through getBoolean's false fallback.
     */
    fun autoUpdatesWords() = getBoolean("enable_auto_updates_words")

    private fun getBoolean(key: String): Boolean =
            preferences.getBoolean(key, false)

    /**
     * Inside Kotlin's apply block the receiver is the Editor, so apply() there is Editor.apply:
     * the value shows in preferences at once and reaches disk in the background.
     */
    private fun putBoolean(key: String, value: Boolean){
        preferences.edit().apply {
            putBoolean(key, value)
            apply()
        }
    }

    private fun getString(key: String): String? =
            preferences.getString(key, null)

    private fun putString(key: String, value: String?){
        preferences.edit().apply {
            putString(key, value)
            apply()
        }
    }

    /**
     * Uses -1 for a missing key, so a stored -1 cannot be told apart from no value.
     */
    private fun getInt(key: String): Int =
            preferences.getInt(key, (-1))

    private fun putInt(key: String, value: Int){
        preferences.edit().apply {
            putInt(key, value)
            apply()
        }
    }
    private fun getLong(key:String):Long = preferences.getLong(key, (-1L))

    private fun putLong(key:String, value: Long){
        preferences.edit().apply {
            putLong(key, value)
            apply()
        }
    }

    companion object {
        /**
         * Name of the preferences file; changing it would point every read at a new, empty file
         * that gives only defaults.
         */
        private const val SHARED_PREFERENCE = "com.boner.messenger.prefer"
    }
}
