// Stand-in for the Hyphenate chat SDK (com.hyphenate / EaseUI), because it is not served by any registry.
package com.hyphenate.chat;

/**
 * The text of a text message.
 */
public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
