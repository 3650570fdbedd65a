/*
 * Wraps a map of Claim values and looks them up by name, returning a fresh empty-string Claim when
 * the name is not a key.
 */
package com.q1.sdk.common.entity;

import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class JwtEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    final Map<String, Claim> tree;

    public JwtEntity(Map<String, Claim> tree) {
        this.tree = tree;
    }

    /**
     * The map is the one passed to the constructor, not a copy; a key that is present but mapped
     * to null still returns null.
     */
    public Claim getForName(String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 490, new Class[]{String.class}, Claim.class);
        if (patchResult.isSupported) {
            return (Claim) patchResult.result;
        }
        if (!tree.containsKey(name)) {
            return new Claim("");
        }
        return tree.get(name);
    }
}
