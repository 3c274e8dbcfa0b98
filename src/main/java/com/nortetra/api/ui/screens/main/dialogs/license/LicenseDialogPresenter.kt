/*
 * Loads the license text for the device language when the first view attaches. It shows a progress
 * message and runs dataManager.getLicense on the io scheduler, handling the result on the main
 * thread. On success it hides progress and passes the text to the view. On error it only hides
 * progress, so the license area stays empty. The subscription is kept in licenseDisposable and
 * disposed in onDestroy.
 */
package com.nortetra.api.ui.screens.main.dialogs.license

import android.content.res.Resources
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.ui.utils.RxUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import javax.inject.Inject

@InjectViewState
class LicenseDialogPresenter : MvpPresenter<LicenseDialogView>() {

    @Inject
    lateinit var dataManager: DataManager

    private var licenseDisposable: Disposable? = null

    @Inject
    lateinit var resources: Resources

    /**
     * Injection happens in the constructor, so App.applicationComponent must be set before the
     * presenter is created, or the !! throws.
     */
    init {
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getLicense()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(licenseDisposable)
    }

    private fun getLicense() {
        val progressDial = resources.getString(R.string.text_waiting_for_network)
        viewState.showProgress(true, progressDial)

        // Disposes any earlier request so at most one subscription feeds the view.
        RxUtil.unsubscribe(licenseDisposable)
        // The language code of the default locale, e.g. "en", selects the license text to fetch.
        val langArray = Locale.getDefault().language
        licenseDisposable = dataManager.getLicense(langArray)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showProgress(false, "")
                viewState.getLicense(it.license)
            }, {
                viewState.showProgress(false, "")
            })
    }
}
