/*
 * Keeps one AMQP connection and channel to a broker, consumes from a per-user queue and publishes
 * JSON messages. run() queues connect() on a single background thread, unless the service is
 * already running or the device is offline. connect() closes any earlier connection and opens a
 * new one with automatic recovery. It registers listeners that set the shared connected flag and
 * notify every OnRabbitListener, then starts consuming. Each delivery is decoded as UTF-8, handed
 * to every OnRabbitMsgListener and then acknowledged. tryToStop() schedules stop() five seconds
 * later, and a later run() cancels that stop.
 */
package com.nortetra.api.data.remote.rabbitmq

import android.content.Context
import android.os.Handler
import android.support.annotation.MainThread
import android.util.Log
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.utils.InternetUtil
import com.rabbitmq.client.AMQP
import com.rabbitmq.client.AlreadyClosedException
import com.rabbitmq.client.Channel
import com.rabbitmq.client.Connection
import com.rabbitmq.client.ConnectionFactory
import com.rabbitmq.client.Consumer
import com.rabbitmq.client.DefaultConsumer
import com.rabbitmq.client.Envelope
import com.rabbitmq.client.Recoverable
import com.rabbitmq.client.RecoveryListener
import com.rabbitmq.client.ShutdownListener
import com.rabbitmq.client.ShutdownSignalException
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLContext

class RabbitService(private val context: Context,
                    private val url: String,
                    private val port: Int,
                    internal val globalSetting: GlobalSetting) {

    companion object {
        /**
         * Lives in the companion object, so one flag is shared by all instances. It is volatile
         * because the executor thread and the client's recovery and shutdown callbacks write it.
         */
        @Volatile
        var connected = false
            private set
        const val CONNECTION_TIME_OUT = 3000
        const val HEARTBEAT = 15
        const val RECOVERY_INTERVAL = 1000.toLong()
        const val ACK_TIME = 10000L
    }

    /**
     * A single thread runs connect attempts one after another, so a second connect() starts only
     * after the first has finished, including its one-second sleep on failure.
     */
    private val executorService = Executors.newSingleThreadExecutor() as ExecutorService


    /**
     * Handler() binds to the Looper of the constructing thread, so delayed stops run on that
     * thread and the service must be created on a Looper thread.
     */
    private var stopHandler = Handler()
    private val runnableStop = Runnable {
        stop()
    }

    var connecting: Boolean = false
        private set
    /**
     * Set only after a full successful connect and cleared by stop(). run() checks it, so a call
     * while already running opens no second connection.
     */
    var run: Boolean = false
        private set

    internal val onRabbitMsgListeners = ArrayList<OnRabbitMsgListener>()
    internal var onRabbitListeners = ArrayList<OnRabbitListener>()
    internal var connection: Connection? = null
    internal var serverChannel: Channel? = null
    internal var consumer: Consumer? = null
    @Volatile
    internal var connectionError: Boolean = false

    private fun connect() {
        executorService.submit {
            connecting = true
            val factory = ConnectionFactory()
            factory.apply {
                username = globalSetting.userName
                password = globalSetting.password
                requestedHeartbeat = HEARTBEAT
                connectionTimeout = CONNECTION_TIME_OUT
                isAutomaticRecoveryEnabled = true
                isTopologyRecoveryEnabled = true
                networkRecoveryInterval = RECOVERY_INTERVAL
                host = globalSetting.mainSocketUrl
                port = globalSetting.mainSocketPort
                virtualHost = globalSetting.socketVirtualHost
                // TLS with the platform's default certificate validation
                useSslProtocol(SSLContext.getDefault())
            }
            try {
                // Releases any previous channel and connection before replacing them. close() also
                // sets connected to false.
                close()
                connection = factory.newConnection()
                serverChannel = connection!!.createChannel()
                // Puts the channel into publisher-confirm mode. The next call then waits up to
                // ACK_TIME (10000 ms) for outstanding confirms and throws if any are nacked or
                // time out.
                serverChannel!!.confirmSelect()
                serverChannel!!.waitForConfirmsOrDie(ACK_TIME)

                (serverChannel as Recoverable).addRecoveryListener(object : RecoveryListener {
                    override fun handleRecovery(recoverable: Recoverable?) {
                        connected = true
                        onRabbitListeners.forEach {
                            it.onOpen()
                        }
                    }

                    override fun handleRecoveryStarted(recoverable: Recoverable?) {
                    }

                })
                // Fires on any channel shutdown, including the one started by close(), so stop()
                // also leads to onClosed notifications.
                serverChannel!!.addShutdownListener(object : ShutdownListener {
                    override fun shutdownCompleted(cause: ShutdownSignalException?) {
                        connected = false
                        onRabbitListeners.forEach {
                            it.onClosed()
                        }
                    }

                })

                consumer = object : DefaultConsumer(serverChannel) {
                    override fun handleDelivery(consumerTag: String?,
                                                envelope: Envelope?,
                                                properties: AMQP.BasicProperties?,
                                                body: ByteArray?) {
                        val jsonData = String(body!!, Charsets.UTF_8)
                        onRabbitMsgListeners.forEach {
                            it.onMessage(properties, jsonData)
                        }
                        // The ack is sent only after every message listener has returned. With
                        // multiple set to true, it acknowledges this delivery and all earlier
                        // unacknowledged ones on the channel.
                        val deliverTag = envelope?.deliveryTag
                        deliverTag?.let {
                            serverChannel?.basicAck(it, true)
                        }
                    }
                }

                // For a userName of "u1", the service consumes from "device.u1".
                val WorkDeviceQueueName = "device.${globalSetting.userName}"
                // autoAck is false, so messages stay unacknowledged until handleDelivery acks
                // them.
                serverChannel!!.basicConsume(WorkDeviceQueueName, false, consumer)
                connected = true
                onRabbitListeners.forEach {
                    it.onOpen()
                }
                run = true
                connectionError = false
            } catch (connectionErrorException: IOException) {
                connected = false
                connectionError = true
                Thread.sleep(1000)
                onRabbitListeners.forEach {
                    it.onClosed()
                }
                Log.e("mym", " onRabbit.shutdown IOException: ${connectionErrorException.message}")
            } catch (connectionErrorException: TimeoutException) {
                connectionErrorException.printStackTrace()
                connected = false
                connectionError = true
                Thread.sleep(1000)
                onRabbitListeners.forEach {
                    it.onClosed()
                }
                Log.e("mym", " onRabbit.shutdown TimeoutException: ${connectionErrorException.message}")
            }
            // Cleared after both success and the two caught failures.
            connecting = false
        }
    }

    fun run() {
        // Cancels every pending delayed stop, so a quick run() after tryToStop() keeps the
        // existing connection.
        stopHandler.removeCallbacks(runnableStop)

        if (!run)
            // When offline, only connectionError is set and no connection attempt is queued.
            if (InternetUtil.isOnline(context)) {
                connect()
            } else {
                connectionError = true
            }

    }

    fun tryToStop() {
        // Each call posts another stop, and a single run() removes them all.
        stopHandler.postDelayed(runnableStop, 5000)
    }

    fun stop() {
        close()
        run = false
    }

    @Throws(AlreadyClosedException::class, IOException::class)
    fun sendMessage(exchangeTo: String, routingKey: String, text: String) {
        // Without a channel the message is dropped silently, with no exception.
        serverChannel?.apply {
            val builder = AMQP.BasicProperties.Builder()
            // deliveryMode 2 marks the message persistent, and expiration is a per-message TTL of
            // 300000 ms, which is five minutes. The broker checks userId against the authenticated
            // user.
            val properties = builder.contentType("application/json")
                .deliveryMode(2)
                .expiration((300000).toString())
                .userId(globalSetting.userName)
                .build()
            basicPublish(exchangeTo, routingKey, properties, text.toByteArray())
        }
    }

    @Throws(AlreadyClosedException::class, IOException::class)
    fun sendEvent(exchangeTo: String, routingKey: String, type: String, text: String, expirationTime: Long) {
        serverChannel?.apply {
            val builder = AMQP.BasicProperties.Builder()
            // Here the TTL comes from the caller in milliseconds, the priority is 10 and no
            // persistent delivery mode is set.
            val properties = builder
                .expiration(expirationTime.toString())
                .contentType("application/json")
                .priority(10)
                .type(type)
                .userId(globalSetting.userName)
                .build()
            basicPublish(exchangeTo, routingKey, properties, text.toByteArray())
        }
    }

    fun subscribeOnRabbitMsgListeners(onRabbitMsgListener: OnRabbitMsgListener) {
        onRabbitMsgListeners.add(onRabbitMsgListener)
    }

    fun unSubscribeOnRabbitMsgListeners(onRabbitMsgListener: OnRabbitMsgListener) {
        onRabbitMsgListeners.remove(onRabbitMsgListener)
    }

    fun subscribeOnRabbitListeners(onRabbitListener: OnRabbitListener) {
        onRabbitListeners.add(onRabbitListener)
    }

    fun unsubscribeOnRabbitListeners(onRabbitListener: OnRabbitListener) {
        onRabbitListeners.remove(onRabbitListener)
    }


    /**
     * Closes the channel before the connection, and only if each is open. Any exception is logged
     * and swallowed, so the method never throws.
     */
    internal fun close() {
        connected = false
        try {
            serverChannel?.let {
                if (it.isOpen) {
                    it.clearConfirmListeners()
                    it.clearReturnListeners()
                    it.close()
                }
            }

            connection?.let {
                if (it.isOpen) {
                    it.clearBlockedListeners()
                    it.close()
                }
            }
        } catch (exception: Exception) {
            Log.d("mym", "Close exception: connection.abort(): ${exception.message}")
        }
    }

    /**
     * Receives each delivery's properties with its body decoded as UTF-8.
     */
    interface OnRabbitMsgListener {
        @MainThread
        fun onMessage(properties: AMQP.BasicProperties?, text: String)
    }

    /**
     * onOpen follows a successful connect or a channel recovery. onClosed follows a channel
     * shutdown or a failed connect attempt.
     */
    interface OnRabbitListener {
        fun onOpen()
        fun onClosed()
    }

}
