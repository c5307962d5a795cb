package com.dalranor.cycling.pojo;

import java.util.List;

/**
 * List payload; each TrackInfo reads trackUrl from the JSON key trackPath.
 */
public class TracksResult extends Result{

    public List<TrackInfo> result;

}
