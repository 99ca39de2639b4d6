package com.zennora.open.udid;

public interface PayloadStep {
    UploadPayload fillNetworkInfo(UploadPayload payload, UploadParams params);
}
