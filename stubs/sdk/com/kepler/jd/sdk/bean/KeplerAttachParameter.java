// Stand-in for JD Kepler's KeplerAttachParameter (extra data attached to a JD page open).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
    public String customerInfo;

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }
}
