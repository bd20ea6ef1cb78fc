package com.garvalix.labs.androidquran.model.quran;

/**
 * A dependency of the Quran part's presenters; the presenters only need it to exist.
 */
public class CoordinatesModel {
}
