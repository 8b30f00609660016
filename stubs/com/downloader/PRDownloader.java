// Stand-in for PRDownloader's entry point: initialize keeps the application context (nothing else is used).
package com.downloader;

import android.content.Context;

public final class PRDownloader {
    private static Context context;

    private PRDownloader() {}

    public static void initialize(Context context) { PRDownloader.context = context.getApplicationContext(); }
}
