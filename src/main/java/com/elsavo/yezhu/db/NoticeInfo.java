/*
 * Holds eleven nullable values, an id plus ten more, each behind a plain getter and setter with no
 * validation. No field is derived from another and no method compares dates or checks expiry.
 */
package com.elsavo.yezhu.db;

import java.util.Date;

public class NoticeInfo {

    private Long id;
    private Long OwnerUserID;
    /**
     * ServSeqID is an Integer with no range check; any value or null is kept.
     */
    private Integer ServSeqID;
    private String NoticeID;
    /**
     * PublicDate is a String while ExpireDate is a Date, so the two cannot be compared without
     * parsing PublicDate first.
     */
    private String PublicDate;
    private String Subject;
    private String Content;
    /**
     * ExpireDate keeps the caller's Date instance itself; changing that Date later changes this
     * value too.
     */
    private Date ExpireDate;
    private String StaffID;
    private String MCName;
    /**
     * Visiable is a boxed Boolean and can be null; unboxing a null throws NullPointerException.
     */
    private Boolean Visiable;

    public NoticeInfo() {
    }

    /**
     * Sets only id and leaves the other ten fields null.
     */
    public NoticeInfo(Long id) {
        this.id = id;
    }

    /**
     * Assigns all eleven fields from the parameters in declaration order, with no null checks.
     */
    public NoticeInfo(Long id, Long OwnerUserID, Integer ServSeqID, String NoticeID, String PublicDate, String Subject,
            String Content, Date ExpireDate, String StaffID, String MCName, Boolean Visiable) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.ServSeqID = ServSeqID;
        this.NoticeID = NoticeID;
        this.PublicDate = PublicDate;
        this.Subject = Subject;
        this.Content = Content;
        this.ExpireDate = ExpireDate;
        this.StaffID = StaffID;
        this.MCName = MCName;
        this.Visiable = Visiable;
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

    public Integer getServSeqID() {
        return ServSeqID;
    }

    public void setServSeqID(Integer ServSeqID) {
        this.ServSeqID = ServSeqID;
    }

    public String getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(String NoticeID) {
        this.NoticeID = NoticeID;
    }

    public String getPublicDate() {
        return PublicDate;
    }

    public void setPublicDate(String PublicDate) {
        this.PublicDate = PublicDate;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String Subject) {
        this.Subject = Subject;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public Date getExpireDate() {
        return ExpireDate;
    }

    public void setExpireDate(Date ExpireDate) {
        this.ExpireDate = ExpireDate;
    }

    public String getStaffID() {
        return StaffID;
    }

    public void setStaffID(String StaffID) {
        this.StaffID = StaffID;
    }

    public String getMCName() {
        return MCName;
    }

    public void setMCName(String MCName) {
        this.MCName = MCName;
    }

    /**
     * Returns the stored Boolean as is, which may be null rather than false.
     */
    public Boolean getVisiable() {
        return Visiable;
    }

    public void setVisiable(Boolean Visiable) {
        this.Visiable = Visiable;
    }

}
