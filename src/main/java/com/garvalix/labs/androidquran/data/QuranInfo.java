package com.garvalix.labs.androidquran.data;

/**
 * A dependency of the Quran part's presenters; the presenters only need it to exist.
 */
public class QuranInfo {
}
