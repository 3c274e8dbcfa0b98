/*
 * Fragment-scoped Dagger subcomponent obtained from ApplicationComponent.fragmentComponent, with a
 * FragmentModule passed in at creation. Each inject overload fills one fragment type's @Inject
 * members from that module's bindings plus every binding of the application graph. A fragment must
 * get a component and call its overload before it reads injected fields. Several of these
 * fragments' presenters are injected through ApplicationComponent instead, so those presenters
 * cannot see FragmentModule bindings.
 */
package com.nortetra.api.injection.component

import com.nortetra.api.injection.module.FragmentModule
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantFragment
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsFragment
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListFragment
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsFragment
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatFragment
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoFragment
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentFragment
import com.nortetra.api.ui.screens.main.fragments.mediagroup.MediaGroupFragment
import com.nortetra.api.ui.screens.main.fragments.mediapager.MediaPagerFragment
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentFragment
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessageFragment
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchaseFragment
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchaseFragment
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessageFragment
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.MedalFragment
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.MoneyFragment
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsFragment
import com.nortetra.api.ui.screens.main.fragments.settings.trofey.TrofeyFragment
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaFragment
import com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackFragment
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsFragment
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfileFragment
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperFragment

import dagger.Subcomponent

/**
 * FragmentScope objects live as long as the FragmentComponent instance, so two fragments share a
 * scoped object only when injected through the same component.
 */
@FragmentScope
@Subcomponent(modules = [(FragmentModule::class)])
interface FragmentComponent {

    fun inject(fragment: AddParticipantFragment)

    fun inject(fragment: BaseSettingsFragment)

    fun inject(fragment: ChatFragment)

    fun inject(fragment: ChatListFragment)

    fun inject(fragment: ContactsFragment)

    fun inject(fragment: CreateGroupChatFragment)

    fun inject(fragment: GroupInfoFragment)

    fun inject(fragment: MediaAttachmentFragment)

    fun inject(fragment: MediaGroupFragment)

    fun inject(fragment: MediaPagerFragment)

    fun inject(fragment: MessageAttachmentFragment)

    fun inject(fragment: NewMessageFragment)

    fun inject(fragment: ProfileFragment)

    fun inject(fragment: PurchaseFragment)

    fun inject(fragment: DownloadPurchaseFragment)

    fun inject(fragment: SendMessageFragment)

    /**
     * MedalFragment and MoneyFragment share a package but each needs its own overload, because
     * member injection never carries over to sibling classes.
     */
    fun inject(fragment: MedalFragment)

    fun inject(fragment: MoneyFragment)

    fun inject(fragment: SettingsFragment)

    fun inject(fragment: TrofeyFragment)

    fun inject(fragment: SharedMediaFragment)

    fun inject(fragment: StickerPackFragment)

    fun inject(fragment: ThemeSettingsFragment)

    fun inject(fragment: UserProfileFragment)

    fun inject(fragment: WallpaperFragment)
}
