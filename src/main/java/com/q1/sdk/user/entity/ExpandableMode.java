/*
 * Models one group of an expandable list: a group name and a list of ChildDataBean entries, each
 * holding only a child name. Field names start with capitals, and the getters and setters keep
 * those names.
 */
package com.q1.sdk.user.entity;

import java.util.List;

import robust.ChangeQuickRedirect;

public class ExpandableMode {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String GroupName;

    private List<ChildDataBean> ChildData;

    public List<ChildDataBean> getChildData() {
        return ChildData;
    }

    public void setChildData(List<ChildDataBean> ChildData) {
        this.ChildData = ChildData;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    /**
     * A child row with a single name field. It has no link back to its group.
     */
    public static class ChildDataBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String ChildName;

        public String getChildName() {
            return ChildName;
        }

        public void setChildName(String ChildName) {
            this.ChildName = ChildName;
        }
    }
}
