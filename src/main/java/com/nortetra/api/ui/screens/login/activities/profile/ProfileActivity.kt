/*
 * Full-screen profile setup screen where the user enters a name and picks a photo. Each action
 * goes to ProfilePresenter, and the screen draws whatever the presenter sends back through the
 * ProfileView methods. Picking a photo takes three steps: a gallery dialog passes the chosen url
 * to the presenter, onPhotoSelected opens a crop fragment for a path, and the crop result returns
 * to the presenter through updPhoto. Confirming sends the typed name to updateProfile. On success
 * the screen opens the tutorial and finishes itself two seconds later.
 */
package com.nortetra.api.ui.screens.login.activities.profile

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Slide
import android.transition.Visibility
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.ui.common.BaseActivity
import com.nortetra.api.ui.screens.login.activities.tutorial.TutorialActivity
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoFragment
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryDialog

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_profile.*

class ProfileActivity : BaseActivity(), View.OnClickListener, ProfileView
{
    // Configured in onCreate with data disk caching, an error image and no transformation, then
    // reused by setProfileInfo for the avatar load.
    private val glideRequestOptions   = RequestOptions()
    @InjectPresenter lateinit var profilePresenter: ProfilePresenter

    @Inject lateinit var rxEventBus: RxEventBus


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate( savedInstanceState )
        // Hides the status bar for the whole screen. It is set before setContentView.
        window.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN )
        glideRequestOptions.diskCacheStrategy( DiskCacheStrategy.DATA )
        glideRequestOptions.error( R.drawable.ic_error_photo )
        glideRequestOptions.dontTransform()
        setContentView( R.layout.activity_profile )
        // The !! throws if App has no application component yet. The injected fields cannot be
        // used before this line.
        App.applicationComponent!!.inject( this@ProfileActivity )
        btn_confirm.setOnClickListener( this )
        relative_pick_photo.setOnClickListener( this )
        setupWindowAnimations()
    }

    override fun onClick( item: View? )
    {
        // item!! throws for a null view. Ids other than the two listed are ignored.
        when( item!!.id )
        {
            R.id.btn_confirm ->
            {
                val name = edt_name.text.toString()
                profilePresenter.updateProfile( name )
            }

            R.id.relative_pick_photo          -> this@ProfileActivity.showChoicePhotos()
        }
    }

    override fun onBackPressed()
    {
        // Back sends the whole task to the background instead of finishing this screen or
        // returning to an earlier one.
        moveTaskToBack( true )
    }

    override fun activityDestroy()
    {
        finish()
    }

    override fun onPhotoSelected( path: String )
    {
        val fragment = CropPhotoFragment.newInstance( path )
        // commit only schedules the transaction, so the listener set just below is in place before
        // the fragment can call it.
        fragmentManager.beginTransaction().
                add( fragment, CropPhotoFragment::class.java.name ).
                addToBackStack( CropPhotoFragment::class.java.name ).
                commit()
        fragment.onCropFragmentListener = object : CropPhotoFragment.OnCropFragmentListener
                                            {
                                                override fun onCancel()
                                                {
                                                    // Pops only while the crop fragment is still
                                                    // registered under its tag, so a repeated cancel
                                                    // does not pop some other back-stack entry.
                                                    if( fragmentManager.findFragmentByTag( CropPhotoFragment::class.java.name ) != null )
                                                    {
                                                        fragmentManager.popBackStack()
                                                    }
                                                }

                                                override fun onSetImageResource( url: String )
                                                {
                                                    profilePresenter.updPhoto( url )
                                                }
                                            }
    }

    override fun showChoicePhotos()
    {
        val dialog = PhotoGalleryDialog.newInstance()
        // The dialog's choice is not shown directly; it goes to the presenter, which decides what
        // happens next.
        dialog.onSetImage = object : PhotoGalleryDialog.OnSetImageResource
                              {
                                  override fun onPhotoSelected( url: String )
                                  {
                                      profilePresenter.onPhotoSelected( url )
                                  }
                              }
        dialog.show( fragmentManager, PhotoGalleryDialog::class.java.name )
    }

    override fun updPhoto( url: String )
    {
        // The image view is made visible before loading. This load uses its own options, so the
        // error image from onCreate does not apply here.
        img_photo.visibility = View.VISIBLE
        Glide.with( applicationContext ).
                setDefaultRequestOptions( RequestOptions().
                        diskCacheStrategy( DiskCacheStrategy.AUTOMATIC ) ).
                load( url ).
                into( img_photo )
    }

    override fun onProgress( show: Boolean, msg: String? )
    {
        if( show )
        {
            // msg!! means any caller that shows progress must pass a message; a null one throws.
            showDialog( msg!! )
        }
        else
        {
            hideDialog()
        }
    }

    override fun onSuccessUpdateProfile()
    {
        this@ProfileActivity.transitionTo( TutorialActivity.newIntent( this ) )
        // Finishing waits 2000 ms on the main thread rather than happening at once, so this
        // activity stays alive while the tutorial screen opens.
        Handler( Looper.getMainLooper() ).
                postDelayed( Runnable {  this@ProfileActivity.finish() },  2000L )
    }

    override fun setProfileInfo( avatarUrl: String?, nickname: String? )
    {
        // Loads a Bitmap with submit and sets it inside the listener instead of through a view
        // target. Returning false from both callbacks leaves Glide's own handling in place. A null
        // avatarUrl is passed on as an empty string.
        Glide.with( applicationContext ).
                asBitmap().
                apply( glideRequestOptions ).
                listener( object : RequestListener<Bitmap>
                          {
                              override fun onLoadFailed( e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean ) = false

                              override fun onResourceReady( resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean ): Boolean
                              {
                                  // The safe calls allow for img_photo being unavailable when the
                                  // bitmap arrives after the layout is gone.
                                  img_photo?.setImageBitmap( resource )
                                  img_photo?.visibility = View.VISIBLE
                                  return false
                              }
                          } ).
                load( avatarUrl ?: "" ).
                submit()
        edt_name.setText( nickname ?: "" )
    }

    private fun setupWindowAnimations()
    {
        // Entering slides in from the right and leaving slides out to the left, each over 400 ms.
        window.enterTransition = buildEnterTransition()
        window.exitTransition = buildExitTransition()
    }

    private fun buildEnterTransition() : Visibility
    {
        return Slide().apply {
            duration = 400
            slideEdge = Gravity.RIGHT
        }
    }

    private fun buildExitTransition(): Visibility
    {
        return Slide().apply {
            duration = 400
            slideEdge = Gravity.LEFT
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
    }

    companion object
    {
        // Builds the intent that other screens use to start this activity.
        fun newIntent( context: Context ) = Intent( context, ProfileActivity::class.java )
    }
}
