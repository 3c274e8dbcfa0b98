/*
 * Sets up the process-wide application. On creation it starts the message reminder, configures
 * crash reporting and the default font, builds the Dagger component from base URLs kept in shared
 * preferences, fills the Glide cache with emoji and punkt images, then injects itself. Memory
 * callbacks drop the punkt cache and Glide memory. Companion helpers read and save the REST and
 * media base URLs.
 */
package com.nortetra.api

import android.app.Application
import android.content.Context

import com.bumptech.glide.Glide
import com.crashlytics.android.Crashlytics
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.NotificationCenter
import com.nortetra.api.injection.component.ApplicationComponent
import com.nortetra.api.injection.component.DaggerApplicationComponent
import com.nortetra.api.injection.module.ApplicationModule
import com.nortetra.api.injection.module.GsonModule
import com.nortetra.api.injection.module.HttpMediaModule
import com.nortetra.api.injection.module.HttpModule
import com.nortetra.api.injection.module.RabbitModule
import com.nortetra.api.utils.AppResourceUtil
import com.nortetra.api.utils.EmojiCacheUtil
import com.nortetra.api.utils.PunktCacheUtil

import io.fabric.sdk.android.Fabric

import javax.inject.Inject

import uk.co.chrisjenx.calligraphy.CalligraphyConfig

class App : Application() {

    /**
     * Set by applicationComponent.inject near the end of onCreate; reading it before then throws
     * because it is lateinit.
     */
    @Inject
    lateinit var dataManager: DataManager

    override fun onCreate() {
        super.onCreate()
        NotificationCenter.startMessageNotificationReminder(this)
        // Kept for onTrimMemory, which Android calls only after onCreate, so the lateinit field is
        // set by then.
        context = applicationContext
        Fabric.with(this, Crashlytics())

        CalligraphyConfig.initDefault(
                CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/SF-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build())

        // The component sits in the companion, so it and the Glide caches are built only while it
        // is still null.
        if (mApplicationComponent == null) {
            mApplicationComponent = DaggerApplicationComponent.builder()
                    .applicationModule(ApplicationModule(this))
                    .httpModule(HttpModule(getRESTHttpUrl(this)))
                    .httpMediaModule(HttpMediaModule(App.getMediaHttpUrl(this)))
                    .rabbitModule(RabbitModule(App.BASE_WSS_URL, App.BASE_WSS_PORT))
                    .gsonModule(GsonModule())
                    .build()
            EmojiCacheUtil().putEmojiToGlideCache(applicationContext)
            PunktCacheUtil().putPunktsToGlideCache(applicationContext)
        }

        // Must follow the build above; the !! throws if the component is still null.
        applicationComponent!!.inject(this)
        dataManager.setAndSaveLanguage(null, false)
    }

    private lateinit var context: Context

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // The punkt cache is dropped at every trim level, while Glide trims only as far as the
        // level asks.
        AppResourceUtil.punktCache.clear()
        Glide.get(context).trimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        AppResourceUtil.punktCache.clear()
        Glide.get(this).clearMemory()
    }

    companion object {

        private var mApplicationComponent: ApplicationComponent? = null

        fun getRESTHttpUrl(context: Context): String {
            // Returns BASE_HTTP_URL when nothing is saved under base_http_url.
            return context.getSharedPreferences("com.boner.messenger.base_prefer", Context.MODE_PRIVATE)
                    .getString("base_http_url", BASE_HTTP_URL)
        }

        fun saveRESTHttpUrl(context: Context, value: String) {
            val sharedPreferences = context.getSharedPreferences("com.boner.messenger.base_prefer", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("base_http_url", value)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following read already sees the new value.
            editor.apply()
        }

        fun getMediaHttpUrl(context: Context): String {
            return context.getSharedPreferences("com.boner.messenger.base_prefer", Context.MODE_PRIVATE)
                    .getString("base_media_url", BASE_MEDIA_URL)
        }

        fun saveMediaHttpUrl(context: Context, value: String) {
            val sharedPreferences = context.getSharedPreferences("com.boner.messenger.base_prefer", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("base_media_url", value)
            editor.apply()
        }

        /**
         * Null until the first onCreate has built the component.
         */
        val applicationComponent: ApplicationComponent?
            get() = mApplicationComponent

        /**
         * Lets callers write App[context]; the cast throws ClassCastException if the application
         * object is not an App.
         */
        operator fun get(context: Context): App {
            return context.applicationContext as App
        }

        const val ACHIEVEMENT_PREFERENCE_KEY = "com.boner.messenger.base_trophy"
        const val BASE_HTTP_URL = "https://api.app.example/v1/"

        const val TEST1_HTTP_URL = "http://192.168.100.200:8000/v1/"
        const val TEST1_MEDIA_URL = "http://192.168.100.200:8080/"
        const val TEST2_HTTP_URL = "http://192.168.100.151:8000/v1/"
        const val TEST2_MEDIA_URL = "http://192.168.100.151:8080/"
        const val TEST3_HTTP_URL = "http://dev.backend.example/v1/"

        const val BASE_MEDIA_URL = "https://upload.app.example"
        const val BASE_WSS_URL = "test.backend.example"
        /**
         * Host and port passed to RabbitModule when the component is built.
         */
        const val BASE_WSS_PORT = 5672
    }
}
