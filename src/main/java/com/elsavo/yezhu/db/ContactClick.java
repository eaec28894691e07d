/*
 * Holds one contact's click count together with the owner, contact mobile, last update time, head
 * image and nickname. The getters and setters are direct.
 */
package com.elsavo.yezhu.db;

public class ContactClick {

    private Long id;
    private Long OwnerUserID;
    private String ContactMobile;
    /**
     * ClickSum is only stored; nothing here increments it. A caller must read it, add to it and
     * set it back: for example, a getClickSum() of 4 becomes setClickSum(5). A null count must be
     * handled before adding, since unboxing null throws NullPointerException.
     */
    private Integer ClickSum;
    private java.util.Date UpdateTime;
    private String HeadImage;
    private String NickName;

    public ContactClick() {
    }

    public ContactClick(Long id) {
        this.id = id;
    }

    /**
     * ContactMobile, HeadImage and NickName are all Strings taken by position, so a call with them
     * out of order still compiles.
     */
    public ContactClick(Long id, Long OwnerUserID, String ContactMobile, Integer ClickSum, java.util.Date UpdateTime, String HeadImage, String NickName) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.ContactMobile = ContactMobile;
        this.ClickSum = ClickSum;
        this.UpdateTime = UpdateTime;
        this.HeadImage = HeadImage;
        this.NickName = NickName;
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

    public String getContactMobile() {
        return ContactMobile;
    }

    public void setContactMobile(String ContactMobile) {
        this.ContactMobile = ContactMobile;
    }

    public Integer getClickSum() {
        return ClickSum;
    }

    public void setClickSum(Integer ClickSum) {
        this.ClickSum = ClickSum;
    }

    public java.util.Date getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(java.util.Date UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String HeadImage) {
        this.HeadImage = HeadImage;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

}
