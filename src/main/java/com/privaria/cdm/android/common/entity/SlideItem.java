/*
 * Plain holder that pairs a URL string, an int resource id and an Android View. No constructor
 * sets them, so resID starts at 0 and the other two fields start null.
 */
package com.privaria.cdm.android.common.entity;

import android.view.View;

public class SlideItem {

    private String Url;
    private int resID;
    private View itemView;

    public int getResID() {
        return resID;
    }

    public void setResID(int resID) {
        this.resID = resID;
    }

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

}
