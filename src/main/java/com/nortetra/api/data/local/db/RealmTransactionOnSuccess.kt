/*
 * Adapts a Kotlin lambda to Realm's transaction success callback and runs it when that callback
 * fires.
 */
package com.nortetra.api.data.local.db

import io.realm.Realm

internal class RealmTransactionOnSuccess(private val function: (() -> Unit)): Realm.Transaction.OnSuccess{
    override fun onSuccess() {
        function.invoke()
    }

}
