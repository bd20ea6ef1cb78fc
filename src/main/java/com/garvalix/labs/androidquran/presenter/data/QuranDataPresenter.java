/*
 * Holds the application context and five helper objects, each in a final field that its single
 * constructor sets once. QuranDataActivity obtains it through QuranDataPresenter_Factory, which
 * passes a new instance of each helper class.
 */
package com.garvalix.labs.androidquran.presenter.data;

import android.content.Context;

import com.garvalix.data.source.PageProvider;
import com.garvalix.labs.androidquran.data.QuranInfo;
import com.garvalix.labs.androidquran.util.CopyDatabaseUtil;
import com.garvalix.labs.androidquran.util.QuranFileUtils;
import com.garvalix.labs.androidquran.util.QuranScreenInfo;

/**
 * Presenter of QuranDataActivity; it keeps the dependencies QuranDataPresenter_Factory hands it.
 */
public class QuranDataPresenter {
  /**
   * QuranDataActivity supplies getApplicationContext(), so the presenter keeps no reference to the
   * activity itself.
   */
  private final Context appContext;
  private final QuranInfo quranInfo;
  private final QuranScreenInfo quranScreenInfo;
  private final PageProvider quranPageProvider;
  private final CopyDatabaseUtil copyDatabaseUtil;
  private final QuranFileUtils quranFileUtils;

  public QuranDataPresenter(Context appContext, QuranInfo quranInfo,
      QuranScreenInfo quranScreenInfo, PageProvider quranPageProvider,
      CopyDatabaseUtil copyDatabaseUtil, QuranFileUtils quranFileUtils) {
    this.appContext = appContext;
    this.quranInfo = quranInfo;
    this.quranScreenInfo = quranScreenInfo;
    this.quranPageProvider = quranPageProvider;
    this.copyDatabaseUtil = copyDatabaseUtil;
    this.quranFileUtils = quranFileUtils;
  }
}
