/*
 * Contract for consumers that are fed track points one call at a time.
 */
package com.dalranor.cycling.analyse;

import com.dalranor.cycling.pojo.TrackPoint;

public interface Analyse {
    void accept(TrackPoint trackPoint);
}
