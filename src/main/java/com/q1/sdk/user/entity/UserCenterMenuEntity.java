/*
 * Models the user-centre menu as a tree: a menu with an id, a name, a percentage and a list of
 * MenuEntryBean entries. Each entry may hold SubItemsBean children and TextListBean text rows, and
 * each sub-item may again hold text rows. Every class is a plain holder whose getters return the
 * stored lists themselves, so a caller that changes a returned list changes the entity. Only
 * SubItemsBean and TextListBean override toString, trying PatchProxy.proxy before falling back to
 * a field dump; the outer class and MenuEntryBean print in Object's default format.
 */
package com.q1.sdk.user.entity;

import android.app.Activity;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Description: 用户中心菜单<br></br>
 */

public class UserCenterMenuEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String id;
    private String name;
    /**
     * Starts at 1.0, so an instance made by the implicit constructor reports 1.0 until
     * setPercentage runs, while the other fields start null.
     */
    private double percentage=1.0;
    private List<MenuEntryBean> menuEntry;

    public String getId() {
        return id;
    }

    public List<MenuEntryBean> getMenuEntry() {
        return menuEntry;
    }

    public String getName() {
        return name;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuEntry(List<MenuEntryBean> menuEntry) {
        this.menuEntry = menuEntry;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    /**
     * One top-level menu item: icon, title, url, item id, an int item type, int flags for
     * sub-menu, login and refresh, a list of show-condition strings, a typed list of SubItemsBean
     * children and a list of TextListBean rows. It has no toString, so printing one gives its
     * class name, an @ and a hex hash code.
     */
    public static class MenuEntryBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Flags are kept as raw ints; nothing in this class tests them, and subItems can be set
         * whatever this value is.
         */
        private int hasSubMenu;
        private String icon;
        private int isNeedLogin;
        private int isNeedRefresh;
        private String itemId;
        private int itemType;
        private String title;
        private String url;
        /**
         * Stored as received; MenuEntryBean reads these through a no-argument getter, while
         * SubItemsBean's getter asks for an Activity.
         */
        private List<String> showCondition;
        /**
         * Typed children, unlike SubItemsBean's own untyped subItems list, so the tree is typed
         * only one level deep.
         */
        private List<SubItemsBean> subItems;
        private List<TextListBean> textList;

        public int getHasSubMenu() {
            return hasSubMenu;
        }

        public String getIcon() {
            return icon;
        }

        public int getIsNeedLogin() {
            return isNeedLogin;
        }

        public int getIsNeedRefresh() {
            return isNeedRefresh;
        }

        public String getItemId() {
            return itemId;
        }

        public int getItemType() {
            return itemType;
        }

        public List<String> getShowCondition() {
            return showCondition;
        }

        public List<SubItemsBean> getSubItems() {
            return subItems;
        }

        public List<TextListBean> getTextList() {
            return textList;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setHasSubMenu(int hasSubMenu) {
            this.hasSubMenu = hasSubMenu;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIsNeedLogin(int isNeedLogin) {
            this.isNeedLogin = isNeedLogin;
        }

        public void setIsNeedRefresh(int isNeedRefresh) {
            this.isNeedRefresh = isNeedRefresh;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setShowCondition(List<String> showCondition) {
            this.showCondition = showCondition;
        }

        public void setSubItems(List<SubItemsBean> subItems) {
            this.subItems = subItems;
        }

        public void setTextList(List<TextListBean> textList) {
            this.textList = textList;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Second-level menu item with the same fields as MenuEntryBean, except that its children
         * list is untyped and its show-condition getter takes an Activity. Its toString starts
         * with textList rather than url, the first declared field.
         */
        public static class SubItemsBean {
            /**
             * Static hook passed to PatchProxy.proxy by toString; it is never assigned in this
             * class.
             */
            public static ChangeQuickRedirect changeQuickRedirect;

            private String url;
            private String itemId;
            private String title;
            private int itemType;
            private String icon;
            private int hasSubMenu;
            private int isNeedRefresh;
            private int isNeedLogin;
            private List<String> showCondition;
            /**
             * Declared as List<?>, so any element type fits and elements read back only as Object,
             * and setSubItems accepts any list.
             */
            private List<?> subItems;
            private List<TextListBean> textList;

            public int getHasSubMenu() {
                return hasSubMenu;
            }

            public String getIcon() {
                return icon;
            }

            public int getIsNeedLogin() {
                return isNeedLogin;
            }

            public int getIsNeedRefresh() {
                return isNeedRefresh;
            }

            public String getItemId() {
                return itemId;
            }

            public int getItemType() {
                return itemType;
            }

            /**
             * Returns the stored list whatever Activity is passed, including null; the argument
             * does not change the result.
             */
            public List<String> getShowCondition(Activity activity) {
                return showCondition;
            }

            public List<?> getSubItems() {
                return subItems;
            }

            public List<TextListBean> getTextList() {
                return textList;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setHasSubMenu(int hasSubMenu) {
                this.hasSubMenu = hasSubMenu;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setIsNeedLogin(int isNeedLogin) {
                this.isNeedLogin = isNeedLogin;
            }

            public void setIsNeedRefresh(int isNeedRefresh) {
                this.isNeedRefresh = isNeedRefresh;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public void setShowCondition(List<String> showCondition) {
                this.showCondition = showCondition;
            }

            public void setSubItems(List<?> subItems) {
                this.subItems = subItems;
            }

            public void setTextList(List<TextListBean> textList) {
                this.textList = textList;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                // 补丁拦截：已被补丁接管时直接返回补丁结果
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 324, new Class[0], String.class);
                if (patchResult.isSupported) {
                    return (String) patchResult.result;
                }
                // textList elements print through TextListBean.toString, and subItems elements use
                // whatever toString their own class has. Null lists print as null; for example, a
                // fresh instance gives textList=null, url='null', itemType=0.
                return "SubItemsBean{" +
                        "textList=" + textList +
                        ", url='" + url + '\'' +
                        ", itemId='" + itemId + '\'' +
                        ", title='" + title + '\'' +
                        ", itemType=" + itemType +
                        ", icon='" + icon + '\'' +
                        ", hasSubMenu=" + hasSubMenu +
                        ", isNeedRefresh=" + isNeedRefresh +
                        ", isNeedLogin=" + isNeedLogin +
                        ", showCondition=" + showCondition +
                        ", subItems=" + subItems +
                        '}';
            }
        }

        /**
         * A text row shared by MenuEntryBean and SubItemsBean: a name, an int model type and
         * value, a paras string, display text and a url.
         */
        public static class TextListBean {
            /**
             * Static hook that toString passes to PatchProxy.proxy; this class never assigns it.
             */
            public static ChangeQuickRedirect changeQuickRedirect;
            private String name;
            private int modelType;
            private int modelValue;
            /**
             * Kept as one string exactly as received; nothing here splits or parses it.
             */
            private String paras;
            private String text;
            private String url;

            public int getModelType() {
                return modelType;
            }

            public int getModelValue() {
                return modelValue;
            }

            public String getName() {
                return name;
            }

            public String getParas() {
                return paras;
            }

            public String getText() {
                return text;
            }

            public String getUrl() {
                return url;
            }

            public void setModelType(int modelType) {
                this.modelType = modelType;
            }

            public void setModelValue(int modelValue) {
                this.modelValue = modelValue;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParas(String paras) {
                this.paras = paras;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                // 补丁拦截：已被补丁接管时直接返回补丁结果
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 325, new Class[0], String.class);
                if (patchResult.isSupported) {
                    return (String) patchResult.result;
                }
                // Strings are quoted and ints are not; for example, name n, modelType 2,
                // modelValue 5 and the rest null gives TextListBean{name='n', modelType=2,
                // modelValue=5, paras='null', text='null', url='null'}.
                return "TextListBean{" +
                        "name='" + name + '\'' +
                        ", modelType=" + modelType +
                        ", modelValue=" + modelValue +
                        ", paras='" + paras + '\'' +
                        ", text='" + text + '\'' +
                        ", url='" + url + '\'' +
                        '}';
            }
        }
    }
}
