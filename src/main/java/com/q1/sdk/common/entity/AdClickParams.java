package com.q1.sdk.common.entity;

import l0.a_2;
import l0.f_2;
import l0.g_2;

/**
 * 点击广告参数
 */
public class AdClickParams {
    /**
     * Holds the three click values radid, adid and visit. Each stays null until a setter or the
     * Builder sets it.
     */
    public static a_2 changeQuickRedirect;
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
        // When result.a is true, result.b is returned as the text and the field dump below is
        // skipped.
        g_2 result = f_2.h(new Object[0], this, changeQuickRedirect, false, 467, new Class[]{},
                String.class);
        return result.a ? (String) result.b
                : "AdClickParams{radid='" + this.radid + "', adid='" + this.adid + "'" + ", visit='" + this.visit + "'"
                + '}';
    }

    /**
     * Each Builder owns one AdClickParams, and build() returns that same instance. A setter called
     * after build() therefore changes the object already returned.
     */
    public static class Builder {
        public static a_2 changeQuickRedirect;
        AdClickParams mParams = new AdClickParams();

        public Builder adid(String adid) {
            g_2 result = f_2.h(new Object[]{adid}, this, changeQuickRedirect, false, 469,
                    new Class[]{String.class}, Builder.class);
            // When the flag is set, result.b is returned and mParams is left untouched.
            if (result.a) {
                return (Builder) result.b;
            }
            this.mParams.adid = adid;
            return this;
        }

        public AdClickParams build() {
            return this.mParams;
        }

        public Builder radid(String radid) {
            g_2 result = f_2.h(new Object[]{radid}, this, changeQuickRedirect, false, 468,
                    new Class[]{String.class}, Builder.class);
            if (result.a) {
                return (Builder) result.b;
            }
            this.mParams.radid = radid;
            return this;
        }

        public Builder visit(String visit) {
            g_2 result = f_2.h(new Object[]{visit}, this, changeQuickRedirect, false, 470,
                    new Class[]{String.class}, Builder.class);
            if (result.a) {
                return (Builder) result.b;
            }
            this.mParams.visit = visit;
            return this;
        }
    }
}
