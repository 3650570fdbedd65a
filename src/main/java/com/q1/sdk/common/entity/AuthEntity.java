/*
 * Holds one entry with a game id, id, name and description, plus a list of AuthBean items that
 * each carry a description and an icon string. Its accessors only read and write the fields.
 */
package com.q1.sdk.common.entity;

import java.util.List;

import robust.ChangeQuickRedirect;

public class AuthEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int gameId;
    /**
     * The field is named with a capital I, and setId(String) writes it.
     */
    private String Id;
    private String name;
    private String desc;
    private List<AuthBean> goods;

    public String getDesc() {
        return this.desc;
    }

    public int getGameId() {
        return this.gameId;
    }

    /**
     * Returns the stored list reference, which is null until setGoods is called.
     */
    public List<AuthBean> getGoods() {
        return this.goods;
    }

    public String getId() {
        return this.Id;
    }

    public String getName() {
        return this.name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGoods(List<AuthBean> goods) {
        this.goods = goods;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class AuthBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String desc;
        private String icon;

        public String getDesc() {
            return this.desc;
        }

        public String getIcon() {
            return this.icon;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
