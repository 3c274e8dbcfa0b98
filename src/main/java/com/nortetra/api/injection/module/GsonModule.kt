package com.nortetra.api.injection.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.util.ISO8601Utils
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import dagger.Module
import dagger.Provides

import java.text.ParseException
import java.text.ParsePosition
import java.util.Date

import javax.inject.Singleton

/**
 * One Gson for the REST API, the media API, the broker and what the app stores as JSON.
 */
@Module
class GsonModule {

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        return GsonBuilder()
                .registerTypeAdapter(Date::class.java, IsoDateAdapter())
                .create()
    }

    /**
     * The servers send dates as ISO-8601 ("2024-05-01T12:34:56.789Z", any zone offset, a plain
     * "2024-05-01" too). Dates are written back the same way, in UTC with milliseconds, so what
     * the app writes it can read again.
     */
    private class IsoDateAdapter : TypeAdapter<Date>() {

        override fun write(out: JsonWriter, value: Date?) {
            if (value == null) {
                out.nullValue()
            } else {
                out.value(ISO8601Utils.format(value, true))
            }
        }

        override fun read(reader: JsonReader): Date? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val text = reader.nextString()
            try {
                return ISO8601Utils.parse(text, ParsePosition(0))
            } catch (e: ParseException) {
                throw JsonSyntaxException(text, e)
            }
        }
    }
}
