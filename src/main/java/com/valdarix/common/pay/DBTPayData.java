package com.valdarix.common.pay;

/** A purchase handed to the pay manager. */
public class DBTPayData {
}
