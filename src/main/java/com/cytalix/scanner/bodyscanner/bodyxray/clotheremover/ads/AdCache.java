/*
 * Keeps parsed ad data in two process-wide static fields, which stay null until a caller assigns
 * them.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads;

import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.model.AdsResponse;
import com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.model.AdsResponse.AdDetails;

import java.util.ArrayList;

public class AdCache {
    public static ArrayList<AdDetails> adDetailsList;
    public static AdsResponse adsResponse;
}
