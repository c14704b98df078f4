/*
 * Same username and password fields as FastActResultBean, under a separate type.
 */
package com.selvora.game.sdk.net.model;

public class FastRegResultBean extends FastActResultBean {
}
