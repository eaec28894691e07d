/*
 * Holds one estate and house selection (a database row id plus estate and house ids and names) so
 * it can be passed between Android components as a Parcelable. It is built either from an Estate
 * row or from a Parcel. writeToParcel and the protected Parcel constructor must handle the fields
 * in the same order.
 */
package com.elsavo.yezhu.ui.addhourse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elsavo.yezhu.db.Estate;

public class HourseInfo implements Parcelable {
    /**
     * 该数据的rowId
     */
    public long rowId = -1;
    public String estateId;
    public String estateName;
    public String houseId;
    public String houseName;
    public HourseInfo() {
    }
    /**
     * Copies every field from the Estate row, so rowId takes the row's id instead of the default
     * -1.
     */
    public HourseInfo(Estate estate) {
        this.rowId = estate.getId();
        this.estateId = estate.getEStateID();
        this.estateName = estate.getEStateName();
        this.houseId = estate.getHouseID();
        this.houseName = estate.getHouseName();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one long and then four strings in this order. The Parcel constructor reads them
        // back in the same order, so adding or moving a field means changing both methods
        // together.
        dest.writeLong(this.rowId);
        dest.writeString(this.estateId);
        dest.writeString(this.estateName);
        dest.writeString(this.houseId);
        dest.writeString(this.houseName);
    }

    protected HourseInfo(Parcel in) {
        this.rowId = in.readLong();
        this.estateId = in.readString();
        this.estateName = in.readString();
        this.houseId = in.readString();
        this.houseName = in.readString();
    }

    public static final Parcelable.Creator<HourseInfo> CREATOR = new Parcelable.Creator<HourseInfo>() {
        @Override
        public HourseInfo createFromParcel(Parcel source) {
            return new HourseInfo(source);
        }

        @Override
        public HourseInfo[] newArray(int size) {
            return new HourseInfo[size];
        }
    };
}
