/*
 * One controllable device entry, shared by both GetControlInfo replies; SignalLevel is its only
 * int, and every other field is a string.
 */
package com.elsavo.yezhu.http.response;

public class ControlListEntity {

    public String DeviceCode;
    public String DeviceType;
    public String MacAddr;
    public String Direction;
    public String DeviceName;
    public int SignalLevel;
    public String OpenKey;
    public String EffectTime;
    public String ExpireTime;
    public String ExpireHour;
    public String EffectHour;



}
