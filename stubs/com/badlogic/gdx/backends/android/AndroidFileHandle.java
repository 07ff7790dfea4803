// Stand-in for libGDX's AndroidFileHandle: internal files are the app's assets, read through the
// AssetManager; the other file types are plain files (see AndroidFiles).
package com.badlogic.gdx.backends.android;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class AndroidFileHandle extends FileHandle {

    private final AssetManager assets;

    AndroidFileHandle(AssetManager assets, String fileName, FileType type) {
        super(fileName.replace('\\', '/'), type);
        this.assets = assets;
    }

    AndroidFileHandle(AssetManager assets, File file, FileType type) {
        super(file, type);
        this.assets = assets;
    }

    private String assetPath() {
        return file.getPath().replace('\\', '/');
    }

    @Override
    public InputStream read() {
        if (type != FileType.Internal) {
            return super.read();
        }
        try {
            return assets.open(assetPath());
        } catch (IOException ex) {
            throw new GdxRuntimeException("Error reading file: " + file + " (" + type + ")", ex);
        }
    }

    @Override
    public ByteBuffer map(FileChannel.MapMode mode) {
        // libGDX maps an uncompressed internal asset through the asset's file descriptor and only
        // fails for a compressed one; this stub throws for every internal file.
        if (type == FileType.Internal) {
            throw new GdxRuntimeException("Cannot map an asset: " + file);
        }
        return super.map(mode);
    }

    @Override
    public boolean exists() {
        if (type != FileType.Internal) {
            return super.exists();
        }
        try {
            assets.open(assetPath()).close();
            return true;
        } catch (IOException ex) {
            return isDirectory();
        }
    }

    @Override
    public boolean isDirectory() {
        if (type != FileType.Internal) {
            return super.isDirectory();
        }
        try {
            return assets.list(assetPath()).length > 0;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * The size of an uncompressed asset; 0 (unknown) for a compressed one, which readers then
     * read to its end.
     */
    @Override
    public long length() {
        if (type != FileType.Internal) {
            return super.length();
        }
        // When openFd fails, libGDX falls back to FileHandle.length(), which opens the asset and
        // returns the stream's available() count; this stub returns 0 instead.
        try (AssetFileDescriptor descriptor = assets.openFd(assetPath())) {
            return descriptor.getLength();
        } catch (IOException | RuntimeException ex) {
            return 0;
        }
    }

    @Override
    public FileHandle[] list() {
        if (type != FileType.Internal) {
            return super.list();
        }
        try {
            String[] names = assets.list(assetPath());
            FileHandle[] handles = new FileHandle[names.length];
            for (int i = 0; i < names.length; i++) {
                handles[i] = child(names[i]);
            }
            return handles;
        } catch (IOException ex) {
            throw new GdxRuntimeException("Error listing children: " + file + " (" + type + ")", ex);
        }
    }

    @Override
    public FileHandle child(String name) {
        // libGDX turns backslashes in the child name into slashes first; here the name is used as
        // given.
        if (file.getPath().length() == 0) {
            return new AndroidFileHandle(assets, new File(name), type);
        }
        return new AndroidFileHandle(assets, new File(file, name), type);
    }

    @Override
    public FileHandle sibling(String name) {
        if (file.getPath().length() == 0) {
            throw new GdxRuntimeException("Cannot get the sibling of the root.");
        }
        return new AndroidFileHandle(assets, new File(file.getParent(), name), type);
    }

    @Override
    public FileHandle parent() {
        File parent = file.getParentFile();
        if (parent == null) {
            parent = type == FileType.Absolute ? new File("/") : new File("");
        }
        return new AndroidFileHandle(assets, parent, type);
    }
}
