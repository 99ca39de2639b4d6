package com.valdarix.common.statistic;

import android.support.annotation.Keep;

import java.util.List;

/** The body of an event upload: app and device, the batch id (uuid) and its rows (data). */
@Keep
public class RqStatisBean {
    private String dbtid;
    private String pkg;
    private String chnl;
    private String devType;
    private String osVer;
    private String deviceId;
    private String adrid;
    private String imei;
    private String imsi;
    private String devsn;
    private String mac;
    private int fstTime;
    private String installVer;
    private String uuid;
    private String appVer;
    private List<StatisticsBean> data;

    public void setDbtid(String dbtid) {
        this.dbtid = dbtid;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAdrid(String adrid) {
        this.adrid = adrid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setFstTime(int fstTime) {
        this.fstTime = fstTime;
    }

    public void setInstallVer(String installVer) {
        this.installVer = installVer;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setData(List<StatisticsBean> data) {
        this.data = data;
    }
}
