package com.vallavan.lib.leto.api.bean;

/**
 * An order's state on the platform server; status "2" means paid.
 */
public class QueryOrderResultBean {
    private String cp_order_id;
    private String status;

    public String getCp_order_id() { return cp_order_id; }
    public String getStatus() { return status; }
}
