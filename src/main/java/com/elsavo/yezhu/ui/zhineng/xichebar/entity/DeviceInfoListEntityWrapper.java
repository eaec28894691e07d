/*
 * Copies one device entry of the car-wash list response, together with the id of the car wash it
 * belongs to, into a flat Parcelable object. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, since a Parcel carries values without names.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elsavo.yezhu.http.response.GetCarWashListV1ResponseEntity;

public class DeviceInfoListEntityWrapper implements Parcelable {

    public String carWashId;
    
    public int deviceId;

    public String deviceCode;

    public String washersName;

    public String workStatus;

    public int price;

    public long distance;

    public DeviceInfoListEntityWrapper() {

    }

    /**
     * carWashId is taken from the caller, and the other six fields are copied from deviceInfo,
     * which must be non-null.
     */
    public DeviceInfoListEntityWrapper(String carWashId, GetCarWashListV1ResponseEntity.DeviceInfoListEntity deviceInfo) {
        this.carWashId = carWashId;
        this.deviceId = deviceInfo.DeviceID;
        this.deviceCode = deviceInfo.DeviceCode;
        this.washersName = deviceInfo.AutoWashersName;
        this.workStatus = deviceInfo.WorkStatus;
        this.price = deviceInfo.Price;
        this.distance = deviceInfo.Distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deviceId);
        dest.writeString(this.deviceCode);
        dest.writeString(this.washersName);
        dest.writeString(this.workStatus);
        dest.writeInt(this.price);
        dest.writeLong(this.distance);
        // carWashId is written last even though it is declared first, and the Parcel constructor
        // also reads it last. Any change to one sequence must be mirrored in the other, or every
        // later field is read into the wrong member.
        dest.writeString(this.carWashId);
    }

    protected DeviceInfoListEntityWrapper(Parcel in) {
        this.deviceId = in.readInt();
        this.deviceCode = in.readString();
        this.washersName = in.readString();
        this.workStatus = in.readString();
        this.price = in.readInt();
        this.distance = in.readLong();
        this.carWashId = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparceling; it delegates
     * to the protected Parcel constructor.
     */
    public static final Creator<DeviceInfoListEntityWrapper> CREATOR = new Creator<DeviceInfoListEntityWrapper>() {
        public DeviceInfoListEntityWrapper createFromParcel(Parcel source) {
            return new DeviceInfoListEntityWrapper(source);
        }

        public DeviceInfoListEntityWrapper[] newArray(int size) {
            return new DeviceInfoListEntityWrapper[size];
        }
    };
}
