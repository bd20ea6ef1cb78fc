package com.garvalix.labs.androidquran.ui.helpers;

/**
 * A dependency of the Quran part's presenters; the presenters only need it to exist.
 */
public class QuranPageWorker {
}
