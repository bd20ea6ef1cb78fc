package com.garvalix.labs.androidquran.util;

/**
 * A dependency of the Quran part's presenters; the presenters only need it to exist.
 */
public class QuranFileUtils {
}
