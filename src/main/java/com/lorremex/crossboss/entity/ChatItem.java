/*
 * A chat message record stored through ORMLite, with messageId as its primary key. The text, the
 * opponent and read flags, the owning account, sentBy and the string id are stored columns, while
 * playerId and senderId are held on the object only. Every constructor starts the message unread
 * with belongsToAccount, sentBy, playerId and senderId at zero. The constructors differ only in
 * which of text, opponent, id and messageId they take.
 */
package com.lorremex.crossboss.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ChatItem implements Serializable {
    @DatabaseField
    String id;
    @DatabaseField
    String text;
    @DatabaseField
    boolean opponent;
    @DatabaseField
    boolean read;
    @DatabaseField
    long belongsToAccount;
    @DatabaseField
    long sentBy;

    /**
     * These two fields are not annotated, so ORMLite does not store them and they exist only on
     * the object in memory.
     */
    long playerId;
    long senderId;

    /**
     * Primary key; only the four-argument constructor sets it, and the other constructors leave it
     * at 0.
     */
    @DatabaseField(id = true)
    long messageId;

    /**
     * No-argument constructor, which ORMLite uses to build objects when it reads rows; it sets id
     * and text to empty strings rather than null.
     */
    public ChatItem() {
        super();
        this.id = "";
        this.text = "";
        this.opponent = false;
        this.read = false;
        this.belongsToAccount = 0;
        this.sentBy = 0;
        this.playerId = 0;
        this.senderId = 0;
    }

    public ChatItem(String text, boolean opponent, String id) {
        this.text = text;
        this.opponent = opponent;
        this.read = false;
        this.belongsToAccount = 0;
        this.sentBy = 0;
        this.id = id;
        this.playerId = 0;
        this.senderId = 0;
    }

    public ChatItem(String text, boolean opponent, String id, long messageId) {
        this.text = text;
        this.opponent = opponent;
        this.id = id;
        this.messageId = messageId;
        this.read = false;
        this.belongsToAccount = 0;
        this.sentBy = 0;
        this.playerId = 0;
        this.senderId = 0;
    }

    public long getMessageId() {
        return this.messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getText() {
        return text;
    }

    public void setText(String str) {
        text = str;
    }

    public boolean isOpponent() {
        return opponent;
    }

    public void setOpponent(boolean bol) {
        opponent = bol;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean bol) {
        read = bol;
    }

    public long getBelongsToAccount() {
        return this.belongsToAccount;
    }

    public void setBelongsToAccount(long accountId) {
        this.belongsToAccount = accountId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getSentBy() {
        return sentBy;
    }

    public void setSentBy(long sender) {
        this.sentBy = sender;
    }


    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }


    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }
}
