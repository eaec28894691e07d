/*
 * Holds the fields of one attachment: owner, attachment and module types, the id it belongs to, a
 * server-side id, small and normal URLs and an extra text field. The getters and setters read and
 * write the fields directly, and nothing is validated or derived.
 */
package com.elsavo.yezhu.db;

public class Attachment {

    private Long id;
    private Long OwnerUserID;
    private Integer AttachType;
    private Integer ModuleType;
    private Long BelongID;
    private String AttachServId;
    private String UrlSmall;
    private String UrlNormal;
    private String Extend;

    public Attachment() {
    }

    public Attachment(Long id) {
        this.id = id;
    }

    /**
     * Fields are filled by position, so the three Strings UrlSmall, UrlNormal and Extend can be
     * swapped without a compile error.
     */
    public Attachment(Long id, Long OwnerUserID, Integer AttachType, Integer ModuleType, Long BelongID, String AttachServId, String UrlSmall, String UrlNormal, String Extend) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.AttachType = AttachType;
        this.ModuleType = ModuleType;
        this.BelongID = BelongID;
        this.AttachServId = AttachServId;
        this.UrlSmall = UrlSmall;
        this.UrlNormal = UrlNormal;
        this.Extend = Extend;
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
     * Returns the Integer as stored. It can be null until a value is set, and unboxing null to an
     * int throws NullPointerException.
     */
    public Integer getAttachType() {
        return AttachType;
    }

    public void setAttachType(Integer AttachType) {
        this.AttachType = AttachType;
    }

    public Integer getModuleType() {
        return ModuleType;
    }

    public void setModuleType(Integer ModuleType) {
        this.ModuleType = ModuleType;
    }

    /**
     * BelongID is a Long and AttachServId is a String. They are separate fields, and neither one
     * is filled from the other.
     */
    public Long getBelongID() {
        return BelongID;
    }

    public void setBelongID(Long BelongID) {
        this.BelongID = BelongID;
    }

    public String getAttachServId() {
        return AttachServId;
    }

    public void setAttachServId(String AttachServId) {
        this.AttachServId = AttachServId;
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

    public String getExtend() {
        return Extend;
    }

    public void setExtend(String Extend) {
        this.Extend = Extend;
    }

}
