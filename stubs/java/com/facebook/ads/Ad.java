// Stand-in for the Facebook Audience Network SDK (no ad service here): only the members this app calls.
package com.facebook.ads;

/** Any Facebook ad: the source of listener events. */
public interface Ad {
}
