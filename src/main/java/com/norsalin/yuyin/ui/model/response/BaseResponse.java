package com.norsalin.yuyin.ui.model.response;

/**
 * The envelope of every reply: {"code":200,"status":"success","message":"","data":...}.
 * A reply is a success when code is 200; any other code is an error whose message is shown.
 * Some replies add keys beside data (message_id here; others in the subclasses).
 */
public class BaseResponse<T> {

    public static final int SUCCESS_CODE = 200;

    private int code;
    /**
     * "success" or "error"; sibling wrappers that don't extend this class read it as a String.
     */
    private String status;
    private String message;
    private T data;
    /**
     * Server id of a chat message just stored (peibanchat_sendMessage).
     */
    private int message_id;

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getMessage_id() {
        return message_id;
    }
}
