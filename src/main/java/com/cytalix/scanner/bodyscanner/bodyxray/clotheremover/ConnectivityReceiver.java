/*
 * Reports network reachability in two ways: onReceive pushes a connected-or-connecting flag to the
 * single static listener when a broadcast arrives, while isNetworkAvailable polls the application
 * context on demand. The activities in this document gate every ad request on the polled check.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.adsconfig.AppController;

public class ConnectivityReceiver extends BroadcastReceiver {
   /**
    * Only one listener is held, so setting it replaces any earlier one; while it is null,
    * onReceive computes the state but notifies nobody.
    */
   public static ConnectivityListener listener;

    @Override
    public void onReceive(Context context, Intent arg1) {


        final ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        assert conMgr != null;
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        // A null active network counts as disconnected, and a network still connecting counts as
        // connected here, unlike in isNetworkAvailable.
        final boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();

        if (listener != null) {
            listener.onConnectivityChanged(isConnected);
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Stricter than onReceive: a network that is still connecting yields false.
            return ((activeNetworkInfo != null && activeNetworkInfo.isAvailable()) && activeNetworkInfo.isConnected());
        }
        // Reached only when no ConnectivityManager is returned.
        return false;
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
