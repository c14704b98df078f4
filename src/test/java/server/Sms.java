package server;

/** The SMS code that the server stand-in "sent", as the player reads it on the phone. */
public class Sms {
    public static String code(String phone) {
        return String.valueOf(AccountServer.codes.get(phone)[0]);
    }
}
