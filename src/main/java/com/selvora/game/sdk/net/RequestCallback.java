/*
 * Receives a finished request's flag and its raw, untyped result.
 */
package com.selvora.game.sdk.net;

public interface RequestCallback {
    void onRequestFinished(String flag, Object result);
}
