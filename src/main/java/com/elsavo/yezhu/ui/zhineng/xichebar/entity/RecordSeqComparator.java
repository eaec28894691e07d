package com.elsavo.yezhu.ui.zhineng.xichebar.entity;

import java.util.Comparator;

/**
 * Orders items by record SeqID descending (newest first), with null items, null records and null SeqIDs placed
 * last.
 */
public class RecordSeqComparator implements Comparator{ 

  @Override 
  public int compare(Object lhs, Object rhs) { 
    return compareBySeqId((CarWashRecordItem)lhs, (CarWashRecordItem)rhs);
  }
  
  /**
   * When both sides are null, 1 is returned regardless of argument order.
   */
  public int compareBySeqId(CarWashRecordItem a, CarWashRecordItem b ){  
        if ( a == null || a.record == null){  
            return 1;  
        }  
        else if ( b == null || b.record == null ){  
            return -1;  
        }  
        if (a.record.getSeqID() == null) {
            return 1;
        }
        if (b.record.getSeqID() == null) {
            return -1;
        }
        
        return b.record.getSeqID().compareTo(a.record.getSeqID());  
    }  

}
