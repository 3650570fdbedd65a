package com.q1.sdk.common.entity;

import java.util.Map;

import l0.ChangeToken;
import l0.PatchDispatcher;
import l0.PatchResult;

public class JwtEntity {

    public static ChangeToken changeQuickRedirect;
    final Map<String, Claim> tree;

    public JwtEntity(Map<String, Claim> tree) {
        this.tree = tree;
    }

    public Claim getForName(String name) {
        // A supported dispatch result replaces the lookup below.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{name}, this, changeQuickRedirect, false, 490, new Class[]{String.class}, Claim.class);
        if (patchResult.supported) {
            return (Claim) patchResult.result;
        }
        // A missing name gives a Claim of "" rather than null, but a name present with a null
        // value still returns null.
        if (!tree.containsKey(name)) {
            return new Claim("");
        }
        return tree.get(name);
    }
}
