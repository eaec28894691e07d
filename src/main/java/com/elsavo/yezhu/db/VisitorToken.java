/*
 * Carries one visitor entry as a mutable bean: the owner's user id, a service sequence number, an
 * entry token string, the visitor's phone, and creation and expiry dates. Constructors and setters
 * assign values straight through without validation, so any field may be null.
 */
package com.elsavo.yezhu.db;

/**
*访客记录DTO
*/
public class VisitorToken {

    private Long id;
    private Long OwnerUserID;
    private Integer ServSeqID;
    private String EntryToken;
    private String VisitorPhone;
    /**
     * The Date fields are stored and returned as the same object references, so a caller that
     * mutates a Date it passed in or got back changes this bean too.
     */
    private java.util.Date CreateTime;
    private java.util.Date ExpireTime;

    public VisitorToken() {
    }

    public VisitorToken(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional; EntryToken and VisitorPhone are both strings, so passing them
     * swapped still compiles.
     */
    public VisitorToken(Long id, Long OwnerUserID, Integer ServSeqID, String EntryToken, String VisitorPhone, java.util.Date CreateTime, java.util.Date ExpireTime) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.ServSeqID = ServSeqID;
        this.EntryToken = EntryToken;
        this.VisitorPhone = VisitorPhone;
        this.CreateTime = CreateTime;
        this.ExpireTime = ExpireTime;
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

    public String getEntryToken() {
        return EntryToken;
    }

    public void setEntryToken(String EntryToken) {
        this.EntryToken = EntryToken;
    }

    public String getVisitorPhone() {
        return VisitorPhone;
    }

    public void setVisitorPhone(String VisitorPhone) {
        this.VisitorPhone = VisitorPhone;
    }

    public java.util.Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(java.util.Date CreateTime) {
        this.CreateTime = CreateTime;
    }

    public java.util.Date getExpireTime() {
        return ExpireTime;
    }

    public void setExpireTime(java.util.Date ExpireTime) {
        this.ExpireTime = ExpireTime;
    }

}
