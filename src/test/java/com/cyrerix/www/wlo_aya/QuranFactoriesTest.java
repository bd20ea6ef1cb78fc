/*
 * Checks two generated presenter factories against providers that count their calls. Each get must
 * ask every provider once and build a new presenter, so the shared counter rises by the number of
 * providers per call. For the page presenter, reflection confirms that the page array from its
 * last provider reaches the private pages field.
 */
package com.cyrerix.www.wlo_aya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;

import com.garvalix.data.source.PageProvider;
import com.garvalix.labs.androidquran.data.QuranInfo;
import com.garvalix.labs.androidquran.model.bookmark.BookmarkModel;
import com.garvalix.labs.androidquran.model.quran.CoordinatesModel;
import com.garvalix.labs.androidquran.presenter.data.QuranDataPresenter;
import com.garvalix.labs.androidquran.presenter.data.QuranDataPresenter_Factory;
import com.garvalix.labs.androidquran.presenter.quran.QuranPagePresenter;
import com.garvalix.labs.androidquran.presenter.quran.QuranPagePresenter_Factory;
import com.garvalix.labs.androidquran.ui.helpers.QuranPageWorker;
import com.garvalix.labs.androidquran.util.CopyDatabaseUtil;
import com.garvalix.labs.androidquran.util.QuranFileUtils;
import com.garvalix.labs.androidquran.util.QuranScreenInfo;
import com.garvalix.labs.androidquran.util.QuranSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.inject.Provider;

@RunWith(RobolectricTestRunner.class)
public class QuranFactoriesTest {

    /**
     * One counter is shared by all providers in a test. JUnit creates a new instance for each
     * test, so each test starts from zero.
     */
    private final AtomicInteger asked = new AtomicInteger();

    /** A provider that counts how often it is asked. */
    private <T> Provider<T> counted(Supplier<T> supplier) {
        // Each call to get on the returned Provider adds one to asked before delegating to the
        // supplier.
        return () -> {
            asked.incrementAndGet();
            return supplier.get();
        };
    }

    @Test
    public void eachGetAsksEveryProviderOnceForANewDataPresenter() {
        Context context = RuntimeEnvironment.getApplication();
        QuranDataPresenter_Factory factory = QuranDataPresenter_Factory.create(counted(() -> context),
                counted(QuranInfo::new), counted(QuranScreenInfo::new), counted(PageProvider::new),
                counted(CopyDatabaseUtil::new), counted(QuranFileUtils::new));

        QuranDataPresenter first = factory.get();
        // Six providers give a count of 6 after one get. A second get builds a distinct presenter
        // and brings the count to 12.
        assertEquals(6, asked.get());
        assertNotSame(first, factory.get());
        assertEquals(12, asked.get());
    }

    @Test
    public void eachGetAsksEveryProviderOnceForANewPagePresenterWithThePages() throws Exception {
        Integer[] pages = {3, 4};
        QuranPagePresenter_Factory factory = QuranPagePresenter_Factory.create(counted(BookmarkModel::new),
                counted(CoordinatesModel::new), counted(QuranSettings::new), counted(QuranPageWorker::new),
                counted(() -> pages));

        QuranPagePresenter first = factory.get();
        // Five providers, so the count is 5 after one get and 10 after two.
        assertEquals(5, asked.get());
        assertNotSame(first, factory.get());
        assertEquals(10, asked.get());
        // pages is private, so it is read through reflection. assertArrayEquals compares the
        // contents {3, 4} element by element.
        Field given = QuranPagePresenter.class.getDeclaredField("pages");
        given.setAccessible(true);
        assertArrayEquals(pages, (Integer[]) given.get(first));
    }
}
