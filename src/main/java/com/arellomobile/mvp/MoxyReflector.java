/*
 * Keeps three static lookup tables that the MVP runtime queries by class: view-state providers
 * keyed by presenter class, lists of presenter binders keyed by container class, and shared
 * strategy instances keyed by strategy class. The static block fills all three the first time any
 * member of this class is touched. After that, the three public methods only read the tables. Each
 * lookup is a single exact-class HashMap get, and null means there is no entry. getViewState also
 * asks the provider it finds for a view state, while the other two methods return the stored
 * object unchanged.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.nortetra.api.ui.common.baseoperationactivity.BaseOperationAcivity;
import com.nortetra.api.ui.common.baseoperationactivity.BaseOperationAcivity$$PresentersBinder;
import com.nortetra.api.ui.common.baseoperationfragment.BaseOperationFragment;
import com.nortetra.api.ui.common.baseoperationfragment.BaseOperationFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.login.activities.login.LoginActivity;
import com.nortetra.api.ui.screens.login.activities.login.LoginActivity$$PresentersBinder;
import com.nortetra.api.ui.screens.login.activities.pickcountry.PickCountryActivity;
import com.nortetra.api.ui.screens.login.activities.pickcountry.PickCountryActivity$$PresentersBinder;
import com.nortetra.api.ui.screens.login.activities.pickcountry.PickCountryPresenter;
import com.nortetra.api.ui.screens.login.activities.pickcountry.PickCountryPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.login.activities.profile.ProfileActivity;
import com.nortetra.api.ui.screens.login.activities.profile.ProfileActivity$$PresentersBinder;
import com.nortetra.api.ui.screens.login.activities.tutorial.TutorialActivity;
import com.nortetra.api.ui.screens.login.activities.tutorial.TutorialActivity$$PresentersBinder;
import com.nortetra.api.ui.screens.login.activities.tutorial.TutorialPresenter;
import com.nortetra.api.ui.screens.login.activities.tutorial.TutorialPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoFragment;
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoPresenter;
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryDialog;
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryDialog$$PresentersBinder;
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryPresenter;
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.login.fragments.login.LoginFragment;
import com.nortetra.api.ui.screens.login.fragments.login.LoginFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.login.fragments.login.LoginPresenter;
import com.nortetra.api.ui.screens.login.fragments.login.LoginPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.login.fragments.sms.SmsFragment;
import com.nortetra.api.ui.screens.login.fragments.sms.SmsFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.login.fragments.sms.SmsPresenter;
import com.nortetra.api.ui.screens.login.fragments.sms.SmsPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.TutorialPagerFragment;
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.TutorialPagerFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.TutorialPagerPresenter;
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.TutorialPagerPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage.TutorialPageFragment;
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage.TutorialPageFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage.TutorialPagePresenter;
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage.TutorialPagePresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity$$PresentersBinder;
import com.nortetra.api.ui.screens.main.activities.main.MainPresenter;
import com.nortetra.api.ui.screens.main.activities.main.MainPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.AddContactDialog;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.AddContactDialog$$PresentersBinder;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.AddContactsPresenter;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.AddContactsPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.MainAddContactsDialog;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.MainAddContactsDialog$$PresentersBinder;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.MainAddContactsPresenter;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.MainAddContactsPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.dialogs.choicemedia.ChoiceMediaDialog;
import com.nortetra.api.ui.screens.main.dialogs.choicemedia.ChoiceMediaDialog$$PresentersBinder;
import com.nortetra.api.ui.screens.main.dialogs.choicemedia.ChoiceMediaPresenter;
import com.nortetra.api.ui.screens.main.dialogs.choicemedia.ChoiceMediaPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.dialogs.detailimage.DetailImageDialog;
import com.nortetra.api.ui.screens.main.dialogs.detailimage.DetailImageDialog$$PresentersBinder;
import com.nortetra.api.ui.screens.main.dialogs.detailimage.DetailImagePresenter;
import com.nortetra.api.ui.screens.main.dialogs.detailimage.DetailImagePresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.dialogs.license.LicenseDialog;
import com.nortetra.api.ui.screens.main.dialogs.license.LicenseDialog$$PresentersBinder;
import com.nortetra.api.ui.screens.main.dialogs.license.LicenseDialogPresenter;
import com.nortetra.api.ui.screens.main.dialogs.license.LicenseDialogPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.dialogs.profile.ProfileDialog;
import com.nortetra.api.ui.screens.main.dialogs.profile.ProfileDialog$$PresentersBinder;
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessageDialog;
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessageDialog$$PresentersBinder;
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessagePresenter;
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessagePresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.dialogs.updatewords.UpdateWordsDialog;
import com.nortetra.api.ui.screens.main.dialogs.updatewords.UpdateWordsDialog$$PresentersBinder;
import com.nortetra.api.ui.screens.main.dialogs.updatewords.UpdateWordsPresenter;
import com.nortetra.api.ui.screens.main.dialogs.updatewords.UpdateWordsPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantFragment;
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantPresenter;
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsFragment;
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsPresenter;
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatPresenter;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListFragment;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListPresenter;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsFragment;
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsPresenter;
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatFragment;
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatPresenter;
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoFragment;
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoPresenter;
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentFragment;
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentPresenter;
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.mediagroup.MediaGroupFragment;
import com.nortetra.api.ui.screens.main.fragments.mediagroup.MediaGroupFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.mediagroup.MediaGroupPresenter;
import com.nortetra.api.ui.screens.main.fragments.mediagroup.MediaGroupPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.mediapager.MediaPagerFragment;
import com.nortetra.api.ui.screens.main.fragments.mediapager.MediaPagerFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.mediapager.MediaPagerPresenter;
import com.nortetra.api.ui.screens.main.fragments.mediapager.MediaPagerPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentFragment;
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentPresenter;
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessageFragment;
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessageFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessagePresenter;
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessagePresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment;
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchaseFragment;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchaseFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchasePresenter;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchasePresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchaseFragment;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchaseFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchasePresenter;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchasePresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager.PurchaseStickerPackPagerPresenter;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager.PurchaseStickerPackPagerPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager.PurchaseStickerPagerFragment;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager.PurchaseStickerPagerFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessageFragment;
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessageFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessagePresenter;
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessagePresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.MedalFragment;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.MedalFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.MoneyFragment;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.MoneyFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.TransactionPresenter;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.TransactionPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsFragment;
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsPresenter;
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.settings.trofey.TrofeyFragment;
import com.nortetra.api.ui.screens.main.fragments.settings.trofey.TrofeyFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.settings.trofey.TrofeyPresenter;
import com.nortetra.api.ui.screens.main.fragments.settings.trofey.TrofeyPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.settings.userinfo.ProfileInfoFragment;
import com.nortetra.api.ui.screens.main.fragments.settings.userinfo.ProfileInfoFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.settings.userinfo.ProfileInfoPresenter;
import com.nortetra.api.ui.screens.main.fragments.settings.userinfo.ProfileInfoPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaFragment;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaPresenter;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager.SharedMediaPagerFragment;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager.SharedMediaPagerFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager.SharedMediaPagerPresenter;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager.SharedMediaPagerPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackFragment;
import com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager.StickerPackPagerFragment;
import com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager.StickerPackPagerFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsFragment;
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsPresenter;
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfileFragment;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfileFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfilePresenter;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfilePresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperFragment;
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperFragment$$PresentersBinder;
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperPresenter;
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperPresenterViewStateProvider;
import com.nortetra.api.ui.screens.test.activities.word.WordActivity;
import com.nortetra.api.ui.screens.test.activities.word.WordActivity$$PresentersBinder;
import com.nortetra.api.ui.screens.test.activities.word.WordPresenter;
import com.nortetra.api.ui.screens.test.activities.word.WordPresenter$$ViewStateProvider;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity$$PresentersBinder;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomePresenter;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomePresenter$$ViewStateProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lookup tables Moxy 1.5 reads by this class name (MvpProcessor, MvpPresenter, ViewCommands).
 * moxy-compiler normally generates it per app; here no annotation processor runs, so it is kept by
 * hand next to the hand-kept binders, providers and states of the screens.
 * <ul>
 * <li>presenter binders by container class, each container's own binder first and then those of
 * the containers it extends (MvpProcessor stops at the first class it finds here, so a subclass
 * must list its parents' binders too);</li>
 * <li>view-state providers by presenter class (a presenter without one gets no view state);</li>
 * <li>one shared instance of every strategy the view states name.</li>
 * </ul>
 * A new screen adds its binder, a new {@code @InjectViewState} presenter its provider.
 */
public final class MoxyReflector {

    /**
     * Values are typed Object and are cast to ViewStateProvider only when read, in getViewState.
     * Every object in all three maps is constructed inside the static block below. If any of those
     * constructors throws, class initialization fails with ExceptionInInitializerError, and every
     * later use of MoxyReflector fails with NoClassDefFoundError. So one broken provider or binder
     * takes down every lookup, not just its own screen's.
     */
    private static final Map<Class<?>, Object> sViewStateProviders = new HashMap<>();
    /**
     * Maps a container class to the binders applied for it, in list order. Keys are compared as
     * Class objects, so only the exact class passed to getPresenterBinders matches. An entry for a
     * parent class does nothing for a subclass, which is why some lists below repeat a parent's
     * binder.
     */
    private static final Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();
    /**
     * Filled only in the static block and never written afterwards. Class initialization finishes
     * before any of the static methods can run, so readers on any thread see the complete maps
     * without locking. This holds only while no code adds a put outside the static block.
     */
    private static final Map<Class<?>, Object> sStrategies = new HashMap<>();

    static {
        // Java cannot import two types that share a simple name. So the two BaseOperationPresenter
        // classes, one from the activity package and one from the fragment package, are written
        // fully qualified here. The same applies to the three ProfilePresenter classes and the two
        // StickerPackPresenter classes further down.
        sViewStateProviders.put(com.nortetra.api.ui.common.baseoperationactivity.BaseOperationPresenter.class, new com.nortetra.api.ui.common.baseoperationactivity.BaseOperationPresenter$$ViewStateProvider());
        // This key is a different Class object from the one above, even though the simple name
        // matches. HashMap therefore keeps both entries, and neither put replaces the other.
        // Putting the same Class twice, by contrast, would silently keep only the last provider.
        sViewStateProviders.put(com.nortetra.api.ui.common.baseoperationfragment.BaseOperationPresenter.class, new com.nortetra.api.ui.common.baseoperationfragment.BaseOperationPresenter$$ViewStateProvider());
        // One provider instance per presenter class is created here and kept for the life of the
        // process. Every getViewState call for PickCountryPresenter.class goes through this same
        // object.
        sViewStateProviders.put(PickCountryPresenter.class, new PickCountryPresenter$$ViewStateProvider());
        // The ProfilePresenter from the login activities package. It is a separate key from the
        // dialog and fragment ProfilePresenter classes registered below, so each of the three gets
        // its own provider.
        sViewStateProviders.put(com.nortetra.api.ui.screens.login.activities.profile.ProfilePresenter.class, new com.nortetra.api.ui.screens.login.activities.profile.ProfilePresenter$$ViewStateProvider());
        sViewStateProviders.put(TutorialPresenter.class, new TutorialPresenter$$ViewStateProvider());
        sViewStateProviders.put(CropPhotoPresenter.class, new CropPhotoPresenter$$ViewStateProvider());
        sViewStateProviders.put(PhotoGalleryPresenter.class, new PhotoGalleryPresenter$$ViewStateProvider());
        sViewStateProviders.put(LoginPresenter.class, new LoginPresenter$$ViewStateProvider());
        sViewStateProviders.put(SmsPresenter.class, new SmsPresenter$$ViewStateProvider());
        sViewStateProviders.put(TutorialPagerPresenter.class, new TutorialPagerPresenter$$ViewStateProvider());
        sViewStateProviders.put(TutorialPagePresenter.class, new TutorialPagePresenter$$ViewStateProvider());
        // The pattern is the same for every line in this run: presenter class as key, a freshly
        // constructed provider as value. A presenter missing from this run makes getViewState
        // return null for it.
        sViewStateProviders.put(MainPresenter.class, new MainPresenter$$ViewStateProvider());
        sViewStateProviders.put(AddContactsPresenter.class, new AddContactsPresenter$$ViewStateProvider());
        sViewStateProviders.put(MainAddContactsPresenter.class, new MainAddContactsPresenter$$ViewStateProvider());
        sViewStateProviders.put(ChoiceMediaPresenter.class, new ChoiceMediaPresenter$$ViewStateProvider());
        sViewStateProviders.put(DetailImagePresenter.class, new DetailImagePresenter$$ViewStateProvider());
        sViewStateProviders.put(LicenseDialogPresenter.class, new LicenseDialogPresenter$$ViewStateProvider());
        // The ProfilePresenter from the main dialogs package, kept apart from the login-activity
        // and main-fragment classes of the same simple name by its full name.
        sViewStateProviders.put(com.nortetra.api.ui.screens.main.dialogs.profile.ProfilePresenter.class, new com.nortetra.api.ui.screens.main.dialogs.profile.ProfilePresenter$$ViewStateProvider());
        sViewStateProviders.put(ShareMessagePresenter.class, new ShareMessagePresenter$$ViewStateProvider());
        sViewStateProviders.put(UpdateWordsPresenter.class, new UpdateWordsPresenter$$ViewStateProvider());
        sViewStateProviders.put(AddParticipantPresenter.class, new AddParticipantPresenter$$ViewStateProvider());
        sViewStateProviders.put(BaseSettingsPresenter.class, new BaseSettingsPresenter$$ViewStateProvider());
        sViewStateProviders.put(ChatPresenter.class, new ChatPresenter$$ViewStateProvider());
        sViewStateProviders.put(ChatListPresenter.class, new ChatListPresenter$$ViewStateProvider());
        sViewStateProviders.put(ContactsPresenter.class, new ContactsPresenter$$ViewStateProvider());
        sViewStateProviders.put(CreateGroupChatPresenter.class, new CreateGroupChatPresenter$$ViewStateProvider());
        sViewStateProviders.put(GroupInfoPresenter.class, new GroupInfoPresenter$$ViewStateProvider());
        sViewStateProviders.put(MediaAttachmentPresenter.class, new MediaAttachmentPresenter$$ViewStateProvider());
        sViewStateProviders.put(MediaGroupPresenter.class, new MediaGroupPresenter$$ViewStateProvider());
        sViewStateProviders.put(MediaPagerPresenter.class, new MediaPagerPresenter$$ViewStateProvider());
        sViewStateProviders.put(MessageAttachmentPresenter.class, new MessageAttachmentPresenter$$ViewStateProvider());
        sViewStateProviders.put(NewMessagePresenter.class, new NewMessagePresenter$$ViewStateProvider());
        // The third ProfilePresenter, from the main fragments package. It pairs with its own fully
        // qualified provider class, so swapping package prefixes between the key and the value
        // here would hand one presenter another's provider.
        sViewStateProviders.put(com.nortetra.api.ui.screens.main.fragments.profile.ProfilePresenter.class, new com.nortetra.api.ui.screens.main.fragments.profile.ProfilePresenter$$ViewStateProvider());
        sViewStateProviders.put(PurchasePresenter.class, new PurchasePresenter$$ViewStateProvider());
        sViewStateProviders.put(DownloadPurchasePresenter.class, new DownloadPurchasePresenter$$ViewStateProvider());
        sViewStateProviders.put(PurchaseStickerPackPagerPresenter.class, new PurchaseStickerPackPagerPresenter$$ViewStateProvider());
        sViewStateProviders.put(SendMessagePresenter.class, new SendMessagePresenter$$ViewStateProvider());
        sViewStateProviders.put(TransactionPresenter.class, new TransactionPresenter$$ViewStateProvider());
        sViewStateProviders.put(SettingsPresenter.class, new SettingsPresenter$$ViewStateProvider());
        sViewStateProviders.put(TrofeyPresenter.class, new TrofeyPresenter$$ViewStateProvider());
        sViewStateProviders.put(ProfileInfoPresenter.class, new ProfileInfoPresenter$$ViewStateProvider());
        sViewStateProviders.put(SharedMediaPresenter.class, new SharedMediaPresenter$$ViewStateProvider());
        sViewStateProviders.put(SharedMediaPagerPresenter.class, new SharedMediaPagerPresenter$$ViewStateProvider());
        // The two StickerPackPresenter classes, one directly in stickerpack and one in its
        // stickerpager subpackage, are separate keys with separate providers. Both must stay fully
        // qualified to compile.
        sViewStateProviders.put(com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackPresenter.class, new com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager.StickerPackPresenter.class, new com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager.StickerPackPresenter$$ViewStateProvider());
        sViewStateProviders.put(ThemeSettingsPresenter.class, new ThemeSettingsPresenter$$ViewStateProvider());
        sViewStateProviders.put(UserProfilePresenter.class, new UserProfilePresenter$$ViewStateProvider());
        // Same shape as the others: one provider keyed by WallpaperPresenter.class. getViewState
        // casts whatever is stored here to ViewStateProvider, so the first lookup for this
        // presenter throws ClassCastException if this value is not one.
        sViewStateProviders.put(WallpaperPresenter.class, new WallpaperPresenterViewStateProvider());
        sViewStateProviders.put(WordPresenter.class, new WordPresenter$$ViewStateProvider());
        // Last provider entry. The run from the first put to this one registers fifty presenter
        // classes, each under a distinct key.
        sViewStateProviders.put(WelcomePresenter.class, new WelcomePresenter$$ViewStateProvider());

        // Each value is a list, even when it holds one binder. The explicit <Object> witness makes
        // Arrays.asList produce a List<Object>, which fits the map's value type, since a List of a
        // binder type is not a List<Object>. The resulting list is fixed-size, so add or remove on
        // it throws UnsupportedOperationException.
        sPresenterBinders.put(BaseOperationAcivity.class, Arrays.<Object>asList(new BaseOperationAcivity$$PresentersBinder()));
        // Used only when the container's exact class is BaseOperationFragment. Because lookup is
        // by exact class, this entry does nothing for other containers. Lists further down that
        // should also get this binder name it again as their second element.
        sPresenterBinders.put(BaseOperationFragment.class, Arrays.<Object>asList(new BaseOperationFragment$$PresentersBinder()));
        sPresenterBinders.put(LoginActivity.class, Arrays.<Object>asList(new LoginActivity$$PresentersBinder()));
        sPresenterBinders.put(PickCountryActivity.class, Arrays.<Object>asList(new PickCountryActivity$$PresentersBinder()));
        sPresenterBinders.put(ProfileActivity.class, Arrays.<Object>asList(new ProfileActivity$$PresentersBinder()));
        sPresenterBinders.put(TutorialActivity.class, Arrays.<Object>asList(new TutorialActivity$$PresentersBinder()));
        sPresenterBinders.put(CropPhotoFragment.class, Arrays.<Object>asList(new CropPhotoFragment$$PresentersBinder()));
        sPresenterBinders.put(PhotoGalleryDialog.class, Arrays.<Object>asList(new PhotoGalleryDialog$$PresentersBinder()));
        sPresenterBinders.put(LoginFragment.class, Arrays.<Object>asList(new LoginFragment$$PresentersBinder()));
        sPresenterBinders.put(SmsFragment.class, Arrays.<Object>asList(new SmsFragment$$PresentersBinder()));
        sPresenterBinders.put(TutorialPagerFragment.class, Arrays.<Object>asList(new TutorialPagerFragment$$PresentersBinder()));
        sPresenterBinders.put(TutorialPageFragment.class, Arrays.<Object>asList(new TutorialPageFragment$$PresentersBinder()));
        // Two binders for MainActivity, its own first and then BaseOperationAcivity's, following
        // the order rule in the class comment. The second element is a new BaseOperationAcivity
        // binder instance, separate from the one created for BaseOperationAcivity's own entry.
        // Dropping it would leave any presenter that binder supplies unbound for MainActivity.
        sPresenterBinders.put(MainActivity.class, Arrays.<Object>asList(new MainActivity$$PresentersBinder(),
                new BaseOperationAcivity$$PresentersBinder()));
        // From here the dialogs each list only their own binder. A dialog whose class gains a
        // parent that has its own entry would need that parent's binder appended in the same way.
        sPresenterBinders.put(AddContactDialog.class, Arrays.<Object>asList(new AddContactDialog$$PresentersBinder()));
        sPresenterBinders.put(MainAddContactsDialog.class, Arrays.<Object>asList(new MainAddContactsDialog$$PresentersBinder()));
        sPresenterBinders.put(ChoiceMediaDialog.class, Arrays.<Object>asList(new ChoiceMediaDialog$$PresentersBinder()));
        sPresenterBinders.put(DetailImageDialog.class, Arrays.<Object>asList(new DetailImageDialog$$PresentersBinder()));
        sPresenterBinders.put(LicenseDialog.class, Arrays.<Object>asList(new LicenseDialog$$PresentersBinder()));
        sPresenterBinders.put(ProfileDialog.class, Arrays.<Object>asList(new ProfileDialog$$PresentersBinder()));
        sPresenterBinders.put(ShareMessageDialog.class, Arrays.<Object>asList(new ShareMessageDialog$$PresentersBinder()));
        sPresenterBinders.put(UpdateWordsDialog.class, Arrays.<Object>asList(new UpdateWordsDialog$$PresentersBinder()));
        sPresenterBinders.put(AddParticipantFragment.class, Arrays.<Object>asList(new AddParticipantFragment$$PresentersBinder()));
        sPresenterBinders.put(BaseSettingsFragment.class, Arrays.<Object>asList(new BaseSettingsFragment$$PresentersBinder()));
        sPresenterBinders.put(ChatFragment.class, Arrays.<Object>asList(new ChatFragment$$PresentersBinder()));
        // Same two-element pattern as MainActivity, with BaseOperationFragment's binder second.
        // Counting its own entry, BaseOperationFragment's binder is constructed six times in this
        // block, once per list that holds it. Each list gets its own instance.
        sPresenterBinders.put(ChatListFragment.class, Arrays.<Object>asList(new ChatListFragment$$PresentersBinder(),
                new BaseOperationFragment$$PresentersBinder()));
        sPresenterBinders.put(ContactsFragment.class, Arrays.<Object>asList(new ContactsFragment$$PresentersBinder(),
                new BaseOperationFragment$$PresentersBinder()));
        // CreateGroupChatFragment also carries the BaseOperationFragment binder after its own.
        // Reversing the two elements changes the order in which the binders are applied for this
        // container.
        sPresenterBinders.put(CreateGroupChatFragment.class, Arrays.<Object>asList(new CreateGroupChatFragment$$PresentersBinder(),
                new BaseOperationFragment$$PresentersBinder()));
        // A single-binder list. Only GroupInfoFragment's own binder is applied when the
        // container's exact class is GroupInfoFragment.
        sPresenterBinders.put(GroupInfoFragment.class, Arrays.<Object>asList(new GroupInfoFragment$$PresentersBinder()));
        sPresenterBinders.put(MediaAttachmentFragment.class, Arrays.<Object>asList(new MediaAttachmentFragment$$PresentersBinder()));
        sPresenterBinders.put(MediaGroupFragment.class, Arrays.<Object>asList(new MediaGroupFragment$$PresentersBinder()));
        sPresenterBinders.put(MediaPagerFragment.class, Arrays.<Object>asList(new MediaPagerFragment$$PresentersBinder()));
        sPresenterBinders.put(MessageAttachmentFragment.class, Arrays.<Object>asList(new MessageAttachmentFragment$$PresentersBinder()));
        sPresenterBinders.put(NewMessageFragment.class, Arrays.<Object>asList(new NewMessageFragment$$PresentersBinder(),
                new BaseOperationFragment$$PresentersBinder()));
        // ProfileFragment follows the same own-then-BaseOperationFragment order as
        // ChatListFragment, ContactsFragment, CreateGroupChatFragment and NewMessageFragment.
        sPresenterBinders.put(ProfileFragment.class, Arrays.<Object>asList(new ProfileFragment$$PresentersBinder(),
                new BaseOperationFragment$$PresentersBinder()));
        sPresenterBinders.put(PurchaseFragment.class, Arrays.<Object>asList(new PurchaseFragment$$PresentersBinder()));
        sPresenterBinders.put(DownloadPurchaseFragment.class, Arrays.<Object>asList(new DownloadPurchaseFragment$$PresentersBinder()));
        sPresenterBinders.put(PurchaseStickerPagerFragment.class, Arrays.<Object>asList(new PurchaseStickerPagerFragment$$PresentersBinder()));
        sPresenterBinders.put(SendMessageFragment.class, Arrays.<Object>asList(new SendMessageFragment$$PresentersBinder()));
        // MedalFragment and MoneyFragment are separate keys, each with its own binder. Neither
        // entry is found through the other class.
        sPresenterBinders.put(MedalFragment.class, Arrays.<Object>asList(new MedalFragment$$PresentersBinder()));
        sPresenterBinders.put(MoneyFragment.class, Arrays.<Object>asList(new MoneyFragment$$PresentersBinder()));
        sPresenterBinders.put(SettingsFragment.class, Arrays.<Object>asList(new SettingsFragment$$PresentersBinder()));
        sPresenterBinders.put(TrofeyFragment.class, Arrays.<Object>asList(new TrofeyFragment$$PresentersBinder()));
        sPresenterBinders.put(ProfileInfoFragment.class, Arrays.<Object>asList(new ProfileInfoFragment$$PresentersBinder()));
        sPresenterBinders.put(SharedMediaFragment.class, Arrays.<Object>asList(new SharedMediaFragment$$PresentersBinder()));
        sPresenterBinders.put(SharedMediaPagerFragment.class, Arrays.<Object>asList(new SharedMediaPagerFragment$$PresentersBinder()));
        sPresenterBinders.put(StickerPackFragment.class, Arrays.<Object>asList(new StickerPackFragment$$PresentersBinder()));
        sPresenterBinders.put(StickerPackPagerFragment.class, Arrays.<Object>asList(new StickerPackPagerFragment$$PresentersBinder()));
        sPresenterBinders.put(ThemeSettingsFragment.class, Arrays.<Object>asList(new ThemeSettingsFragment$$PresentersBinder()));
        sPresenterBinders.put(UserProfileFragment.class, Arrays.<Object>asList(new UserProfileFragment$$PresentersBinder()));
        sPresenterBinders.put(WallpaperFragment.class, Arrays.<Object>asList(new WallpaperFragment$$PresentersBinder()));
        sPresenterBinders.put(WordActivity.class, Arrays.<Object>asList(new WordActivity$$PresentersBinder()));
        // Last binder entry. Any container class not keyed somewhere in this run gets null from
        // getPresenterBinders, and a second put for a class already listed would replace its list
        // rather than extend it.
        sPresenterBinders.put(WelcomeActivity.class, Arrays.<Object>asList(new WelcomeActivity$$PresentersBinder()));

        // One instance per strategy class, created here and returned by every getStrategy call for
        // that class. Any state such an object holds is therefore shared by all callers that
        // receive it.
        sStrategies.put(AddToEndSingleStrategy.class, new AddToEndSingleStrategy());
        sStrategies.put(OneExecutionStateStrategy.class, new OneExecutionStateStrategy());
        // Only these three strategy classes have entries. getStrategy returns null for every other
        // strategy class, as its comment notes.
        sStrategies.put(SkipStrategy.class, new SkipStrategy());
    }

    /**
     * A new view state for a presenter, or null for a presenter without {@code @InjectViewState}.
     */
    public static Object getViewState(Class<?> presenterClass) {
        // The map stores plain Object, so a cast is needed here. Casting null is allowed in Java,
        // so a missing key reaches the null check below instead of failing at the cast. A non-null
        // value of the wrong type would throw ClassCastException on this line.
        ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
        // No entry for this exact class. A subclass of a registered presenter also lands here
        // unless it has its own key, since HashMap matches Class objects by equality, not by
        // inheritance.
        if (viewStateProvider == null) {
            return null;
        }
        // Delegates to the shared provider registered for this presenter class. The provider
        // instance itself is the same on every call, created once in the static block.
        return viewStateProvider.getViewState();
    }

    /**
     * The binders of a container class, or null when the class declares no presenter.
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        // Returns the stored list itself, not a copy, so every caller for the same class gets the
        // same list object. It is fixed-size, and a set on it would change what later callers
        // receive. An unknown class, or a null argument, yields null, since HashMap allows null
        // lookups.
        return sPresenterBinders.get(delegated);
    }

    /**
     * The shared instance of a strategy, or null for one no view state names (ViewCommands then
     * makes its own).
     */
    public static Object getStrategy(Class<?> strategyClass) {
        // Plain lookup keyed by strategy class. Calling it with one of the three registered
        // classes returns the single instance created in the static block, and calling it with any
        // other class returns null.
        return sStrategies.get(strategyClass);
    }
}
