package exeptions;

import java.util.List;

/**
 * The server's validation messages, one entry per message.
 */
public class ValidationException extends Exception {
    public List<String> messages;

    public ValidationException(List<String> messages) {
        super(messages == null ? null : messages.toString());
        this.messages = messages;
    }
}
