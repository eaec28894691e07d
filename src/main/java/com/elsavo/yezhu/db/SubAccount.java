/*
 * Holds six nullable values, an id plus five more, behind plain getters and setters with no
 * validation.
 */
package com.elsavo.yezhu.db;

import java.util.Date;

public class SubAccount {

    private Long id;
    private Long OwnerUserID;
    /**
     * UserID is an Integer while OwnerUserID is a Long, so the two need a conversion before they
     * can be compared.
     */
    private Integer UserID;
    private String Account;
    /**
     * Relation is a free String; no fixed set of values is enforced here.
     */
    private String Relation;
    /**
     * UpdateTime keeps the caller's Date object itself, and nothing here updates it automatically
     * when other fields change.
     */
    private Date UpdateTime;

    public SubAccount() {
    }

    /**
     * Sets only id; the other five fields stay null.
     */
    public SubAccount(Long id) {
        this.id = id;
    }

    public SubAccount(Long id, Long OwnerUserID, Integer UserID, String Account, String Relation, Date UpdateTime) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.UserID = UserID;
        this.Account = Account;
        this.Relation = Relation;
        this.UpdateTime = UpdateTime;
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

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer UserID) {
        this.UserID = UserID;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getRelation() {
        return Relation;
    }

    public void setRelation(String Relation) {
        this.Relation = Relation;
    }

    public Date getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(Date UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

}
