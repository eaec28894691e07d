/*
 * Holds one MacAddr string; the empty constructor leaves it null, while the other constructor sets
 * it from its argument.
 */
package com.elsavo.yezhu.http.request.entity;

public class MacAddress {

    public String MacAddr;

    public MacAddress() {
    }

    public MacAddress(String macAddr) {
        this.MacAddr = macAddr;
    }
}
