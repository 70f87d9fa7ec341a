// Stand-in for the TapTap update SDK's download content provider. SdkConfig reads its static
// `context` during authorization (the screen orientation from its resources), so it must hold the
// application context once the app has one: the platform creates the provider, declared in the
// manifest, as the application starts, and onCreate stores that context. The stand-in downloads
// nothing, so it serves no content.
package com.taptap.services.update.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class OkDownloadProvider extends ContentProvider {
    public static Context context;

    @Override
    public boolean onCreate() {
        Context appContext = getContext().getApplicationContext();
        context = appContext != null ? appContext : getContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
