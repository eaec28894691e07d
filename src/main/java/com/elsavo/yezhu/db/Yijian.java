/*
 * Holds one suggestion or report together with its reply as a mutable bean: the owner and
 * publisher ids, a service sequence number, the suggestion type and text with its submission date,
 * and the reply text, date, replier id and replier name. Every field is a nullable reference type
 * assigned without checks, so a record with no reply yet simply keeps the four reply fields null.
 */
package com.elsavo.yezhu.db;

/**
*意见爆料DTO
*/
public class Yijian {

    private Long id;
    /**
     * OwnerUserID is a Long while PublishUserID and ReplyerID are Integer, so values beyond the
     * int range fit only in the owner id.
     */
    private Long OwnerUserID;
    private Integer ServSeqID;
    private Integer PublishUserID;
    private String SuggestionType;
    private String SuggestionContent;
    /**
     * PutDate and ReplyDate keep the Date objects passed in rather than copies, so later changes
     * to those objects show up here.
     */
    private java.util.Date PutDate;
    /**
     * Nothing ties the reply fields together; setting ReplyContent does not fill ReplyDate or the
     * replier fields.
     */
    private String ReplyContent;
    private java.util.Date ReplyDate;
    private Integer ReplyerID;
    private String ReplyerName;

    public Yijian() {
    }

    public Yijian(Long id) {
        this.id = id;
    }

    /**
     * Takes all eleven fields in declaration order; SuggestionType and SuggestionContent are
     * adjacent strings, so passing them swapped still compiles.
     */
    public Yijian(Long id, Long OwnerUserID, Integer ServSeqID, Integer PublishUserID, String SuggestionType, String SuggestionContent, java.util.Date PutDate, String ReplyContent, java.util.Date ReplyDate, Integer ReplyerID, String ReplyerName) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.ServSeqID = ServSeqID;
        this.PublishUserID = PublishUserID;
        this.SuggestionType = SuggestionType;
        this.SuggestionContent = SuggestionContent;
        this.PutDate = PutDate;
        this.ReplyContent = ReplyContent;
        this.ReplyDate = ReplyDate;
        this.ReplyerID = ReplyerID;
        this.ReplyerName = ReplyerName;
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

    public Integer getPublishUserID() {
        return PublishUserID;
    }

    public void setPublishUserID(Integer PublishUserID) {
        this.PublishUserID = PublishUserID;
    }

    public String getSuggestionType() {
        return SuggestionType;
    }

    public void setSuggestionType(String SuggestionType) {
        this.SuggestionType = SuggestionType;
    }

    public String getSuggestionContent() {
        return SuggestionContent;
    }

    public void setSuggestionContent(String SuggestionContent) {
        this.SuggestionContent = SuggestionContent;
    }

    public java.util.Date getPutDate() {
        return PutDate;
    }

    public void setPutDate(java.util.Date PutDate) {
        this.PutDate = PutDate;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String ReplyContent) {
        this.ReplyContent = ReplyContent;
    }

    public java.util.Date getReplyDate() {
        return ReplyDate;
    }

    public void setReplyDate(java.util.Date ReplyDate) {
        this.ReplyDate = ReplyDate;
    }

    public Integer getReplyerID() {
        return ReplyerID;
    }

    public void setReplyerID(Integer ReplyerID) {
        this.ReplyerID = ReplyerID;
    }

    public String getReplyerName() {
        return ReplyerName;
    }

    public void setReplyerName(String ReplyerName) {
        this.ReplyerName = ReplyerName;
    }

}
