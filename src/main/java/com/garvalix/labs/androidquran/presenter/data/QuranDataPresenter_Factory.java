/*
 * Builds QuranDataPresenter instances for Dagger injection. The factory keeps one javax.inject
 * Provider for each constructor argument. Each get() call pulls a value from every provider and
 * hands the six values to the static newQuranDataPresenter helper, which runs the constructor.
 * create is a static wrapper around the constructor, and newQuranDataPresenter can also be called
 * directly when the arguments are already in hand.
 */
package com.garvalix.labs.androidquran.presenter.data;

import android.content.Context;

import com.garvalix.data.source.PageProvider;
import com.garvalix.labs.androidquran.data.QuranInfo;
import com.garvalix.labs.androidquran.util.CopyDatabaseUtil;
import com.garvalix.labs.androidquran.util.QuranFileUtils;
import com.garvalix.labs.androidquran.util.QuranScreenInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuranDataPresenter_Factory implements Factory<QuranDataPresenter> {
  private final Provider<Context> appContextProvider;

  private final Provider<QuranInfo> quranInfoProvider;

  private final Provider<QuranScreenInfo> quranScreenInfoProvider;

  private final Provider<PageProvider> quranPageProvider;

  private final Provider<CopyDatabaseUtil> copyDatabaseUtilProvider;

  private final Provider<QuranFileUtils> quranFileUtilsProvider;

  /**
   * Only stores the providers, so no dependency is resolved until get() runs.
   */
  public QuranDataPresenter_Factory(Provider<Context> appContextProvider,
      Provider<QuranInfo> quranInfoProvider, Provider<QuranScreenInfo> quranScreenInfoProvider,
      Provider<PageProvider> quranPageProvider, Provider<CopyDatabaseUtil> copyDatabaseUtilProvider,
      Provider<QuranFileUtils> quranFileUtilsProvider) {
    this.appContextProvider = appContextProvider;
    this.quranInfoProvider = quranInfoProvider;
    this.quranScreenInfoProvider = quranScreenInfoProvider;
    this.quranPageProvider = quranPageProvider;
    this.copyDatabaseUtilProvider = copyDatabaseUtilProvider;
    this.quranFileUtilsProvider = quranFileUtilsProvider;
  }

  @Override
  public QuranDataPresenter get() {
    // Providers are queried left to right in constructor-parameter order, and a new presenter is
    // built on every call. Whether the dependencies themselves are shared depends on what each
    // provider returns.
    return newQuranDataPresenter(appContextProvider.get(), quranInfoProvider.get(), quranScreenInfoProvider.get(), quranPageProvider.get(), copyDatabaseUtilProvider.get(), quranFileUtilsProvider.get());
  }

  public static QuranDataPresenter_Factory create(Provider<Context> appContextProvider,
      Provider<QuranInfo> quranInfoProvider, Provider<QuranScreenInfo> quranScreenInfoProvider,
      Provider<PageProvider> quranPageProvider, Provider<CopyDatabaseUtil> copyDatabaseUtilProvider,
      Provider<QuranFileUtils> quranFileUtilsProvider) {
    return new QuranDataPresenter_Factory(appContextProvider, quranInfoProvider, quranScreenInfoProvider, quranPageProvider, copyDatabaseUtilProvider, quranFileUtilsProvider);
  }

  /**
   * Argument order must match the QuranDataPresenter constructor. The parameter named
   * quranPageProvider is a PageProvider instance, not a javax.inject Provider.
   */
  public static QuranDataPresenter newQuranDataPresenter(Context appContext, QuranInfo quranInfo,
      QuranScreenInfo quranScreenInfo, PageProvider quranPageProvider,
      CopyDatabaseUtil copyDatabaseUtil, QuranFileUtils quranFileUtils) {
    return new QuranDataPresenter(appContext, quranInfo, quranScreenInfo, quranPageProvider, copyDatabaseUtil, quranFileUtils);
  }
}
