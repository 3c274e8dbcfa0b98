package com.nortetra.api.ui.screens.test.activities.word

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.transfers.DownloadService
import com.nortetra.api.ui.utils.RxUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * The developer screen: how many words and pictures the local dictionary holds, and the
 * device account's credentials. WordActivity switches the server URLs itself, through App.
 */
@InjectViewState
class WordPresenter : MvpPresenter<WordView>() {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var globalSetting: GlobalSetting

    @Inject
    lateinit var downloadService: DownloadService

    private var wordCountDisposable: Disposable? = null
    private var picCountDisposable: Disposable? = null

    init {
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The username and password that HttpModule and RabbitService log in with; empty before
        // sign-up.
        viewState.onPhoneCredentions(globalSetting.userName ?: "", globalSetting.password ?: "")
        wordCountDisposable = dataManager.getWordCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ count -> viewState.onWordCount(count.toInt()) }, {})
        picCountDisposable = dataManager.getPicturesCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ count -> viewState.onPicCount(count.toInt()) }, {})
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(wordCountDisposable)
        RxUtil.unsubscribe(picCountDisposable)
    }
}
