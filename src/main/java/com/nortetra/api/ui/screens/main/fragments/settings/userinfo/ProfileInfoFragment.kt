/*
 * Shows and edits the user's gender and birth date, passing every choice to ProfileInfoPresenter,
 * which holds the values and performs the save. The presenter fills the screen through
 * initProfileInfo. The spinner listener and the date dialog push the user's picks back through
 * setGender and setBirthDate. The save button calls saveProfileInfo, and successUpdateProfile
 * closes the screen by popping the back stack.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.userinfo

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.nortetra.api.R
import com.nortetra.api.data.remote.http.models.User
import com.nortetra.api.ui.common.BaseFragment

import kotlinx.android.synthetic.main.fragment_settings_info_profile.*

import java.util.Calendar
import java.util.Date

class ProfileInfoFragment : BaseFragment(), ProfileInfoView {
    /**
     * Changes only when a date is accepted in the dialog, so the picker opens on today until the
     * user picks a date, even when initProfileInfo showed a stored one.
     */
    private var dateAndTime: Calendar = Calendar.getInstance()

    @InjectPresenter
    lateinit var profileInfoPresenter: ProfileInfoPresenter

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater!!.inflate(R.layout.fragment_settings_info_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //To show home button
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)

        toolbar.setNavigationOnClickListener { activity!!.fragmentManager.popBackStack() }

        // Only starts the save; the checks and the request run in the presenter, which reports
        // back through onError, onProgress and successUpdateProfile.
        save_info.setOnClickListener {
            profileInfoPresenter.saveProfileInfo()
        }

        initSpinner()
        initBirthDate()

        txt_toolbar_info.text = activity!!.applicationContext.getString(R.string.txt_user_info)
        txt_gender.text = activity!!.applicationContext.getString(R.string.txt_gender)
        txt_birth_date_title.text = activity!!.applicationContext.getString(R.string.txt_date_of_birth)
    }

    override fun initProfileInfo(gender: User.Gender, birthDate: Date) {
        // Spinner positions start at zero while gender values are offset by one, so a value of 1
        // selects position 0 and a value of 3 selects position 2.
        spinner_gender.setSelection(gender.value - 1)
        // A time of 0 ms marks an unset date; the presenter also keeps its birthDate null then, so
        // saving is refused until a date is picked.
        if (birthDate.time == 0L) {
            txt_birth_date.text = activity!!.applicationContext.getString(R.string.txt_enter_your_birth_date)
        } else {
            txt_birth_date.text = DateFormat.format(
                activity!!.applicationContext.getString(R.string.formatterYearMax),
                birthDate.time
            )
        }
    }

    override fun onProgress(show: Boolean) {
        if (show) {
            showDialog("")
        } else {
            hideDialog()
        }
    }

    override fun successUpdateProfile() {
        activity!!.fragmentManager.popBackStack()
    }

    private fun initSpinner() {
        val adapterGender = ArrayAdapter(
            activity, android.R.layout.simple_spinner_item,
            activity!!.applicationContext.resources.getStringArray(R.array.array_genders)
        )


        adapterGender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Apply the adapter to the spinner
        spinner_gender.adapter = adapterGender
        spinner_gender.prompt = activity!!.applicationContext.getString(R.string.txt_gender)
        spinner_gender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                // Positions 0, 1 and 2 map to MALE, FEMALE and OTHER, and any other position falls
                // back to OTHER, so this order has to match the entries of array_genders.
                val resId = when (position) {
                    0 -> User.Gender.MALE
                    1 -> User.Gender.FEMALE
                    2 -> User.Gender.OTHER
                    else -> User.Gender.OTHER
                }
                profileInfoPresenter.setGender(resId)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun initBirthDate() {
        birth_day_content.setOnClickListener {
            val dialog = DatePickerDialog(
                activity,
                dialogListener,
                dateAndTime.get(Calendar.YEAR),
                dateAndTime.get(Calendar.MONTH),
                dateAndTime.get(Calendar.DAY_OF_MONTH)
            )
            // Keeps future days out of the picker, and onDateSet still checks the combined value
            // against the clock.
            dialog.datePicker.maxDate = System.currentTimeMillis()
            dialog.show()
        }
    }

    private fun setInitialDateTime() {
        txt_birth_date.text = DateFormat.format(
            activity!!.applicationContext.getString(R.string.formatterYearMax),
            dateAndTime.timeInMillis
        )
        // Date(long) makes a separate object, so later edits to dateAndTime do not change the date
        // the presenter holds.
        profileInfoPresenter.setBirthDate(Date(dateAndTime.timeInMillis))
    }

    private var dialogListener = object : DatePickerDialog.OnDateSetListener {

        override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            dateAndTime.set(Calendar.YEAR, year)
            dateAndTime.set(Calendar.MONTH, monthOfYear)
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // The calendar keeps the time of day it had when it was created, so picking today
            // gives an earlier instant and passes. A future date shows a toast and leaves the text
            // and the presenter as they were, but dateAndTime already holds that date.
            if (dateAndTime.timeInMillis > System.currentTimeMillis()) {
                Toast.makeText(
                    activity,
                    activity!!.applicationContext.getString(R.string.error_set_birth_date),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                setInitialDateTime()
            }
        }
    }


}
