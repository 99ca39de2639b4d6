package com.vallavan.lib.leto.api.bean;

public class QueryOrderRequestBean {
    private String order_id;

    public void setOrder_id(String order_id) { this.order_id = order_id; }
}
