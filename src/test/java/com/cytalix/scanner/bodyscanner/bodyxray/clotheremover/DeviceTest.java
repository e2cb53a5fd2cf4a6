/*
 * Robolectric tests for StartActivity's permission request, MainActivity's camera preview and
 * capture, ScannerActivity's scan animation and ConnectivityReceiver. Robolectric neither creates
 * surfaces nor sends network changes by itself. The tests therefore call the SurfaceHolder
 * callbacks and send CONNECTIVITY_ACTION themselves, then read the results from shadows.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AppController;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs 7, 8 and 9: runtime permissions, the camera and scan screens, and the connectivity receiver. */
public class DeviceTest extends AppTestBase {

    @Test
    public void startActivityAsksForItsPermissionsUntilGranted() {
        StartActivity start = open(StartActivity.class).get();
        // Without grants, the screen's first request asks for exactly its permissions array.
        assertArrayEquals(start.permissions, shadowOf(start).getLastRequestedPermission().requestedPermissions);
        assertFalse(StartActivity.hasPermissions(start, Manifest.permission.CAMERA));

        // Granted on the application, so every activity opened afterwards sees the permissions as
        // held.
        shadowOf(AppController.getInstance()).grantPermissions(start.permissions);
        StartActivity granted = open(StartActivity.class).get();
        // With the permissions already granted, the second screen asks for nothing.
        assertNull(shadowOf(granted).getLastRequestedPermission());
        // Called here with a null context, it still reports the camera permission as held.
        assertTrue(StartActivity.hasPermissions(null, Manifest.permission.CAMERA));
    }

    @Test
    public void xRayTakesThePictureThroughThePreviewedCameraThenOpensTheScanner() {
        MainActivity main = open(MainActivity.class).get();
        // Android creates the surface and tells the holder's callbacks.
        SurfaceView surfaceView = main.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Set by surfaceCreated, which opens the camera and starts its preview.
        Camera camera = main.camera;
        // Orientation 90 and a 352 by 288 preview are what surfaceCreated is expected to set.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertEquals(352, camera.getParameters().getPreviewSize().width);
        assertEquals(288, camera.getParameters().getPreviewSize().height);
        assertTrue(shadowOf(camera).isPreviewing());

        ShadowToast.reset();
        // The xray button takes the picture through the camera that is previewing.
        main.findViewById(R.id.xray).performClick();
        // The picture goes to /sdcard, which a test machine may lack.
        assertEquals(new File("/sdcard").canWrite() ? "Picture Saved" : "Picture Not Saved", ShadowToast.getTextOfLatestToast());
        // Lets posted work run before the started intent is read.
        idle();
        assertEquals(ScannerActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Android destroys the surface when the screen leaves, and creates it again on return.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        // Destroying the surface must release the camera, so the camera is free when the screen
        // returns.
        assertTrue(shadowOf(camera).isReleased());
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // main.camera is read again because surfaceCreated may have set a new Camera object.
        assertTrue(shadowOf(main.camera).isPreviewing());
    }

    @Test
    public void theScannerMovesItsScanImage() {
        // The animation is already attached to img_animation once the screen is set up.
        Animation animation = open(ScannerActivity.class).get().findViewById(R.id.img_animation).getAnimation();
        assertTrue(animation instanceof TranslateAnimation);
        assertEquals(5000, animation.getDuration());
        // REVERSE makes each repeat run back the other way, so the image sweeps to and fro in 5000
        // ms runs.
        assertEquals(Animation.REVERSE, animation.getRepeatMode());
    }

    @Test
    public void aConnectivityChangeReachesTheListenerWithTheNetworkState() {
        List<Boolean> heard = new ArrayList<>();
        // listener is a static field; adding to a list records each reported state in order.
        ConnectivityReceiver.listener = heard::add;
        AppController app = AppController.getInstance();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver runs on the main looper, so idle lets it answer before the check.
        idle();
        assertTrue(ConnectivityReceiver.isNetworkAvailable());
        goOffline();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(ConnectivityReceiver.isNetworkAvailable());
        // Cleared before the assertion, so a failure cannot leave the listener set for later
        // tests.
        ConnectivityReceiver.listener = null;
        // Online first, then offline after goOffline: true, then false.
        assertEquals(java.util.Arrays.asList(true, false), heard);
    }
}
