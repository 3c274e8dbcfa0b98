/*
 * Dagger module that wires the app's domain services as component-wide singletons from shared
 * helpers: HttpHelper, DbHelper, GlobalSetting, Gson, LocalResourceHelper, SoundHelper and the
 * RabbitMQ request and receive services. Dagger resolves the dependencies among them:
 * ContactsService and ChatsAndMessagesService take SystemService, and TasksService takes
 * ChatsAndMessagesService, while SystemService depends on none of them, so there is no cycle. In
 * several providers the parameter order differs from the constructor order, so a constructor
 * signature change must be matched by reordering the call here.
 */
package com.nortetra.api.injection.module

import android.content.Context

import com.nortetra.api.data.SoundHelper
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.local.db.DbHelper
import com.nortetra.api.data.local.localresourse.LocalResourceHelper
import com.nortetra.api.data.remote.http.HttpHelper
import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService
import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService
import com.nortetra.api.data.remote.services.ChatsAndMessagesService
import com.nortetra.api.data.remote.services.ContactsService
import com.nortetra.api.data.remote.services.StatisticsService
import com.nortetra.api.data.remote.services.SystemService
import com.nortetra.api.data.remote.services.TasksService
import com.nortetra.api.data.remote.services.WordsService
import com.nortetra.api.injection.qualifier.ApplicationContext
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ServicesModule {

    /**
     * ContactsService's constructor takes httpHelper before systemService, the reverse of this
     * parameter list; it also consumes RabbitReceiveService from RabbitModule.
     */
    @Provides
    @Singleton
    internal fun provideUpdateContactsService(globalSetting: GlobalSetting, systemService: SystemService,
                                              httpHelper: HttpHelper, localResourceHelper: LocalResourceHelper,
                                              dbHelper: DbHelper, rabbitReceiveService: RabbitReceiveService): ContactsService {
        return ContactsService(globalSetting, httpHelper, systemService, localResourceHelper, dbHelper, rabbitReceiveService)
    }

    @Provides
    @Singleton
    internal fun provideUpdateWordsService(@ApplicationContext context: Context, globalSetting: GlobalSetting,
                                           httpHelper: HttpHelper, gson: Gson, dbHelper: DbHelper): WordsService {
        // WordsService needs HTTP and the database but none of the RabbitMQ services.
        return WordsService(context, globalSetting, httpHelper, gson, dbHelper)
    }

    @Provides
    @Singleton
    internal fun provideUpdateChatsAndMessagesService(@ApplicationContext context: Context,
                                                      soundHelper: SoundHelper, httpHelper: HttpHelper, dbHelper: DbHelper,
                                                      globalSetting: GlobalSetting, gson: Gson, sytemService: SystemService,
                                                      localResourceHelper: LocalResourceHelper,
                                                      rabbitReceiveService: RabbitReceiveService,
                                                      rabbitRequestService: RabbitRequestService): ChatsAndMessagesService {
        // Arguments are reordered here: gson and sytemService come before globalSetting. Both
        // RabbitMQ services come from RabbitModule, so that module must be in the same component.
        return ChatsAndMessagesService(context, soundHelper, httpHelper, dbHelper, gson, sytemService,
                globalSetting, localResourceHelper, rabbitReceiveService, rabbitRequestService)
    }

    @Provides
    @Singleton
    internal fun provideSystemService(@ApplicationContext context: Context, httpHelper: HttpHelper,
                                      globalSetting: GlobalSetting, dbHelper: DbHelper,
                                      gson: Gson, rabbitRequestService: RabbitRequestService): SystemService {
        // dbHelper is passed before globalSetting, unlike the parameter order.
        return SystemService(context, httpHelper, dbHelper, globalSetting, gson, rabbitRequestService)
    }

    @Provides
    @Singleton
    internal fun provideTasksService(@ApplicationContext context: Context, gson: Gson,
                                     chatsAndMessagesService: ChatsAndMessagesService,
                                     httpHelper: HttpHelper, dbHelper: DbHelper,
                                     globalSetting: GlobalSetting, rabbitRequestService: RabbitRequestService): TasksService {
        // Receives the same ChatsAndMessagesService singleton that every other consumer in the
        // component gets.
        return TasksService(context, gson, chatsAndMessagesService, httpHelper, dbHelper,
                globalSetting, rabbitRequestService)
    }

    @Provides
    @Singleton
    internal fun provideStatisticsService(@ApplicationContext context: Context, globalSetting: GlobalSetting,
                                          rabbitReceiveService: RabbitReceiveService): StatisticsService {
        // StatisticsService uses only the receive side of RabbitMQ, with no HTTP or database
        // dependency.
        return StatisticsService(context, globalSetting, rabbitReceiveService)
    }
}
