/*
 * Holds three nullable values, a Long id and two Integers, with a getter and setter each.
 */
package com.elsavo.yezhu.db;

public class SeqManager {

    private Long id;
    private Integer Type;
    /**
     * Seq is only stored here; no method increments it or checks for overflow, so callers must
     * update it themselves.
     */
    private Integer Seq;

    public SeqManager() {
    }

    public SeqManager(Long id) {
        this.id = id;
    }

    public SeqManager(Long id, Integer Type, Integer Seq) {
        this.id = id;
        this.Type = Type;
        this.Seq = Seq;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer Type) {
        this.Type = Type;
    }

    public Integer getSeq() {
        return Seq;
    }

    public void setSeq(Integer Seq) {
        this.Seq = Seq;
    }

}
