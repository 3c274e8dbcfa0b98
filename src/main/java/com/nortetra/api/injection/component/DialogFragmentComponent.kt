/*
 * Dialog-scoped Dagger subcomponent created by ApplicationComponent.dialogFragmentComponent with a
 * DialogFragmentModule. Each inject overload fills one dialog type's @Inject members from that
 * module plus every application binding. The matching presenters are injected separately through
 * ApplicationComponent.
 */
package com.nortetra.api.injection.component

import com.nortetra.api.injection.module.DialogFragmentModule
import com.nortetra.api.injection.scope.DialogFragmentScope
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryDialog
import com.nortetra.api.ui.screens.main.dialogs.addcontact.AddContactDialog
import com.nortetra.api.ui.screens.main.dialogs.addcontact.MainAddContactsDialog
import com.nortetra.api.ui.screens.main.dialogs.choicemedia.ChoiceMediaDialog
import com.nortetra.api.ui.screens.main.dialogs.license.LicenseDialog
import com.nortetra.api.ui.screens.main.dialogs.profile.ProfileDialog
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessageDialog
import com.nortetra.api.ui.screens.main.dialogs.updatewords.UpdateWordsDialog

import dagger.Subcomponent

/**
 * DialogFragmentScope objects are created once per DialogFragmentComponent instance, so dialogs
 * share them only when injected through the same component.
 */
@DialogFragmentScope
@Subcomponent(modules = [(DialogFragmentModule::class)])
interface DialogFragmentComponent {

    fun inject(dialog: PhotoGalleryDialog)

    fun inject(dialog: AddContactDialog)

    fun inject(dialog: MainAddContactsDialog)

    fun inject(dialog: ChoiceMediaDialog)

    fun inject(dialog: LicenseDialog)

    fun inject(dialog: ProfileDialog)

    fun inject(dialog: ShareMessageDialog)

    fun inject(dialog: UpdateWordsDialog)
}
