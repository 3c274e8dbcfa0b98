/*
 * Fragment-level presenter that only forwards connection status. On first view attach it
 * subscribes to dataManager.subscribeOnConnectionStatus() and observes on the main thread. Each
 * value is pushed to viewState.connectionStatus. The subscription is held in a field and handed to
 * RxUtil.unsubscribe on re-registration and on destroy.
 */
package com.nortetra.api.ui.common.baseoperationfragment

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.data.DataManager
import com.nortetra.api.ui.utils.RxUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@InjectViewState
class BaseOperationPresenter : MvpPresenter<BaseOperationView>() {

    init {
        // Injection must run before onFirstViewAttach reads the lateinit dataManager.
        App.applicationComponent!!.inject(this)
    }

    @Inject
    lateinit var dataManager: DataManager

    private var connectionStatusDisposable: Disposable? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        regInternetStatusListener()
    }
    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(connectionStatusDisposable)
    }
    fun regInternetStatusListener(){
        // Passing the old subscription first avoids two subscribers delivering duplicate statuses.
        RxUtil.unsubscribe(connectionStatusDisposable)
        connectionStatusDisposable = dataManager.subscribeOnConnectionStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer { viewState.connectionStatus(it) })
    }
}
