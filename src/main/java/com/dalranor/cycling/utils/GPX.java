package com.dalranor.cycling.utils;

import java.io.File;

/**
 * A GPX file in the cache folder, named name + ".gpx"; TrackSync names them by the track's start
 * time.
 */
public class GPX {
    public final String name;

    public GPX(String name) {
        this.name = name;
    }

    public File getFile() {
        return new File(FileUtils.cachePath, name + ".gpx");
    }
}
