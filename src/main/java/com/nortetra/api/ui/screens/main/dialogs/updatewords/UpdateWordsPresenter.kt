/*
 * Connects the data layer's word-update stream to the update dialog. On the first view attach it
 * subscribes to the stream and forwards each update's status, progress and total to the view state
 * on the main thread. The retry and cancel actions call straight into DataManager. The
 * subscription is disposed when the presenter is destroyed, which stops updates from reaching the
 * view state.
 */
package com.nortetra.api.ui.screens.main.dialogs.updatewords

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.data.DataManager
import com.nortetra.api.ui.utils.RxUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@InjectViewState
class UpdateWordsPresenter : MvpPresenter<UpdateWordsView>() {

    @Inject
    lateinit var dataManager: DataManager

    private var onWordsUpdateDisposable: Disposable? = null

    init {
        // Injection runs in init, so dataManager is set before onFirstViewAttach or any button
        // action uses it. This throws if the application component is null.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Subscribing here rather than on every attach keeps a single subscription across view
        // re-creation, since the view state replays the latest update.
        regWordsUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(onWordsUpdateDisposable)
    }

    fun tryUpdate() {
        dataManager.updateWords()
    }

    fun cancelUpdate() {
        dataManager.cancelUpdateWords()
    }

    private fun regWordsUpdate() {
        // Disposing any earlier subscription first means a repeated call never leaves two
        // subscriptions feeding the view.
        RxUtil.unsubscribe(onWordsUpdateDisposable)
        // Updates that arrive faster than the main thread handles them are buffered rather than
        // dropped, so every status reaches showWordUpdateDialog, where views are touched.
        onWordsUpdateDisposable = dataManager.subscribeOnWordsUpdate()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { update ->
                            viewState.showWordUpdateDialog(
                                    update.status,
                                    update.progress,
                                    update.total
                            )
                        },
                        { err ->

                        }
                );
    }

}
