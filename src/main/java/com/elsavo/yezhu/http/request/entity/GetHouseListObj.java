/*
 * Groups a list of Contacts, a building id string and a BaseListAdapter into one plain holder with
 * no logic of its own.
 */
package com.elsavo.yezhu.http.request.entity;

import com.common.app.BaseListAdapter;
import com.elsavo.yezhu.db.Contacts;

import java.util.List;

public class GetHouseListObj {
    public List<Contacts> list;
    public String buildingid;
    public BaseListAdapter adapter;
}
