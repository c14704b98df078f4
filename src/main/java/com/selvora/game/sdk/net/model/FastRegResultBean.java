package com.selvora.game.sdk.net.model;

/**
 * A guest account that the server has registered.
 */
public class FastRegResultBean extends FastActResultBean {
}
