package com.valdarix.api.utils;

/** A row of api.db's track counts. */
public class Track {
    public int _id;
    public int api_id;
    public String ad_type;
    public String track_type;
    public int count;
    public String day;
}
