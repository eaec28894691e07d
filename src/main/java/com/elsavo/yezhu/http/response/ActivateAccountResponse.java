/*
 * Models an activation reply whose only field is named like the class itself. Its entity adds
 * result metadata and a list of buildings to the token fields it inherits from
 * BaseUserInfoRespEntity.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class ActivateAccountResponse {

    public ActivateAccountResponseEntity ActivateAccountResponse;

    /**
     * Inherits AccessToken, ValidDate and UserID, so one object gives readers both the login data
     * and the result.
     */
    public static class ActivateAccountResponseEntity extends BaseUserInfoRespEntity{

        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        /**
         * Holds one entry per house and stays null if never assigned, so code that iterates it
         * must check for null first.
         */
        public List<BuildingIDListEntity> BuildingIDList;

        /**
         * Unlike the public-field entities around it, it keeps its fields private and exposes them
         * only through the paired setters and getters below.
         */
        public static class BuildingIDListEntity {

            private String HouseName;
            private String EstateName;
            private String BuildingName;
            private String BuildingID;
            private String BuildingType;
            /**
             * Unit and Floor are ints, so an unset value reads back as 0 rather than null.
             */
            private int Unit;
            private int Floor;
            private String HouseID;

            private String OwnerName;

            public void setHouseName(String HouseName) {
                this.HouseName = HouseName;
            }

            public void setEstateName(String EstateName) {
                this.EstateName = EstateName;
            }

            public void setBuildingName(String BuildingName) {
                this.BuildingName = BuildingName;
            }

            public void setBuildingID(String BuildingID) {
                this.BuildingID = BuildingID;
            }

            public void setBuildingType(String BuildingType) {
                this.BuildingType = BuildingType;
            }

            public void setUnit(int Unit) {
                this.Unit = Unit;
            }

            public void setFloor(int Floor) {
                this.Floor = Floor;
            }

            /**
             * Takes houseId but stores it in HouseID, which is the field getHouseID returns.
             */
            public void setHouseID(String houseId) {
                this.HouseID = houseId;
            }

            public void setOwnerName(String OwnerName) {
                this.OwnerName = OwnerName;
            }

            public String getHouseName() {
                return HouseName;
            }

            public String getEstateName() {
                return EstateName;
            }

            public String getBuildingName() {
                return BuildingName;
            }

            public String getBuildingID() {
                return BuildingID;
            }

            public String getBuildingType() {
                return BuildingType;
            }

            public int getUnit() {
                return Unit;
            }

            public int getFloor() {
                return Floor;
            }

            public String getHouseID() {
                return HouseID;
            }

            public String getOwnerName() {
                return OwnerName;
            }
        }

    }
}
