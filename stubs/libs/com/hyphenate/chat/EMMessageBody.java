// Stand-in for the Hyphenate chat SDK (com.hyphenate / EaseUI), because it is not served by any registry.
package com.hyphenate.chat;

/**
 * Content of a message; see EMTextMessageBody for text.
 */
public abstract class EMMessageBody {
}
