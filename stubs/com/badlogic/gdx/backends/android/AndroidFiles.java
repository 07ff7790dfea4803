// Stand-in for libGDX's AndroidFiles: internal = the app's assets, local = the app's files
// folder, external = the app's external files folder, absolute and classpath as libGDX has them.
package com.badlogic.gdx.backends.android;

import android.content.Context;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;

public class AndroidFiles implements Files {

    private final Context context;

    public AndroidFiles(Context context) {
        this.context = context;
    }

    @Override
    public FileHandle getFileHandle(String path, FileType type) {
        // Internal paths resolve only against the app's assets here; libGDX's AndroidFiles also
        // checks an APK expansion file first when one is set.
        return new AndroidFileHandle(type == FileType.Internal ? context.getAssets() : null, path, type);
    }

    @Override
    public FileHandle classpath(String path) {
        return getFileHandle(path, FileType.Classpath);
    }

    @Override
    public FileHandle internal(String path) {
        return getFileHandle(path, FileType.Internal);
    }

    @Override
    public FileHandle external(String path) {
        return getFileHandle(path, FileType.External);
    }

    @Override
    public FileHandle absolute(String path) {
        return getFileHandle(path, FileType.Absolute);
    }

    @Override
    public FileHandle local(String path) {
        return getFileHandle(path, FileType.Local);
    }

    @Override
    public String getExternalStoragePath() {
        File folder = context.getExternalFilesDir(null);
        return folder == null ? null : folder.getAbsolutePath() + "/";
    }

    @Override
    public boolean isExternalStorageAvailable() {
        return context.getExternalFilesDir(null) != null;
    }

    @Override
    public String getLocalStoragePath() {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    @Override
    public boolean isLocalStorageAvailable() {
        return true;
    }
}
