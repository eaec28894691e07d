/*
 * Carries a chosen building name, house id and house name in public mutable fields.
 */
package com.elsavo.yezhu.event;

public class EstateSelectedEvent {


    public String buildingName;
    public String houseId;
    public String houseName;
}
