/*
 * Carries an outgoing chat message as a Serializable value that can ride in an Intent to
 * PushService. fromMessage copies the recipient, group, content type, content and publisher fields
 * from a stored message. fromAttachment does the same and then puts the given URL in place of the
 * content.
 */
package com.common.xmpp.entity;

import com.elsavo.yezhu.db.Messages;

import java.io.Serializable;

/**
 * 一条要发出的聊天消息：接收人（或群）、内容类型（1文本 2语音 3图片）、内容（文本或附件URL）、发布人头像和昵称
 */
public class ChatPacket implements Serializable {

    /**
     * A fixed serialVersionUID keeps a serialized packet readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public String To;

    public String GroupID;

    public int ContentType;

    public String Content;

    public String PublisherHeader;

    public String PublisherNickName;

    public static ChatPacket fromMessage(Messages message) {
        ChatPacket packet = new ChatPacket();
        packet.To = message.getToContactID();
        packet.GroupID = message.getGroupID();
        packet.ContentType = message.getContentType();
        packet.Content = message.getContent();
        packet.PublisherHeader = message.getPublisherHeader();
        packet.PublisherNickName = message.getPublisherNickName();
        return packet;
    }

    /**
     * 语音和图片消息：内容换成上传后的URL
     */
    public static ChatPacket fromAttachment(Messages message, String url) {
        ChatPacket packet = fromMessage(message);
        packet.Content = url;
        return packet;
    }
}
