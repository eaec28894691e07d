/*
 * Holds eleven nullable values, an id plus ten more, each behind a plain getter and setter. No
 * method moves Status from one value to another or checks that CommentTime follows ApplyTime;
 * callers set every field directly.
 */
package com.elsavo.yezhu.db;

import java.util.Date;

public class Repair {

    private Long id;
    private Long OwnerUserID;
    private String CommentContent;
    /**
     * CommentTime and ApplyTime keep the caller's Date objects themselves, so changing those Dates
     * later changes these values.
     */
    private Date CommentTime;
    /**
     * CommenterUserID is an Integer while OwnerUserID is a Long, so comparing the two needs a
     * conversion.
     */
    private Integer CommenterUserID;
    private String CommentName;
    /**
     * OrderID is a String kept apart from the Long id; nothing here links them.
     */
    private String OrderID;
    private Date ApplyTime;
    /**
     * Status is a free String; no allowed values or transitions are enforced here.
     */
    private String Status;
    private String RepairContent;
    private String RepairType;

    public Repair() {
    }

    /**
     * Sets only id and leaves the other ten fields null.
     */
    public Repair(Long id) {
        this.id = id;
    }

    /**
     * Assigns all eleven fields from the parameters in declaration order; two Date parameters and
     * several String parameters sit side by side, so a swapped pair compiles without error.
     */
    public Repair(Long id, Long OwnerUserID, String CommentContent, Date CommentTime, Integer CommenterUserID,
            String CommentName, String OrderID, Date ApplyTime, String Status, String RepairContent, String RepairType) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.CommentContent = CommentContent;
        this.CommentTime = CommentTime;
        this.CommenterUserID = CommenterUserID;
        this.CommentName = CommentName;
        this.OrderID = OrderID;
        this.ApplyTime = ApplyTime;
        this.Status = Status;
        this.RepairContent = RepairContent;
        this.RepairType = RepairType;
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

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String CommentContent) {
        this.CommentContent = CommentContent;
    }

    public Date getCommentTime() {
        return CommentTime;
    }

    public void setCommentTime(Date CommentTime) {
        this.CommentTime = CommentTime;
    }

    public Integer getCommenterUserID() {
        return CommenterUserID;
    }

    public void setCommenterUserID(Integer CommenterUserID) {
        this.CommenterUserID = CommenterUserID;
    }

    public String getCommentName() {
        return CommentName;
    }

    public void setCommentName(String CommentName) {
        this.CommentName = CommentName;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String OrderID) {
        this.OrderID = OrderID;
    }

    public Date getApplyTime() {
        return ApplyTime;
    }

    public void setApplyTime(Date ApplyTime) {
        this.ApplyTime = ApplyTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getRepairContent() {
        return RepairContent;
    }

    public void setRepairContent(String RepairContent) {
        this.RepairContent = RepairContent;
    }

    public String getRepairType() {
        return RepairType;
    }

    public void setRepairType(String RepairType) {
        this.RepairType = RepairType;
    }

}
