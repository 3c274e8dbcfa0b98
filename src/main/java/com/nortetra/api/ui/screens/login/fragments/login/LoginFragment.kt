/*
 * Shows the phone login screen: a country picker row, a dialing code, a flag image, and a phone
 * field with a send button. Clicks go to LoginPresenter, which answers through LoginView
 * callbacks. Picking a country opens PickCountryActivity for a result; the choice comes back in
 * onActivityResult and goes back to the presenter. A successful SMS request replaces this fragment
 * with SmsFragment. The starting country must be supplied through newInstance, because the
 * presenter is built from the fragment arguments.
 */
package com.nortetra.api.ui.screens.login.fragments.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.CountryUI
import com.nortetra.api.glide.transforms.CenterMatrixTransformation
import com.nortetra.api.ui.common.BaseActivity
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.screens.login.activities.login.LoginActivity
import com.nortetra.api.ui.screens.login.activities.pickcountry.PickCountryActivity
import com.nortetra.api.ui.screens.login.fragments.sms.SmsFragment

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class LoginFragment : BaseFragment(), LoginView, View.OnClickListener {

    @InjectPresenter
    lateinit var loginPresenter: LoginPresenter

    @ProvidePresenter
    fun provideLoginPresenter(): LoginPresenter {
        // This fails with NullPointerException unless the fragment was made by newInstance with a
        // non-null country.
        val country = arguments!!.getParcelable<CountryUI>(BUNDLE_KEY_START_COUNTRY)
        return LoginPresenter(country!!)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addTransitionAnimation()
        // Both click targets route into onClick, which switches on the view id.
        this.view!!.findViewById<LinearLayout>(R.id.relative_pick_country).setOnClickListener(this)
        this.view!!.findViewById<AppCompatButton>(R.id.btn_send).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without an Intent returns before the superclass handler runs.
        if (data == null) {
            return
        }
        // REQUEST_CODE_COUNTRY is the code getAllCounties uses to launch the picker, so only that
        // result with RESULT_OK is read here.
        if (requestCode==LoginActivity.REQUEST_CODE_COUNTRY && resultCode == Activity.RESULT_OK){
            if (data.extras!!.containsKey(LoginActivity.BUNDLE_KEY_SELECTED_COUNTRY)) {
                val selectedCountry = data.extras!!.getParcelable<CountryUI>(LoginActivity.BUNDLE_KEY_SELECTED_COUNTRY)
                loginPresenter.getSelectedCountry(selectedCountry!!)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(item: View?) {
        when(item!!.id) {
            R.id.relative_pick_country -> loginPresenter.getAllCountries()
            R.id.btn_send -> {
                val phone = view!!.findViewById<AppCompatEditText>(R.id.edt_phone_number)
                loginPresenter.requestSms(phone.text.toString())
            }
        }
    }

    override fun onError(err: String) {
        Toast.makeText(activity, err, Toast.LENGTH_SHORT).show()
    }

    override fun getAllCounties(countriesUI: List<CountryUI>, countryCode: String) {
        // The cast needs the presenter to pass an ArrayList; any other List type throws
        // ClassCastException. The intent is built before the BaseActivity check below.
        val pickCountryIntent = PickCountryActivity.newIntent(activity!!, countriesUI as ArrayList<CountryUI>, countryCode)
        // transitionToResult is called on BaseActivity, so any other host activity throws here.
        if (activity !is BaseActivity) {
            throw IllegalArgumentException("Parent activity must extend BaseActivity")
        }
        (activity as BaseActivity).transitionToResult(pickCountryIntent, LoginActivity.REQUEST_CODE_COUNTRY)
    }

    override fun onChangeCountryInfo(countryName: String, phoneCode: String, countryFlag: String?) {
        view!!.findViewById<AppCompatTextView>(R.id.txt_county_name).text = countryName
        view!!.findViewById<AppCompatTextView>(R.id.txt_dialing_code).text = phoneCode

        // A null flag shows the error placeholder instead of loading an image.
        if (countryFlag==null) {
            view!!.findViewById<CircleImageView>(R.id.img_flag).setImageResource(R.drawable.ic_err_picture)
        } else {
            // The flag string is parsed as a URI and loaded by Glide with
            // CenterMatrixTransformation, bypassing the disk cache.
            val uri = Uri.parse(countryFlag)
            val options = RequestOptions()
            options.transform(CenterMatrixTransformation())
            options.diskCacheStrategy(DiskCacheStrategy.NONE)

            // The application context ties the load to the app rather than to this fragment's
            // lifecycle.
            Glide.with(activity!!.applicationContext)
                    .load(uri)
                    .apply(options)
                    .into(view!!.findViewById<CircleImageView>(R.id.img_flag))
        }
    }

    override fun showProgress(show: Boolean, msg: String?) {
        if(show) {
            // Showing the dialog requires a non-null message; msg may be null only when hiding.
            showDialog(msg!!)
        } else {
            hideDialog()
        }
    }

    override fun onSuccessRequestSms(smsId: String, phoneCode: String, phoneNumber: String) {
        goToSmsFragment(smsId, phoneCode, phoneNumber)
    }

    /**
     * The same 300 ms left slide is used for this fragment's exit, enter and reenter.
     */
    private fun addTransitionAnimation() {
        val enter = Slide(Gravity.LEFT)
        enter.duration = 300L
        val exit = Slide(Gravity.RIGHT)
        exit.duration = 300L

        exitTransition = enter
        enterTransition = enter
        reenterTransition = enter

        // With overlap disabled, the incoming transition waits for the outgoing one to finish.
        allowEnterTransitionOverlap = false
        allowReturnTransitionOverlap = false
    }

    /**
     * Builds SmsFragment from the request id and phone parts and gives it a 300 ms right slide for
     * enter and exit.
     */
    private fun goToSmsFragment(smsId: String, phoneCode: String, phoneNumber: String) {
        val sms = SmsFragment.newInstance(smsId, phoneCode, phoneNumber)
        val enter = Slide(Gravity.RIGHT)
        enter.duration = 300L

        sms.exitTransition = enter
        sms.enterTransition = enter

        sms.allowEnterTransitionOverlap = false
        sms.allowReturnTransitionOverlap = false
        // Uses the platform fragment manager to replace the container's content, adding the step
        // to the back stack under SmsFragment's class name so Back returns to this login screen.
        activity!!.fragmentManager.beginTransaction()
                .replace(R.id.frame_fragment_container,sms, SmsFragment::class.java.name)
                .addToBackStack(SmsFragment::class.java.name)
                .commit()
    }

    companion object {

        /**
         * newInstance stores the starting country under this key, and provideLoginPresenter reads
         * it back.
         */
        val BUNDLE_KEY_START_COUNTRY = "BUNDLE_KEY_START_COUNTRY"

        fun newInstance(countryUI:CountryUI): LoginFragment {
            val fragment = LoginFragment()
            val bundle = Bundle()
            bundle.putParcelable(BUNDLE_KEY_START_COUNTRY, countryUI)
            fragment.arguments = bundle
            return fragment
        }
    }
}
