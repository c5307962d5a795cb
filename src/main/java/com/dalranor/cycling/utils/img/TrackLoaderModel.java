/*
 * Glide model loader that maps each TrackInfo to a new TrackFetcher producing that track's
 * static-map image stream.
 */
package com.dalranor.cycling.utils.img;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.dalranor.cycling.pojo.TrackInfo;

import java.io.InputStream;

public class TrackLoaderModel implements StreamModelLoader<TrackInfo> {

    public Context context;

    public TrackLoaderModel(Context context) {
        this.context = context;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(TrackInfo model, int width, int height) {
        // The requested width and height are ignored; the fetcher always asks for a 200×150 map.
        return new TrackFetcher(context, model);
    }
}
