/*
 * Holds one config row's value and numeric type; ConfigStore.loadAll builds one per stored key,
 * and ConfigManager keeps them in a map by key.
 */
package com.elbebex.taichi.model;

public class ConfigEntry {
    public String value;
    public long type;

    public ConfigEntry(String value, long type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TCConfigData{");
        sb.append(", value='").append(value).append('\'');
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }
}
