package com.nortetra.api.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * One app-wide bus (a Dagger singleton). An event reaches only those subscribed at the moment it
 * is posted: nothing is kept for later subscribers.
 */
class RxEventBus {

    // Serialized, so events posted from several threads reach each subscriber one at a time.
    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    /**
     * Only events of the given type (or a subtype) come through, already cast to it.
     */
    fun <T> filteredObservable(type: Class<T>): Observable<T> {
        return bus.ofType(type)
    }
}
