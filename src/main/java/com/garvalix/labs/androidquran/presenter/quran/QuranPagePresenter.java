/*
 * Stores four collaborators and a set of page numbers in final fields that the constructor sets
 * once. QuranPagePresenter_Factory supplies them.
 */
package com.garvalix.labs.androidquran.presenter.quran;

import com.garvalix.labs.androidquran.model.bookmark.BookmarkModel;
import com.garvalix.labs.androidquran.model.quran.CoordinatesModel;
import com.garvalix.labs.androidquran.ui.helpers.QuranPageWorker;
import com.garvalix.labs.androidquran.util.QuranSettings;

/**
 * Presenter of the Quran pages; it keeps the dependencies and the pages
 * QuranPagePresenter_Factory hands it.
 */
public class QuranPagePresenter {
  private final BookmarkModel bookmarkModel;
  private final CoordinatesModel coordinatesModel;
  private final QuranSettings quranSettings;
  private final QuranPageWorker quranPageWorker;
  private final Integer[] pages;

  public QuranPagePresenter(BookmarkModel bookmarkModel, CoordinatesModel coordinatesModel,
      QuranSettings quranSettings, QuranPageWorker quranPageWorker, Integer... pages) {
    this.bookmarkModel = bookmarkModel;
    this.coordinatesModel = coordinatesModel;
    this.quranSettings = quranSettings;
    this.quranPageWorker = quranPageWorker;
    // Varargs gives the caller's own array when an Integer[] is passed, so it is shared and not
    // copied. It gives a zero-length array when no pages are passed.
    this.pages = pages;
  }
}
