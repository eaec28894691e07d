/*
 * Holds one detail line for a car wash record: the record's sequence and order ids, account type,
 * coupon number, description and fee. The getters and setters are plain.
 */
package com.elsavo.yezhu.db;

public class CarWashRecordDetail {

    private Long id;
    /**
     * Stored as given. Nothing in this class checks that RecordSeqId and RecordOrderId match any
     * CarWashRecord's SeqID and OrderId.
     */
    private Integer RecordSeqId;
    private String RecordOrderId;
    private String AccountType;
    private String CouponNumber;
    private String AccountDesc;
    /**
     * Fee is text, so any arithmetic on it needs the caller to parse it first.
     */
    private String Fee;

    public CarWashRecordDetail() {
    }

    public CarWashRecordDetail(Long id) {
        this.id = id;
    }

    /**
     * The five trailing String arguments are taken by position. Swapping CouponNumber and
     * AccountDesc compiles but stores each in the other's field.
     */
    public CarWashRecordDetail(Long id, Integer RecordSeqId, String RecordOrderId, String AccountType, String CouponNumber, String AccountDesc, String Fee) {
        this.id = id;
        this.RecordSeqId = RecordSeqId;
        this.RecordOrderId = RecordOrderId;
        this.AccountType = AccountType;
        this.CouponNumber = CouponNumber;
        this.AccountDesc = AccountDesc;
        this.Fee = Fee;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getRecordSeqId() {
        return RecordSeqId;
    }

    public void setRecordSeqId(Integer RecordSeqId) {
        this.RecordSeqId = RecordSeqId;
    }

    public String getRecordOrderId() {
        return RecordOrderId;
    }

    public void setRecordOrderId(String RecordOrderId) {
        this.RecordOrderId = RecordOrderId;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String AccountType) {
        this.AccountType = AccountType;
    }

    public String getCouponNumber() {
        return CouponNumber;
    }

    public void setCouponNumber(String CouponNumber) {
        this.CouponNumber = CouponNumber;
    }

    public String getAccountDesc() {
        return AccountDesc;
    }

    public void setAccountDesc(String AccountDesc) {
        this.AccountDesc = AccountDesc;
    }

    public String getFee() {
        return Fee;
    }

    public void setFee(String Fee) {
        this.Fee = Fee;
    }

}
