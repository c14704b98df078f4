/*
 * Keeps the accounts that logged in on this device in shared preferences: a JSON list under
 * yj_local_accounts plus the last account that YJSharePreferences tracks. add moves an account to
 * the end of the list, replacing any entry of the same name, and records it as the last account;
 * only this package can create an instance or call add.
 */
package com.selvora.game.sdk.base;

import android.content.Context;

import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;

import java.util.ArrayList;
import java.util.List;

public class LoginCredentials {
    static final String KEY_ACCOUNTS = "yj_local_accounts";
    private final Context context;

    LoginCredentials(Context context) {
        this.context = context;
    }

    public boolean isHaveLocalAccount() {
        return !getLocalAccountList().isEmpty();
    }

    public AccountInfo getLastAccount() {
        return new AccountInfo(YJSharePreferences.getHistoryAct(context), YJSharePreferences.getHistoryPwd(context));
    }

    @SuppressWarnings("unchecked")
    public List<AccountInfo> getLocalAccountList() {
        Object list = Utils.fromJson(YJSharePreferences.get(context).getString(KEY_ACCOUNTS, ""), Utils.ACCOUNT_LIST);
        // A null parse result gives a new empty list, so callers get a list rather than null.
        return null == list ? new ArrayList<AccountInfo>() : (List<AccountInfo>) list;
    }

    void add(String account, String password) {
        List<AccountInfo> list = getLocalAccountList();
        // Walks backwards so removals don't skip entries; every match goes, e.g. [a, b, a] plus a
        // becomes [b, a].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (account.equals(list.get(i).getName())) {
                list.remove(i);
            }
        }
        list.add(new AccountInfo(account, password));
        YJSharePreferences.save(context, KEY_ACCOUNTS, Utils.toJson(list));
        YJSharePreferences.setHistoryActInfo(context, account, password);
    }
}
