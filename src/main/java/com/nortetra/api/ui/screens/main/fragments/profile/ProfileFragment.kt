/*
 * Runs the profile screen, with a collapsing app bar around the avatar, editable name and phone
 * fields, achievement counters, and a radio group that swaps settings fragments into a child
 * container. User actions go to the injected ProfilePresenter: typing a name, the edit menu
 * action, radio checks, the gallery choice and the crop result. The presenter answers through
 * ProfileView callbacks such as setEditMode, setProfileInfo, onCheckedFragment and updPhoto. A
 * photo change runs from PhotoGalleryDialog to the presenter, then through onPhotoSelected to
 * CropPhotoFragment, and its result goes back to the presenter. Edit mode is toggled through
 * setEditMode, which locks or frees the app bar and sets or removes the avatar click handler.
 */
package com.nortetra.api.ui.screens.main.fragments.profile

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.transition.Fade
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.ui.common.baseoperationfragment.BaseOperationFragment
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoFragment
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryDialog
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity
import com.nortetra.api.ui.utils.ViewUtils

import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileFragment : BaseOperationFragment(), ProfileView, Toolbar.OnMenuItemClickListener, View.OnClickListener {

    companion object {
        /**
         * Gives the fragment an empty arguments Bundle, so its arguments are non-null even though
         * no values are passed.
         */
        fun newInstance() : ProfileFragment {
            val fragment = ProfileFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    // Filled by ProfileFragment$$PresentersBinder, which binds a LOCAL ProfilePresenter, so it
    // must not be read before the presenter is bound.
    @InjectPresenter
    lateinit var profilePresenter: ProfilePresenter

    private val glideRequestOptions: RequestOptions = RequestOptions()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injects dependencies from the base class's component before any view or presenter
        // callback needs them.
        fragmentComponent().inject(this)
        glideRequestOptions.apply {
            // Caches the original fetched data on disk and shows ic_error_photo when a load fails.
            diskCacheStrategy( DiskCacheStrategy.DATA)
            error(R.drawable.ic_error_photo)
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passes attachToRoot false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater!!.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addBaseAnimation()
        bindRadioGroup()
        edt_name.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Sends the whole current text on every change, not just the edited part, so the
            // presenter always sees the full name.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                profilePresenter.tryToUpdateSymbolAvatar(edt_name.text.toString())
            }

        })

        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        toolbar.inflateMenu(R.menu.fragment_profile)
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Pops the top entry of the activity's back stack, which leaves this screen when
                // it is the top entry.
                activity.fragmentManager.popBackStack()
            }
        })


        txt_change.text = activity.application.getString(R.string.text_change)
        rb_settings.text = activity.application.getString(R.string.text_setting)
    }

    override fun onDestroyView() {
        // Clearing fires the checked-change listener with id -1, and findViewById(-1) finds
        // nothing, so the presenter is not notified during teardown.
        settings_radio_group.clearCheck()
        super.onDestroyView()

    }

    override fun onClick(p0: View?) {
        // Only the avatar is handled, and it gets this listener only while edit mode is on.
        when(p0!!.id)
        {
            R.id.circle_image_avatar -> showChoicePhotos()
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Passes the current field texts along, so the presenter can decide whether this press
        // enters edit mode or saves.
        if(item!!.itemId == R.id.action_edit) {
            profilePresenter?.let {
                val name = edt_name.text.toString()
                val phone = edt_phone.text.toString()
                it.changeEditMode(name, phone)
            }
        }
        return false
    }

    // Maps level to the trophy button, achievement count to the medal button and money to the
    // money button.
    override fun updateAchievementCount(achieveCount: Int, level: Int, money: Int) {
        rb_trofey.text = level.toString()
        rb_medal.text = achieveCount.toString()
        rb_money.text = money.toString()
    }

    override fun onPhotoSelected(path: String) {
        val cropFragment = CropPhotoFragment.newInstance(path)
        // commit only schedules the transaction, so the listener set just below is in place before
        // the crop fragment starts.
        activity.fragmentManager.beginTransaction()
                .add(cropFragment, CropPhotoFragment::class.java.name)
                .addToBackStack(CropPhotoFragment::class.java.name)
                .commit()
        cropFragment.onCropFragmentListener = object: CropPhotoFragment.OnCropFragmentListener {
            override fun onCancel() {
                // Pops only while the crop fragment is still registered, so a late cancel cannot
                // pop this screen's own entry.
                if(fragmentManager.findFragmentByTag(CropPhotoFragment::class.java.name) != null) {
                    activity.fragmentManager.popBackStack()
                }
            }

            override fun onSetImageResource(url: String) {
                profilePresenter.updPhoto(url)
            }

        }
    }

    override fun firstAttach() {
        // Posted so the expansion runs after layout, with a safe call because the view may be gone
        // when the runnable runs.
        appbar.post(object: Runnable {
            override fun run() {
                appbar?.setExpanded(true, true)
            }
        })
    }

    override fun setProfileInfo(avatarUrl: String?, phone: String?, nickname: String?) {
        // Nullable fields become empty strings, and the nickname fills two arguments, with the
        // text size taken from text_large and a size of 140dp.
        ViewUtils.fillAvatar(activity.applicationContext, avatarUrl,
                circle_image_avatar, resources.getDimension(R.dimen.text_large).toInt(),
                140.toPx(), nickname ?: "" , nickname ?: "", null)

        edt_phone.setText(phone ?: "")
        edt_name.setText(nickname ?: "")
    }

    override fun setEditMode(enable: Boolean) {
        // The cast is needed so the scroll flags can be changed to lock or free the app bar.
        val appBarParams: AppBarLayout.LayoutParams? = collapsing_toolbar.layoutParams as AppBarLayout.LayoutParams
        // One 200 ms set is shared by both branches; when entering edit mode it is filled and
        // started inside the posted runnable.
        val animatorSet = AnimatorSet()
        animatorSet.duration = 200L
        if(enable) {
            edt_name.isEnabled = true
            edt_name.isClickable = true
            edt_phone.isEnabled = true
            edt_phone.isClickable = true
            appbar?.post(object: Runnable {
                override fun run() {
                    // The runnable can run after the fragment is paused, so in that case it does
                    // nothing at all.
                    if(!isResumed)
                        return
                    appbar?.setExpanded(true, true);
                    circle_image_avatar?.setOnClickListener(this@ProfileFragment)
                    // Raises the avatar from 4dp to 8dp and scales it from 1 to 1.02 on both axes
                    // together.
                    animatorSet.play(ObjectAnimator.ofFloat(circle_image_avatar, View.TRANSLATION_Z, 4.toPx().toFloat(), 8.toPx().toFloat()))
                            .with(ObjectAnimator.ofFloat(circle_image_avatar, View.SCALE_X, 1f, 1.02f))
                            .with(ObjectAnimator.ofFloat(circle_image_avatar, View.SCALE_Y, 1f, 1.02f))
                    circle_image_avatar?.setColorFilter(ContextCompat.getColor(activity, R.color.icon_avatar_shadow));

                    // Once the app bar is fully expanded, lock it and switch to the save icon
                    appbar?.addOnOffsetChangedListener(object: AppBarLayout.OnOffsetChangedListener {
                        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                            // An offset of 0 means fully expanded; scroll flags of 0 keep the bar
                            // from collapsing, and removing the listener makes this run once for
                            // each entry into edit mode.
                            if(verticalOffset == 0) {
                                appBarParams?.scrollFlags = 0
                                collapsing_toolbar?.layoutParams = appBarParams
                                relative_change_photo?.visibility = View.VISIBLE
                                // Swaps the first menu item's icon to save, and leaving edit mode
                                // swaps it back to the edit icon.
                                toolbar?.menu?.getItem(0)?.setIcon(R.drawable.ic_content_save)

                                appbar?.removeOnOffsetChangedListener(this)
                            }
                        }

                    })


                    animatorSet.start()
                }
            })

        }else{
            edt_name?.isEnabled = false
            edt_name?.isClickable = false
            edt_phone?.isClickable = false
            edt_phone?.isEnabled = false
            collapsing_toolbar?.isActivated = true
            // Restores collapsing on scroll, and reassigning the layout params makes the new flags
            // take effect.
            appBarParams?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            collapsing_toolbar?.layoutParams = appBarParams
            appbar?.post(object: Runnable {
                override fun run() {
                    // Posted so the elevation is set after the layout pass that the new scroll
                    // flags trigger.
                    appbar?.elevation = 4.toPx().toFloat()
                }

            })


            // The reverse of the edit animation, from 8dp to 4dp and 1.02 back to 1, and it starts
            // right away without posting.
            animatorSet.play(ObjectAnimator.ofFloat(circle_image_avatar, View.TRANSLATION_Z, 8.toPx().toFloat(), 4.toPx().toFloat()))
                    .with(ObjectAnimator.ofFloat(circle_image_avatar, View.SCALE_X, 1.02f, 1f))
                    .with(ObjectAnimator.ofFloat(circle_image_avatar, View.SCALE_Y, 1.02f, 1f))
            relative_change_photo?.visibility = View.GONE
            circle_image_avatar?.clearColorFilter()
            toolbar?.menu?.getItem(0)?.setIcon(R.drawable.ic_account_edit)
            // Without this, tapping the avatar would open the gallery outside edit mode.
            circle_image_avatar?.setOnClickListener(null)
            animatorSet.start()
        }
     }

    // Each key is a radio button id; a checked entry shows its fragment and gets the highlight
    // colours, and every other entry gets the plain colours.
    override fun onCheckedFragment(settingItems: HashMap<Int, ProfilePresenter.SettingItem>) {
        settingItems?.let {
            for (entry in it.entries) {
                val rb = view.findViewById<RadioButton>(entry.key)
                if (entry.value.checked) {
                    addFragment(entry.value.fragment, entry.value.resId)
                    rb.setTextColor(ContextCompat.getColor(activity, R.color.radio_text_color))
                    // Tints both the left and the start drawable, so the icon is coloured
                    // whichever slot the layout used.
                    rb.compoundDrawables[0]?.setTint(ContextCompat.getColor(activity, R.color.radio_text_color));
                    rb.compoundDrawablesRelative[0]?.setTint(ContextCompat.getColor(activity, R.color.radio_text_color));
                } else {
                    rb.setTextColor(ContextCompat.getColor(activity, R.color.fill_blue))
                    rb.compoundDrawables[0]?.setTint(ContextCompat.getColor(activity, R.color.radio_text_color_1));
                    rb.compoundDrawablesRelative[0]?.setTint(ContextCompat.getColor(activity, R.color.radio_text_color_1));
                }
            }
        }
    }

    override fun onProgress(show: Boolean, msg: String?) {
        if(show) {
            // Showing the dialog requires a non-null message; hiding it ignores the message.
            showDialog(msg!!)
        }else{
            hideDialog()
        }
    }

    // Reuses the current texts so only the avatar changes; setting the name again also fires the
    // TextWatcher, which calls tryToUpdateSymbolAvatar.
    override fun updPhoto(url: String) {
        val phone = edt_phone.text.toString()
        val name = edt_name.text.toString()
        setProfileInfo(url, phone, name)
    }

    override fun tryToChangeSymbolAvatar(nickname: String) {

    }

    override fun showChoicePhotos() {
        val dialog = PhotoGalleryDialog.newInstance()
        // The chosen URL goes to the presenter rather than straight to the crop step, so the
        // presenter controls the flow.
        dialog.onSetImage = object: PhotoGalleryDialog.OnSetImageResource {
            override fun onPhotoSelected(url: String) {
                profilePresenter.onPhotoSelected(url)
            }

        }
        dialog.show(activity.fragmentManager, PhotoGalleryDialog::class.java.name)
    }

    override fun logout() {
        // Finishing the activity keeps the back button from returning to the profile after logout.
        startActivity(Intent(activity, WelcomeActivity::class.java))
        activity.finish()
    }

    private fun addFragment(attachmentFragment: Fragment?, type: Int) {
        // The tag joins the class name and type, so type 2 gives "<class name>_2", and the same
        // fragment class can be shown for different types.
        val fragmentTag = "${attachmentFragment?.javaClass?.name}_$type"
        val fragment = childFragmentManager.findFragmentByTag(fragmentTag)
        // A new fragment is added to the back stack; a fragment found by its tag replaces the
        // container with no new back stack entry. commitAllowingStateLoss keeps either path from
        // throwing after the state is saved.
        if(fragment == null) {
            childFragmentManager.beginTransaction()
                    .replace(R.id.settings_container, attachmentFragment, fragmentTag)
                    .addToBackStack(fragmentTag)
                    .commitAllowingStateLoss()
        }else {
            childFragmentManager.beginTransaction()
                    .replace(R.id.settings_container, fragment, fragmentTag)
                    .commitAllowingStateLoss()
        }
    }

    private fun bindRadioGroup() {
        settings_radio_group.setOnCheckedChangeListener(object: RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, checked: Int) {
                // The listener also fires for the button being unchecked, and the isChecked test
                // lets only the newly checked one reach the presenter.
                group?.findViewById<RadioButton>(checked)?.let {
                    if(it.isChecked)
                        profilePresenter.onMenuButtonClick(checked)
                }

            }
        })
    }

    private fun addBaseAnimation() {
        // Fades in over 300 ms on enter and re-enter and fades out over 300 ms on exit, with
        // overlap allowed both ways.
        val enterTransition = Fade(Fade.IN).apply {
            duration = 300
        }
        val returnTransition = Fade(Fade.OUT).apply {
            duration = 300
        }
        enterTransition.let {
            this.enterTransition = it
            this.reenterTransition = it
        }
        this.exitTransition = returnTransition
        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }


}
