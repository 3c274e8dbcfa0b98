/*
 * Builds and holds the app's dependency graph: a Builder gathers the module objects, the component
 * turns each module factory into a provider, and each inject method copies provider results into
 * the fields of a presenter, activity, service, view or receiver. Most app-wide objects sit behind
 * Dagger DoubleCheck providers, so each is created on its first get() and then reused for as long
 * as this component lives. The provider fields must be filled in dependency order, because each
 * factory keeps the provider objects it is handed at that moment. Three inner classes build
 * per-activity, per-fragment and per-dialog scopes that make their own adapters from a screen
 * context while still reading the outer providers.
 */
package com.nortetra.api.injection.component;

import android.app.Application;
import android.content.res.Resources;

import com.nortetra.api.App;
import com.nortetra.api.App_MembersInjector;
import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.MessageReminderReceiver;
import com.nortetra.api.data.MessageReminderReceiver_MembersInjector;
import com.nortetra.api.data.SoundHelper;
import com.nortetra.api.data.VideoHelper;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.local.localresourse.LocalResourceHelper;
import com.nortetra.api.data.remote.MusicManager;
import com.nortetra.api.data.remote.ServiceManager;
import com.nortetra.api.data.remote.http.HttpHelper;
import com.nortetra.api.data.remote.http.HttpMediaHelper;
import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService;
import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService;
import com.nortetra.api.data.remote.rabbitmq.RabbitService;
import com.nortetra.api.data.remote.services.ChatsAndMessagesService;
import com.nortetra.api.data.remote.services.ContactsService;
import com.nortetra.api.data.remote.services.StatisticsService;
import com.nortetra.api.data.remote.services.SystemService;
import com.nortetra.api.data.remote.services.TasksService;
import com.nortetra.api.data.remote.services.WordsService;
import com.nortetra.api.data.remote.transfers.DownloadService;
import com.nortetra.api.data.remote.transfers.UploadService;
import com.nortetra.api.glide.GlideUrlFetcher;
import com.nortetra.api.glide.GlideUrlFetcher_MembersInjector;
import com.nortetra.api.injection.module.ActivityModule;
import com.nortetra.api.injection.module.ActivityModule_ProvideContextFactory;
import com.nortetra.api.injection.module.ApplicationModule;
import com.nortetra.api.injection.module.ApplicationModule_ProvideApplicationFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideChatUtilsFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideContextFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideDataManagerFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideDbHelper$app_releaseFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideDownloadServiceFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideGlobalSetting$app_releaseFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideLocalResourceHelper$app_releaseFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideMusicManager$app_releaseFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideResourcesFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideRxEventBus$app_releaseFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideServiceManagerFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideSoundHelper$app_releaseFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideUploadServiceFactory;
import com.nortetra.api.injection.module.ApplicationModule_ProvideVideoHelper$app_releaseFactory;
import com.nortetra.api.injection.module.DialogFragmentModule;
import com.nortetra.api.injection.module.DialogFragmentModule_ProvideActivityContextFactory;
import com.nortetra.api.injection.module.FragmentModule;
import com.nortetra.api.injection.module.FragmentModule_ProvideActivityContextFactory;
import com.nortetra.api.injection.module.GsonModule;
import com.nortetra.api.injection.module.GsonModule_ProvideGson$app_releaseFactory;
import com.nortetra.api.injection.module.HttpMediaModule;
import com.nortetra.api.injection.module.HttpMediaModule_ProvideRetrofit$app_releaseFactory;
import com.nortetra.api.injection.module.HttpModule;
import com.nortetra.api.injection.module.HttpModule_ProvideHttpHelper$app_releaseFactory;
import com.nortetra.api.injection.module.HttpModule_ProvideOkhttpClient$app_releaseFactory;
import com.nortetra.api.injection.module.HttpModule_ProvideRetrofit$app_releaseFactory;
import com.nortetra.api.injection.module.RabbitModule;
import com.nortetra.api.injection.module.RabbitModule_ProvideRabbitReceiveService$app_releaseFactory;
import com.nortetra.api.injection.module.RabbitModule_ProvideRabbitRequestService$app_releaseFactory;
import com.nortetra.api.injection.module.RabbitModule_ProvideRabbitService$app_releaseFactory;
import com.nortetra.api.injection.module.ServicesModule;
import com.nortetra.api.injection.module.ServicesModule_ProvideStatisticsService$app_releaseFactory;
import com.nortetra.api.injection.module.ServicesModule_ProvideSystemService$app_releaseFactory;
import com.nortetra.api.injection.module.ServicesModule_ProvideTasksService$app_releaseFactory;
import com.nortetra.api.injection.module.ServicesModule_ProvideUpdateChatsAndMessagesService$app_releaseFactory;
import com.nortetra.api.injection.module.ServicesModule_ProvideUpdateContactsService$app_releaseFactory;
import com.nortetra.api.injection.module.ServicesModule_ProvideUpdateWordsService$app_releaseFactory;
import com.nortetra.api.rxbus.RxEventBus;
import com.nortetra.api.services.messages.NortetraFirebaseInstanceIDService;
import com.nortetra.api.services.messages.NortetraFirebaseInstanceIDService_MembersInjector;
import com.nortetra.api.services.messages.NortetraFirebaseMessagingService;
import com.nortetra.api.services.messages.NortetraFirebaseMessagingService_MembersInjector;
import com.nortetra.api.ui.common.baseoperationfragment.BaseOperationPresenter;
import com.nortetra.api.ui.common.baseoperationfragment.BaseOperationPresenter_MembersInjector;
import com.nortetra.api.ui.customviews.LocalMediaViewer;
import com.nortetra.api.ui.customviews.LocalMediaViewer_MediaViewerAdapter_MembersInjector;
import com.nortetra.api.ui.customviews.LocalMediaViewer_MembersInjector;
import com.nortetra.api.ui.customviews.MediaViewer;
import com.nortetra.api.ui.customviews.MediaViewer_MediaViewerAdapter_MembersInjector;
import com.nortetra.api.ui.customviews.MediaViewer_MembersInjector;
import com.nortetra.api.ui.customviews.MessageView;
import com.nortetra.api.ui.customviews.MessageView_MembersInjector;
import com.nortetra.api.ui.customviews.MessageViewer;
import com.nortetra.api.ui.customviews.MessageViewer_MembersInjector;
import com.nortetra.api.ui.customviews.PicturePreviewView;
import com.nortetra.api.ui.customviews.PicturePreviewView_MembersInjector;
import com.nortetra.api.ui.screens.login.activities.login.LoginActivity;
import com.nortetra.api.ui.screens.login.activities.pickcountry.CountriesAdapter;
import com.nortetra.api.ui.screens.login.activities.pickcountry.CountriesAdapter_Factory;
import com.nortetra.api.ui.screens.login.activities.pickcountry.PickCountryActivity;
import com.nortetra.api.ui.screens.login.activities.pickcountry.PickCountryActivity_MembersInjector;
import com.nortetra.api.ui.screens.login.activities.profile.ProfileActivity;
import com.nortetra.api.ui.screens.login.activities.profile.ProfileActivity_MembersInjector;
import com.nortetra.api.ui.screens.login.activities.profile.ProfilePresenter;
import com.nortetra.api.ui.screens.login.activities.profile.ProfilePresenter_MembersInjector;
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoPresenter;
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoPresenter_MembersInjector;
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryAdapter;
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryAdapter_Factory;
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryDialog;
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryDialog_MembersInjector;
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryPresenter;
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryPresenter_MembersInjector;
import com.nortetra.api.ui.screens.login.fragments.login.LoginPresenter;
import com.nortetra.api.ui.screens.login.fragments.login.LoginPresenter_MembersInjector;
import com.nortetra.api.ui.screens.login.fragments.sms.SmsPresenter;
import com.nortetra.api.ui.screens.login.fragments.sms.SmsPresenter_MembersInjector;
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage.TutorialPagePresenter;
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage.TutorialPagePresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.activities.main.MainPresenter;
import com.nortetra.api.ui.screens.main.activities.main.MainPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.AddContactDialog;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.AddContactsPresenter;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.AddContactsPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.MainAddContactsDialog;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.MainAddContactsPresenter;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.MainAddContactsPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.dialogs.choicemedia.ChoiceMediaDialog;
import com.nortetra.api.ui.screens.main.dialogs.choicemedia.ChoiceMediaDialog_MembersInjector;
import com.nortetra.api.ui.screens.main.dialogs.choicemedia.ChoiceMediaPresenter;
import com.nortetra.api.ui.screens.main.dialogs.choicemedia.ChoiceMediaPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.dialogs.choicemedia.ChoicePhotosAdapter;
import com.nortetra.api.ui.screens.main.dialogs.choicemedia.ChoicePhotosAdapter_Factory;
import com.nortetra.api.ui.screens.main.dialogs.license.LicenseDialog;
import com.nortetra.api.ui.screens.main.dialogs.license.LicenseDialogPresenter;
import com.nortetra.api.ui.screens.main.dialogs.license.LicenseDialogPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.dialogs.profile.ProfileDialog;
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessageAdapter;
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessageAdapter_Factory;
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessageDialog;
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessageDialog_MembersInjector;
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessagePresenter;
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessagePresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.dialogs.updatewords.UpdateWordsDialog;
import com.nortetra.api.ui.screens.main.dialogs.updatewords.UpdateWordsPresenter;
import com.nortetra.api.ui.screens.main.dialogs.updatewords.UpdateWordsPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantAdapter;
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantFragment;
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantPresenter;
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsAdapter;
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsFragment;
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsPresenter;
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatAdapter;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatPresenter;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListAdapter;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListAdapter_ItemHolder_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListFragment;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListPresenter;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsAdapter;
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsFragment;
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsPresenter;
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatAdapter;
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatFragment;
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatPresenter;
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.PreviewUsersChatAdapter;
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.PreviewUsersChatAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoAdapter;
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoFragment;
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoPresenter;
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentAdapter;
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentFragment;
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentPresenter;
import com.nortetra.api.ui.screens.main.fragments.mediaattachment.MediaAttachmentPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.mediagroup.MediaGroupAdapter;
import com.nortetra.api.ui.screens.main.fragments.mediagroup.MediaGroupAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.mediagroup.MediaGroupFragment;
import com.nortetra.api.ui.screens.main.fragments.mediagroup.MediaGroupFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.mediapager.MediaPagerFragment;
import com.nortetra.api.ui.screens.main.fragments.mediapager.MediaPagerPresenter;
import com.nortetra.api.ui.screens.main.fragments.mediapager.MediaPagerPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentAdapter;
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentFragment;
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentPresenter;
import com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessageAdapter;
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessageAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessageFragment;
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessageFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessagePresenter;
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessagePresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchaseAdapter;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchaseAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchaseFragment;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchaseFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchasePresenter;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchasePresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchaseAdapter;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchaseAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchaseFragment;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchaseFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchasePresenter;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchasePresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager.PurchaseStickerPackPagerPresenter;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager.PurchaseStickerPackPagerPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessageFragment;
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessagePresenter;
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessagePresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.MedalFragment;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.MedalFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.MoneyFragment;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.MoneyFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.TransactionAdapter;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.TransactionAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.TransactionPresenter;
import com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney.TransactionPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsAdapter;
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsFragment;
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsPresenter;
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.settings.trofey.TrofeyAdapter;
import com.nortetra.api.ui.screens.main.fragments.settings.trofey.TrofeyAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.settings.trofey.TrofeyFragment;
import com.nortetra.api.ui.screens.main.fragments.settings.trofey.TrofeyFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.settings.trofey.TrofeyPresenter;
import com.nortetra.api.ui.screens.main.fragments.settings.trofey.TrofeyPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.settings.userinfo.ProfileInfoPresenter;
import com.nortetra.api.ui.screens.main.fragments.settings.userinfo.ProfileInfoPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaAdapter;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaFragment;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaPresenter;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia.SharedMediaPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager.SharedMediaPagerPresenter;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager.SharedMediaPagerPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackFragment;
import com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerRecyclerAdapter;
import com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerRecyclerAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager.StickerPackPresenter;
import com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager.StickerPackPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsAdapter;
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsFragment;
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsPresenter;
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfileAdapter;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfileAdapter_Factory;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfileFragment;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfileFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfilePresenter;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfilePresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperFragment;
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperFragment_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperPresenter;
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperPresenter_MembersInjector;
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpapersAdapter;
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpapersAdapter_Factory;
import com.nortetra.api.ui.screens.test.activities.word.WordPresenter;
import com.nortetra.api.ui.screens.test.activities.word.WordPresenter_MembersInjector;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomePresenter;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomePresenter_MembersInjector;
import com.nortetra.api.utils.ChatUtils;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Only private constructors and a Builder can create it, so every instance has passed the module
 * checks in Builder.build before any provider is wired. Objects are not made here at construction
 * time; each one is built the first time some get() asks for it, directly or through another
 * object that needs it.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * One Gson shared by the HTTP Retrofit, HttpHelper, the media helper, the database helper, the
   * Rabbit request and receive services, several services and some presenters, so all of them hold
   * the same instance once it is built.
   */
  private Provider<Gson> provideGson$app_releaseProvider;

  /**
   * Single event bus object: the OkHttp client, many presenters and several custom views receive
   * this same instance from the cached provider.
   */
  private Provider<RxEventBus> provideRxEventBus$app_releaseProvider;

  /**
   * Kept as the concrete factory type and never wrapped in DoubleCheck, so this component caches
   * nothing for the context; every get() goes back to the application module.
   */
  private ApplicationModule_ProvideContextFactory provideContextProvider;

  /**
   * Depends only on the context provider, and most other bindings take it as an input, so it is
   * usually among the first objects created on the first injection.
   */
  private Provider<GlobalSetting> provideGlobalSetting$app_releaseProvider;

  /**
   * Built from the event bus and the settings; the Retrofit provider below is its only consumer in
   * this component.
   */
  private Provider<OkHttpClient> provideOkhttpClient$app_releaseProvider;

  /**
   * Retrofit for the HttpModule, made from the shared Gson and the OkHttp client above; it feeds
   * HttpHelper and is never injected into a screen directly.
   */
  private Provider<Retrofit> provideRetrofit$app_releaseProvider;

  /**
   * HttpHelper combines the Retrofit above with Gson and settings; most services and the data
   * manager take it as an input.
   */
  private Provider<HttpHelper> provideHttpHelper$app_releaseProvider;

  /**
   * Holds the HttpMediaHelper produced by the HttpMediaModule's retrofit factory; the trailing 2
   * only keeps it apart from the HttpModule Retrofit field. It feeds the upload service, the
   * download service and the data manager.
   */
  private Provider<HttpMediaHelper> provideRetrofit$app_releaseProvider2;

  /**
   * Cached ChatUtils, needed by the database helper and also handed out through chatUtils() and to
   * two presenters.
   */
  private Provider<ChatUtils> provideChatUtilsProvider;

  /**
   * Database helper built from context, settings, Gson and ChatUtils; MessageReminderReceiver is
   * the only injection target that receives it directly, all other use goes through services and
   * the data manager.
   */
  private Provider<DbHelper> provideDbHelper$app_releaseProvider;

  /**
   * Local resource helper, made from the context alone and used by the contacts and chat services
   * and by the data manager.
   */
  private Provider<LocalResourceHelper> provideLocalResourceHelper$app_releaseProvider;

  /**
   * Music manager, from the context alone; exposed by musicManager(), injected into MessageView
   * and passed to the data manager.
   */
  private Provider<MusicManager> provideMusicManager$app_releaseProvider;

  /**
   * Base Rabbit service; the request and receive services below are both built on top of this one
   * instance.
   */
  private Provider<RabbitService> provideRabbitService$app_releaseProvider;

  /**
   * Request side of the Rabbit connection, built from context, Gson and the base Rabbit service.
   */
  private Provider<RabbitRequestService> provideRabbitRequestService$app_releaseProvider;

  /**
   * SystemService is itself an input to the contacts, chats and messages service and the service
   * manager, so it must be assigned before them.
   */
  private Provider<SystemService> provideSystemService$app_releaseProvider;

  /**
   * Receive side of the Rabbit connection, built from the base Rabbit service and Gson.
   */
  private Provider<RabbitReceiveService> provideRabbitReceiveService$app_releaseProvider;

  /**
   * Contacts service; it takes six providers including the system service and the Rabbit receive
   * service.
   */
  private Provider<ContactsService> provideUpdateContactsService$app_releaseProvider;

  /**
   * Words service, built from context, settings, HttpHelper, Gson and the database helper.
   */
  private Provider<WordsService> provideUpdateWordsService$app_releaseProvider;

  /**
   * Sound helper, from the context alone; besides feeding the chats and messages service it is
   * injected straight into several presenters and the messaging service.
   */
  private Provider<SoundHelper> provideSoundHelper$app_releaseProvider;

  /**
   * Chats and messages service with ten inputs; the tasks service, the upload service and the
   * service manager all depend on it, and several presenters and views receive it directly.
   */
  private Provider<ChatsAndMessagesService> provideUpdateChatsAndMessagesService$app_releaseProvider;

  /**
   * Tasks service, which takes the chats and messages service among its seven inputs.
   */
  private Provider<TasksService> provideTasksService$app_releaseProvider;

  /**
   * Upload service built from the media helper and the chats and messages service, among others.
   */
  private Provider<UploadService> provideUploadServiceProvider;

  /**
   * Statistics service, built from context, settings and the Rabbit receive service.
   */
  private Provider<StatisticsService> provideStatisticsService$app_releaseProvider;

  /**
   * Service manager that receives the provider of every service above plus the Rabbit providers,
   * HttpHelper and the database helper.
   */
  private Provider<ServiceManager> provideServiceManagerProvider;

  /**
   * The data manager is the object injected into the most targets, so its first get() usually
   * triggers the largest chain of creations in this graph.
   */
  private Provider<DataManager> provideDataManagerProvider;

  /**
   * Kept only so the Application can be asked from the module on each request; no Application
   * provider field exists.
   */
  private ApplicationModule applicationModule;

  /**
   * Cached Resources, handed out by resources() and injected into many presenters.
   */
  private Provider<Resources> provideResourcesProvider;

  /**
   * Download service, built from the context and the media helper.
   */
  private Provider<DownloadService> provideDownloadServiceProvider;

  /**
   * Video helper, from the context alone; used by both MediaViewerAdapter types and videoHelper().
   */
  private Provider<VideoHelper> provideVideoHelper$app_releaseProvider;

  /**
   * Private so that only Builder.build, which has already checked the required modules, can
   * construct the component.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for callers: they set the modules on the returned Builder and then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The Gson module is never null here because build() creates a default one when none was set.
    this.provideGson$app_releaseProvider = DoubleCheck.provider(GsonModule_ProvideGson$app_releaseFactory.create(builder.gsonModule));
    this.provideRxEventBus$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideRxEventBus$app_releaseFactory.create(builder.applicationModule));
    // Plain factory without DoubleCheck, so settings, ChatUtils and every other consumer of the
    // context ask the module each time.
    this.provideContextProvider = ApplicationModule_ProvideContextFactory.create(builder.applicationModule);
    // Cached settings; nearly every line below passes this provider, so it must come this early.
    this.provideGlobalSetting$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideGlobalSetting$app_releaseFactory.create(builder.applicationModule, provideContextProvider));
    this.provideOkhttpClient$app_releaseProvider = DoubleCheck.provider(HttpModule_ProvideOkhttpClient$app_releaseFactory.create(builder.httpModule, provideRxEventBus$app_releaseProvider, provideGlobalSetting$app_releaseProvider));
    // Needs both Gson (371) and the client (375) to be set first.
    this.provideRetrofit$app_releaseProvider = DoubleCheck.provider(HttpModule_ProvideRetrofit$app_releaseFactory.create(builder.httpModule, provideGson$app_releaseProvider, provideOkhttpClient$app_releaseProvider));
    this.provideHttpHelper$app_releaseProvider = DoubleCheck.provider(HttpModule_ProvideHttpHelper$app_releaseFactory.create(builder.httpModule, provideRetrofit$app_releaseProvider, provideGson$app_releaseProvider, provideGlobalSetting$app_releaseProvider));
    // Media helper from the separate HttpMediaModule; it takes only Gson and settings, not the
    // OkHttp client above.
    this.provideRetrofit$app_releaseProvider2 = DoubleCheck.provider(HttpMediaModule_ProvideRetrofit$app_releaseFactory.create(builder.httpMediaModule, provideGson$app_releaseProvider, provideGlobalSetting$app_releaseProvider));
    this.provideChatUtilsProvider = DoubleCheck.provider(ApplicationModule_ProvideChatUtilsFactory.create(builder.applicationModule, provideContextProvider, provideGlobalSetting$app_releaseProvider));
    // The database helper depends on context, settings, Gson and ChatUtils, all assigned above.
    this.provideDbHelper$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideDbHelper$app_releaseFactory.create(builder.applicationModule, provideContextProvider, provideGlobalSetting$app_releaseProvider, provideGson$app_releaseProvider, provideChatUtilsProvider));
    // Local resource helper, needed later by the contacts and chats services and by the data
    // manager.
    this.provideLocalResourceHelper$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideLocalResourceHelper$app_releaseFactory.create(builder.applicationModule, provideContextProvider));
    // Music manager sits here although only the data manager (395) needs it among the providers.
    this.provideMusicManager$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideMusicManager$app_releaseFactory.create(builder.applicationModule, provideContextProvider));
    // The base Rabbit service must be set before both the request (384) and receive (386) services
    // wrap it.
    this.provideRabbitService$app_releaseProvider = DoubleCheck.provider(RabbitModule_ProvideRabbitService$app_releaseFactory.create(builder.rabbitModule, provideContextProvider, provideGlobalSetting$app_releaseProvider));
    // Request service set ahead of the system service, which takes it as its last input.
    this.provideRabbitRequestService$app_releaseProvider = DoubleCheck.provider(RabbitModule_ProvideRabbitRequestService$app_releaseFactory.create(builder.rabbitModule, provideContextProvider, provideGson$app_releaseProvider, provideRabbitService$app_releaseProvider));
    this.provideSystemService$app_releaseProvider = DoubleCheck.provider(ServicesModule_ProvideSystemService$app_releaseFactory.create(builder.servicesModule, provideContextProvider, provideHttpHelper$app_releaseProvider, provideGlobalSetting$app_releaseProvider, provideDbHelper$app_releaseProvider, provideGson$app_releaseProvider, provideRabbitRequestService$app_releaseProvider));
    // Receive service set here because the contacts service on the next line needs it; the system
    // service above does not.
    this.provideRabbitReceiveService$app_releaseProvider = DoubleCheck.provider(RabbitModule_ProvideRabbitReceiveService$app_releaseFactory.create(builder.rabbitModule, provideRabbitService$app_releaseProvider, provideGson$app_releaseProvider));
    // Contacts service; all six inputs, including the system and receive services, are assigned
    // above.
    this.provideUpdateContactsService$app_releaseProvider = DoubleCheck.provider(ServicesModule_ProvideUpdateContactsService$app_releaseFactory.create(builder.servicesModule, provideGlobalSetting$app_releaseProvider, provideSystemService$app_releaseProvider, provideHttpHelper$app_releaseProvider, provideLocalResourceHelper$app_releaseProvider, provideDbHelper$app_releaseProvider, provideRabbitReceiveService$app_releaseProvider));
    // Words service, with no dependency on the Rabbit providers.
    this.provideUpdateWordsService$app_releaseProvider = DoubleCheck.provider(ServicesModule_ProvideUpdateWordsService$app_releaseFactory.create(builder.servicesModule, provideContextProvider, provideGlobalSetting$app_releaseProvider, provideHttpHelper$app_releaseProvider, provideGson$app_releaseProvider, provideDbHelper$app_releaseProvider));
    // Sound helper set just before its only provider consumer, the chats and messages service on
    // the next line.
    this.provideSoundHelper$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideSoundHelper$app_releaseFactory.create(builder.applicationModule, provideContextProvider));
    // Chats and messages service: the ten providers it takes are all assigned above, including
    // both Rabbit request and receive services.
    this.provideUpdateChatsAndMessagesService$app_releaseProvider = DoubleCheck.provider(ServicesModule_ProvideUpdateChatsAndMessagesService$app_releaseFactory.create(builder.servicesModule, provideContextProvider, provideSoundHelper$app_releaseProvider, provideHttpHelper$app_releaseProvider, provideDbHelper$app_releaseProvider, provideGlobalSetting$app_releaseProvider, provideGson$app_releaseProvider, provideSystemService$app_releaseProvider, provideLocalResourceHelper$app_releaseProvider, provideRabbitReceiveService$app_releaseProvider, provideRabbitRequestService$app_releaseProvider));
    this.provideTasksService$app_releaseProvider = DoubleCheck.provider(ServicesModule_ProvideTasksService$app_releaseFactory.create(builder.servicesModule, provideContextProvider, provideGson$app_releaseProvider, provideUpdateChatsAndMessagesService$app_releaseProvider, provideHttpHelper$app_releaseProvider, provideDbHelper$app_releaseProvider, provideGlobalSetting$app_releaseProvider, provideRabbitRequestService$app_releaseProvider));
    // Upload service takes the media helper (378) and the chats and messages service (390).
    this.provideUploadServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideUploadServiceFactory.create(builder.applicationModule, provideContextProvider, provideGlobalSetting$app_releaseProvider, provideRetrofit$app_releaseProvider2, provideUpdateChatsAndMessagesService$app_releaseProvider, provideDbHelper$app_releaseProvider));
    // Statistics service only needs context, settings and the Rabbit receive service.
    this.provideStatisticsService$app_releaseProvider = DoubleCheck.provider(ServicesModule_ProvideStatisticsService$app_releaseFactory.create(builder.servicesModule, provideContextProvider, provideGlobalSetting$app_releaseProvider, provideRabbitReceiveService$app_releaseProvider));
    // Service manager takes fourteen providers, so it can only be wired after every service above;
    // the data manager on the next line in turn needs it.
    this.provideServiceManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideServiceManagerFactory.create(builder.applicationModule, provideContextProvider, provideGlobalSetting$app_releaseProvider, provideUpdateContactsService$app_releaseProvider, provideUpdateWordsService$app_releaseProvider, provideUpdateChatsAndMessagesService$app_releaseProvider, provideSystemService$app_releaseProvider, provideTasksService$app_releaseProvider, provideHttpHelper$app_releaseProvider, provideRabbitService$app_releaseProvider, provideRabbitRequestService$app_releaseProvider, provideRabbitReceiveService$app_releaseProvider, provideUploadServiceProvider, provideStatisticsService$app_releaseProvider, provideDbHelper$app_releaseProvider));
    // Data manager is built from HttpHelper, the media helper, the database helper, the local
    // resource helper, the music manager and the service manager, which puts it last among the
    // linked bindings.
    this.provideDataManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideDataManagerFactory.create(builder.applicationModule, provideHttpHelper$app_releaseProvider, provideRetrofit$app_releaseProvider2, provideDbHelper$app_releaseProvider, provideLocalResourceHelper$app_releaseProvider, provideMusicManager$app_releaseProvider, provideServiceManagerProvider));
    // Order does not matter for this field: it is read only when an Application is requested,
    // which happens after the constructor has finished.
    this.applicationModule = builder.applicationModule;
    // Resources, download service and video helper are not inputs to any provider above, so they
    // can be wired at the end.
    this.provideResourcesProvider = DoubleCheck.provider(ApplicationModule_ProvideResourcesFactory.create(builder.applicationModule));
    this.provideDownloadServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideDownloadServiceFactory.create(builder.applicationModule, provideContextProvider, provideRetrofit$app_releaseProvider2));
    this.provideVideoHelper$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideVideoHelper$app_releaseFactory.create(builder.applicationModule, provideContextProvider));
  }

  /**
   * The first call usually creates the data manager and every object it depends on.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Sets nothing on the activity; the interface requires this method, but no members are injected
   * for this type here.
   */
  @Override
  public void inject(WelcomeActivity activity) {
  }

  /**
   * Also injects nothing; calling it has no effect on the activity.
   */
  @Override
  public void inject(LoginActivity activity) {
  }

  /**
   * Each presenter overload below forwards to a private helper that sets the fields one by one and
   * returns the same object.
   */
  @Override
  public void inject(WelcomePresenter presenter) {
    injectWelcomePresenter(presenter);
  }

  /**
   * Tutorial page presenter receives only Resources and the Application.
   */
  @Override
  public void inject(TutorialPagePresenter presenter) {
    injectTutorialPagePresenter(presenter);
  }

  @Override
  public void inject(CreateGroupChatPresenter presenter) {
    injectCreateGroupChatPresenter(presenter);
  }

  @Override
  public void inject(UserProfilePresenter presenter) {
    injectUserProfilePresenter(presenter);
  }

  @Override
  public void inject(ProfilePresenter presenter) {
    injectProfilePresenter(presenter);
  }

  @Override
  public void inject(SettingsPresenter presenter) {
    injectSettingsPresenter(presenter);
  }

  @Override
  public void inject(SharedMediaPagerPresenter presenter) {
    injectSharedMediaPagerPresenter(presenter);
  }

  @Override
  public void inject(SharedMediaPresenter presenter) {
    injectSharedMediaPresenter(presenter);
  }

  /**
   * Send message presenter gets seven dependencies, the most of any presenter here together with
   * the chat presenter's eight.
   */
  @Override
  public void inject(SendMessagePresenter presenter) {
    injectSendMessagePresenter(presenter);
  }

  /**
   * Chat list presenter is one of the places that receives the chats and messages service
   * directly.
   */
  @Override
  public void inject(ChatListPresenter presenter) {
    injectChatListPresenter(presenter);
  }

  @Override
  public void inject(ShareMessagePresenter presenter) {
    injectShareMessagePresenter(presenter);
  }

  @Override
  public void inject(MessageAttachmentPresenter presenter) {
    injectMessageAttachmentPresenter(presenter);
  }

  @Override
  public void inject(LoginPresenter presenter) {
    injectLoginPresenter(presenter);
  }

  @Override
  public void inject(MainPresenter presenter) {
    injectMainPresenter(presenter);
  }

  @Override
  public void inject(UpdateWordsPresenter presenter) {
    injectUpdateWordsPresenter(presenter);
  }

  @Override
  public void inject(StickerPackPresenter presenter) {
    injectStickerPackPresenter(presenter);
  }

  @Override
  public void inject(WallpaperPresenter presenter) {
    injectWallpaperPresenter(presenter);
  }

  @Override
  public void inject(ProfileInfoPresenter presenter) {
    injectProfileInfoPresenter(presenter);
  }

  @Override
  public void inject(PurchasePresenter presenter) {
    injectPurchasePresenter(presenter);
  }

  @Override
  public void inject(PurchaseStickerPackPagerPresenter presenter) {
    injectPurchaseStickerPackPagerPresenter(presenter);
  }

  @Override
  public void inject(DownloadPurchasePresenter presenter) {
    injectDownloadPurchasePresenter(presenter);
  }

  @Override
  public void inject(ThemeSettingsPresenter presenter) {
    injectThemeSettingsPresenter(presenter);
  }

  @Override
  public void inject(TrofeyPresenter presenter) {
    injectTrofeyPresenter(presenter);
  }

  @Override
  public void inject(TransactionPresenter presenter) {
    injectTransactionPresenter(presenter);
  }

  /**
   * Chat presenter takes eight dependencies; see its helper below for the order in which they are
   * fetched.
   */
  @Override
  public void inject(ChatPresenter presenter) {
    injectChatPresenter(presenter);
  }

  @Override
  public void inject(ChoiceMediaPresenter presenter) {
    injectChoiceMediaPresenter(presenter);
  }

  @Override
  public void inject(AddContactsPresenter presenter) {
    injectAddContactsPresenter(presenter);
  }

  @Override
  public void inject(MainAddContactsPresenter presenter) {
    injectMainAddContactsPresenter(presenter);
  }

  @Override
  public void inject(MediaAttachmentPresenter presenter) {
    injectMediaAttachmentPresenter(presenter);
  }

  @Override
  public void inject(PhotoGalleryPresenter presenter) {
    injectPhotoGalleryPresenter(presenter);
  }

  @Override
  public void inject(CropPhotoPresenter presenter) {
    injectCropPhotoPresenter(presenter);
  }

  @Override
  public void inject(MediaPagerPresenter presenter) {
    injectMediaPagerPresenter(presenter);
  }

  /**
   * A second ProfilePresenter type from the main fragments package; Java picks this overload or
   * the login one by the argument's static type, so a caller must hold the right class to get the
   * matching fields.
   */
  @Override
  public void inject(com.nortetra.api.ui.screens.main.fragments.profile.ProfilePresenter presenter) {
    injectProfilePresenter2(presenter);
  }

  /**
   * Word presenter is the only presenter that receives the download service.
   */
  @Override
  public void inject(WordPresenter presenter) {
    injectWordPresenter(presenter);
  }

  @Override
  public void inject(AddParticipantPresenter presenter) {
    injectAddParticipantPresenter(presenter);
  }

  @Override
  public void inject(LicenseDialogPresenter presenter) {
    injectLicenseDialogPresenter(presenter);
  }

  @Override
  public void inject(ProfileActivity activity) {
    injectProfileActivity(activity);
  }

  /**
   * The login activities' LoginPresenter, separate from the fragment LoginPresenter above; this
   * one only receives the event bus.
   */
  @Override
  public void inject(com.nortetra.api.ui.screens.login.activities.login.LoginPresenter presenter) {
    injectLoginPresenter2(presenter);
  }

  @Override
  public void inject(SmsPresenter presenter) {
    injectSmsPresenter(presenter);
  }

  @Override
  public void inject(ContactsPresenter presenter) {
    injectContactsPresenter(presenter);
  }

  @Override
  public void inject(BaseSettingsPresenter presenter) {
    injectBaseSettingsPresenter(presenter);
  }

  @Override
  public void inject(GroupInfoPresenter presenter) {
    injectGroupInfoPresenter(presenter);
  }

  /**
   * The stickerpack package's StickerPackPresenter, distinct from the stickerpager one handled
   * earlier, and injected with five dependencies instead of two.
   */
  @Override
  public void inject(com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackPresenter presenter) {
    injectStickerPackPresenter2(presenter);
  }

  /**
   * BaseOperationPresenter from the fragment package receives only the data manager.
   */
  @Override
  public void inject(BaseOperationPresenter presenter) {
    injectBaseOperationPresenter(presenter);
  }

  @Override
  public void inject(NewMessagePresenter presenter) {
    injectNewMessagePresenter(presenter);
  }

  /**
   * The activity-package BaseOperationPresenter also gets settings and the event bus, unlike the
   * fragment one.
   */
  @Override
  public void inject(com.nortetra.api.ui.common.baseoperationactivity.BaseOperationPresenter presenter) {
    injectBaseOperationPresenter2(presenter);
  }

  /**
   * Services and broadcast receivers use the same cached objects as screens, so, for instance, the
   * messaging service and ChatPresenter hold the same chats and messages service.
   */
  @Override
  public void inject(NortetraFirebaseInstanceIDService service) {
    injectNortetraFirebaseInstanceIDService(service);
  }

  @Override
  public void inject(NortetraFirebaseMessagingService service) {
    injectNortetraFirebaseMessagingService(service);
  }

  /**
   * Item holders of the chat list adapter are injected one by one, each getting the same cached
   * chats and messages service.
   */
  @Override
  public void inject(ChatListAdapter.ItemHolder holder) {
    injectItemHolder(holder);
  }

  /**
   * Adapter nested in MediaViewer; it gets video, download and upload helpers.
   */
  @Override
  public void inject(MediaViewer.MediaViewerAdapter adapter) {
    injectMediaViewerAdapter(adapter);
  }

  /**
   * Adapter nested in LocalMediaViewer; it gets only the video helper.
   */
  @Override
  public void inject(com.nortetra.api.ui.customviews.LocalMediaViewer.MediaViewerAdapter adapter) {
    injectMediaViewerAdapter2(adapter);
  }

  @Override
  public void inject(LocalMediaViewer viewer) {
    injectLocalMediaViewer(viewer);
  }

  @Override
  public void inject(MessageView view) {
    injectMessageView(view);
  }

  @Override
  public void inject(PicturePreviewView view) {
    injectPicturePreviewView(view);
  }

  @Override
  public void inject(MediaViewer viewer) {
    injectMediaViewer(viewer);
  }

  @Override
  public void inject(MessageViewer viewer) {
    injectMessageViewer(viewer);
  }

  @Override
  public void inject(GlideUrlFetcher fetcher) {
    injectGlideUrlFetcher(fetcher);
  }

  /**
   * The receiver is the only target that gets the database helper directly.
   */
  @Override
  public void inject(MessageReminderReceiver receiver) {
    injectMessageReminderReceiver(receiver);
  }

  /**
   * Because the provider is cached, every caller and every injected presenter shares one Resources
   * object.
   */
  @Override
  public Resources resources() {
    return provideResourcesProvider.get();
  }

  /**
   * Returns the same ChatUtils that the database helper, chat list presenter and contacts
   * presenter received.
   */
  @Override
  public ChatUtils chatUtils() {
    return provideChatUtilsProvider.get();
  }

  /**
   * Not cached here: each call asks the module again, as do the many inject helpers that take an
   * Application.
   */
  @Override
  public Application application() {
    return ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule);
  }

  /**
   * First call creates the data manager and the objects it needs; later calls return the same
   * instance.
   */
  @Override
  public DataManager dataManager() {
    return provideDataManagerProvider.get();
  }

  @Override
  public MusicManager musicManager() {
    return provideMusicManager$app_releaseProvider.get();
  }

  @Override
  public RxEventBus rxBus() {
    return provideRxEventBus$app_releaseProvider.get();
  }

  @Override
  public SoundHelper soundHelper() {
    return provideSoundHelper$app_releaseProvider.get();
  }

  @Override
  public VideoHelper videoHelper() {
    return provideVideoHelper$app_releaseProvider.get();
  }

  @Override
  public DownloadService downloadService() {
    return provideDownloadServiceProvider.get();
  }

  @Override
  public UploadService uploadService() {
    return provideUploadServiceProvider.get();
  }

  /**
   * Exposes the same cached service that presenters, the messaging service and item holders
   * receive.
   */
  @Override
  public ChatsAndMessagesService chatsAndMessagesService() {
    return provideUpdateChatsAndMessagesService$app_releaseProvider.get();
  }

  /**
   * Every call builds a new subcomponent, so adapters cached inside it are shared only among
   * targets injected through that one instance.
   */
  @Override
  public ActivityComponent activityComponent(ActivityModule activityModule) {
    return new ActivityComponentImpl(activityModule);
  }

  /**
   * A new fragment scope per call: two fragments injected through different FragmentComponentImpl
   * objects get different adapter instances.
   */
  @Override
  public FragmentComponent fragmentComponent(FragmentModule fragmentModule) {
    return new FragmentComponentImpl(fragmentModule);
  }

  /**
   * Same per-call rule for dialogs; each returned component keeps its own three adapter providers.
   */
  @Override
  public DialogFragmentComponent dialogFragmentComponent(
      DialogFragmentModule dialogFragmentModule) {
    return new DialogFragmentComponentImpl(dialogFragmentModule);
  }

  /**
   * Each private helper returns the instance it received, with its fields already set; the public
   * inject methods discard that value.
   */
  private App injectApp(App instance) {
    App_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * The Application comes straight from the module, while settings and data manager come from
   * cached providers.
   */
  private WelcomePresenter injectWelcomePresenter(WelcomePresenter instance) {
    WelcomePresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    WelcomePresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    WelcomePresenter_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    return instance;
  }

  private TutorialPagePresenter injectTutorialPagePresenter(TutorialPagePresenter instance) {
    TutorialPagePresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    TutorialPagePresenter_MembersInjector.injectApp(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    return instance;
  }

  /**
   * Whichever get() runs first in a helper pays for creating that object and what it needs; later
   * gets anywhere return the cached one.
   */
  private CreateGroupChatPresenter injectCreateGroupChatPresenter(CreateGroupChatPresenter instance) {
    CreateGroupChatPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    CreateGroupChatPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    CreateGroupChatPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    return instance;
  }

  private UserProfilePresenter injectUserProfilePresenter(UserProfilePresenter instance) {
    UserProfilePresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    UserProfilePresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    UserProfilePresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    return instance;
  }

  private ProfilePresenter injectProfilePresenter(ProfilePresenter instance) {
    ProfilePresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    ProfilePresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    ProfilePresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    ProfilePresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    return instance;
  }

  private SettingsPresenter injectSettingsPresenter(SettingsPresenter instance) {
    SettingsPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    SettingsPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    SettingsPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  private SharedMediaPagerPresenter injectSharedMediaPagerPresenter(SharedMediaPagerPresenter instance) {
    SharedMediaPagerPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    return instance;
  }

  private SharedMediaPresenter injectSharedMediaPresenter(SharedMediaPresenter instance) {
    SharedMediaPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    SharedMediaPresenter_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    SharedMediaPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    SharedMediaPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    return instance;
  }

  /**
   * Fields are set in this order: data manager, settings, Resources, Application, bus, sound
   * helper, Gson. A failure while creating the data manager would stop before any of the later
   * fields are set.
   */
  private SendMessagePresenter injectSendMessagePresenter(SendMessagePresenter instance) {
    SendMessagePresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    SendMessagePresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    SendMessagePresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    SendMessagePresenter_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    SendMessagePresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    SendMessagePresenter_MembersInjector.injectSoundHelper(instance, provideSoundHelper$app_releaseProvider.get());
    SendMessagePresenter_MembersInjector.injectGson(instance, provideGson$app_releaseProvider.get());
    return instance;
  }

  /**
   * Receives the chats and messages service and ChatUtils in addition to the common Resources,
   * data manager and settings.
   */
  private ChatListPresenter injectChatListPresenter(ChatListPresenter instance) {
    ChatListPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    ChatListPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    ChatListPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    ChatListPresenter_MembersInjector.injectChatsAndMessagesService(instance, provideUpdateChatsAndMessagesService$app_releaseProvider.get());
    ChatListPresenter_MembersInjector.injectChatUtils(instance, provideChatUtilsProvider.get());
    ChatListPresenter_MembersInjector.injectGson(instance, provideGson$app_releaseProvider.get());
    return instance;
  }

  private ShareMessagePresenter injectShareMessagePresenter(ShareMessagePresenter instance) {
    ShareMessagePresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    ShareMessagePresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    return instance;
  }

  private MessageAttachmentPresenter injectMessageAttachmentPresenter(MessageAttachmentPresenter instance) {
    MessageAttachmentPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    MessageAttachmentPresenter_MembersInjector.injectSoundHelper(instance, provideSoundHelper$app_releaseProvider.get());
    MessageAttachmentPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    MessageAttachmentPresenter_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    MessageAttachmentPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    LoginPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    LoginPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    return instance;
  }

  /**
   * Main presenter needs only the event bus and the data manager.
   */
  private MainPresenter injectMainPresenter(MainPresenter instance) {
    MainPresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    MainPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Data manager is the only dependency of this presenter.
   */
  private UpdateWordsPresenter injectUpdateWordsPresenter(UpdateWordsPresenter instance) {
    UpdateWordsPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  private StickerPackPresenter injectStickerPackPresenter(StickerPackPresenter instance) {
    StickerPackPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    StickerPackPresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    return instance;
  }

  private WallpaperPresenter injectWallpaperPresenter(WallpaperPresenter instance) {
    WallpaperPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    WallpaperPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    WallpaperPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    WallpaperPresenter_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    return instance;
  }

  private ProfileInfoPresenter injectProfileInfoPresenter(ProfileInfoPresenter instance) {
    ProfileInfoPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    ProfileInfoPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    ProfileInfoPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    return instance;
  }

  private PurchasePresenter injectPurchasePresenter(PurchasePresenter instance) {
    PurchasePresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    PurchasePresenter_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    PurchasePresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    PurchasePresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    return instance;
  }

  private PurchaseStickerPackPagerPresenter injectPurchaseStickerPackPagerPresenter(PurchaseStickerPackPagerPresenter instance) {
    PurchaseStickerPackPagerPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    return instance;
  }

  private DownloadPurchasePresenter injectDownloadPurchasePresenter(DownloadPurchasePresenter instance) {
    DownloadPurchasePresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    DownloadPurchasePresenter_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    DownloadPurchasePresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    DownloadPurchasePresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    DownloadPurchasePresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    return instance;
  }

  private ThemeSettingsPresenter injectThemeSettingsPresenter(ThemeSettingsPresenter instance) {
    ThemeSettingsPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    ThemeSettingsPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    return instance;
  }

  private TrofeyPresenter injectTrofeyPresenter(TrofeyPresenter instance) {
    TrofeyPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    TrofeyPresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    TrofeyPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    TrofeyPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Six fields; the Application is fetched from the module rather than a provider, like in the
   * other helpers.
   */
  private TransactionPresenter injectTransactionPresenter(TransactionPresenter instance) {
    TransactionPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    TransactionPresenter_MembersInjector.injectGson(instance, provideGson$app_releaseProvider.get());
    TransactionPresenter_MembersInjector.injectApp(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    TransactionPresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    TransactionPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    TransactionPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Sets eight fields; the chats and messages service is fetched right after the data manager, so
   * it is built then if the data manager's creation has not already built it.
   */
  private ChatPresenter injectChatPresenter(ChatPresenter instance) {
    ChatPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    ChatPresenter_MembersInjector.injectChatsAndMessagesService(instance, provideUpdateChatsAndMessagesService$app_releaseProvider.get());
    ChatPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    ChatPresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    ChatPresenter_MembersInjector.injectSoundHelper(instance, provideSoundHelper$app_releaseProvider.get());
    ChatPresenter_MembersInjector.injectGson(instance, provideGson$app_releaseProvider.get());
    ChatPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    ChatPresenter_MembersInjector.injectApp(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    return instance;
  }

  private ChoiceMediaPresenter injectChoiceMediaPresenter(ChoiceMediaPresenter instance) {
    ChoiceMediaPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  private AddContactsPresenter injectAddContactsPresenter(AddContactsPresenter instance) {
    AddContactsPresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    AddContactsPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    AddContactsPresenter_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    AddContactsPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    AddContactsPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    return instance;
  }

  /**
   * Only the event bus is set, unlike AddContactsPresenter above, which also takes five other
   * dependencies.
   */
  private MainAddContactsPresenter injectMainAddContactsPresenter(MainAddContactsPresenter instance) {
    MainAddContactsPresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    return instance;
  }

  private MediaAttachmentPresenter injectMediaAttachmentPresenter(MediaAttachmentPresenter instance) {
    MediaAttachmentPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    MediaAttachmentPresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    MediaAttachmentPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    return instance;
  }

  private PhotoGalleryPresenter injectPhotoGalleryPresenter(PhotoGalleryPresenter instance) {
    PhotoGalleryPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    PhotoGalleryPresenter_MembersInjector.injectApp(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    return instance;
  }

  private CropPhotoPresenter injectCropPhotoPresenter(CropPhotoPresenter instance) {
    CropPhotoPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    CropPhotoPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    CropPhotoPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    return instance;
  }

  private MediaPagerPresenter injectMediaPagerPresenter(MediaPagerPresenter instance) {
    MediaPagerPresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    MediaPagerPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    return instance;
  }

  /**
   * Fully qualified because the login ProfilePresenter already owns the short name in this file's
   * imports.
   */
  private com.nortetra.api.ui.screens.main.fragments.profile.ProfilePresenter injectProfilePresenter2(
      com.nortetra.api.ui.screens.main.fragments.profile.ProfilePresenter instance) {
    com.nortetra.api.ui.screens.main.fragments.profile.ProfilePresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    com.nortetra.api.ui.screens.main.fragments.profile.ProfilePresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    com.nortetra.api.ui.screens.main.fragments.profile.ProfilePresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    com.nortetra.api.ui.screens.main.fragments.profile.ProfilePresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    return instance;
  }

  /**
   * Only presenter injected with the download service, next to the data manager and settings.
   */
  private WordPresenter injectWordPresenter(WordPresenter instance) {
    WordPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    WordPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    WordPresenter_MembersInjector.injectDownloadService(instance, provideDownloadServiceProvider.get());
    return instance;
  }

  private AddParticipantPresenter injectAddParticipantPresenter(AddParticipantPresenter instance) {
    AddParticipantPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    AddParticipantPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    return instance;
  }

  private LicenseDialogPresenter injectLicenseDialogPresenter(LicenseDialogPresenter instance) {
    LicenseDialogPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    LicenseDialogPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    return instance;
  }

  /**
   * The activity itself receives the event bus here, separate from what its presenter gets.
   */
  private ProfileActivity injectProfileActivity(ProfileActivity instance) {
    ProfileActivity_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    return instance;
  }

  /**
   * Fully qualified for the same reason as injectProfilePresenter2: the short name refers to the
   * fragment LoginPresenter.
   */
  private com.nortetra.api.ui.screens.login.activities.login.LoginPresenter injectLoginPresenter2(
      com.nortetra.api.ui.screens.login.activities.login.LoginPresenter instance) {
    com.nortetra.api.ui.screens.login.activities.login.LoginPresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    return instance;
  }

  private SmsPresenter injectSmsPresenter(SmsPresenter instance) {
    SmsPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    SmsPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    SmsPresenter_MembersInjector.injectApp(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    SmsPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    return instance;
  }

  /**
   * Gets ChatUtils as well as the data manager, settings, bus and Resources.
   */
  private ContactsPresenter injectContactsPresenter(ContactsPresenter instance) {
    ContactsPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    ContactsPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    ContactsPresenter_MembersInjector.injectChatUtils(instance, provideChatUtilsProvider.get());
    ContactsPresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    ContactsPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    return instance;
  }

  private BaseSettingsPresenter injectBaseSettingsPresenter(BaseSettingsPresenter instance) {
    BaseSettingsPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    BaseSettingsPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    BaseSettingsPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    BaseSettingsPresenter_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    return instance;
  }

  private GroupInfoPresenter injectGroupInfoPresenter(GroupInfoPresenter instance) {
    GroupInfoPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    GroupInfoPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    GroupInfoPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Qualified name separates this presenter from the stickerpager StickerPackPresenter imported
   * above.
   */
  private com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackPresenter injectStickerPackPresenter2(
      com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackPresenter instance) {
    com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackPresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackPresenter_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackPresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    return instance;
  }

  private BaseOperationPresenter injectBaseOperationPresenter(BaseOperationPresenter instance) {
    BaseOperationPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  private NewMessagePresenter injectNewMessagePresenter(NewMessagePresenter instance) {
    NewMessagePresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    NewMessagePresenter_MembersInjector.injectResources(instance, provideResourcesProvider.get());
    return instance;
  }

  /**
   * Activity-package BaseOperationPresenter; the imported short name refers to the fragment one.
   */
  private com.nortetra.api.ui.common.baseoperationactivity.BaseOperationPresenter injectBaseOperationPresenter2(
      com.nortetra.api.ui.common.baseoperationactivity.BaseOperationPresenter instance) {
    com.nortetra.api.ui.common.baseoperationactivity.BaseOperationPresenter_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    com.nortetra.api.ui.common.baseoperationactivity.BaseOperationPresenter_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    com.nortetra.api.ui.common.baseoperationactivity.BaseOperationPresenter_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    return instance;
  }

  private NortetraFirebaseInstanceIDService injectNortetraFirebaseInstanceIDService(
      NortetraFirebaseInstanceIDService instance) {
    NortetraFirebaseInstanceIDService_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    NortetraFirebaseInstanceIDService_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    return instance;
  }

  /**
   * Messaging service gets six dependencies, including the same chats and messages service and
   * sound helper the chat screens use.
   */
  private NortetraFirebaseMessagingService injectNortetraFirebaseMessagingService(
      NortetraFirebaseMessagingService instance) {
    NortetraFirebaseMessagingService_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    NortetraFirebaseMessagingService_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    NortetraFirebaseMessagingService_MembersInjector.injectGson(instance, provideGson$app_releaseProvider.get());
    NortetraFirebaseMessagingService_MembersInjector.injectSoundHelper(instance, provideSoundHelper$app_releaseProvider.get());
    NortetraFirebaseMessagingService_MembersInjector.injectChatsAndMessagesService(instance, provideUpdateChatsAndMessagesService$app_releaseProvider.get());
    NortetraFirebaseMessagingService_MembersInjector.injectApp(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    return instance;
  }

  /**
   * Only the chats and messages service is set on each holder.
   */
  private ChatListAdapter.ItemHolder injectItemHolder(ChatListAdapter.ItemHolder instance) {
    ChatListAdapter_ItemHolder_MembersInjector.injectChatsAndMessagesService(instance, provideUpdateChatsAndMessagesService$app_releaseProvider.get());
    return instance;
  }

  /**
   * Gets the video helper together with the download and upload services.
   */
  private MediaViewer.MediaViewerAdapter injectMediaViewerAdapter(MediaViewer.MediaViewerAdapter instance) {
    MediaViewer_MediaViewerAdapter_MembersInjector.injectVideoHelper(instance, provideVideoHelper$app_releaseProvider.get());
    MediaViewer_MediaViewerAdapter_MembersInjector.injectDownloadService(instance, provideDownloadServiceProvider.get());
    MediaViewer_MediaViewerAdapter_MembersInjector.injectUploadService(instance, provideUploadServiceProvider.get());
    return instance;
  }

  private com.nortetra.api.ui.customviews.LocalMediaViewer.MediaViewerAdapter injectMediaViewerAdapter2(
      com.nortetra.api.ui.customviews.LocalMediaViewer.MediaViewerAdapter instance) {
    LocalMediaViewer_MediaViewerAdapter_MembersInjector.injectVideoHelper(instance, provideVideoHelper$app_releaseProvider.get());
    return instance;
  }

  private LocalMediaViewer injectLocalMediaViewer(LocalMediaViewer instance) {
    LocalMediaViewer_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    return instance;
  }

  /**
   * Message view gets download, upload and music manager besides settings, so creating the first
   * one may build those services.
   */
  private MessageView injectMessageView(MessageView instance) {
    MessageView_MembersInjector.injectDownloadService(instance, provideDownloadServiceProvider.get());
    MessageView_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    MessageView_MembersInjector.injectUploadService(instance, provideUploadServiceProvider.get());
    MessageView_MembersInjector.injectMusicManager(instance, provideMusicManager$app_releaseProvider.get());
    return instance;
  }

  /**
   * Preview view receives the data manager, the bus and the Application.
   */
  private PicturePreviewView injectPicturePreviewView(PicturePreviewView instance) {
    PicturePreviewView_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    PicturePreviewView_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    PicturePreviewView_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    return instance;
  }

  private MediaViewer injectMediaViewer(MediaViewer instance) {
    MediaViewer_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    return instance;
  }

  private MessageViewer injectMessageViewer(MessageViewer instance) {
    MessageViewer_MembersInjector.injectDataManager(instance, provideDataManagerProvider.get());
    MessageViewer_MembersInjector.injectRxEventBus(instance, provideRxEventBus$app_releaseProvider.get());
    MessageViewer_MembersInjector.injectApplication(instance, ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(applicationModule));
    return instance;
  }

  /**
   * Glide fetcher gets only the settings object.
   */
  private GlideUrlFetcher injectGlideUrlFetcher(GlideUrlFetcher instance) {
    GlideUrlFetcher_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    return instance;
  }

  /**
   * Receiver reads the database helper directly, not through the data manager.
   */
  private MessageReminderReceiver injectMessageReminderReceiver(MessageReminderReceiver instance) {
    MessageReminderReceiver_MembersInjector.injectDbHelper(instance, provideDbHelper$app_releaseProvider.get());
    MessageReminderReceiver_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
    return instance;
  }

  /**
   * Collects the six module instances; four must be set by the caller, while the Gson and services
   * modules fall back to defaults in build().
   */
  public static final class Builder {
    private GsonModule gsonModule;

    private ApplicationModule applicationModule;

    private HttpModule httpModule;

    private HttpMediaModule httpMediaModule;

    private RabbitModule rabbitModule;

    private ServicesModule servicesModule;

    private Builder() {
    }

    /**
     * Checks modules in a fixed order and fails on the first one missing. For example, a builder
     * with only applicationModule set throws for HttpModule, not for RabbitModule. Each call with
     * all modules present creates a new, separate component with its own cached objects.
     */
    public ApplicationComponent build() {
      // A missing Gson module is replaced with a default instance instead of failing.
      if (gsonModule == null) {
        this.gsonModule = new GsonModule();
      }
      // The application module has no default because it must carry the Application the graph is
      // built around.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (httpModule == null) {
        throw new IllegalStateException(HttpModule.class.getCanonicalName() + " must be set");
      }
      if (httpMediaModule == null) {
        throw new IllegalStateException(HttpMediaModule.class.getCanonicalName() + " must be set");
      }
      if (rabbitModule == null) {
        throw new IllegalStateException(RabbitModule.class.getCanonicalName() + " must be set");
      }
      // The services module also gets a default, so callers may skip it.
      if (servicesModule == null) {
        this.servicesModule = new ServicesModule();
      }
      // The builder passes itself; the constructor reads the module fields once during initialize
      // and keeps only the providers and the application module.
      return new DaggerApplicationComponent(this);
    }

    /**
     * Each setter rejects null at once through Preconditions.checkNotNull, which throws
     * NullPointerException; setting the same module twice keeps the last value.
     */
    public Builder gsonModule(GsonModule gsonModule) {
      this.gsonModule = Preconditions.checkNotNull(gsonModule);
      return this;
    }

    /**
     * The module set here is the one whose Application every application() call and inject helper
     * returns.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }

    public Builder httpMediaModule(HttpMediaModule httpMediaModule) {
      this.httpMediaModule = Preconditions.checkNotNull(httpMediaModule);
      return this;
    }

    public Builder rabbitModule(RabbitModule rabbitModule) {
      this.rabbitModule = Preconditions.checkNotNull(rabbitModule);
      return this;
    }

    public Builder servicesModule(ServicesModule servicesModule) {
      this.servicesModule = Preconditions.checkNotNull(servicesModule);
      return this;
    }
  }

  /**
   * Inner, non-static class, so it can reach the outer component's fields; it only builds a
   * countries adapter from the activity module's context.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Stored after a null check, while the providers are built from the parameter passed in.
     */
    private ActivityModule activityModule;

    /**
     * Not cached, so each adapter creation asks the activity module for the context again.
     */
    private ActivityModule_ProvideContextFactory provideContextProvider;

    private Provider<CountriesAdapter> countriesAdapterProvider;

    private ActivityComponentImpl(ActivityModule activityModuleParam) {
      initialize(activityModuleParam);
    }

    private void initialize(final ActivityModule activityModuleParam) {
      this.activityModule = Preconditions.checkNotNull(activityModuleParam);
      this.provideContextProvider = ActivityModule_ProvideContextFactory.create(activityModuleParam);
      // One CountriesAdapter per ActivityComponentImpl; a new activity component gives a new
      // adapter.
      this.countriesAdapterProvider = DoubleCheck.provider(CountriesAdapter_Factory.create(provideContextProvider));
    }

    @Override
    public void inject(PickCountryActivity activity) {
      injectPickCountryActivity(activity);
    }

    /**
     * Sets the cached adapter on the activity; injecting a second activity through the same
     * component instance would hand it that same adapter.
     */
    private PickCountryActivity injectPickCountryActivity(PickCountryActivity instance) {
      PickCountryActivity_MembersInjector.injectCountryAdapter(instance, countriesAdapterProvider.get());
      return instance;
    }
  }

  /**
   * Fragment scope: every adapter here is cached per FragmentComponentImpl and built from the
   * fragment module's activity context, while app-wide objects come from the outer component.
   */
  private final class FragmentComponentImpl implements FragmentComponent {
    /**
     * Null-checked in initialize before any factory is built from it.
     */
    private FragmentModule fragmentModule;

    /**
     * Context factory is not cached; each adapter's first creation fetches the context from the
     * module.
     */
    private FragmentModule_ProvideActivityContextFactory provideActivityContextProvider;

    private Provider<ContactsAdapter> contactsAdapterProvider;

    private Provider<ChatAdapter> chatAdapterProvider;

    private Provider<AddParticipantAdapter> addParticipantAdapterProvider;

    private Provider<NewMessageAdapter> newMessageAdapterProvider;

    private Provider<ChatListAdapter> chatListAdapterProvider;

    private Provider<CreateGroupChatAdapter> createGroupChatAdapterProvider;

    private Provider<PreviewUsersChatAdapter> previewUsersChatAdapterProvider;

    private Provider<ThemeSettingsAdapter> themeSettingsAdapterProvider;

    private Provider<GroupInfoAdapter> groupInfoAdapterProvider;

    private Provider<MediaGroupAdapter> mediaGroupAdapterProvider;

    private Provider<MessageAttachmentAdapter> messageAttachmentAdapterProvider;

    private Provider<TrofeyAdapter> trofeyAdapterProvider;

    private Provider<TransactionAdapter> transactionAdapterProvider;

    private Provider<SettingsAdapter> settingsAdapterProvider;

    private Provider<SharedMediaAdapter> sharedMediaAdapterProvider;

    private Provider<BaseSettingsAdapter> baseSettingsAdapterProvider;

    private Provider<WallpapersAdapter> wallpapersAdapterProvider;

    private Provider<UserProfileAdapter> userProfileAdapterProvider;

    private Provider<MediaAttachmentAdapter> mediaAttachmentAdapterProvider;

    private Provider<StickerRecyclerAdapter> stickerRecyclerAdapterProvider;

    private Provider<PurchaseAdapter> purchaseAdapterProvider;

    private Provider<DownloadPurchaseAdapter> downloadPurchaseAdapterProvider;

    private FragmentComponentImpl(FragmentModule fragmentModuleParam) {
      initialize(fragmentModuleParam);
    }

    /**
     * Assigns the context factory before all adapter providers, since each one takes it as input.
     */
    private void initialize(final FragmentModule fragmentModuleParam) {
      // A null module fails here at once with NullPointerException instead of later inside an
      // adapter factory.
      this.fragmentModule = Preconditions.checkNotNull(fragmentModuleParam);
      this.provideActivityContextProvider = FragmentModule_ProvideActivityContextFactory.create(fragmentModuleParam);
      this.contactsAdapterProvider = DoubleCheck.provider(ContactsAdapter_Factory.create(provideActivityContextProvider));
      this.chatAdapterProvider = DoubleCheck.provider(ChatAdapter_Factory.create(provideActivityContextProvider));
      this.addParticipantAdapterProvider = DoubleCheck.provider(AddParticipantAdapter_Factory.create(provideActivityContextProvider));
      this.newMessageAdapterProvider = DoubleCheck.provider(NewMessageAdapter_Factory.create(provideActivityContextProvider));
      this.chatListAdapterProvider = DoubleCheck.provider(ChatListAdapter_Factory.create(provideActivityContextProvider));
      this.createGroupChatAdapterProvider = DoubleCheck.provider(CreateGroupChatAdapter_Factory.create(provideActivityContextProvider));
      this.previewUsersChatAdapterProvider = DoubleCheck.provider(PreviewUsersChatAdapter_Factory.create(provideActivityContextProvider));
      this.themeSettingsAdapterProvider = DoubleCheck.provider(ThemeSettingsAdapter_Factory.create(provideActivityContextProvider));
      this.groupInfoAdapterProvider = DoubleCheck.provider(GroupInfoAdapter_Factory.create(provideActivityContextProvider));
      this.mediaGroupAdapterProvider = DoubleCheck.provider(MediaGroupAdapter_Factory.create(provideActivityContextProvider));
      this.messageAttachmentAdapterProvider = DoubleCheck.provider(MessageAttachmentAdapter_Factory.create(provideActivityContextProvider));
      this.trofeyAdapterProvider = DoubleCheck.provider(TrofeyAdapter_Factory.create(provideActivityContextProvider));
      this.transactionAdapterProvider = DoubleCheck.provider(TransactionAdapter_Factory.create(provideActivityContextProvider));
      this.settingsAdapterProvider = DoubleCheck.provider(SettingsAdapter_Factory.create(provideActivityContextProvider));
      // The only adapter in this scope that also takes an app-wide binding, the outer settings
      // provider, reachable because this class is an inner class.
      this.sharedMediaAdapterProvider = DoubleCheck.provider(SharedMediaAdapter_Factory.create(provideActivityContextProvider, provideGlobalSetting$app_releaseProvider));
      this.baseSettingsAdapterProvider = DoubleCheck.provider(BaseSettingsAdapter_Factory.create(provideActivityContextProvider));
      this.wallpapersAdapterProvider = DoubleCheck.provider(WallpapersAdapter_Factory.create(provideActivityContextProvider));
      this.userProfileAdapterProvider = DoubleCheck.provider(UserProfileAdapter_Factory.create(provideActivityContextProvider));
      this.mediaAttachmentAdapterProvider = DoubleCheck.provider(MediaAttachmentAdapter_Factory.create(provideActivityContextProvider));
      this.stickerRecyclerAdapterProvider = DoubleCheck.provider(StickerRecyclerAdapter_Factory.create(provideActivityContextProvider));
      this.purchaseAdapterProvider = DoubleCheck.provider(PurchaseAdapter_Factory.create(provideActivityContextProvider));
      this.downloadPurchaseAdapterProvider = DoubleCheck.provider(DownloadPurchaseAdapter_Factory.create(provideActivityContextProvider));
    }

    /**
     * No members are set on this fragment by the component.
     */
    @Override
    public void inject(MediaPagerFragment fragment) {
    }

    /**
     * Each fragment overload below forwards to a helper that sets the adapter field and, for
     * ChatFragment, also settings.
     */
    @Override
    public void inject(ContactsFragment fragment) {
      injectContactsFragment(fragment);
    }

    @Override
    public void inject(ChatFragment fragment) {
      injectChatFragment(fragment);
    }

    @Override
    public void inject(AddParticipantFragment fragment) {
      injectAddParticipantFragment(fragment);
    }

    @Override
    public void inject(NewMessageFragment fragment) {
      injectNewMessageFragment(fragment);
    }

    @Override
    public void inject(ChatListFragment fragment) {
      injectChatListFragment(fragment);
    }

    @Override
    public void inject(CreateGroupChatFragment fragment) {
      injectCreateGroupChatFragment(fragment);
    }

    @Override
    public void inject(ThemeSettingsFragment fragment) {
      injectThemeSettingsFragment(fragment);
    }

    @Override
    public void inject(GroupInfoFragment fragment) {
      injectGroupInfoFragment(fragment);
    }

    @Override
    public void inject(MediaGroupFragment fragment) {
      injectMediaGroupFragment(fragment);
    }

    @Override
    public void inject(MessageAttachmentFragment fragment) {
      injectMessageAttachmentFragment(fragment);
    }

    @Override
    public void inject(TrofeyFragment fragment) {
      injectTrofeyFragment(fragment);
    }

    @Override
    public void inject(MedalFragment fragment) {
      injectMedalFragment(fragment);
    }

    @Override
    public void inject(MoneyFragment fragment) {
      injectMoneyFragment(fragment);
    }

    @Override
    public void inject(SettingsFragment fragment) {
      injectSettingsFragment(fragment);
    }

    /**
     * Like MediaPagerFragment, this fragment gets nothing from the component.
     */
    @Override
    public void inject(ProfileFragment fragment) {
    }

    @Override
    public void inject(SharedMediaFragment fragment) {
      injectSharedMediaFragment(fragment);
    }

    /**
     * Also injects nothing.
     */
    @Override
    public void inject(SendMessageFragment fragment) {
    }

    @Override
    public void inject(BaseSettingsFragment fragment) {
      injectBaseSettingsFragment(fragment);
    }

    @Override
    public void inject(WallpaperFragment fragment) {
      injectWallpaperFragment(fragment);
    }

    @Override
    public void inject(UserProfileFragment fragment) {
      injectUserProfileFragment(fragment);
    }

    @Override
    public void inject(MediaAttachmentFragment fragment) {
      injectMediaAttachmentFragment(fragment);
    }

    @Override
    public void inject(StickerPackFragment fragment) {
      injectStickerPackFragment(fragment);
    }

    @Override
    public void inject(PurchaseFragment fragment) {
      injectPurchaseFragment(fragment);
    }

    @Override
    public void inject(DownloadPurchaseFragment fragment) {
      injectDownloadPurchaseFragment(fragment);
    }

    private ContactsFragment injectContactsFragment(ContactsFragment instance) {
      ContactsFragment_MembersInjector.injectContactsAdapter(instance, contactsAdapterProvider.get());
      return instance;
    }

    /**
     * Besides its adapter from this scope, ChatFragment gets the app-wide settings from the outer
     * provider.
     */
    private ChatFragment injectChatFragment(ChatFragment instance) {
      ChatFragment_MembersInjector.injectChatAdapter(instance, chatAdapterProvider.get());
      ChatFragment_MembersInjector.injectGlobalSetting(instance, provideGlobalSetting$app_releaseProvider.get());
      return instance;
    }

    private AddParticipantFragment injectAddParticipantFragment(AddParticipantFragment instance) {
      AddParticipantFragment_MembersInjector.injectAddParticipantAdapter(instance, addParticipantAdapterProvider.get());
      return instance;
    }

    private NewMessageFragment injectNewMessageFragment(NewMessageFragment instance) {
      NewMessageFragment_MembersInjector.injectNewMessageAdapter(instance, newMessageAdapterProvider.get());
      return instance;
    }

    private ChatListFragment injectChatListFragment(ChatListFragment instance) {
      ChatListFragment_MembersInjector.injectChatListAdapter(instance, chatListAdapterProvider.get());
      return instance;
    }

    /**
     * Two adapters from this scope are set, each cached separately.
     */
    private CreateGroupChatFragment injectCreateGroupChatFragment(CreateGroupChatFragment instance) {
      CreateGroupChatFragment_MembersInjector.injectCreateGroupChatAdapter(instance, createGroupChatAdapterProvider.get());
      CreateGroupChatFragment_MembersInjector.injectPreviewUsersChatAdapter(instance, previewUsersChatAdapterProvider.get());
      return instance;
    }

    private ThemeSettingsFragment injectThemeSettingsFragment(ThemeSettingsFragment instance) {
      ThemeSettingsFragment_MembersInjector.injectThemeSettingsAdapter(instance, themeSettingsAdapterProvider.get());
      return instance;
    }

    private GroupInfoFragment injectGroupInfoFragment(GroupInfoFragment instance) {
      GroupInfoFragment_MembersInjector.injectGroupInfoAdapter(instance, groupInfoAdapterProvider.get());
      return instance;
    }

    private MediaGroupFragment injectMediaGroupFragment(MediaGroupFragment instance) {
      MediaGroupFragment_MembersInjector.injectMediaGroupAdapter(instance, mediaGroupAdapterProvider.get());
      return instance;
    }

    private MessageAttachmentFragment injectMessageAttachmentFragment(
        MessageAttachmentFragment instance) {
      MessageAttachmentFragment_MembersInjector.injectMessageAttachmentAdapter(instance, messageAttachmentAdapterProvider.get());
      return instance;
    }

    private TrofeyFragment injectTrofeyFragment(TrofeyFragment instance) {
      TrofeyFragment_MembersInjector.injectTrofeyAdapter(instance, trofeyAdapterProvider.get());
      return instance;
    }

    /**
     * Medal and money fragments both read transactionAdapterProvider, so if both are injected
     * through the same FragmentComponentImpl they share one TransactionAdapter object.
     */
    private MedalFragment injectMedalFragment(MedalFragment instance) {
      MedalFragment_MembersInjector.injectTransactionAdapter(instance, transactionAdapterProvider.get());
      return instance;
    }

    /**
     * Same provider as MedalFragment above; see the note there about sharing one adapter within a
     * scope.
     */
    private MoneyFragment injectMoneyFragment(MoneyFragment instance) {
      MoneyFragment_MembersInjector.injectTransactionAdapter(instance, transactionAdapterProvider.get());
      return instance;
    }

    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectSettingsAdapter(instance, settingsAdapterProvider.get());
      return instance;
    }

    private SharedMediaFragment injectSharedMediaFragment(SharedMediaFragment instance) {
      SharedMediaFragment_MembersInjector.injectSharedMediaAdapter(instance, sharedMediaAdapterProvider.get());
      return instance;
    }

    private BaseSettingsFragment injectBaseSettingsFragment(BaseSettingsFragment instance) {
      BaseSettingsFragment_MembersInjector.injectBaseSettingsAdapter(instance, baseSettingsAdapterProvider.get());
      return instance;
    }

    private WallpaperFragment injectWallpaperFragment(WallpaperFragment instance) {
      WallpaperFragment_MembersInjector.injectWallpapersAdapter(instance, wallpapersAdapterProvider.get());
      return instance;
    }

    private UserProfileFragment injectUserProfileFragment(UserProfileFragment instance) {
      UserProfileFragment_MembersInjector.injectUserProfileAdapter(instance, userProfileAdapterProvider.get());
      return instance;
    }

    private MediaAttachmentFragment injectMediaAttachmentFragment(MediaAttachmentFragment instance) {
      MediaAttachmentFragment_MembersInjector.injectMediaAttachmentAdapter(instance, mediaAttachmentAdapterProvider.get());
      return instance;
    }

    private StickerPackFragment injectStickerPackFragment(StickerPackFragment instance) {
      StickerPackFragment_MembersInjector.injectStickerRecyclerAdapter(instance, stickerRecyclerAdapterProvider.get());
      return instance;
    }

    private PurchaseFragment injectPurchaseFragment(PurchaseFragment instance) {
      PurchaseFragment_MembersInjector.injectPurchaseAdapter(instance, purchaseAdapterProvider.get());
      return instance;
    }

    private DownloadPurchaseFragment injectDownloadPurchaseFragment(DownloadPurchaseFragment instance) {
      DownloadPurchaseFragment_MembersInjector.injectDownloadPurchaseAdapter(instance, downloadPurchaseAdapterProvider.get());
      return instance;
    }
  }

  /**
   * Dialog scope with three cached adapters, each built from the dialog module's activity context.
   */
  private final class DialogFragmentComponentImpl implements DialogFragmentComponent {
    /**
     * Set in initialize before the context factory reads it, so the order of those two lines
     * matters.
     */
    private DialogFragmentModule dialogFragmentModule;

    private Provider<ChoicePhotosAdapter> choicePhotosAdapterProvider;

    /**
     * Declared after the photos adapter field, but initialize assigns it first because every
     * adapter provider needs it.
     */
    private DialogFragmentModule_ProvideActivityContextFactory provideActivityContextProvider;

    private Provider<ShareMessageAdapter> shareMessageAdapterProvider;

    private Provider<PhotoGalleryAdapter> photoGalleryAdapterProvider;

    private DialogFragmentComponentImpl(DialogFragmentModule dialogFragmentModuleParam) {
      initialize(dialogFragmentModuleParam);
    }

    private void initialize(final DialogFragmentModule dialogFragmentModuleParam) {
      this.dialogFragmentModule = Preconditions.checkNotNull(dialogFragmentModuleParam);
      // Reads the field set just above; it holds the same module as the parameter after the null
      // check.
      this.provideActivityContextProvider = DialogFragmentModule_ProvideActivityContextFactory.create(dialogFragmentModule);
      // Each adapter provider is cached per dialog component, so two dialogs injected through the
      // same one would share the adapter.
      this.choicePhotosAdapterProvider = DoubleCheck.provider(ChoicePhotosAdapter_Factory.create(provideActivityContextProvider));
      this.shareMessageAdapterProvider = DoubleCheck.provider(ShareMessageAdapter_Factory.create(provideActivityContextProvider));
      this.photoGalleryAdapterProvider = DoubleCheck.provider(PhotoGalleryAdapter_Factory.create(provideActivityContextProvider));
    }

    @Override
    public void inject(ChoiceMediaDialog dialog) {
      injectChoiceMediaDialog(dialog);
    }

    /**
     * Nothing is injected into this dialog or into the four other dialogs with empty methods
     * below.
     */
    @Override
    public void inject(AddContactDialog dialog) {
    }

    @Override
    public void inject(MainAddContactsDialog dialog) {
    }

    @Override
    public void inject(LicenseDialog dialog) {
    }

    @Override
    public void inject(ProfileDialog dialog) {
    }

    @Override
    public void inject(ShareMessageDialog dialog) {
      injectShareMessageDialog(dialog);
    }

    @Override
    public void inject(UpdateWordsDialog dialog) {
    }

    @Override
    public void inject(PhotoGalleryDialog dialog) {
      injectPhotoGalleryDialog(dialog);
    }

    /**
     * Only the photos adapter is set; the dialog's presenter is injected separately through the
     * outer component.
     */
    private ChoiceMediaDialog injectChoiceMediaDialog(ChoiceMediaDialog instance) {
      ChoiceMediaDialog_MembersInjector.injectChoicePhotosAdapter(instance, choicePhotosAdapterProvider.get());
      return instance;
    }

    private ShareMessageDialog injectShareMessageDialog(ShareMessageDialog instance) {
      ShareMessageDialog_MembersInjector.injectShareMessageAdapter(instance, shareMessageAdapterProvider.get());
      return instance;
    }

    /**
     * Gets the photo gallery adapter from this scope, built on the first call.
     */
    private PhotoGalleryDialog injectPhotoGalleryDialog(PhotoGalleryDialog instance) {
      PhotoGalleryDialog_MembersInjector.injectPhotoGalleryAdapter(instance, photoGalleryAdapterProvider.get());
      return instance;
    }
  }
}
