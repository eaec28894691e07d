/*
 * Holds one charge entry: owner, sequence number, time, fee, type, an index string and a
 * description. It has an empty, an id-only and an all-fields constructor, plus direct getters and
 * setters.
 */
package com.elsavo.yezhu.db;

public class ChargeRecord {

    private Long id;
    private Long OwnerUserID;
    private Integer SeqID;
    private java.util.Date ChargeTime;
    /**
     * ChargeFee and ChargeType are Strings, so callers must parse them before any numeric use.
     */
    private String ChargeFee;
    private String ChargeType;
    private String ChargePixIdx;
    private String ChargeDesc;

    public ChargeRecord() {
    }

    public ChargeRecord(Long id) {
        this.id = id;
    }

    /**
     * Arguments map to fields by position. The four trailing Strings can be put in the wrong order
     * without a compile error.
     */
    public ChargeRecord(Long id, Long OwnerUserID, Integer SeqID, java.util.Date ChargeTime, String ChargeFee, String ChargeType, String ChargePixIdx, String ChargeDesc) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.SeqID = SeqID;
        this.ChargeTime = ChargeTime;
        this.ChargeFee = ChargeFee;
        this.ChargeType = ChargeType;
        this.ChargePixIdx = ChargePixIdx;
        this.ChargeDesc = ChargeDesc;
    }

    /**
     * Null after the empty constructor.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwnerUserID() {
        return OwnerUserID;
    }

    public void setOwnerUserID(Long OwnerUserID) {
        this.OwnerUserID = OwnerUserID;
    }

    /**
     * May be null until set; unboxing null to an int throws NullPointerException.
     */
    public Integer getSeqID() {
        return SeqID;
    }

    public void setSeqID(Integer SeqID) {
        this.SeqID = SeqID;
    }

    /**
     * Returns the stored Date reference, not a copy.
     */
    public java.util.Date getChargeTime() {
        return ChargeTime;
    }

    public void setChargeTime(java.util.Date ChargeTime) {
        this.ChargeTime = ChargeTime;
    }

    public String getChargeFee() {
        return ChargeFee;
    }

    public void setChargeFee(String ChargeFee) {
        this.ChargeFee = ChargeFee;
    }

    public String getChargeType() {
        return ChargeType;
    }

    public void setChargeType(String ChargeType) {
        this.ChargeType = ChargeType;
    }

    public String getChargePixIdx() {
        return ChargePixIdx;
    }

    public void setChargePixIdx(String ChargePixIdx) {
        this.ChargePixIdx = ChargePixIdx;
    }

    public String getChargeDesc() {
        return ChargeDesc;
    }

    public void setChargeDesc(String ChargeDesc) {
        this.ChargeDesc = ChargeDesc;
    }

}
