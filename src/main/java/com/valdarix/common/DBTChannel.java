/*
 * Maps store channel codes to enum constants, each holding a code and a display name. getChannel
 * looks a constant up by its code, and the equals(String) overload compares one constant against a
 * code.
 */
package com.valdarix.common;

import android.text.TextUtils;

public enum DBTChannel {
    HUAWEI("huawei", "华为"),
    XIAOMI("xiaomi", "小米"),
    OPPO("oppo", "oppo"),
    VIVO("vivo", "vivo"),
    MEIZU("meizu", "魅族"),
    LENOVO("lenovo", "联想"),
    JINLI("jinli", "金立"),
    LETV("letv", "乐视"),
    ZTE("zte", "中兴"),
    TENCENT("tencent", "应用宝"),
    BAIDU("baidu", "百度手机助手"),
    MARKET91("91", "91"),
    ANZHUO("anzhuo", "安卓"),
    IQIYI("iqiyi", "爱奇艺"),
    ALI("ali", "阿里"),
    WANDOUJIA("wandoujia", "豌豆荚"),
    UC("uc", "UC"),
    JIUYOU("jiuyou", "九游"),
    MARKET360("360", "360手机助手"),
    ANZHI("anzhi", "安智"),
    SOUGOU("sougou", "搜狗"),
    MUMAYI("muayi", "木蚂蚁"),
    MARKET2345("2345", "2345"),
    MARKET4399("4399", "4399"),
    yidong("yidong", "移动"),
    LIANTONG("liantong", "联通"),
    TIANYI("tianyi", "电信"),
    GOOGLE("google", "Google Play"),
    SAMSUNG("samsung", "Samsung"),
    AMAZON("amazon", "Amazon");

    private String channel;
    private String name;

    DBTChannel(String channel, String name) {
        this.channel = channel;
        this.name = name;
    }

    /**
     * Does a linear scan by exact, case-sensitive code and returns null for unknown or null input.
     * For example, "Huawei" finds nothing, while "huawei" gives HUAWEI.
     */
    public static DBTChannel getChannel(String channel) {
        for (DBTChannel dbtChannel : values()) {
            if (dbtChannel.channel.equals(channel)) {
                return dbtChannel;
            }
        }
        return null;
    }

    /**
     * Overloads rather than overrides Object.equals, so it runs only when the argument's static
     * type is String; an empty or null code gives false.
     */
    public boolean equals(String channel) {
        if (TextUtils.isEmpty(channel)) return false;
        return this.channel.equals(channel);
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Each enum constant is a single shared instance, so these setters change the code or name for
     * every user and change what getChannel matches.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
