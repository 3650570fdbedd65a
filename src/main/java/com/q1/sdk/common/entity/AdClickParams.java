/*
 * Holds the three string values of an ad click: radid, adid and visit. They can be filled through
 * plain setters or through the nested Builder, whose setters return the builder so calls can be
 * chained. Every method that calls PatchProxy.proxy passes its own int and its argument types.
 * When the returned result is supported, its value replaces the method's own body.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 点击广告参数
 */
public class AdClickParams {
    /**
     * Static and shared by every instance; each proxied method passes it to PatchProxy.proxy along
     * with its arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String radid;
    private String adid;
    private String visit;

    public String getAdid() {
        return adid;
    }

    public String getRadid() {
        return radid;
    }

    public String getVisit() {
        return visit;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setRadid(String radid) {
        this.radid = radid;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    @Override
    public String toString() {
        // When result.isSupported is true, result.result is returned as the text and the field dump below is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 467, new Class[]{},
                String.class);
        return result.isSupported ? (String) result.result
                : "AdClickParams{radid='" + this.radid + "', adid='" + this.adid + "'" + ", visit='" + this.visit + "'"
                + '}';
    }

    /**
     * Writes straight into one AdClickParams that is created together with the builder.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        AdClickParams mParams = new AdClickParams();

        public Builder adid(String adid) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{adid}, this, changeQuickRedirect, false, 469,
                    new Class[]{String.class}, Builder.class);
            // When the flag is set, result.result is returned and mParams is left untouched.
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Assigns the private field directly, which the nested class may do, so setAdid is not
            // called.
            this.mParams.adid = adid;
            return this;
        }

        /**
         * Returns the same instance each time, not a copy, so a builder call made after build
         * still changes the object already handed out.
         */
        public AdClickParams build() {
            return this.mParams;
        }

        public Builder radid(String radid) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{radid}, this, changeQuickRedirect, false, 468,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            this.mParams.radid = radid;
            return this;
        }

        public Builder visit(String visit) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{visit}, this, changeQuickRedirect, false, 470,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            this.mParams.visit = visit;
            return this;
        }
    }
}
