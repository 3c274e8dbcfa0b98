/*
 * Handles balance and level changes delivered by the RabbitMQ receive service. Each change is
 * first stored in GlobalSetting and then shown as a notification through NotificationCenter.
 */
package com.nortetra.api.data.remote.services

import android.content.Context
import com.nortetra.api.data.NotificationCenter
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService
import com.nortetra.api.data.remote.rabbitmq.models.Achievement
import com.nortetra.api.data.remote.rabbitmq.models.Transaction

class StatisticsService(
    val context: Context,
    val globalSetting: GlobalSetting,
    val rabbitReceiveService: RabbitReceiveService
) : RabbitReceiveService.OnChangedStatistics {

    init {
        // This assignment replaces any previous listener, so only the most recently constructed
        // instance receives the callbacks.
        rabbitReceiveService.onChangeStatistics = this
    }

    override fun onNewTransaction(transaction: Transaction) {
        globalSetting.saveMoney(transaction.newValue)
        sendTransactionNotification(transaction)
    }

    override fun onNewAchievement(achievement: Achievement) {
        globalSetting.saveLevel(achievement.level)
        sendAchievementNotification(achievement)
    }

    private fun sendTransactionNotification(transaction: Transaction) {
        NotificationCenter.showTransactionNotification(context, transaction)
    }

    private fun sendAchievementNotification(achievement: Achievement) {
        NotificationCenter.showAchievementNotification(context, achievement)
    }
}
