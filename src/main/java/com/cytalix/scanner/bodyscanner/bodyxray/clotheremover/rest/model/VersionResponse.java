/*
 * Gson model for version data, where the JSON version array becomes a list of VersionInfo holding
 * an integer version_code.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VersionResponse {

    @SerializedName(value = "version")
    private ArrayList<VersionInfo> versions;

    public ArrayList<VersionInfo> getVersions() {
        return versions;
    }

    public static class VersionInfo {
        @SerializedName(value = "version_code")
        private int versionCode;

        public int getVersionCode() {
            return versionCode;
        }
    }
}
