/*
 * Disposes an Rx subscription if present and not already disposed.
 */
package com.nortetra.api.ui.utils

import io.reactivex.disposables.Disposable

object RxUtil {

    fun unsubscribe(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
