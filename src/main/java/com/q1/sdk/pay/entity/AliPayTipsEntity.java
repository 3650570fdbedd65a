/*
 * Holds a tips response as a tree of plain data objects. The top level carries code, msg, two
 * single string fields, a list of strings and a list of ChannelInfoList entries. Each channel
 * lists OperationListBean entries, and each operation holds one ViewDataBean with display and
 * promotion strings. Every class only stores values through getters and setters, with no checks,
 * parsing or defaults beyond Java's own. Accessors keep the snake_case field names, so renaming a
 * field also renames its getter and setter.
 */
package com.q1.sdk.pay.entity;

import java.util.List;

import robust.ChangeQuickRedirect;

public class AliPayTipsEntity {
    /**
     * Public static redirect slot of the same kind that each nested class declares for itself.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * code is a String here, while OrderEntity keeps its code as an int.
     */
    private String               code;
    private String               msg;
    private String               blind_signature;
    private String               pre_consult_id;
    /**
     * Stored as a plain list of strings; this class neither reads nor changes the entries.
     */
    private List<String>         confused_cipher_list;
    /**
     * Null until set; the getter hands back the stored list itself, so edits made through it
     * change this object.
     */
    private List<ChannelInfoList> channel_info_list;

    public String getBlind_signature() {
        return blind_signature;
    }

    public List<ChannelInfoList> getChannel_info_list() {
        return channel_info_list;
    }

    public String getCode() {
        return code;
    }

    public List<String> getConfused_cipher_list() {
        return confused_cipher_list;
    }

    public String getMsg() {
        return msg;
    }

    public String getPre_consult_id() {
        return pre_consult_id;
    }

    public void setBlind_signature(String blind_signature) {
        this.blind_signature = blind_signature;
    }

    public void setChannel_info_list(List<ChannelInfoList> channel_info_list) {
        this.channel_info_list = channel_info_list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConfused_cipher_list(List<String> confused_cipher_list) {
        this.confused_cipher_list = confused_cipher_list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPre_consult_id(String pre_consult_id) {
        this.pre_consult_id = pre_consult_id;
    }


    /**
     * Declared static, so instances need no enclosing AliPayTipsEntity.
     */
    public static class ChannelInfoList {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String channel_code;
        private String channel_name;
        private String channel_logo;
        /**
         * The index is kept as text, so ordering channels by it numerically needs parsing by the
         * caller.
         */
        private String channel_index;
        private String channel_operation_info;
        /**
         * A primitive, so a channel that never had it set reads as false from isChannel_enable.
         */
        private boolean channel_enable;
        /**
         * Holds OperationListBean, which is declared at the outer class level rather than inside
         * ChannelInfoList.
         */
        private List<OperationListBean> operation_list;

        public String getChannel_code() {
            return channel_code;
        }

        public String getChannel_index() {
            return channel_index;
        }

        public String getChannel_logo() {
            return channel_logo;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public String getChannel_operation_info() {
            return channel_operation_info;
        }

        public List<OperationListBean> getOperation_list() {
            return operation_list;
        }

        public boolean isChannel_enable() {
            return channel_enable;
        }

        public void setChannel_code(String channel_code) {
            this.channel_code = channel_code;
        }

        public void setChannel_enable(boolean channel_enable) {
            this.channel_enable = channel_enable;
        }

        public void setChannel_index(String channel_index) {
            this.channel_index = channel_index;
        }

        public void setChannel_logo(String channel_logo) {
            this.channel_logo = channel_logo;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public void setChannel_operation_info(String channel_operation_info) {
            this.channel_operation_info = channel_operation_info;
        }

        public void setOperation_list(List<OperationListBean> operation_list) {
            this.operation_list = operation_list;
        }
    }

    /**
     * Reached in these classes only through ChannelInfoList.operation_list; being static, it can
     * still be built on its own.
     */
    public static class OperationListBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String scene_code;
        /**
         * One ViewDataBean per operation, null when not set.
         */
        private ViewDataBean view_data;

        public String getScene_code() {
            return scene_code;
        }

        public ViewDataBean getView_data() {
            return view_data;
        }

        public void setScene_code(String scene_code) {
            this.scene_code = scene_code;
        }

        public void setView_data(ViewDataBean view_data) {
            this.view_data = view_data;
        }

        /**
         * Nested inside OperationListBean, so its full name is
         * AliPayTipsEntity.OperationListBean.ViewDataBean.
         */
        public static class ViewDataBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private String operation_desc;
            private String pay_operation_info;
            /**
             * Prices, types and thresholds are all Strings, so comparing them as amounts needs
             * parsing first.
             */
            private String promo_price;
            private String promo_type;
            private String operation_tip;
            private String threshold_amount;

            public String getOperation_desc() {
                return operation_desc;
            }

            public String getOperation_tip() {
                return operation_tip;
            }

            public String getPay_operation_info() {
                return pay_operation_info;
            }

            public String getPromo_price() {
                return promo_price;
            }

            public String getPromo_type() {
                return promo_type;
            }

            public String getThreshold_amount() {
                return threshold_amount;
            }

            public void setOperation_desc(String operation_desc) {
                this.operation_desc = operation_desc;
            }

            public void setOperation_tip(String operation_tip) {
                this.operation_tip = operation_tip;
            }

            public void setPay_operation_info(String pay_operation_info) {
                this.pay_operation_info = pay_operation_info;
            }

            public void setPromo_price(String promo_price) {
                this.promo_price = promo_price;
            }

            public void setPromo_type(String promo_type) {
                this.promo_type = promo_type;
            }

            public void setThreshold_amount(String threshold_amount) {
                this.threshold_amount = threshold_amount;
            }
        }
    }
}
