/*
 * Robolectric tests of the launch through SplashActivity and of the version check, against a
 * MockWebServer on this machine. Its dispatcher answers the ads request, a POST whose body names
 * the package, with adsAnswer. It answers the version request with a single serverVersion and
 * every other path with 404. The server's base URL goes into appserver.url, through which
 * RetrofitClient's requests reach it. The volatile fields let a test change the answers that the
 * server's own thread reads.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.AdCache;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads.StorageUtils;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AdManager;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AdState;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AppController;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.ApiInterface;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Jobs 1 and 2: the launch through SplashActivity, and the update prompt, against a local server. */
public class LaunchTest extends AppTestBase {
    /**
     * The package that both requests must name for the dispatcher to answer.
     */
    private static final String PACKAGE = "com.cytalix.scanner.bodyscanner.bodyxray.clotheremover";
    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher reads it on the server's thread; null makes the ads request
     * fail with 500.
     */
    private volatile String adsAnswer = ADS_JSON;
    private volatile int serverVersion = 1;
    /**
     * Delays the headers of the ads answer, so the answer can arrive after the screen has gone.
     */
    private volatile long answerDelayMillis = 0;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // readUtf8 consumes the body, which is read only in this check.
                if (request.getPath().equals("/appmanager/appServices/getQuckcodeAds.php")
                        && request.getBody().readUtf8().equals("pkgname=" + PACKAGE)) {
                    return adsAnswer == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(adsAnswer)
                            .setHeadersDelay(answerDelayMillis, TimeUnit.MILLISECONDS);
                }
                if (request.getPath().equals("/appmanager/appServices/getVersionData.php?pkgname=" + PACKAGE)) {
                    return new MockResponse().setBody("{\"version\":[{\"version_code\":" + serverVersion + "}]}");
                }
                // Any other request, such as the store ads request, gets 404; only its path is
                // checked.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Set for each test, since each MockWebServer starts on its own port.
        System.setProperty("appserver.url", server.url("/appmanager/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void theConfigIsCachedAndStoredAndMainStartOpensAfterFiveSeconds() throws Exception {
        SplashActivity splash = open(SplashActivity.class).get();
        // Waits for the answer, which arrives on another thread.
        waitUntil(() -> AdCache.adDetailsList != null);
        assertEquals("com.example.beta", AdCache.adDetailsList.get(1).getAppPackage());
        // The answer is also written to the home ad file, byte for byte as received.
        assertEquals(ADS_JSON, new String(Files.readAllBytes(StorageUtils.getHomeAdFile(splash).toPath()), StandardCharsets.UTF_8));
        // The move to MainStart is scheduled 5 s after the answer: at 4900 ms nothing has started,
        // and after 200 ms more, at 5100 ms, it has.
        passTime(4900);
        assertNull(nextStarted(splash));
        passTime(200);
        assertEquals(MainStart.class.getName(), nextStarted(splash).getComponent().getClassName());
        // SplashActivity finishes as it starts MainStart.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAnswerThatParsesToNothingFallsBackToTheStoredConfig() throws Exception {
        AppController app = AppController.getInstance();
        // The stored config is written before the launch, so it is there when the empty answer
        // comes.
        StorageUtils.writeString(StorageUtils.getHomeAdFile(app), ADS_JSON);
        // An empty body parses to null with Gson, which leaves nothing to cache from the answer.
        adsAnswer = "";
        SplashActivity splash = open(SplashActivity.class).get();
        waitUntil(() -> AdCache.adDetailsList != null);
        // Alpha, the first stored entry, shows that the fallback was used.
        assertEquals("Alpha", AdCache.adDetailsList.get(0).getAppName());
        passTime(5100);
        assertEquals(MainStart.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aFailingServerOrAMalformedAnswerStillLeadsToMainStartAfterFiveSeconds() throws Exception {
        // null makes the server answer 500; "{" is cut-off JSON.
        for (String answer : new String[] {null, "{"}) {
            adsAnswer = answer;
            SplashActivity splash = open(SplashActivity.class).get();
            // The answer schedules the move to MainStart 5 s ahead.
            waitUntil(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 4000);
            passTime(5100);
            assertEquals(answer, MainStart.class.getName(), nextStarted(splash).getComponent().getClassName());
            // Neither failure leaves a parsed config cached.
            assertNull(AdCache.adsResponse);
        }
    }

    @Test
    public void aSplashLeftBeforeOrDuringTheDelayOpensNothing() throws Exception {
        ActivityController<SplashActivity> during = Robolectric.buildActivity(SplashActivity.class).setup();
        // The answer arrives first, so the delay is already running when the user leaves.
        waitUntil(() -> AdCache.adDetailsList != null);
        during.get().onBackPressed();
        // Pausing, stopping and destroying go through the same steps that Android takes after
        // back.
        during.pause().stop().destroy();
        passTime(5100);
        // Nothing starts, even after the full delay.
        assertNull(nextStarted(during.get()));

        // Cleared so that the next wait can see the delayed answer arrive.
        AdCache.adDetailsList = null;
        // The answer comes after the user has left.
        answerDelayMillis = 300;
        ActivityController<SplashActivity> before = Robolectric.buildActivity(SplashActivity.class).setup();
        before.get().onBackPressed();
        before.pause().stop().destroy();
        // Waits for the late answer, which is still cached even though the screen is gone.
        waitUntil(() -> AdCache.adDetailsList != null);
        passTime(5100);
        assertNull(nextStarted(before.get()));
    }

    @Test
    public void aShorterListFromALaterLaunchRestartsTheBannerRotation() throws Exception {
        loadHouseAds();
        // Points the counter at the second of two ads before the new answer shrinks the list to
        // one.
        AdManager.adCounterA = 1;
        adsAnswer = "{\"adsDetails\":[{\"app_name\":\"Gamma\",\"app_package\":\"com.example.gamma\",\"app_icon\":\"gamma.png\"}]}";
        open(SplashActivity.class);
        // adDetailsList is already non-null from loadHouseAds, so the check cannot throw while it
        // waits.
        waitUntil(() -> AdCache.adDetailsList.size() == 1);
        frontback screen = open(frontback.class).get();
        screen.findViewById(R.id.imgAd).performClick();
        // The counter at 1 is past the end of the one-entry list, so the rotation restarts and
        // Gamma, at position 0, opens.
        assertEquals(Uri.parse("market://details?id=com.example.gamma"), nextStarted(screen).getData());
    }

    @Test
    public void theStoreAdsRequestReachesTheServersAppServices() throws Exception {
        // execute runs the request on this thread; only its path matters, not the 404 answer.
        RetrofitClient.getRetrofit().create(ApiInterface.class).getStoreAdsData().execute();
        assertEquals("/appmanager/appServices/getAppsHub.php", server.takeRequest().getPath());
    }

    @Test
    public void offlineMainStartOpensAtOnce() {
        goOffline();
        // Offline, the splash starts MainStart at once without asking the server.
        SplashActivity splash = open(SplashActivity.class).get();
        assertEquals(MainStart.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertNull(AdCache.adsResponse);
    }

    @Test
    public void aNewerVersionIsOfferedOnceAndUpdateOpensTheAppsStorePage() throws Exception {
        serverVersion = 5;
        // Run again so that the version request goes to this test's server, which did not yet
        // exist when the application was created.
        AppController.getInstance().onCreate();
        waitUntil(() -> AdState.updateRequired);
        MainStart mainStart = open(MainStart.class).get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The title carries latestVersion, which is 5 here.
        assertEquals("New Version 5 Available", shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = nextStarted(mainStart);
        // Update opens the market page of the app's own package and closes the prompt.
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), store.getData());
        assertFalse(prompt.isShowing());

        // Cleared so that a null below shows the second MainStart opened no dialog at all.
        ShadowAlertDialog.reset();
        open(MainStart.class);
        // Only one prompt per process: the second MainStart shows none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anOlderOrEqualVersionIsNotOffered() throws Exception {
        // serverVersion is still 1, which is not above the installed code.
        AppController.getInstance().onCreate();
        // Waits until the request has reached the server, though its answer may still be on the
        // way.
        waitUntil(() -> server.getRequestCount() > 0);
        // The answer changes nothing that can be waited for: give it time to arrive.
        Thread.sleep(300);
        idle();
        open(MainStart.class);
        // Both stay unchanged: no flag and no prompt.
        assertFalse(AdState.updateRequired);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
