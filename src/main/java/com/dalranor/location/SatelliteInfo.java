/*
 * Value holder for two ints, prn and snr, that can be written to and rebuilt from an Android
 * Parcel.
 */
package com.dalranor.location;

import android.os.Parcel;
import android.os.Parcelable;

public class SatelliteInfo implements Parcelable {
    public int prn;
    public int snr;

    public SatelliteInfo() {
    }

    public int getSnr() {
        return snr;
    }

    public int getPrn() {
        return prn;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order, prn then snr, must match the read order in SatelliteInfo(Parcel);
        // changing only one side swaps the two values.
        parcel.writeInt(prn);
        parcel.writeInt(snr);
    }

    public SatelliteInfo(int prn, int snr) {
        this.prn = prn;
        this.snr = snr;
    }

    public void setSnr(int snr) {
        this.snr = snr;
    }

    public void setPrn(int prn) {
        this.prn = prn;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances and arrays from a Parcel,
     * so it must stay public, static and named as it is.
     */
    public static final Parcelable.Creator<SatelliteInfo> CREATOR
            = new Parcelable.Creator<SatelliteInfo>() {
        public SatelliteInfo createFromParcel(Parcel in) {
            return new SatelliteInfo(in);
        }

        public SatelliteInfo[] newArray(int size) {
            return new SatelliteInfo[size];
        }
    };

    public SatelliteInfo(Parcel parcel) {
        prn = parcel.readInt();
        snr = parcel.readInt();
    }
}
