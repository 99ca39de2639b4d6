/*
 * Checks connectivity by running the system ping binary against servers from one of two fixed
 * lists; checkOnline blocks until each process ends, so it belongs off the main thread.
 */
package com.zennora.data.open;

import java.io.IOException;

public class NetworkPinger {

    private static final String[] FOREIGN_DNS_SERVERS = {
            "8.8.8.8", "208.67.222.222"
    };
    private static final String[] DOMESTIC_DNS_SERVERS = {
            "114.114.114.114",
            "223.5.5.5",
    };

    /**
     * 通过 ping DNS 服务器尝试检查当前网络是否连通
     *
     * @param isForeign true：使用FOREIGN对应的DNS，false：使用DOMESTIC对应的DNS
     * @return ping 成功时返回 true
     */
    public static boolean checkOnline(boolean isForeign) {
        String[] dnsServers = isForeign ? FOREIGN_DNS_SERVERS : DOMESTIC_DNS_SERVERS;
        int ret = ping(dnsServers[0]);
        // Only exit status 1 leads to trying the second server; any other nonzero status,
        // including 3 from a failed launch, counts as offline.
        if (ret == 1) {
            ret = ping(dnsServers[1]);
        }
        return ret == 0;
    }

    private static int ping(String ip) {
        int exitValue = 3;
        try {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec("/system/bin/ping -c 1 " + ip);
            exitValue = process.waitFor();
        } catch (IOException e) {
            // ignore
        } catch (InterruptedException e) {
            // ignore
        }
        return exitValue;
    }
}
