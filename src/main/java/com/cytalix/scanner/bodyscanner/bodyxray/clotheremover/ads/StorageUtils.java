/*
 * Saves text to a fixed HomeAdData file in the app's private files directory; writeString
 * overwrites any earlier content rather than appending.
 */
package com.cytalix.scanner.bodyscanner.bodyxray.clotheremover.ads;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.internal.Util;

public class StorageUtils {

    public static void writeString(File file, String content){
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Text is encoded as UTF-8. A null content throws NullPointerException, which is not
            // caught here.
            out.write(content.getBytes(Util.UTF_8));
        } catch (IOException ex) {
            // I/O failures are only printed, so callers cannot tell whether the write succeeded.
            ex.printStackTrace();
        }
    }

    public static File getHomeAdFile(Context context){
        return new File(getFilesDirPath(context),"HomeAdData");
    }

    private static String getFilesDirPath(Context context){
        return context.getFilesDir().getPath();
    }

}
