package com.syranix.android.palabrasdeamor;

import android.content.Context;
import android.os.AsyncTask;

import com.syranix.android.palabrasdeamor.app.StandAloneApp;
import com.syranix.android.palabrasdeamor.data.DbRQuotesHelper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * Runs each test on the app that Robolectric starts from the manifest. The statics that outlive
 * a test (the open database, the app's Notifications) are dropped after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The quotes of app 12 in the shipped database. */
    protected static final List<String> SHIPPED_QUOTES = Arrays.asList(
            "Amar es encontrar en la felicidad de otro tu propia felicidad.",
            "Donde hay amor, hay vida.",
            "Un beso tuyo vale más que mil palabras.");

    protected final Context context = RuntimeEnvironment.getApplication();
    protected final StandAloneApp app = StandAloneApp.getInstance();

    /** Waits for the tasks that the app started: they run one after another on AsyncTask's serial executor. */
    protected static void awaitBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    /** Closes the database helper, so that the next getInstance opens the file anew. */
    protected static void closeDatabase() throws Exception {
        awaitBackground();
        Field instance = DbRQuotesHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((DbRQuotesHelper) instance.get(null)).close();
        }
        instance.set(null, null);
    }

    @After
    public void dropStatics() throws Exception {
        closeDatabase();
        Field notifications = StandAloneApp.class.getDeclaredField("myNotifications");
        notifications.setAccessible(true);
        notifications.set(null, null);
    }
}
