/*
 * Holds seven nullable fields, an id plus six values, with a getter and setter each and no
 * validation. Setters store what they are given and getters hand back the same reference.
 */
package com.elsavo.yezhu.db;

import java.util.Date;

public class GroupMember {

    private Long id;
    private Long OwnerId;
    /**
     * GroupId is a String here, while ContactId below is an Integer and OwnerId a Long.
     */
    private String GroupId;
    private Integer ContactId;
    /**
     * JoinTime holds the caller's Date object itself, so changing that Date later also changes
     * what getJoinTime returns.
     */
    private Date JoinTime;
    private String FriendIdentity;
    /**
     * IsAdmin is a boxed Boolean, so it can be null as well as true or false; unboxing a null
     * throws NullPointerException.
     */
    private Boolean IsAdmin;

    public GroupMember() {
    }

    public GroupMember(Long id) {
        this.id = id;
    }

    public GroupMember(Long id, Long OwnerId, String GroupId, Integer ContactId, Date JoinTime, String FriendIdentity,
            Boolean IsAdmin) {
        this.id = id;
        this.OwnerId = OwnerId;
        this.GroupId = GroupId;
        this.ContactId = ContactId;
        this.JoinTime = JoinTime;
        this.FriendIdentity = FriendIdentity;
        this.IsAdmin = IsAdmin;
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

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public Integer getContactId() {
        return ContactId;
    }

    public void setContactId(Integer ContactId) {
        this.ContactId = ContactId;
    }

    public Date getJoinTime() {
        return JoinTime;
    }

    public void setJoinTime(Date JoinTime) {
        this.JoinTime = JoinTime;
    }

    public String getFriendIdentity() {
        return FriendIdentity;
    }

    public void setFriendIdentity(String FriendIdentity) {
        this.FriendIdentity = FriendIdentity;
    }

    public Boolean getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(Boolean IsAdmin) {
        this.IsAdmin = IsAdmin;
    }

}
