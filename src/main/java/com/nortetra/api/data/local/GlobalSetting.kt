/*
 * Keeps an in-memory copy of the user's account, session, connection and chat settings, backed by
 * a PreferenceHelper created from the given Context. The constructor loads every value from the
 * helper once, filling language, sound and wallpaper from resource arrays when nothing is stored
 * yet. After that, each public save method updates the field and then writes the same value
 * through the helper, and the private setters leave those methods as the only way to change state.
 * clear() resets everything to logged-out values, while clearHttpToken() drops only the token
 * data.
 */
package com.nortetra.api.data.local

import android.content.Context
import com.nortetra.api.R
import com.nortetra.api.data.remote.http.models.User
import java.util.Date

class GlobalSetting(
    val context: Context
) {
    /**
     * Created from the same Context passed to this class; every read in init() and every write in
     * the save methods goes through this one helper.
     */
    val preferenceHelper: PreferenceHelper = PreferenceHelper(context)

    var nickName: String? = null
        private set
    var avatarUrl: String? = null
        private set
    var phoneNumber: String? = null
        private set
    var userName: String? = null
        private set
    var level: Int = 1
        private set
    var achieveCount: Int = 0
        private set
    var money: Int = 0
        private set
    var gender: Int = 0
        private set
    var birthDay: Long = 0
        private set
    var enableKeyboardEffect: Boolean = false
        private set
    var enableSendMessageSound: Boolean = false
        private set
    var enableReceiveMessageSound: Boolean = false
        private set
    var enableAutoDownloadPhoto: Boolean = false
        private set
    var profileId: String? = null
        private set
    var password: String? = null
        private set
    var accessToken: String? = null
        private set
    var refreshToken: String? = null
        private set
    /**
     * Holds -1 until a real value is saved, and clear() and clearHttpToken() put -1 back.
     */
    var expirationTime: Long = -1L
        private set
    var serverTime: Long = -1L
        private set
    var synchronizeTime: Long = -1L
        private set
    var isRestoredDB: Boolean = false
        private set
    /**
     * Always assigned in init(), either from storage or from the first entry of the language
     * resource array, so reading it after construction does not throw.
     */
    lateinit var currentLanguage: String
        private set
    var enableNotification: Boolean = false
        private set
    lateinit var defaultSound: String
        private set
    lateinit var defaultWallpaper: String
        private set
    var baseMediaUrl: String? = null
        private set
    var uploadToken: String? = null
        private set
    var phoneBookHash: String? = null
        private set
    var mainSocketPort: Int = -1
        private set
    var mainSocketUrl: String? = null
        private set
    var socketVirtualHost: String? = null
        private set
    var autoUpdatesWords: Boolean = false
        private set
    var chatKeyboardPortraitHeight: Int = 0
        private set
    var chatKeyboardLandscapeHeight: Int = 0
        private set
    /**
     * Assigned in init() from the helper, and clear() writes a fixed value back rather than null
     * because the field is a non-null String.
     */
    lateinit var redisUrl: String
        private set

    init {
        init()
    }

    /**
     * Runs once from the init block, so every property reflects stored values as soon as the
     * object exists.
     */
    private fun init() {
        preferenceHelper.isInitSettings()
        nickName = preferenceHelper.nickname()
        avatarUrl = preferenceHelper.avatarUrl()
        phoneNumber = preferenceHelper.phoneNumber()
        userName = preferenceHelper.userName()
        profileId = preferenceHelper.profileId()
        password = preferenceHelper.password()
        accessToken = preferenceHelper.accessToken()
        refreshToken = preferenceHelper.refreshToken()
        expirationTime = preferenceHelper.expirationTime()
        serverTime = preferenceHelper.serverTime()
        synchronizeTime = preferenceHelper.synchronizeTime()
        baseMediaUrl = preferenceHelper.baseMediaUrl()
        isRestoredDB = preferenceHelper.isRestoredDB()
        uploadToken = preferenceHelper.uploadToken()
        val currentLanguage = preferenceHelper.currentLanguage()
        // When no language is stored, the first entry of the resource array is saved through
        // saveCurrentLanguage, which both sets the lateinit field and persists it, so later starts
        // read it from storage.
        if (currentLanguage == null) {
            val defaultCurrentLanguage =
                context.resources.getStringArray(R.array.correspondence_languages)[0]
            saveCurrentLanguage(defaultCurrentLanguage)
        } else {
            this.currentLanguage = currentLanguage
        }
        val defaultSound = preferenceHelper.defaultSound()
        if (defaultSound == null) {
            // Index 4 is taken from the sounds array, so that array must have at least five
            // entries or construction fails with an index exception; the value is persisted like
            // the language default.
            val tempDefaultSound =
                context.resources.getStringArray(R.array.correspondence_sounds)[4]
            saveDefaultSound(tempDefaultSound)
        } else {
            this.defaultSound = defaultSound
        }
        val defaultWallpaper = preferenceHelper.defaultWallpaper()
        if (defaultWallpaper == null) {
            val tempDefaultWallpaper =
                context.resources.getStringArray(R.array.correspondence_wallpapers)[0]
            saveDefaultWallpaper(tempDefaultWallpaper)
        } else {
            this.defaultWallpaper = defaultWallpaper
        }
        enableNotification = preferenceHelper.enableNotification()
        phoneBookHash = preferenceHelper.phoneBookHash()
        mainSocketPort = preferenceHelper.mainSocketPort()
        mainSocketUrl = preferenceHelper.mainSocketUrl()
        socketVirtualHost = preferenceHelper.socketVirtualHost()
        autoUpdatesWords = preferenceHelper.autoUpdatesWords()
        chatKeyboardPortraitHeight = preferenceHelper.chatKeyboardPortraitHeight()
        chatKeyboardLandscapeHeight = preferenceHelper.chatKeyboardLandscapeHeight()
        redisUrl = preferenceHelper.redisUrl()
        level = preferenceHelper.level()
        achieveCount = preferenceHelper.achieveCount()
        money = preferenceHelper.money()
        gender = preferenceHelper.gender()
        birthDay = preferenceHelper.birthDay()
        enableKeyboardEffect = preferenceHelper.enableKeyboardEffect()
        enableSendMessageSound = preferenceHelper.enableSendMessageSound()
        enableReceiveMessageSound = preferenceHelper.enableReceiveMessageSound()
        enableAutoDownloadPhoto = preferenceHelper.enableAutoDownloadPhoto()
    }

    /**
     * Returns the settings to a logged-out state, writing each value to storage as well as to the
     * field.
     */
    fun clear() {
        // Some reset values differ from the field initializers: notifications, word updates,
        // keyboard effect, both message sounds and photo download become true here although they
        // start as false. Language, default sound, default wallpaper and isRestoredDB are not
        // touched.
        preferenceHelper.doneInitSettings(false)
        saveNickName(null)
        setEnableNotifications(true)
        saveAvatarUrl(null)
        // The public savePhoneNumber and similar methods take non-null Strings, so nullable fields
        // are cleared by calling the helper with null directly and then nulling the field. Both
        // steps are needed to keep memory and storage matching.
        preferenceHelper.savePhoneNumber(null)
        phoneNumber = null
        preferenceHelper.saveUserName(null)
        userName = null
        preferenceHelper.saveProfileId(null)
        profileId = null
        preferenceHelper.savePassword(null)
        password = null
        preferenceHelper.saveAccessToken(null)
        accessToken = null
        preferenceHelper.saveRefreshToken(null)
        refreshToken = null
        saveExpirationTime(-1L)
        saveServerTime(-1L)
        saveSynchronizeTime(-1L)
        preferenceHelper.saveBaseMediaUrl(null)
        baseMediaUrl = null
        preferenceHelper.saveUploadToken(null)
        uploadToken = null
        preferenceHelper.savePhoneBookHash(null)
        phoneBookHash = null
        // Sets the port back to the same -1 value the field starts with before any load.
        saveMainSocketPort(-1)
        preferenceHelper.saveMainSocketUrl(null)
        mainSocketUrl = null
        preferenceHelper.saveSocketVirtualHost(null)
        socketVirtualHost = null
        saveAutoUpdatesWords(true)
        saveChatKeyboardPortraitHeight(0)
        saveChatKeyboardLandscapeHeight(0)
        saveRedisUrl("redis://203.0.113.71:6379/1")
        saveLevel(1)
        saveAchieveCount(0)
        saveMoney(0)
        saveGender(User.Gender.OTHER)
        // Date(0) is the epoch, so birthDay becomes 0 ms, the same as its initial field value.
        saveBirthDay(Date(0))
        saveKeyboardEffect(true)
        saveSendMessageSound(true)
        saveReceiveMessageSound(true)
        saveAutoUploadPhoto(true)
    }

    /**
     * Clears only the access token, the refresh token and their expiration, so profile, socket and
     * preference settings remain in place.
     */
    fun clearHttpToken() {
        preferenceHelper.saveAccessToken(null)
        accessToken = null
        preferenceHelper.saveRefreshToken(null)
        refreshToken = null
        // Goes through saveExpirationTime so the -1 reaches both the field and storage.
        saveExpirationTime(-1L)
    }

    fun saveKeyboardEffect(enable: Boolean) {
        enableKeyboardEffect = enable
        preferenceHelper.saveEnableKeyboardEffect(enable)
    }

    fun saveSendMessageSound(enable: Boolean) {
        enableSendMessageSound = enable
        preferenceHelper.saveEnableSendMessageSound(enable)
    }

    fun saveReceiveMessageSound(enable: Boolean) {
        enableReceiveMessageSound = enable
        preferenceHelper.saveEnableReceiveMessageSound(enable)
    }

    /**
     * The field keeps the date as epoch milliseconds from Date.time, while the helper receives the
     * Date object itself.
     */
    fun saveBirthDay(date: Date) {
        birthDay = date.time
        preferenceHelper.saveBirthDay(date)
    }

    fun saveLevel(level: Int) {
        this.level = level
        preferenceHelper.saveLevel(level)
    }

    fun saveAchieveCount(count: Int) {
        achieveCount = count
        preferenceHelper.saveAchieveCount(count)
    }

    fun saveMoney(money: Int) {
        this.money = money
        preferenceHelper.saveMoney(money)
    }

    /**
     * Only the enum's value number is kept in memory; for example saveGender(User.Gender.OTHER)
     * stores OTHER.value in gender.
     */
    fun saveGender(gender: User.Gender) {
        this.gender = gender.value
        preferenceHelper.saveGender(gender)
    }

    /**
     * Called by clear() with a fixed default as well as by callers that supply a new URL.
     */
    fun saveRedisUrl(url: String) {
        redisUrl = url
        preferenceHelper.saveRedisUrl(url)
    }

    /**
     * Accepts null, which lets clear() reset the nickname through this method instead of calling
     * the helper directly.
     */
    fun saveNickName(nickName: String?) {
        this.nickName = nickName
        preferenceHelper.saveNickname(nickName)
    }

    /**
     * Nullable like saveNickName, so clear() uses it with null.
     */
    fun saveAvatarUrl(avatarUrl: String?) {
        this.avatarUrl = avatarUrl
        preferenceHelper.saveAvatarUrl(avatarUrl)
    }

    fun savePhoneNumber(phone: String) {
        phoneNumber = phone
        preferenceHelper.savePhoneNumber(phone)
    }

    fun saveUserName(userName: String) {
        this.userName = userName
        preferenceHelper.saveUserName(userName)
    }

    fun saveProfileId(profileId: String) {
        this.profileId = profileId
        preferenceHelper.saveProfileId(profileId)
    }

    fun savePassword(password: String) {
        this.password = password
        preferenceHelper.savePassword(password)
    }

    /**
     * Takes a non-null token; clearing is done by clearHttpToken() or clear(), not through this
     * method.
     */
    fun saveAccessToken(accessToken: String) {
        this.accessToken = accessToken
        preferenceHelper.saveAccessToken(accessToken)
    }

    fun saveRefreshToken(refreshToken: String) {
        this.refreshToken = refreshToken
        preferenceHelper.saveRefreshToken(refreshToken)
    }

    /**
     * Used with -1L by clear() and clearHttpToken() to mark that no expiration is stored.
     */
    fun saveExpirationTime(expirationTime: Long) {
        this.expirationTime = expirationTime
        preferenceHelper.saveExpirationTime(expirationTime)
    }

    fun saveServerTime(serverTime: Long) {
        this.serverTime = serverTime
        preferenceHelper.saveServerTime(serverTime)
    }

    fun saveSynchronizeTime(synchronizeTime: Long) {
        this.synchronizeTime = synchronizeTime
        preferenceHelper.saveSynchronizeTime(synchronizeTime)
    }

    fun saveBaseMediaUrl(baseMediaUrl: String) {
        this.baseMediaUrl = baseMediaUrl
        preferenceHelper.saveBaseMediaUrl(baseMediaUrl)
    }

    fun saveUploadToken(uploadToken: String) {
        this.uploadToken = uploadToken
        preferenceHelper.saveUploadToken(uploadToken)
    }

    /**
     * Persists through preferenceHelper.restoreDB, and clear() does not reset this flag.
     */
    fun saveIsRestoreDB(isRestored: Boolean) {
        isRestoredDB = isRestored
        preferenceHelper.restoreDB(isRestored)
    }

    /**
     * Also called from init() to fill the lateinit field when no language is stored.
     */
    fun saveCurrentLanguage(language: String) {
        currentLanguage = language
        preferenceHelper.saveCurrentLanguage(language)
    }

    /**
     * clear() calls this with true, so notifications are on after a reset.
     */
    fun setEnableNotifications(enable: Boolean) {
        enableNotification = enable
        preferenceHelper.setEnableNotification(enable)
    }

    /**
     * Also called from init() when no sound is stored, which is how the lateinit defaultSound gets
     * its first value.
     */
    fun saveDefaultSound(sound: String) {
        this.defaultSound = sound
        preferenceHelper.saveDefaultSound(sound)
    }

    /**
     * Also called from init() with the first wallpaper resource entry when none is stored.
     */
    fun saveDefaultWallpaper(wallpaper: String) {
        this.defaultWallpaper = wallpaper
        preferenceHelper.saveDefaultWallpaper(wallpaper)
    }

    fun savePhoneBookHash(hash: String) {
        this.phoneBookHash = hash
        preferenceHelper.savePhoneBookHash(hash)
    }

    fun saveMainSocketUrl(url: String) {
        this.mainSocketUrl = url
        preferenceHelper.saveMainSocketUrl(url)
    }

    /**
     * clear() passes -1, the same value the field holds before loading.
     */
    fun saveMainSocketPort(port: Int) {
        mainSocketPort = port
        preferenceHelper.saveMainSocketPort(port)
    }

    fun saveSocketVirtualHost(virtualHost: String) {
        this.socketVirtualHost = virtualHost
        preferenceHelper.saveSocketVirtualHost(virtualHost)
    }

    /**
     * The helper's setter for this value is named setChatKeyboardLandscapeHeight rather than save,
     * and clear() resets the height to 0.
     */
    fun saveChatKeyboardLandscapeHeight(height: Int) {
        this.chatKeyboardLandscapeHeight = height
        preferenceHelper.setChatKeyboardLandscapeHeight(
            height
        )
    }

    fun saveChatKeyboardPortraitHeight(height: Int) {
        this.chatKeyboardPortraitHeight = height
        preferenceHelper.setChatKeyboardPortraitHeight(
            height
        )
    }

    fun saveAutoUpdatesWords(enable: Boolean) {
        this.autoUpdatesWords = enable
        preferenceHelper.setAutoUpdatesWords(enable)
    }

    /**
     * Sets enableAutoDownloadPhoto and persists it through the helper's saveAutoDownloadPhoto, so
     * this is the method that changes that flag, and clear() calls it with true.
     */
    fun saveAutoUploadPhoto(enable: Boolean) {
        enableAutoDownloadPhoto = enable
        preferenceHelper.saveAutoDownloadPhoto(enable)
    }
}
