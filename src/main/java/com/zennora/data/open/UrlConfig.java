package com.zennora.data.open;

final class UrlConfig {
    static String getUploadUrl(boolean useDefault) {
        return DcUrls.getBaseUrl(useDefault);
    }
}
