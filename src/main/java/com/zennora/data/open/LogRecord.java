package com.zennora.data.open;

class LogRecord {
    String key;
    long timestamp;
    String json;
}
