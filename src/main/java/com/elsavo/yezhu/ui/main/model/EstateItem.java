/*
 * Wraps an Estate for the home estate list and builds its two display strings once, in the
 * constructor.
 */
package com.elsavo.yezhu.ui.main.model;

import com.elsavo.yezhu.db.Estate;

/**
 * 小区信息的封装，用于主页小区列表中
 */
public class EstateItem {
    public Estate estate;

    public String title;
    public String address;

    public EstateItem(Estate estate) {
        this.estate = estate;
        if (estate == null) {
            this.title = "";
            this.address = "";
        } else {
            StringBuilder builder = new StringBuilder();
            // The title joins area and estate names with one space, so area A and estate B give "A
            // B". The address joins building and house names with no separator, and the builder is
            // cleared in between.
            builder.append(estate.getAreaName()).append(" ").append(estate.getEStateName());
            this.title = builder.toString();

            builder.setLength(0);
            builder.append(estate.getBuildingName()).append(estate.getHouseName());
            this.address = builder.toString();
        }

    }
}
