package com.valdarix.common.statistic;

/** One column of STATISTICS_BEAN: its index, Java type, bean field and column name. */
public class StatisticProperty {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;

    public StatisticProperty(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }
}
