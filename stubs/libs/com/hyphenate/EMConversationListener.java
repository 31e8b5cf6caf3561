// Stand-in for the Hyphenate chat SDK (com.hyphenate / EaseUI), because it is not served by any registry.
package com.hyphenate;

/**
 * Told whenever the set of conversations or the messages in one of them changes.
 */
public interface EMConversationListener {
    void onCoversationUpdate();
}
