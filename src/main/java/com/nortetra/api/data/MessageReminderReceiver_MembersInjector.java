/*
 * Fills a MessageReminderReceiver's dbHelper and globalSetting fields from two Providers held for
 * the injector's whole lifetime. create builds the injector. injectMembers pulls one value from
 * each provider and assigns it through the matching static setter, and each setter writes the
 * field directly with no null check.
 */
package com.nortetra.api.data;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.db.DbHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageReminderReceiver_MembersInjector implements MembersInjector<MessageReminderReceiver> {
  private final Provider<DbHelper> dbHelperProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  public MessageReminderReceiver_MembersInjector(Provider<DbHelper> dbHelperProvider, Provider<GlobalSetting> globalSettingProvider) {
    this.dbHelperProvider = dbHelperProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  public static MembersInjector<MessageReminderReceiver> create(Provider<DbHelper> dbHelperProvider, Provider<GlobalSetting> globalSettingProvider) {
    return new MessageReminderReceiver_MembersInjector(dbHelperProvider, globalSettingProvider);
  }

  @Override
  public void injectMembers(MessageReminderReceiver instance) {
    // Both providers are asked afresh on each call, and the database helper is set before the
    // settings; either static setter can also be used on its own.
    injectDbHelper(instance, dbHelperProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
  }

  public static void injectDbHelper(MessageReminderReceiver instance, DbHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectGlobalSetting(MessageReminderReceiver instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }
}
