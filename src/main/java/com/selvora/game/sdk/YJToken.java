package com.selvora.game.sdk;

/**
 * The login result that the game gets; {@code new YJToken()} is a failed login.
 */
public class YJToken {
    private boolean suc;
    private String userID;
    private String username;
    private String token;

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
