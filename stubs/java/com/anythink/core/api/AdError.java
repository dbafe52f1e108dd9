// Stand-in for the AnyThink (TopOn) ad SDK's AdError (not the SDK): a load or play error text.
package com.anythink.core.api;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /**
     * Only the message text, unlike the SDK, whose full info also holds error codes.
     */
    public String getFullErrorInfo() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{" + message + "}";
    }
}
