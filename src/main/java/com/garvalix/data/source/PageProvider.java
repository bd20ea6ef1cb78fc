package com.garvalix.data.source;

/**
 * A dependency of the Quran part's presenters; the presenters only need it to exist.
 */
public class PageProvider {
}
