package server;

/** What a player has outside the game: the SMS codes sent, accounts made on another device. */
public class Accounts {
    public static String smsCode(String phone) {
        return String.valueOf(AccountServer.codes.get(phone)[0]);
    }

    public static void make(String account, String phone) {
        AccountServer.make(account, "pass01").phone = phone;
    }
}
