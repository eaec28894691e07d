/*
 * Holds three nullable values, a Long id and two Strings, each with a plain getter and setter.
 */
package com.elsavo.yezhu.db;

public class TopicLabel {

    private Long id;
    /**
     * LableCode and LableName are set independently; nothing here keeps them unique or checks one
     * against the other.
     */
    private String LableCode;
    private String LableName;

    public TopicLabel() {
    }

    /**
     * Sets only id and leaves both Strings null.
     */
    public TopicLabel(Long id) {
        this.id = id;
    }

    public TopicLabel(Long id, String LableCode, String LableName) {
        this.id = id;
        this.LableCode = LableCode;
        this.LableName = LableName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLableCode() {
        return LableCode;
    }

    public void setLableCode(String LableCode) {
        this.LableCode = LableCode;
    }

    public String getLableName() {
        return LableName;
    }

    public void setLableName(String LableName) {
        this.LableName = LableName;
    }

}
