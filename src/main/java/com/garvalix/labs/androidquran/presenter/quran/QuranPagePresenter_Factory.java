/*
 * Builds QuranPagePresenter instances for Dagger injection. Each get() reads all five providers
 * and passes the results through newQuranPagePresenter to the constructor, with the Integer[] from
 * pagesProvider filling the varargs pages parameter.
 */
package com.garvalix.labs.androidquran.presenter.quran;

import com.garvalix.labs.androidquran.model.bookmark.BookmarkModel;
import com.garvalix.labs.androidquran.model.quran.CoordinatesModel;
import com.garvalix.labs.androidquran.ui.helpers.QuranPageWorker;
import com.garvalix.labs.androidquran.util.QuranSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuranPagePresenter_Factory implements Factory<QuranPagePresenter> {
  private final Provider<BookmarkModel> bookmarkModelProvider;

  private final Provider<CoordinatesModel> coordinatesModelProvider;

  private final Provider<QuranSettings> quranSettingsProvider;

  private final Provider<QuranPageWorker> quranPageWorkerProvider;

  private final Provider<Integer[]> pagesProvider;

  /**
   * Only stores the providers, and create offers the same construction as a static call.
   */
  public QuranPagePresenter_Factory(Provider<BookmarkModel> bookmarkModelProvider,
      Provider<CoordinatesModel> coordinatesModelProvider,
      Provider<QuranSettings> quranSettingsProvider, Provider<QuranPageWorker> quranPageWorkerProvider,
      Provider<Integer[]> pagesProvider) {
    this.bookmarkModelProvider = bookmarkModelProvider;
    this.coordinatesModelProvider = coordinatesModelProvider;
    this.quranSettingsProvider = quranSettingsProvider;
    this.quranPageWorkerProvider = quranPageWorkerProvider;
    this.pagesProvider = pagesProvider;
  }

  @Override
  public QuranPagePresenter get() {
    // A new presenter is built on each call. The Integer[] from pagesProvider is passed as the
    // varargs array itself rather than being wrapped in a new one.
    return newQuranPagePresenter(bookmarkModelProvider.get(), coordinatesModelProvider.get(), quranSettingsProvider.get(), quranPageWorkerProvider.get(), pagesProvider.get());
  }

  public static QuranPagePresenter_Factory create(Provider<BookmarkModel> bookmarkModelProvider,
      Provider<CoordinatesModel> coordinatesModelProvider,
      Provider<QuranSettings> quranSettingsProvider,
      Provider<QuranPageWorker> quranPageWorkerProvider, Provider<Integer[]> pagesProvider) {
    return new QuranPagePresenter_Factory(bookmarkModelProvider, coordinatesModelProvider, quranSettingsProvider, quranPageWorkerProvider, pagesProvider);
  }

  /**
   * Because pages is varargs, callers may pass an Integer[] or separate values. An array is used
   * as that same array, while calling with no pages gives an empty array. A null array reference
   * reaches the constructor as null.
   */
  public static QuranPagePresenter newQuranPagePresenter(BookmarkModel bookmarkModel,
      CoordinatesModel coordinatesModel, QuranSettings quranSettings,
      QuranPageWorker quranPageWorker, Integer... pages) {
    return new QuranPagePresenter(bookmarkModel, coordinatesModel, quranSettings, quranPageWorker, pages);
  }
}
