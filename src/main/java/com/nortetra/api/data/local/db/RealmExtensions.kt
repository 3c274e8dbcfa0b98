/*
 * Gives RealmQuery a oneOf filter, so Kotlin callers need not backquote the keyword in. Each
 * overload passes the field name and the values straight to the in overload for its value type. It
 * returns the query for chaining and keeps the rows whose field equals any of the values.
 */
package com.nortetra.api.data.local.db

import io.realm.Case
import io.realm.RealmModel
import io.realm.RealmQuery
import java.util.Date

inline fun <E: RealmModel> RealmQuery<E>.oneOf(fieldName: String, values: Array<String>): RealmQuery<E>
        = `in`(fieldName, values)

/**
 * The only overload that takes a Case, which sets whether the string values match regardless of
 * letter case.
 */
inline fun <E: RealmModel> RealmQuery<E>.oneOf(fieldName: String, values: Array<String>, casing: Case): RealmQuery<E>
        = `in`(fieldName, values, casing)

inline fun <E: RealmModel> RealmQuery<E>.oneOf(fieldName: String, values: Array<Byte>): RealmQuery<E>
        = `in`(fieldName, values)

inline fun <E: RealmModel> RealmQuery<E>.oneOf(fieldName: String, values: Array<Short>): RealmQuery<E>
        = `in`(fieldName, values)

inline fun <E: RealmModel> RealmQuery<E>.oneOf(fieldName: String, values: Array<Int>): RealmQuery<E>
        = `in`(fieldName, values)

inline fun <E: RealmModel> RealmQuery<E>.oneOf(fieldName: String, values: Array<Long>): RealmQuery<E>
        = `in`(fieldName, values)

inline fun <E: RealmModel> RealmQuery<E>.oneOf(fieldName: String, values: Array<Double>): RealmQuery<E>
        = `in`(fieldName, values)

inline fun <E: RealmModel> RealmQuery<E>.oneOf(fieldName: String, values: Array<Float>): RealmQuery<E>
        = `in`(fieldName, values)

inline fun <E: RealmModel> RealmQuery<E>.oneOf(fieldName: String, values: Array<Boolean>): RealmQuery<E>
        = `in`(fieldName, values)

inline fun <E: RealmModel> RealmQuery<E>.oneOf(fieldName: String, values: Array<Date>): RealmQuery<E>
        = `in`(fieldName, values)
