/*
 * Declares the Dagger providers for application-wide objects, building each from the constructor's
 * Application or from other objects Dagger resolves. Most providers are @Singleton, so within the
 * component each helper, service and manager is created once and shared. GlobalSetting and
 * ChatUtils feed DbHelper, while DbHelper, GlobalSetting and the service objects feed
 * ServiceManager and UploadService. DataManager sits on top, combining the HTTP helpers, DbHelper,
 * the resource and music helpers, and ServiceManager. Dagger orders construction from these
 * parameter lists, so a cycle among them fails at compile time.
 */
package com.nortetra.api.injection.module

import android.app.Application
import android.content.Context
import android.content.res.Resources

import com.nortetra.api.data.DataManager
import com.nortetra.api.data.SoundHelper
import com.nortetra.api.data.VideoHelper
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.local.db.DbHelper
import com.nortetra.api.data.local.localresourse.LocalResourceHelper
import com.nortetra.api.data.remote.MusicManager
import com.nortetra.api.data.remote.ServiceManager
import com.nortetra.api.data.remote.http.HttpHelper
import com.nortetra.api.data.remote.http.HttpMediaHelper
import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService
import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService
import com.nortetra.api.data.remote.rabbitmq.RabbitService
import com.nortetra.api.data.remote.services.ChatsAndMessagesService
import com.nortetra.api.data.remote.services.ContactsService
import com.nortetra.api.data.remote.services.StatisticsService
import com.nortetra.api.data.remote.services.SystemService
import com.nortetra.api.data.remote.services.TasksService
import com.nortetra.api.data.remote.services.WordsService
import com.nortetra.api.data.remote.transfers.DownloadService
import com.nortetra.api.data.remote.transfers.UploadService
import com.nortetra.api.injection.qualifier.ApplicationContext
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.utils.ChatUtils
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ApplicationModule constructor(private val mApplication: Application) {

    @Provides
    fun provideApplication(): Application {
        return mApplication
    }

    @Provides
    @ApplicationContext
    fun provideContext(): Context {
        return mApplication.applicationContext
    }

    /**
     * Resources are read once from the Application and kept as a singleton for the component's
     * lifetime.
     */
    @Provides
    @Singleton
    fun provideResources(): Resources {
        return mApplication.resources
    }

    /**
     * The single instance is injected into DbHelper, ChatUtils, ServiceManager and UploadService,
     * so all of them work against the same settings object.
     */
    @Provides
    @Singleton
    internal fun provideGlobalSetting(@ApplicationContext context: Context): GlobalSetting {
        return GlobalSetting(context)
    }

    /**
     * Dagger matches these dependencies by type; the DbHelper constructor takes Gson before
     * GlobalSetting, the reverse of this parameter list.
     */
    @Provides
    @Singleton
    internal fun provideDbHelper(@ApplicationContext context: Context,
                                 globalSetting: GlobalSetting,
                                 gson: Gson,
                                 chatUtils: ChatUtils)
            : DbHelper {
        return DbHelper(context, gson, globalSetting, chatUtils)
    }

    @Provides
    @Singleton
    internal fun provideLocalResourceHelper(@ApplicationContext context: Context):
            LocalResourceHelper {
        return LocalResourceHelper(context)
    }

    @Provides
    @Singleton
    internal fun provideMusicManager(@ApplicationContext context: Context):
            MusicManager {
        return MusicManager(context)
    }

    /**
     * Requesting DataManager makes Dagger build ServiceManager, DbHelper and the HTTP helpers
     * first, since it takes them as constructor arguments.
     */
    @Provides
    @Singleton
    fun provideDataManager(httpHelper: HttpHelper,
                           httpMediaHelper: HttpMediaHelper,
                           dbHelper: DbHelper,
                           localResourceHelper: LocalResourceHelper,
                           musicManager: MusicManager,
                           serviceManager: ServiceManager): DataManager {
        return DataManager(
                httpHelper,
                httpMediaHelper,
                dbHelper,
                localResourceHelper,
                musicManager,
                serviceManager
        )
    }

    /**
     * Each parameter is handed directly to ServiceManager, so requesting it also builds
     * UploadService and its own dependencies: GlobalSetting, HttpMediaHelper,
     * ChatsAndMessagesService and DbHelper.
     */
    @Provides
    @Singleton
    fun provideServiceManager(
            @ApplicationContext context: Context,
            globalSetting: GlobalSetting,
            contactsService: ContactsService,
            wordsService: WordsService,
            chatsAndMessagesService: ChatsAndMessagesService,
            service: SystemService,
            tasksService: TasksService,
            httpHelper: HttpHelper,
            rabbitService: RabbitService,
            requestService: RabbitRequestService,
            receiveService: RabbitReceiveService,
            uploadService: UploadService,
            statisticsService: StatisticsService,
            dbHelper: DbHelper): ServiceManager {
        return ServiceManager(context,
                globalSetting,
                contactsService,
                wordsService,
                chatsAndMessagesService,
                service,
                tasksService,
                httpHelper,
                rabbitService,
                receiveService,
                requestService,
                uploadService,
                statisticsService,
                dbHelper)
    }

    /**
     * Takes no dependencies; as a singleton, every class that injects it receives the same bus
     * instance.
     */
    @Provides
    @Singleton
    internal fun provideRxEventBus(): RxEventBus {
        return RxEventBus()
    }

    @Provides
    @Singleton
    internal fun provideSoundHelper(@ApplicationContext context: Context): SoundHelper {
        return SoundHelper(context)
    }

    @Provides
    @Singleton
    internal fun provideVideoHelper(@ApplicationContext context: Context): VideoHelper {
        return VideoHelper(context)
    }

    /**
     * Needs GlobalSetting and is itself a dependency of DbHelper, so Dagger creates it before the
     * database helper.
     */
    @Provides
    @Singleton
    fun provideChatUtils(@ApplicationContext context: Context,
                         globalSetting: GlobalSetting): ChatUtils {
        return ChatUtils(context, globalSetting)
    }

    /**
     * Uses the same HttpMediaHelper singleton as UploadService.
     */
    @Provides
    @Singleton
    fun provideDownloadService(@ApplicationContext context: Context,
                               httpMediaHelper: HttpMediaHelper): DownloadService {
        return DownloadService(context, httpMediaHelper)
    }

    /**
     * Gets the HttpMediaHelper built in HttpMediaModule, so uploads go through the client whose
     * interceptor attaches and refreshes the upload token.
     */
    @Provides
    @Singleton
    fun provideUploadService(@ApplicationContext context: Context,
                             globalSetting: GlobalSetting,
                             httpMediaHelper: HttpMediaHelper,
                             chatsAndMessagesService: ChatsAndMessagesService,
                             dbHelper: DbHelper): UploadService {
        return UploadService(context, globalSetting, httpMediaHelper, chatsAndMessagesService,
                dbHelper)
    }
}
