/*
 * Gson model for the ad server's JSON, where the adsDetails array becomes a list of AdDetails with
 * each field bound by its @SerializedName key.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdsResponse {

    @SerializedName(value = "adsDetails")
    private ArrayList<AdDetails> adsDetails;

    public ArrayList<AdDetails> getAdsDetails() {
        // Returns null when the JSON has no adsDetails key, since the field has no initializer.
        return adsDetails;
    }

    /**
     * The field defaults hold for absent keys because the implicit no-arg constructor runs first,
     * but an explicit JSON null still sets a String to null.
     */
    public static final class AdDetails {
        @SerializedName(value = "no")
        private int number = 0;
        @SerializedName(value = "id")
        private int adId = 1;
        @SerializedName(value = "app_name")
        private String appName = "";
        @SerializedName(value = "app_package")
        private String appPackage = "";
        @SerializedName(value = "app_icon")
        private String appIcon = "";
        @SerializedName(value = "gdc_name")
        private String gdcName = "";
        @SerializedName(value = "banner")
        private String banner = "";
        @SerializedName(value = "description")
        private String description = "";
        /**
         * rating and download stay strings, so nothing here parses them as numbers.
         */
        @SerializedName(value = "rating")
        private String rating = "";
        @SerializedName(value = "download")
        private String download = "";

        public String getAppName() {
            return appName;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public String getBanner() {
            return banner;
        }

        public String getDescription() {
            return description;
        }

        public String getRating() {
            return rating;
        }

        public String getDownload() {
            return download;
        }
    }
}
