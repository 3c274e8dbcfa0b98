package com.nortetra.api.data.remote.services

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.nortetra.api.R
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.local.db.DbHelper
import com.nortetra.api.data.local.tasks.BaseTask
import com.nortetra.api.data.remote.http.HttpHelper
import com.nortetra.api.data.remote.http.models.PushToken
import com.nortetra.api.data.remote.http.models.Settings
import com.nortetra.api.data.remote.http.models.UpdateUser
import com.nortetra.api.data.remote.http.models.User
import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService

import io.reactivex.Single
import io.reactivex.functions.Function

import java.util.Date
import java.util.Locale

/**
 * The app's own settings: what the server hands out at start (system/init: the broker's address,
 * the word cache, the server's time), the user's profile as GlobalSetting keeps it, the push
 * token, and the language, sound and wallpaper the user chose.
 */
class SystemService(val context: Context,
                    val httpHelper: HttpHelper,
                    val dbHelper: DbHelper,
                    val globalSetting: GlobalSetting,
                    val gson: Gson,
                    val rabbitRequestService: RabbitRequestService) {

    /**
     * The server's time now, from the one it last gave and the time passed since; the device's
     * time until the server has given one.
     */
    val serverTime: Long
        get() = if (globalSetting.serverTime < 0 || globalSetting.synchronizeTime < 0) {
            System.currentTimeMillis()
        } else {
            globalSetting.serverTime + (System.currentTimeMillis() - globalSetting.synchronizeTime)
        }

    /**
     * system/init for this version of the app; its settings are kept.
     */
    fun init(): Single<Settings> =
            Single.defer { httpHelper.getSetting(appVersion()).firstOrError() }
                    .doOnSuccess { saveSettings(it) }

    private fun saveSettings(settings: Settings) {
        globalSetting.saveServerTime(settings.serverTime.time)
        globalSetting.saveSynchronizeTime(System.currentTimeMillis())
        settings.socket.firstOrNull()?.let { socket ->
            globalSetting.saveMainSocketUrl(socket.url)
            globalSetting.saveMainSocketPort(socket.port)
            globalSetting.saveSocketVirtualHost(socket.virtualHost)
        }
        settings.wordCacheUrl?.let { globalSetting.saveRedisUrl(it) }
    }

    private fun appVersion(): String =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: DEFAULT_VERSION

    /////////////////////////////////////
//region PROFILE AND PUSH TOKEN
/////////////////////////////////////

    fun getMyProfile(): Single<User> =
            Single.defer { httpHelper.getProfile(globalSetting.profileId!!) }
                    .doOnSuccess { saveProfile(it) }

    fun updateProfile(user: UpdateUser, avatarUrl: String?): Single<User> =
            httpHelper.updateProfile(user, avatarUrl).doOnSuccess { saveProfile(it) }

    private fun saveProfile(user: User) {
        globalSetting.saveNickName(user.name)
        globalSetting.saveAvatarUrl(user.avatar)
        globalSetting.savePhoneNumber(user.phone)
        globalSetting.saveLevel(user.level)
        globalSetting.saveMoney(user.money)
        globalSetting.saveAchieveCount(user.countAchieve)
        user.gender?.let { globalSetting.saveGender(it) }
        user.birth?.let { globalSetting.saveBirthDay(it) }
    }

    /**
     * The device's push token, active while the user wants notifications.
     */
    fun updatePushToken(): Single<Any> =
            Single.defer { httpHelper.updatePushToken(pushToken()) }

    /**
     * As updatePushToken; a token that can't be sent is kept as a task (one at a time), to go when
     * the connection returns.
     */
    fun updatePushTokenWithSaveTask(): Single<Any> =
            updatePushToken().onErrorResumeNext(Function {
                dbHelper.saveNewTask(BaseTask(PUSH_TOKEN_TASK_ID, BaseTask.TYPE_UPDATE_PUSH_TOKEN,
                        gson.toJson(pushToken()), Date()))
            })

    private fun pushToken() = PushToken(globalSetting.enableNotification, FirebaseInstanceId.getInstance().token)

//endregion

    /////////////////////////////////////
//region LANGUAGE, SOUND, WALLPAPER
/////////////////////////////////////

    /**
     * Keeps the language and puts the app in it. Without one the kept language stays; with
     * setPhoneLanguage, someone not signed in yet gets the phone's language when the app has it.
     */
    fun setAndSaveLanguage(language: String?, setPhoneLanguage: Boolean) {
        val languages = context.resources.getStringArray(R.array.correspondence_languages)
        val phoneLanguage = Resources.getSystem().configuration.locale.language
        val code = language
                ?: phoneLanguage.takeIf { setPhoneLanguage && globalSetting.profileId == null && it in languages }
                ?: globalSetting.currentLanguage
        globalSetting.saveCurrentLanguage(code)
        val locale = Locale(code)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }

    /**
     * null goes back to the app's default sound.
     */
    fun setAndSaveSound(sound: String?) {
        globalSetting.saveDefaultSound(sound
                ?: context.resources.getStringArray(R.array.correspondence_sounds)[DEFAULT_SOUND_INDEX])
    }

    /**
     * null goes back to the app's default wallpaper.
     */
    fun setAndSaveWallpaper(wallpaper: String?) {
        globalSetting.saveDefaultWallpaper(wallpaper
                ?: context.resources.getStringArray(R.array.correspondence_wallpapers)[0])
    }

//endregion

    companion object {
        private const val DEFAULT_VERSION = "1.0"
        private const val DEFAULT_SOUND_INDEX = 4
        private const val PUSH_TOKEN_TASK_ID = "push_token"
    }
}
