/*
 * One chat log row whose fields are set only by its constructors. The (name, type) constructor
 * builds notification rows, and the other two build message rows.
 */
package jp.welrano.app.livechatapp.model;

/**
 * One chat log row. type 0 is a message, 1 a buy-point notification, 2 a user-bought-points row.
 */
public class ChatMessage {
    private String name;
    private String messageContent;
    private int type;
    private boolean myMessage;
    private boolean whisper;

    /**
     * messageContent stays null here, and both myMessage and whisper stay false.
     */
    public ChatMessage(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public ChatMessage(boolean myMessage, String name, String messageContent) {
        this(myMessage, name, messageContent, false);
    }

    /**
     * type is not set here, so it stays 0, the message type.
     */
    public ChatMessage(boolean myMessage, String name, String messageContent, boolean whisper) {
        this.myMessage = myMessage;
        this.name = name;
        this.messageContent = messageContent;
        this.whisper = whisper;
    }

    public String getName() {
        return name;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public int getType() {
        return type;
    }

    public boolean isMyMessage() {
        return myMessage;
    }

    public boolean isWhisper() {
        return whisper;
    }
}
