package com.nortetra.api.ui.screens.main.activities.main

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.remote.services.callbacks.WordUpdate
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.ui.utils.RxUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import javax.inject.Inject

/**
 * Presenter of the main activity: it pulls the user's data from the server once, keeps the broker
 * connection only while the activity is resumed, and opens the dictionary update dialog when an
 * update starts.
 */
@InjectViewState
class MainPresenter : MvpPresenter<MainView>() {

    @Inject
    lateinit var rxEventBus: RxEventBus
    @Inject
    lateinit var dataManager: DataManager

    private var onWordsUpdateDisposable: Disposable? = null

    init {
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        subscribeOnWordsUpdate()
        // Chats, contacts, settings and words are pulled once per presenter, not on every resume.
        dataManager.updateDataFromServer()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(onWordsUpdateDisposable)
    }

    fun runRabbit() {
        dataManager.runRabbit()
    }

    fun stopRabbit() {
        dataManager.stopRabbit()
    }

    private fun subscribeOnWordsUpdate() {
        RxUtil.unsubscribe(onWordsUpdateDisposable)
        // Status 1 opens the dialog; the dialog follows the later statuses itself. Only a change of
        // the flag is sent, so progress updates do not replace the queued command.
        onWordsUpdateDisposable = dataManager.subscribeOnWordsUpdate()
                .onBackpressureLatest()
                .map { it.status == WordUpdate.STATUS_START }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.showWordUpdateDialog(it) }, {})
    }
}
