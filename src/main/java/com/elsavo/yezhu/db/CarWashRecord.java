/*
 * Holds one car wash record: owner, sequence number, location, wash time and period, amount,
 * status, order id and two grouping strings. The getters and setters pass references in and out
 * directly, with no checks or conversions.
 */
package com.elsavo.yezhu.db;

public class CarWashRecord {

    private Long id;
    private Long OwnerUserID;
    private Integer SeqID;
    private String Location;
    private java.util.Date WashTime;
    private String WashPeriod;
    /**
     * Money is kept as text, so any sum or comparison needs the caller to parse it first.
     */
    private String Money;
    /**
     * DateGroup and YearMonthGroup are plain stored strings. Nothing here computes them from
     * WashTime, so they can disagree with it if they are set separately.
     */
    private String DateGroup;
    private String YearMonthGroup;
    private String Status;
    private String OrderId;

    public CarWashRecord() {
    }

    public CarWashRecord(Long id) {
        this.id = id;
    }

    /**
     * Takes eleven arguments by position. Location, WashPeriod, Money, DateGroup, YearMonthGroup,
     * Status and OrderId are all Strings, so a call with them out of order still compiles.
     */
    public CarWashRecord(Long id, Long OwnerUserID, Integer SeqID, String Location, java.util.Date WashTime, String WashPeriod, String Money, String DateGroup, String YearMonthGroup, String Status, String OrderId) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.SeqID = SeqID;
        this.Location = Location;
        this.WashTime = WashTime;
        this.WashPeriod = WashPeriod;
        this.Money = Money;
        this.DateGroup = DateGroup;
        this.YearMonthGroup = YearMonthGroup;
        this.Status = Status;
        this.OrderId = OrderId;
    }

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
     * An Integer that can be null; unboxing a null into an int throws NullPointerException.
     */
    public Integer getSeqID() {
        return SeqID;
    }

    public void setSeqID(Integer SeqID) {
        this.SeqID = SeqID;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    /**
     * Returns the stored Date itself, so changing the result changes this record.
     */
    public java.util.Date getWashTime() {
        return WashTime;
    }

    public void setWashTime(java.util.Date WashTime) {
        this.WashTime = WashTime;
    }

    public String getWashPeriod() {
        return WashPeriod;
    }

    public void setWashPeriod(String WashPeriod) {
        this.WashPeriod = WashPeriod;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String Money) {
        this.Money = Money;
    }

    public String getDateGroup() {
        return DateGroup;
    }

    public void setDateGroup(String DateGroup) {
        this.DateGroup = DateGroup;
    }

    public String getYearMonthGroup() {
        return YearMonthGroup;
    }

    public void setYearMonthGroup(String YearMonthGroup) {
        this.YearMonthGroup = YearMonthGroup;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

}
