package com.garvalix.labs.androidquran;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garvalix.data.source.PageProvider;
import com.garvalix.labs.androidquran.data.QuranInfo;
import com.garvalix.labs.androidquran.presenter.data.QuranDataPresenter;
import com.garvalix.labs.androidquran.presenter.data.QuranDataPresenter_Factory;
import com.garvalix.labs.androidquran.util.CopyDatabaseUtil;
import com.garvalix.labs.androidquran.util.QuranFileUtils;
import com.garvalix.labs.androidquran.util.QuranScreenInfo;

/**
 * Entry screen of the Quran part, opened by the group screen's Quran button. Its presenter comes
 * from QuranDataPresenter_Factory; the providers below do the wiring a Dagger component would do.
 */
public class QuranDataActivity extends AppCompatActivity {

  QuranDataPresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = QuranDataPresenter_Factory.create(
        this::getApplicationContext, QuranInfo::new, QuranScreenInfo::new,
        PageProvider::new, CopyDatabaseUtil::new, QuranFileUtils::new).get();
  }
}
