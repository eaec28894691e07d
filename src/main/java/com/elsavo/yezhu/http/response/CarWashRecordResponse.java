/*
 * Describes a car-wash history reply made of result metadata, a list of years and a list of wash
 * records, each built from plain public-field classes.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class CarWashRecordResponse {

    public CarWashRecordResponseEntity CarWashRecordResponse;

    public static class CarWashRecordResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public List<YearsListEntity> YearsList;
        public List<WashRecordListEntity> WashRecordList;

        /**
         * Each entry wraps a single Year string.
         */
        public static class YearsListEntity {

            public String Year;

        }

        /**
         * One wash record; only SeqID is numeric, while Money, Times and WashTime are held as
         * strings.
         */
        public static class WashRecordListEntity {

            public String Status;
            public int SeqID;
            public String OrderID;
            public String WashTime;
            public String Times;
            public String Location;
            public String Money;

        }
    }
}
