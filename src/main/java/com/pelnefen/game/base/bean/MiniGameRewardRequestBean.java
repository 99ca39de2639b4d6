package com.pelnefen.game.base.bean;

/** The game reward request, sent as JSON. */
public class MiniGameRewardRequestBean extends BaseRequestBean {
    private String mobile;
    private int amount;
    private String packagename;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
