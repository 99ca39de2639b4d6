package com.zennora.open.udid;

import java.util.HashMap;
import java.util.Map;

public final class UploadPayload {
    public final Map<String, String> extras = new HashMap<String, String>();
}
