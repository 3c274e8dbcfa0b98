/*
 * Shows a fullscreen welcome screen and routes the user from it based on what WelcomePresenter
 * reports through the WelcomeView callbacks. On first attach the presenter reports whether a
 * profile is saved; if so, the activity forwards to MainActivity, passing along a shared image or
 * video URI when it was launched by ACTION_SEND. Otherwise the user must tick the license checkbox
 * and press start, which makes the presenter fetch a CountryUI. That country is handed to
 * LoginActivity, and this screen finishes two seconds later. The license header opens a
 * LicenseDialog only while the device is online.
 */
package com.nortetra.api.ui.screens.welcome.activities.welcome

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.AppCompatButton
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.ui.models.CountryUI
import com.nortetra.api.ui.common.BaseActivity
import com.nortetra.api.ui.screens.login.activities.login.LoginActivity
import com.nortetra.api.ui.screens.main.activities.main.MainActivity
import com.nortetra.api.ui.screens.main.dialogs.license.LicenseDialog
import com.nortetra.api.utils.InternetUtil

class WelcomeActivity : BaseActivity(), WelcomeView, View.OnClickListener {

	@InjectPresenter
	lateinit var welcomePresenter: WelcomePresenter
	/**
	 * Created on the first tap of the license header and reused afterwards, so repeated taps show
	 * the same fragment instance.
	 */
	var licenseDialog: LicenseDialog? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
		setContentView(R.layout.activity_welcome)
		// The !! throws if App has not yet built its application component.
		App.applicationComponent!!.inject(this)
		findViewById<AppCompatButton>(R.id.button_start).setOnClickListener(this)
		findViewById<TextView>(R.id.txt_header_license).setOnClickListener(this)
	}

	override fun onDestroy() {
		super.onDestroy()
	}

	/**
	 * Arrives once, after the presenter's first attach; when login is false nothing happens and
	 * the welcome screen stays up for the license and start flow.
	 */
	override fun alreadyLogin(login: Boolean) {
		if (login) {
			val action = intent.action
			val type = intent.type
			// Share launch: both the action and a MIME type are needed, otherwise the plain branch
			// below opens MainActivity.
			if (Intent.ACTION_SEND == action && type != null) {
				val data: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
				val intent: Intent
				if (data != null) {
					// For example "image/png" maps to IMAGE and "video/mp4" to VIDEO, while
					// "text/plain" maps to null, so MainActivity opens without any shared media.
					val messageType = when {
						type.startsWith("image/") -> MessageType.IMAGE
						type.startsWith("video/") -> MessageType.VIDEO
						else -> null
					}
					if (messageType != null) {
						intent = MainActivity.newIntentShareMedia(this, messageType, data.toString())
					} else {
						intent = MainActivity.newIntent(this)
					}
				} else {
					intent = MainActivity.newIntent(this)
				}
				// CLEAR_TOP makes an existing MainActivity in the task come to the front, and the
				// activities above it are removed.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				startActivity(intent)
				finish()
			} else {
				startActivity(MainActivity.newIntent(this))
				finish()
			}
		}
	}

	override fun onClick(item: View?) {
		// The !! throws on a null view; ids other than the two below are ignored.
		when (item!!.id) {
			R.id.txt_header_license -> {
				if (InternetUtil.isOnline(this)) {
					showDialog()
				} else {
					Toast.makeText(this, getString(R.string.check_internet), Toast.LENGTH_SHORT).show()
				}
			}
			R.id.button_start -> {
				// Start works only after the license checkbox is ticked; without it the user just
				// gets a reminder toast.
				val checkLicence = findViewById<CheckBox>(R.id.check_license)
				if (checkLicence.isChecked) {
					welcomePresenter.getCountry()
				} else {
					Toast.makeText(this, getString(R.string.text_accept), Toast.LENGTH_LONG).show()
				}
			}
		}

	}

	/**
	 * Receives the country result from WelcomePresenter.getCountry; the login screen gets the
	 * country, possibly with the flag replaced by the presenter.
	 */
	override fun getCountry(country: CountryUI) {
		val transition = LoginActivity.newIntent(this, country)
		transitionTo(transition)
        // Finishing waits 2000 ms on the main looper after the login screen starts, and then this
        // activity is removed from the back stack.
        Handler(Looper.getMainLooper()).postDelayed({ finish() }, 2000)
	}

	override fun showProgress(show: Boolean, msg: String?) {
		if (show) {
			// The !! requires a message whenever show is true; the presenter always passes one in
			// that case.
			showDialog(msg!!)
		} else {
			hideDialog()
		}
	}


	private fun showDialog() {
		if (licenseDialog == null) {
			licenseDialog = LicenseDialog.newInstance()
		}
		// The isAdded check keeps the same fragment instance from being added to the manager a
		// second time while it is still attached.
		if (!licenseDialog!!.isAdded) {
			licenseDialog!!.show(fragmentManager, LicenseDialog::class.java.name)
		}
	}
}
