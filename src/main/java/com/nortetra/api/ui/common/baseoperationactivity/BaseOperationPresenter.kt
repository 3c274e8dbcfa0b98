/*
 * Presenter that, on its first view attach, subscribes to two streams: LogoutEvent from the event
 * bus and connection status values from DataManager. Both streams are observed on the Android main
 * thread. A logout event calls dataManager.logout() and then viewState.logout(). Each status value
 * goes to viewState.connectionStatus. Each subscription is kept in its own field and handed to
 * RxUtil.unsubscribe before it is replaced and when the presenter is destroyed.
 */
package com.nortetra.api.ui.common.baseoperationactivity

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.LogoutEvent
import com.nortetra.api.ui.utils.RxUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@InjectViewState
class BaseOperationPresenter : MvpPresenter<BaseOperationView>() {

    init {
        // Injection runs in init so the lateinit fields are set before onFirstViewAttach reads
        // them; otherwise they would throw UninitializedPropertyAccessException.
        App.applicationComponent!!.inject(this)
    }

    @Inject
    lateinit var rxEventBus: RxEventBus

    @Inject
    lateinit var globalSetting: GlobalSetting

    @Inject
    lateinit var dataManager: DataManager

    private var logoutDisposable: Disposable? = null
    private var connectionStatusDisposable: Disposable? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        regLogOutEvent()
        regInternetStatusListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(logoutDisposable)
        RxUtil.unsubscribe(connectionStatusDisposable)
    }

    private fun regLogOutEvent() {
        // Passing the old subscription first means that calling this again does not leave two live
        // logout subscribers.
        RxUtil.unsubscribe(logoutDisposable)
        logoutDisposable = rxEventBus
                .filteredObservable(LogoutEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    // Data-level logout runs before the view is told, so the view reacts after
                    // that logout call has returned.
                    dataManager.logout()
                    viewState.logout()
                })
    }

    /**
     * This is public so a view can re-register; the previous subscription is handed to
     * RxUtil.unsubscribe first.
     */
    fun regInternetStatusListener() {
        RxUtil.unsubscribe(connectionStatusDisposable)
        connectionStatusDisposable = dataManager.subscribeOnConnectionStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    viewState.connectionStatus(it)
                })
    }
}
