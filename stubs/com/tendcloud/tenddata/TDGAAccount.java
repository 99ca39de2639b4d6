/* Stand-in for TalkingData's TDGAAccount (see TalkingDataGA): the current player account. */
package com.tendcloud.tenddata;

import android.content.Context;

public class TDGAAccount {
    private static TDGAAccount sAccount = null;
    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        sAccount = new TDGAAccount(accountId);
        TalkingDataGA.send("account " + accountId);
        return sAccount;
    }

    public static TDGAAccount getTDGAccount(Context context) {
        return sAccount;
    }

    public void setGameServer(String gameServer) {
        TalkingDataGA.send("account " + accountId + " gameServer=" + gameServer);
    }

    public void setLevel(int level) {
        TalkingDataGA.send("account " + accountId + " level=" + level);
    }
}
