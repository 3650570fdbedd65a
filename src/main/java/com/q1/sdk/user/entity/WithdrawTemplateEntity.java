/*
 * Holds one withdrawal template: a double amount and a validity flag, with plain getters and
 * setters and a toString that prints both.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class WithdrawTemplateEntity {
    
    /**
     * Static hook handed to PatchProxy.proxy; when the proxy reports a call as supported, that
     * call's result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private double amount;
    private boolean isValidity;
    
    public double getAmount() {
        return amount;
    }
    
    public boolean isIsValidity() {
        return isValidity;
    }
    
    public void setAmount(double amount) {
        this.amount = amount;
    }
    
    public void setIsValidity(boolean isValidity) {
        this.isValidity = isValidity;
    }
    
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 328, new Class[] {}, String.class);
        if (result.isSupported) {
            return (String)result.result;
        }
        return "WithdrawTemplateEntity{" +
                "isValidity=" + isValidity +
                ", amount=" + amount +
                '}';
    }
}
