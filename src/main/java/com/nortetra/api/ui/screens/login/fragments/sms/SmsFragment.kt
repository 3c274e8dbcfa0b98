/*
 * Drives the SMS confirmation step of login. It collects a four-digit code in a pin entry field,
 * which the user either types or which is filled from an incoming SMS by a broadcast receiver.
 * Once four characters are present it submits the code to SmsPresenter.createUser. The presenter
 * is built from the phone number, phone code and SMS id that newInstance puts in the arguments.
 * The presenter then calls back through SmsView to show the timer, phone number, progress and
 * back-button state, and on success this fragment moves to ProfileActivity. The receiver is
 * registered only between onResume and onPause.
 */
package com.nortetra.api.ui.screens.login.fragments.sms

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageButton
import android.support.v7.widget.AppCompatTextView
import android.telephony.SmsMessage
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.alimuzaffar.lib.pin.PinEntryEditText
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.nortetra.api.R
import com.nortetra.api.ui.common.BaseActivity
import com.nortetra.api.ui.common.BaseFragment
import com.nortetra.api.ui.screens.login.activities.profile.ProfileActivity
import com.nortetra.api.utils.InternetUtil

class SmsFragment : BaseFragment(), SmsView, View.OnClickListener {

    companion object {
        const val BUNDLE_KEY_SMS_ID = "BUNDLE_KEY_SMS_ID"
        const val BUNDLE_KEY_PHONE_NUMBER = "BUNDLE_KEY_PHONE_NUMBER"
        const val BUNDLE_KEY_PHONE_CODE = "BUNDLE_KEY_PHONE_CODE"

        /**
         * Stores all three values under fixed keys; provideSmsPresenter requires each key, so
         * creating the fragment any other way fails when the presenter is built.
         */
        fun newInstance(smsId: String, phoneCode: String, phoneNumber: String): SmsFragment{
            val fragment = SmsFragment()
            val bundle = Bundle()
            bundle.putString(BUNDLE_KEY_SMS_ID, smsId)
            bundle.putString(BUNDLE_KEY_PHONE_NUMBER, phoneNumber)
            bundle.putString(BUNDLE_KEY_PHONE_CODE, phoneCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned by the presenter binder from provideSmsPresenter; it is not usable before the MVP
     * library binds it.
     */
    @InjectPresenter
    lateinit var smsPresenter: SmsPresenter

    /**
     * Throws IllegalArgumentException on the first missing key, checking phone number, then SMS
     * id, then phone code. The constructor takes smsId, phoneNumber, phoneCode, which differs from
     * newInstance's parameter order.
     */
    @ProvidePresenter
    fun provideSmsPresenter(): SmsPresenter{
        if(!arguments!!.containsKey(BUNDLE_KEY_PHONE_NUMBER))
            throw IllegalArgumentException("Bundle doesn't contain phoneNumber")
        val phoneNumber = arguments!!.getString(BUNDLE_KEY_PHONE_NUMBER)
        if(!arguments!!.containsKey(BUNDLE_KEY_SMS_ID))
            throw IllegalArgumentException("Bundle doesn't contain smsId")
        val smsId = arguments!!.getString(BUNDLE_KEY_SMS_ID)
        if(!arguments!!.containsKey(BUNDLE_KEY_PHONE_CODE))
            throw IllegalArgumentException("Bundle doesn't contain phoneCode")
        val phoneCode = arguments!!.getString(BUNDLE_KEY_PHONE_CODE)
        return SmsPresenter(smsId, phoneNumber,  phoneCode)
    }

    /**
     * Runs on every edit of the pin field and acts only when the length is exactly 4. Whether the
     * fourth digit is typed or the receiver sets "1234", the keyboard is hidden; the code is then
     * submitted if the device is online, or a check-internet toast is shown if not.
     */
    private val smsEditWatcher = object : TextWatcher{
        override fun afterTextChanged(text: Editable?) {
            if(text!!.length == 4){
                if(InternetUtil.isOnline(this@SmsFragment.activity!!)) {
                    // imm is lateinit and is assigned here on each call, just before it is read.
                    imm = this@SmsFragment.activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                    this@SmsFragment.imm.hideSoftInputFromWindow(this@SmsFragment.view!!.findViewById<PinEntryEditText>(R.id.edt_pin_entry).windowToken, 0);
                    // The code is read back from the field rather than from the Editable, so it
                    // matches what the view currently shows.
                    this@SmsFragment.smsPresenter.createUser(this@SmsFragment.view!!.findViewById<PinEntryEditText>(R.id.edt_pin_entry).text.toString())
                } else if(!InternetUtil.isOnline(this@SmsFragment.activity!!)){
                    imm = this@SmsFragment.activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                    this@SmsFragment.imm.hideSoftInputFromWindow(this@SmsFragment.view!!.findViewById<PinEntryEditText>(R.id.edt_pin_entry).windowToken, 0);
                    Toast.makeText(this@SmsFragment.activity, this@SmsFragment.getText(R.string.check_internet), Toast.LENGTH_SHORT).show()
                }

            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Inflated without attaching, because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_sms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the next and back buttons share this fragment as listener; onClick tells them apart
        // by view id.
        this.view!!.findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener(this)
        this.view!!.findViewById<AppCompatImageButton>(R.id.img_back).setOnClickListener(this)
        this.view!!.findViewById<PinEntryEditText>(R.id.edt_pin_entry).addTextChangedListener(smsEditWatcher)
        // Focus is requested in a posted Runnable so it runs after the view is attached, when
        // requestFocus can take effect.
        this.view!!.findViewById<PinEntryEditText>(R.id.edt_pin_entry).post(object : Runnable {
            override fun run() {
                this@SmsFragment.view!!.findViewById<PinEntryEditText>(R.id.edt_pin_entry)?.requestFocus()
            }
        })
        this.view!!.findViewById<AppCompatTextView>(R.id.textTimerDescr).setText(resources.getString(R.string.text_to_repeat))
    }

    /**
     * Reads the "pdus" extra as an array and parses each entry into an SmsMessage. The last four
     * characters of each body are written into the pin field, and a later PDU overwrites an
     * earlier one. A body shorter than four characters makes substring throw, and that message is
     * ignored by the empty catch.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val bundle = intent?.extras
            bundle?.also { it ->
                val pdus = bundle.get("pdus") as Array<Any>
                pdus.forEach {it ->
                    val message = SmsMessage.createFromPdu(it as ByteArray)
                    val body = message.displayMessageBody
                    body?.let {
                        try {
                            // The confirmation code is the last four characters of the message
                            val smsCode = body.substring(body.length - 4, body.length)
                            // setText fires smsEditWatcher, and the substring is always four
                            // characters long, so a parsed code is submitted without a tap.
                            this@SmsFragment.view!!.findViewById<PinEntryEditText>(R.id.edt_pin_entry).setText(smsCode)
                        } catch (e: Exception){
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered on every resume and unregistered in onPause. The two must stay paired, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    override fun onResume() {
        super.onResume()

        val filter = IntentFilter()
        filter.addAction("android.provider.Telephony.SMS_RECEIVED")
        activity!!.registerReceiver(receiver, filter)
    }

    override fun onPause() {
        activity!!.unregisterReceiver(receiver)
        super.onPause()
    }

    /**
     * Detaches the watcher before the view goes away, so a stale view is not acted on.
     */
    override fun onDestroyView() {
        view!!.findViewById<PinEntryEditText>(R.id.edt_pin_entry)?.removeTextChangedListener(smsEditWatcher)
        super.onDestroyView()
    }

    /**
     * Unlike the watcher, the next button submits the current text with no length or connectivity
     * check.
     */
    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.btn_next -> smsPresenter.createUser(view!!.findViewById<PinEntryEditText>(R.id.edt_pin_entry).text.toString())
            R.id.img_back -> activity!!.onBackPressed()
        }
    }

    /**
     * Holds the inverse of the last value passed to enableButtonBack; this class never reads it.
     */
    var blockButtonBack : Boolean = false
    private lateinit var imm: InputMethodManager


    /**
     * Disabling clears the click listener as well as isEnabled, and tints the icon with the
     * secondary text colour. Enabling restores the listener and the primary tint. Because of its
     * strategy, the last call is replayed when the view is recreated.
     */
    override fun enableButtonBack(enable: Boolean) {
        blockButtonBack = !enable
        if(enable) {
            view!!.findViewById<AppCompatImageButton>(R.id.img_back).isEnabled = true
            view!!.findViewById<AppCompatImageButton>(R.id.img_back).setOnClickListener(this)
            view!!.findViewById<AppCompatImageButton>(R.id.img_back).setColorFilter(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        } else{
            view!!.findViewById<AppCompatImageButton>(R.id.img_back).isEnabled = false
            view!!.findViewById<AppCompatImageButton>(R.id.img_back).setOnClickListener(null)
            view!!.findViewById<AppCompatImageButton>(R.id.img_back).setColorFilter(ContextCompat.getColor(activity!!, R.color.text_second_color))
        }
    }

    /**
     * Shows the remaining time as a bare number with no formatting.
     */
    override fun onResendTimer(time: Int) {
        view!!.findViewById<AppCompatTextView>(R.id.textTimer).setText(time.toString())
    }

    override fun onShowPhoneNumber(phoneNumber: String) {
        view!!.findViewById<AppCompatTextView>(R.id.txt_phone).setText(phoneNumber)
    }

    /**
     * When show is true, msg must be non-null, since msg!! throws on null.
     */
    override fun showProgress(show: Boolean, msg: String?) {
        if(show) showDialog(msg!!)
        else hideDialog()
    }

    override fun onError(err: String) {
        Toast.makeText(activity, err, Toast.LENGTH_SHORT).show()
    }

    /**
     * The host activity must be a BaseActivity, otherwise the cast throws.
     */
    override fun onSuccessUserCreated() {
        (activity as BaseActivity).transitionTo(ProfileActivity.newIntent(activity!!))
    }
}
