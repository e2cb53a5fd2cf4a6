/*
 * Shows a live camera preview behind a sliding image. On a button click it takes a picture, writes
 * it to external storage and leaves for ScannerActivity after an interstitial. The SurfaceHolder
 * callbacks own the camera: surfaceCreated opens it and starts the preview, surfaceChanged
 * restarts it, and surfaceDestroyed stops and releases it. savePicture runs from the camera's
 * picture callback and restarts the preview on every path, because the camera stops previewing
 * after a capture. Ads use fallback chains: the interstitial tries AdMob, then Facebook, then
 * StartApp, and the banner area is filled in onStart and emptied in onStop.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AdManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * Null until surfaceCreated opens it, and null again after surfaceDestroyed. Callers outside
     * those callbacks wrap their camera calls in try blocks.
     */
    Camera camera;
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;
    Button captureButton;
    /**
     * Built once in onCreate and passed to takePicture as the JPEG callback.
     */
    Camera.PictureCallback pictureCallback;
    private RelativeLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contentmain);
        captureButton = findViewById(R.id.xray);
        ImageView animatedImage =findViewById(R.id.img_animation);
        // Slides the image 400 pixels to the right and back. The first run plus 5 repeats makes 6
        // passes of 5000 ms, about 30 seconds. The sixth pass runs backwards and ends at the
        // start, where fillAfter keeps the image.
        TranslateAnimation translateAnimation= new TranslateAnimation(0.0F,400.0F,0.0F,0.0F);
        translateAnimation.setDuration(5000);
        translateAnimation.setRepeatCount(5);
        // Each repeat runs the previous pass backwards.
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setFillAfter(true);

        assert animatedImage != null;
        animatedImage.startAnimation(translateAnimation);


        surfaceView = findViewById(R.id.surfaceView);
        assert surfaceView != null;
        surfaceHolder = surfaceView.getHolder();
        // Registering this activity lets the surface lifecycle, not onResume or onPause, decide
        // when the camera is opened and released.
        surfaceHolder.addCallback(this);
        // Older platform versions require this type for a camera preview surface.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        assert captureButton != null;
        pictureCallback = (data, camera) -> {
            savePicture(data, camera);
        };
        setupCaptureButton();
    }

    private void savePicture(byte[] bytes, Camera camera){
        try {
            // The file name is the current time in milliseconds, so a clock reading of 12345 gives
            // /sdcard/12345.jpg. A failure to open the file is a FileNotFoundException, which the
            // outer IOException catch handles.
            FileOutputStream fileOutputStream = new FileOutputStream(String.format("/sdcard/%d.jpg", System.currentTimeMillis()));
            try {
                fileOutputStream.write(bytes);
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                Toast.makeText(getApplicationContext(), "Picture Not Saved",  Toast.LENGTH_LONG).show();
                this.restartPreview();
                return;
            }   catch (IOException iOException) {
                iOException.printStackTrace();
                Toast.makeText(getApplicationContext(), "Picture Not Saved",  Toast.LENGTH_LONG).show();
                this.restartPreview();
                return;
            } catch (Throwable ignored) {
                // any other failure also ends with a failure toast and a restarted preview
                Toast.makeText(getApplicationContext(), "Picture Not Saved",  Toast.LENGTH_LONG).show();
                this.restartPreview();
                return;
            } finally {
                // close also runs after each inner catch has shown its toast and returned. An
                // IOException thrown by close goes to the outer catch.
                fileOutputStream.close();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            Toast.makeText(getApplicationContext(), "Picture Not Saved",  Toast.LENGTH_LONG).show();
            restartPreview();
            return;
        }
        // Only a picture written and closed reaches this toast and the preview restart.
        Toast.makeText(getApplicationContext(), "Picture Saved",  Toast.LENGTH_LONG).show();
        restartPreview();
    }

    private void onCaptureClick(View view) {
        // The click takes the picture, which pictureCallback saves, then starts the interstitial
        // chain that ends on ScannerActivity. A camera that failed to open takes none.
        try {
            // When the camera is null or busy, the call fails into the empty catch, so the click
            // still moves on to the interstitial.
            this.camera.takePicture(null, null, pictureCallback);
        }
        catch (Exception ex) {
        }
        // This runs as soon as takePicture returns. The picture itself arrives later in
        // pictureCallback, separately from the ad chain.
        showAdThenNavigate(true, false);
    }

    public void setupCaptureButton(){
        captureButton.setOnClickListener(view -> {
            onCaptureClick(view);
        });
    }

    /**
     * The flags pick the network: (true, false) is AdMob, (false, true) is Facebook and (false,
     * false) is StartApp. Each failure callback calls again with the next pair. Every closed,
     * dismissed, hidden or not-displayed ad opens ScannerActivity and finishes, and with no
     * network it opens at once.
     */
    private void showAdThenNavigate(boolean showAdMob, boolean showFacebook) {
        if (ConnectivityReceiver.isNetworkAvailable()) {
            if (showAdMob) {
                AdManager.showAdMobInterstitial(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(MainActivity.this, ScannerActivity.class));
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        showAdThenNavigate(false, true);
                    }
                });
            }else if (showFacebook) {
                // A Facebook interstitial that is not loaded yet is skipped, and the chain goes
                // straight to StartApp.
                if (AdManager.facebookInterstitial.isAdLoaded()) {
                    AdManager.showInterstitial(AdManager.facebookInterstitial, new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(MainActivity.this, ScannerActivity.class));
                            finish();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            showAdThenNavigate(false,  false);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                }else {
                    showAdThenNavigate(false,false);
                }
            }else {
                AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        startActivity(new Intent(MainActivity.this, ScannerActivity.class));
                        finish();
                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                        startActivity(new Intent(MainActivity.this, ScannerActivity.class));
                        finish();
                    }
                });
            }
        }else {
            startActivity(new Intent(this, ScannerActivity.class));
            finish();
        }
    }

    public void restartPreview(){
        // Without a surface there is nothing to show the preview on, so the camera is left as it
        // is.
        if (this.surfaceHolder.getSurface() != null) {
            try {
                // stopPreview errors are ignored, including those from a null camera, so the next
                // block still re-attaches the display and starts the preview.
                this.camera.stopPreview();
            }
            catch (Exception ex) {
            }

            try {
                this.camera.setPreviewDisplay(this.surfaceHolder);
                this.camera.startPreview();
            }
            catch (Exception ex) {
            }
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try
        {
            // Camera.open with no argument opens the first back-facing camera. It throws a
            // RuntimeException when the camera is in use or unavailable, and the outer catch only
            // logs it, leaving the screen without a preview.
            this.camera = Camera.open();
            // Turns the preview 90 degrees to suit a portrait screen.
            camera.setDisplayOrientation(90);
            Toast.makeText(this,"camera" , Toast.LENGTH_SHORT).show();
            Camera.Parameters param = this.camera.getParameters();
            // Requests a fixed preview size. setParameters throws a RuntimeException if the device
            // rejects it, which lands in the outer catch after the camera is already open.
            param.setPreviewSize(352, 288);
            this.camera.setParameters(param);
            try
            {
                this.camera.setPreviewDisplay(surfaceHolder);
                this.camera.startPreview();
            }
            catch (Exception ex)
            {
                System.err.println(ex);
            }
        }
        catch (RuntimeException rex)
        {
            System.err.println(rex);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the camera for other apps; surfaceCreated opens it again when the screen returns.
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
            // Clearing the field lets the null check above skip a camera that is already released.
            // It also makes later calls through it fail into their catch blocks.
            this.camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size or format change needs the preview stopped, re-attached and started again, which
        // restartPreview does.
        this.restartPreview();
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // Any exception in this block or in loadNativeAd is swallowed, so an ad failure does
            // not stop the screen from starting.
            adContainer = findViewById(R.id.adView);

            if (ConnectivityReceiver.isNetworkAvailable()) {
                loadNativeAd(true, false);
            }
        }catch (Exception e){
        }
    }

    // Tries the AdMob banner first, then Facebook, then StartApp.
    private void loadNativeAd(boolean showAdMob, boolean showFacebook) {
        try {
            // Here the first flag is AdMob. The pair (false, false) selects the StartApp banner,
            // which has no failure callback and so ends the chain.
            if (showAdMob) {
                View adView = AdManager.createAdMobBanner(this, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        loadNativeAd(false, true);
                    }
                });
                adContainer.addView(adView);
            } else if (showFacebook) {
                // A Facebook failure drops to the StartApp banner. The view is added to the
                // container at once, before any load result arrives.
                View adView = AdManager.createFacebookBanner(this, new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadNativeAd(false, false);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                adContainer.addView(adView);
            }else {
                View adView = AdManager.createStartAppBanner(this);
                adContainer.addView(adView);
            }
        }catch (Exception e){
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // onStart adds another banner on every start. Emptying the container here stops
            // banners piling up over stop and start cycles.
            adContainer.removeAllViews();
        }catch (Exception e){
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to MainStart explicitly and finishes this screen instead of using the back
        // stack. The camera itself is released through surfaceDestroyed.
        startActivity(new Intent(this, MainStart.class));
        finish();
    }
}
