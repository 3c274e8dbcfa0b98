/*
 * Open base fragment acting as BaseOperationView with an injected BaseOperationPresenter; status
 * updates are ignored unless overridden.
 */
package com.nortetra.api.ui.common.baseoperationfragment

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.ui.common.BaseFragment

open class BaseOperationFragment : BaseFragment(), BaseOperationView {
    @InjectPresenter
    lateinit var baseOperationPresenter: BaseOperationPresenter

    override fun connectionStatus(status: Int) {

    }
}
