package com.q1.sdk.common.entity;

/**
 * Header of a JWT: signing algorithm and token type.
 */
public class HeadEntity {

    private String alg;
    private String typ;

    public String getAlg() {
        return alg;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }
}
