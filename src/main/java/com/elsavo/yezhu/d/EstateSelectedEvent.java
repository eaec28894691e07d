package com.elsavo.yezhu.d;

/**
 * Plain event holder. Its fields are public and stay null unless set.
 */
public class EstateSelectedEvent {


    public String key;
    public String value;
    public String extra;
}
