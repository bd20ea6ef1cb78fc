package com.garvalix.labs.androidquran.model.bookmark;

/**
 * A dependency of the Quran part's presenters; the presenters only need it to exist.
 */
public class BookmarkModel {
}
