/*
 * Orders Contacts by house name, then by nickname, with null guards that answer -1 before any
 * field is read.
 */
package com.elsavo.yezhu.dbutil;

import com.elsavo.yezhu.db.Contacts;

import java.util.Comparator;

public class ContactsComparator implements Comparator
{
    @Override
    public int compare(Object lhs, Object rhs)
    {
        // The raw Comparator passes Objects, so a non-Contacts argument throws ClassCastException
        // here.
        Contacts left = (Contacts) lhs;
        Contacts right = (Contacts) rhs;
        return this.compareContacts(left, right);
    }

    public int compareContacts(Contacts left, Contacts right)
    {
        // Left is tested first, so two null contacts still give -1.
        if (left == null) //应该无左值
        {
            return -1;
        }
        else if (right == null)
        {
            return 1;
        }
        else if (left.getHouseID() == null)//应该无HouseID为空值
        {
            return -1;
        }
        else
        {
            int result = left.getHouseName().compareTo(right.getHouseName());
            // Equal house names, e.g. "A101" on both sides, fall through to nickname order.
            if (result == 0) //房产名称相同的判断昵称
            {
                if (left.getNickName() == null) //昵称应该不为空
                {
                    return -1;
                }
                else
                {
                    return left.getNickName().compareTo(right.getNickName());
                }
            }
            else
            {
                return result;
            }
        }
    }
}
