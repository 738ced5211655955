/*
 * Holds one boolean, is_open, read through is_open() and written by setIs_open; it is false until
 * set.
 */
package com.valvivik.hjcfk.v3.home.model;

import com.valvivik.hjcfk.base.BaseModel;

/*
 * 外卖服务可接和不可接的控制
*/
public class ServiceControl extends BaseModel {

    private boolean is_open;

    public ServiceControl() {
        super();
    }
    public boolean is_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }
}
