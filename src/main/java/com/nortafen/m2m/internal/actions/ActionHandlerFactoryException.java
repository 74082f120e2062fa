package com.nortafen.m2m.internal.actions;

/**
 * An action JSON that names no handler this SDK has, or that a handler can't be built from.
 */
public class ActionHandlerFactoryException extends Exception {
    public ActionHandlerFactoryException(String message) {
        super(message);
    }

    public ActionHandlerFactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
