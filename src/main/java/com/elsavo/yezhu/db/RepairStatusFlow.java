/*
 * Holds five nullable values, an id plus four more, with a plain getter and setter for each and no
 * logic or validation.
 */
package com.elsavo.yezhu.db;

import java.util.Date;

public class RepairStatusFlow {

    private Long id;
    /**
     * RepairId is a Long; nothing here checks that it refers to an existing record.
     */
    private Long RepairId;
    /**
     * Status is a free String with no allowed set enforced.
     */
    private String Status;
    /**
     * UpdateTime keeps the caller's Date object itself, not a copy.
     */
    private Date UpdateTime;
    private String Remark;

    public RepairStatusFlow() {
    }

    public RepairStatusFlow(Long id) {
        this.id = id;
    }

    /**
     * Assigns all five fields in declaration order.
     */
    public RepairStatusFlow(Long id, Long RepairId, String Status, Date UpdateTime, String Remark) {
        this.id = id;
        this.RepairId = RepairId;
        this.Status = Status;
        this.UpdateTime = UpdateTime;
        this.Remark = Remark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRepairId() {
        return RepairId;
    }

    public void setRepairId(Long RepairId) {
        this.RepairId = RepairId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public Date getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(Date UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

}
