package com.zennora.data.open;

public class NetworkResponse {
    public final byte[] data;
    /** the "Data-Config" header, or null */
    public final String dataConfig;

    public NetworkResponse(byte[] data, String dataConfig) {
        this.data = data;
        this.dataConfig = dataConfig;
    }
}
