package com.nortetra.api.data.remote.rabbitmq.models

import com.google.gson.annotations.SerializedName

/**
 * A change of the wallet pushed by the broker (wallet.transaction): the balance before and after.
 * Not the REST list entry http.models.Transaction.
 */
class Transaction(@SerializedName("current_value") val currentValue: Int, @SerializedName("new_value") val newValue: Int)
