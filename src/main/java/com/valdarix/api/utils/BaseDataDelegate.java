package com.valdarix.api.utils;

import java.util.List;

public interface BaseDataDelegate {
    void onRecieveSuccess(ResponseData data);

    void onRecieveSuccess(List<ResponseData> dataList);

    void onRecieveFailed(String msg);
}
