/*
 * Gson model carrying a level and a nullable new_achievement code.
 */
package com.nortetra.api.data.remote.rabbitmq.models

import com.google.gson.annotations.SerializedName

class Achievement(@SerializedName("level") val level: Int, @SerializedName("new_achievement") val code: String?)
