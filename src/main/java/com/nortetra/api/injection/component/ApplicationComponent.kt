/*
 * Dagger generates the root dependency graph from this interface and the six listed modules. Each
 * inject overload fills the @Inject members of one object the app or the platform creates itself,
 * such as the App, presenters, views and some activities. That object must call its overload
 * before it reads any injected field. The no-argument methods hand graph objects to code that is
 * not injected, and the three module-taking methods build the activity, fragment and dialog
 * subcomponents, which see every binding here plus their own module's.
 */
package com.nortetra.api.injection.component

import android.app.Application
import android.content.res.Resources

import com.nortetra.api.App
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.MessageReminderReceiver
import com.nortetra.api.data.SoundHelper
import com.nortetra.api.data.VideoHelper
import com.nortetra.api.data.remote.MusicManager
import com.nortetra.api.data.remote.services.ChatsAndMessagesService
import com.nortetra.api.data.remote.transfers.DownloadService
import com.nortetra.api.data.remote.transfers.UploadService
import com.nortetra.api.glide.GlideUrlFetcher
import com.nortetra.api.injection.module.ActivityModule
import com.nortetra.api.injection.module.ApplicationModule
import com.nortetra.api.injection.module.DialogFragmentModule
import com.nortetra.api.injection.module.FragmentModule
import com.nortetra.api.injection.module.GsonModule
import com.nortetra.api.injection.module.HttpMediaModule
import com.nortetra.api.injection.module.HttpModule
import com.nortetra.api.injection.module.RabbitModule
import com.nortetra.api.injection.module.ServicesModule
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.services.messages.NortetraFirebaseInstanceIDService
import com.nortetra.api.services.messages.NortetraFirebaseMessagingService
import com.nortetra.api.ui.common.baseoperationactivity.BaseOperationPresenter
import com.nortetra.api.ui.customviews.LocalMediaViewer
import com.nortetra.api.ui.customviews.MediaViewer
import com.nortetra.api.ui.customviews.MessageView
import com.nortetra.api.ui.customviews.MessageViewer
import com.nortetra.api.ui.customviews.PicturePreviewView
import com.nortetra.api.ui.screens.login.activities.login.LoginActivity
import com.nortetra.api.ui.screens.login.activities.login.LoginPresenter
import com.nortetra.api.ui.screens.login.activities.profile.ProfileActivity
import com.nortetra.api.ui.screens.login.activities.profile.ProfilePresenter
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoPresenter
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryPresenter
import com.nortetra.api.ui.screens.login.fragments.sms.SmsPresenter
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage.TutorialPagePresenter
import com.nortetra.api.ui.screens.main.activities.main.MainPresenter
import com.nortetra.api.ui.screens.main.dialogs.addcontact.AddContactsPresenter
import com.nortetra.api.ui.screens.main.dialogs.addcontact.MainAddContactsPresenter
import com.nortetra.api.ui.screens.main.dialogs.choicemedia.ChoiceMediaPresenter
import com.nortetra.api.ui.screens.main.dialogs.license.LicenseDialogPresenter
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessagePresenter
import com.nortetra.api.ui.screens.main.dialogs.updatewords.UpdateWordsPresenter
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantPresenter
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsPresenter
import com.nortetra.api.ui.screens.main.fragments.chat.ChatPresenter
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListAdapter
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListPresenter
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsPresenter
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatPresenter
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoPresenter
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentPresenter
import com.nortetra.api.ui.screens.main.fragments.mediapager.MediaPagerPresenter
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentPresenter
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessagePresenter
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchasePresenter
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchasePresenter
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager.PurchaseStickerPackPagerPresenter
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessagePresenter
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.TransactionPresenter
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsPresenter
import com.nortetra.api.ui.screens.main.fragments.settings.trofey.TrofeyPresenter
import com.nortetra.api.ui.screens.main.fragments.settings.userinfo.ProfileInfoPresenter
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaPresenter
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager.SharedMediaPagerPresenter
import com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackPresenter
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsPresenter
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfilePresenter
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperPresenter
import com.nortetra.api.ui.screens.test.activities.word.WordPresenter
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomePresenter
import com.nortetra.api.utils.ChatUtils

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(
        modules = [(ApplicationModule::class),
            (HttpMediaModule::class),
            (HttpModule::class),
            (RabbitModule::class),
            (GsonModule::class),
            (ServicesModule::class)])
interface ApplicationComponent {

    fun inject(app: App)

    fun inject(util: GlideUrlFetcher)

    fun inject(service: NortetraFirebaseMessagingService)

    fun inject(service: NortetraFirebaseInstanceIDService)

    fun inject(receiver: MessageReminderReceiver)

    /**
     * Two classes are named BaseOperationPresenter: this overload takes the one imported from
     * ui.common.baseoperationactivity, and the next names the baseoperationfragment one in full,
     * so each is injected through the overload for its own class.
     */
    fun inject(presenter: BaseOperationPresenter)

    fun inject(presenter: com.nortetra.api.ui.common.baseoperationfragment.BaseOperationPresenter)

    fun inject(presenter: LoginPresenter)

    fun inject(presenter: ProfilePresenter)

    fun inject(presenter: CropPhotoPresenter)

    fun inject(presenter: PhotoGalleryPresenter)

    /**
     * Named in full because the login activity's LoginPresenter is imported above; the two
     * ProfilePresenter and the two StickerPackPresenter overloads are told apart the same way.
     */
    fun inject(presenter: com.nortetra.api.ui.screens.login.fragments.login.LoginPresenter)

    fun inject(presenter: SmsPresenter)

    fun inject(presenter: TutorialPagePresenter)

    fun inject(presenter: MainPresenter)

    fun inject(presenter: AddContactsPresenter)

    fun inject(presenter: MainAddContactsPresenter)

    fun inject(presenter: ChoiceMediaPresenter)

    fun inject(presenter: LicenseDialogPresenter)

    fun inject(presenter: ShareMessagePresenter)

    fun inject(presenter: UpdateWordsPresenter)

    fun inject(presenter: AddParticipantPresenter)

    fun inject(presenter: BaseSettingsPresenter)

    fun inject(presenter: ChatPresenter)

    /**
     * Each list row holder takes its fields straight from the application graph, so every newly
     * created holder must be passed here before its injected fields are used.
     */
    fun inject(holder: ChatListAdapter.ItemHolder)

    fun inject(presenter: ChatListPresenter)

    fun inject(presenter: ContactsPresenter)

    fun inject(presenter: CreateGroupChatPresenter)

    fun inject(presenter: GroupInfoPresenter)

    fun inject(presenter: MediaAttachmentPresenter)

    fun inject(presenter: MediaPagerPresenter)

    fun inject(presenter: MessageAttachmentPresenter)

    fun inject(presenter: NewMessagePresenter)

    fun inject(presenter: com.nortetra.api.ui.screens.main.fragments.profile.ProfilePresenter)

    fun inject(presenter: PurchasePresenter)

    fun inject(presenter: DownloadPurchasePresenter)

    fun inject(presenter: PurchaseStickerPackPagerPresenter)

    fun inject(presenter: SendMessagePresenter)

    fun inject(presenter: TransactionPresenter)

    fun inject(presenter: SettingsPresenter)

    fun inject(presenter: TrofeyPresenter)

    fun inject(presenter: ProfileInfoPresenter)

    fun inject(presenter: SharedMediaPresenter)

    fun inject(presenter: SharedMediaPagerPresenter)

    fun inject(presenter: StickerPackPresenter)

    fun inject(presenter: com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager.StickerPackPresenter)

    fun inject(presenter: ThemeSettingsPresenter)

    fun inject(presenter: UserProfilePresenter)

    fun inject(presenter: WallpaperPresenter)

    fun inject(presenter: WordPresenter)

    fun inject(presenter: WelcomePresenter)

    /**
     * The nested adapters have overloads of their own because injecting MediaViewer or
     * LocalMediaViewer does not reach objects those hosts create themselves.
     */
    fun inject(view: MediaViewer.MediaViewerAdapter)

    fun inject(view: MediaViewer)

    fun inject(view: LocalMediaViewer.MediaViewerAdapter)

    fun inject(view: LocalMediaViewer)

    /**
     * These three activities are injected from the application graph rather than through
     * ActivityComponent, so they cannot receive ActivityModule bindings or ActivityScope objects.
     */
    fun inject(activity: LoginActivity)

    fun inject(activity: ProfileActivity)

    fun inject(activity: WelcomeActivity)

    fun inject(view: PicturePreviewView)

    fun inject(view: MessageViewer)

    fun inject(view: MessageView)


    fun dataManager(): DataManager

    fun resources(): Resources

    /**
     * Every call builds a new ActivityComponent that uses the passed ActivityModule instance, so
     * values carried by that module reach the subgraph, and ActivityScope objects last as long as
     * the returned component is kept.
     */
    fun activityComponent(activityModule: ActivityModule): ActivityComponent

    /**
     * Same pattern for fragments: every call gives a new FragmentComponent built around the given
     * FragmentModule.
     */
    fun fragmentComponent(fragmentModule: FragmentModule): FragmentComponent

    fun dialogFragmentComponent(fragmentModule: DialogFragmentModule): DialogFragmentComponent

    fun application(): Application

    fun rxBus(): RxEventBus

    fun videoHelper(): VideoHelper

    fun soundHelper(): SoundHelper

    fun musicManager(): MusicManager

    fun downloadService(): DownloadService

    fun chatsAndMessagesService(): ChatsAndMessagesService

    fun uploadService(): UploadService

    fun chatUtils(): ChatUtils

}
