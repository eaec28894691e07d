package com.elsavo.yezhu.ui.zhineng.control;

/**
 * A door or lift command that could not be sent.
 */
public class DoorException extends Exception {

    public DoorException(String message) {
        super(message);
    }

    /**
     * Keeps the cause, such as the parse failure of a floor frame.
     */
    public DoorException(String message, Throwable cause) {
        super(message, cause);
    }
}
