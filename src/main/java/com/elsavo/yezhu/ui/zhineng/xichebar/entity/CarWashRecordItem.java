/*
 * Pairs a car-wash record with its detail rows and a selection flag; RecordSeqComparator orders
 * these items by descending record SeqID.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.entity;

import com.elsavo.yezhu.db.CarWashRecord;
import com.elsavo.yezhu.db.CarWashRecordDetail;

import java.util.List;

public class CarWashRecordItem {  
  public List<CarWashRecordDetail> details;  
  public boolean selected;  
  public CarWashRecord record; 


  public CarWashRecordItem(CarWashRecord record) { 
    this.record = record; 
  } 
}
