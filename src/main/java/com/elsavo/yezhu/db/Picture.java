/*
 * Holds six nullable values, an id plus five more, with a plain getter and setter for each and no
 * validation.
 */
package com.elsavo.yezhu.db;

public class Picture {

    private Long id;
    private Long OwnerId;
    /**
     * Type is an Integer with no range check, so any value or null is accepted.
     */
    private Integer Type;
    /**
     * BelongID is a Long set independently of Type; nothing here checks them against each other.
     */
    private Long BelongID;
    /**
     * UrlSmall and UrlNormal are plain Strings; neither is checked as a URL or derived from the
     * other.
     */
    private String UrlSmall;
    private String UrlNormal;

    public Picture() {
    }

    public Picture(Long id) {
        this.id = id;
    }

    public Picture(Long id, Long OwnerId, Integer Type, Long BelongID, String UrlSmall, String UrlNormal) {
        this.id = id;
        this.OwnerId = OwnerId;
        this.Type = Type;
        this.BelongID = BelongID;
        this.UrlSmall = UrlSmall;
        this.UrlNormal = UrlNormal;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(Long OwnerId) {
        this.OwnerId = OwnerId;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer Type) {
        this.Type = Type;
    }

    public Long getBelongID() {
        return BelongID;
    }

    public void setBelongID(Long BelongID) {
        this.BelongID = BelongID;
    }

    public String getUrlSmall() {
        return UrlSmall;
    }

    public void setUrlSmall(String UrlSmall) {
        this.UrlSmall = UrlSmall;
    }

    public String getUrlNormal() {
        return UrlNormal;
    }

    public void setUrlNormal(String UrlNormal) {
        this.UrlNormal = UrlNormal;
    }

}
