package com.meldavia.malayalamgkquiztrivia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.LeaderboardsClient;
import com.meldavia.malayalamgkquiztrivia.stub.MlmcgkConfigServer;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkAdsId;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkPrefManager;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkVolleySingleton;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric, for the tests and the start runner: a fresh app state, the
 * sounds registered with the shadow MediaPlayer, the config stand-in and a main looper that runs
 * until something happens.
 */
public final class MlmcgkHost {
    private MlmcgkHost() {
    }

    /**
     * The app's singletons outlive a test in Robolectric's class loader: each test starts them anew.
     */
    public static void reset() throws Exception {
        setStatic(MlmcgkPrefManager.class, "instance", null);
        setStatic(MlmcgkVolleySingleton.class, "mInstance", null);
        Constructor<MlmcgkAdsId> adsId = MlmcgkAdsId.class.getDeclaredConstructor();
        adsId.setAccessible(true);
        MlmcgkAdsId.setSingleton(adsId.newInstance());
        setStatic(com.startapp.sdk.adsbase.StartAppSDK.class, "appId", "");
        GoogleSignIn.signInForTest(null);
        ((Map<?, ?>) field(LeaderboardsClient.class, "bestScores").get(null)).clear();
        for (Field raw : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.meldavia.malayalamgkquiztrivia/" + raw.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo(300, 0));
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    /**
     * The value of a private field of the screen or view, where it keeps its state.
     */
    public static Object read(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    /**
     * Serves the two documents from a new folder on the configured port.
     */
    public static MlmcgkConfigServer serve(String ads, String update) throws Exception {
        File folder = Files.createTempDirectory("mlmcgkconfig").toFile();
        Files.writeString(new File(folder, "ads.json").toPath(), ads);
        Files.writeString(new File(folder, "update.json").toPath(), update);
        return new MlmcgkConfigServer(Integer.parseInt(System.getenv("MLMCGK_CONFIG_PORT")), folder);
    }

    /**
     * Runs the main looper for that much of its clock.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clicks the view of the latest dialog and runs what the click posted.
     */
    public static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(0);
    }

    /**
     * Runs the main looper in steps of 100 ms of its clock, with a pause of real time for the
     * network between steps, until the condition holds; false after 300 s of the looper's clock.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        return idleUntil(condition, 3000);
    }

    public static boolean idleUntil(BooleanSupplier condition, int steps) throws InterruptedException {
        for (int step = 0; step < steps; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(2);
        }
        return false;
    }
}
