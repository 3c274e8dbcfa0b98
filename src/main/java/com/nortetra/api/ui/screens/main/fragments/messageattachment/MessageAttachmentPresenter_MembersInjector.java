/*
 * Wires five dependencies into an existing MessageAttachmentPresenter: global settings, a sound
 * helper, resources, the Application and the data manager. The constructor only records one
 * provider per dependency; injectMembers later resolves each and passes the value to a dedicated
 * static setter that assigns the matching field. All setters are public and static, so any single
 * field can be set by hand, for example in a test, without the others. Values are written without
 * checks, so a null from a provider is stored unchanged.
 */
package com.nortetra.api.ui.screens.main.fragments.messageattachment;

import android.app.Application;
import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.SoundHelper;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageAttachmentPresenter_MembersInjector implements MembersInjector<MessageAttachmentPresenter> {
  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<SoundHelper> soundHelperProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * Parameter order here must match create and is the same order injectMembers follows; mixing up
   * two same-shaped calls would still compile only if the types matched, which they do not here,
   * so a mismatch fails at compile time.
   */
  public MessageAttachmentPresenter_MembersInjector(
      Provider<GlobalSetting> globalSettingProvider, Provider<SoundHelper> soundHelperProvider,
      Provider<Resources> resourcesProvider, Provider<Application> applicationProvider,
      Provider<DataManager> dataManagerProvider) {
    this.globalSettingProvider = globalSettingProvider;
    this.soundHelperProvider = soundHelperProvider;
    this.resourcesProvider = resourcesProvider;
    this.applicationProvider = applicationProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Static entry point that just forwards all five providers to the constructor in the same order.
   */
  public static MembersInjector<MessageAttachmentPresenter> create(
      Provider<GlobalSetting> globalSettingProvider, Provider<SoundHelper> soundHelperProvider,
      Provider<Resources> resourcesProvider, Provider<Application> applicationProvider,
      Provider<DataManager> dataManagerProvider) {
    return new MessageAttachmentPresenter_MembersInjector(globalSettingProvider, soundHelperProvider, resourcesProvider, applicationProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(MessageAttachmentPresenter instance) {
    // Fields are set one after another in this order; if any provider throws, the fields already
    // assigned keep their new values and the remaining ones stay as they were, leaving the
    // presenter partly wired.
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectSoundHelper(instance, soundHelperProvider.get());
    injectResources(instance, resourcesProvider.get());
    // The presenter receives the Application object itself, separate from the Resources injected
    // just above.
    injectApplication(instance, applicationProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  /**
   * Assigns globalSetting directly, which requires that field to be visible to this class in the
   * same package.
   */
  public static void injectGlobalSetting(MessageAttachmentPresenter instance,
      GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectSoundHelper(MessageAttachmentPresenter instance,
      SoundHelper soundHelper) {
    instance.soundHelper = soundHelper;
  }

  public static void injectResources(MessageAttachmentPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  /**
   * Same direct assignment pattern as the other setters; nothing here ties the application value
   * to the resources value.
   */
  public static void injectApplication(MessageAttachmentPresenter instance,
      Application application) {
    instance.application = application;
  }

  /**
   * Last dependency to be set by injectMembers, so it is the first one left unassigned if an
   * earlier provider fails.
   */
  public static void injectDataManager(MessageAttachmentPresenter instance,
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
