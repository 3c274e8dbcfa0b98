/*
 * Dagger module that creates one RabbitService from the application context, the host and port
 * given to the module, and GlobalSetting. It then hands that singleton to the request and receive
 * services, which also take Gson.
 */
package com.nortetra.api.injection.module

import android.content.Context

import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService
import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService
import com.nortetra.api.data.remote.rabbitmq.RabbitService
import com.nortetra.api.injection.qualifier.ApplicationContext
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class RabbitModule(private val mBaseUrl: String, private val port: Int) {

    @Provides
    @Singleton
    internal fun provideRabbitService(@ApplicationContext context: Context, globalSetting: GlobalSetting): RabbitService {
        return RabbitService(context, mBaseUrl, port, globalSetting)
    }

    @Provides
    @Singleton
    internal fun provideRabbitRequestService(@ApplicationContext context: Context,
                                                       gson: Gson, rabbitService: RabbitService): RabbitRequestService {
        return RabbitRequestService(context, rabbitService, gson)
    }

    @Provides
    @Singleton
    internal fun provideRabbitReceiveService(rabbitService: RabbitService, gson: Gson): RabbitReceiveService {
        return RabbitReceiveService(rabbitService, gson)
    }
}
