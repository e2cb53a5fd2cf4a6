// Stand-in for the StartApp SDK (no ad service here): only the members this app calls.
package com.startapp.android.publish.adsCommon;

/** Any StartApp ad: the source of listener events. */
public interface Ad {
}
