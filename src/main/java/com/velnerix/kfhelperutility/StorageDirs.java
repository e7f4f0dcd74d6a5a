/*
 * Resolves and caches two directory paths in static fields, preferring external storage when it is
 * mounted and otherwise using the app's internal files directory.
 */
package com.velnerix.kfhelperutility;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageDirs {

    private static String appDir;
    private static String customDir;

    /**
     * Synchronized on the class so that concurrent first calls do not race while filling the
     * shared cache.
     */
    public synchronized static String getAppDir(Context context) {
        // Once cached, the path is reused and recreated if deleted, and the context argument is
        // ignored.
        if(appDir!=null) {
            File dirTest = new File(appDir);
            if(!dirTest.exists()) {
                // mkdir creates only the final path segment, so its parent must already exist.
                dirTest.mkdir();
            }
        } else {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // For a package named a.b this gives the external storage root followed by
                // /Android/data/a.b.
                appDir = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.getPackageName();
                File dirTest = new File(appDir);
                if(!dirTest.exists()) {
                    dirTest.mkdir();
                }
            } else {
                appDir = context.getFilesDir().toString();
            }
        }
        return appDir;
    }

    public synchronized static String getCustomDir(Context context, String custom) {
        // The first custom name wins, so later calls with another name still return the cached
        // path.
        if(customDir!=null) {
            File dirTest = new File(customDir);
            if(!dirTest.exists()) {
                dirTest.mkdir();
            }
        } else {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                customDir = Environment.getExternalStorageDirectory().toString() + "/" + custom;
                File dirTest = new File(customDir);
                if(!dirTest.exists()) {
                    dirTest.mkdir();
                }
            } else {
                customDir = context.getFilesDir().toString();
            }
        }
        return customDir;
    }

}
