package com.nortetra.api.data.local.db

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private fun <T> Flowable<T>.changeThread() =
        this.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())

private fun <T> Single<T>.changeThread() =
        this.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())

private fun <T> Maybe<T>.changeThread() =
        this.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())

private fun Completable.changeThread() =
        this.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
