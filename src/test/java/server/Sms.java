package server;

/** What the player reads on the phone: the SMS code that the server stand-in "sent". */
public class Sms {
    public static String code(String phone) {
        return String.valueOf(AccountServer.codes.get(phone)[0]);
    }

    /** Binds the phone to one more account, as the player did on another device. */
    public static void bind(String account, String phone) {
        AccountServer.users.get(account).phone = phone;
    }
}
