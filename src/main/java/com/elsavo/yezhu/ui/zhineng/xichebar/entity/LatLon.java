/*
 * Holds a latitude and longitude pair that can be built with a fluent Builder and passed through a
 * Parcel. The Builder collects both values, and build hands it to the private constructor. Any
 * value that is never set defaults to 0.0.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLon implements Parcelable {

    public double latitude;
    public double longitude;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        // Latitude is written before longitude, and the Parcel constructor reads them in that same
        // order.
        dest.writeDouble(this.longitude);
    }

    public LatLon() {
    }
    
    private LatLon(Builder builder){
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
    }
    
    public static Builder newBuilder(){
        return new Builder();
    }
    
    public static final class Builder {
        private double latitude;
        private double longitude;

        private Builder() {
        }
        

        public Builder latitude(double val) {
            latitude = val;
            return this;
        }
        
        public Builder longitude(double val) {
            longitude = val;
            return this;
        }
        
        /**
         * Each call creates a new LatLon, so one Builder can produce several instances.
         */
        public LatLon build(){
            return new LatLon(this);
        }
    }

    protected LatLon(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Creator<LatLon> CREATOR = new Creator<LatLon>() {
        public LatLon createFromParcel(Parcel source) {
            return new LatLon(source);
        }

        public LatLon[] newArray(int size) {
            return new LatLon[size];
        }
    };

}
