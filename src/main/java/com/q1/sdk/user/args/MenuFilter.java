/*
 * Filters user-center sub-menu items by login state and by show conditions. Each condition is a
 * comma-separated string "key,mode[,value]": the key is resolved through ParamsValueForKeyUseCase,
 * and the integer mode is matched against ResultCodes constants. filterMenuItems keeps an item
 * when checkShowCondition passes and either the item needs no login or a user id is present.
 */
package com.q1.sdk.user.args;

import android.app.Activity;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.ParamsValueForKeyUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.entity.UserCenterMenuEntity;
import com.q1.sdk.user.event.ResultCodes;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuFilter {


    public static List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> filterMenuItems(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems) {
        
        List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> filteredItems = new ArrayList<>();
        for (UserCenterMenuEntity.MenuEntryBean.SubItemsBean subItem : subItems) {
            // The Activity comes from ContextRepository for both arguments. The item list itself
            // must not be null.
            boolean checkShowStatus = checkShowCondition(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), subItem.getShowCondition(CacheFactory.obtainRepository(ContextRepository.class).getActivity()));
            // An IsNeedLogin of 0 means no login is needed. Any other value requires hasUserId.
            if (subItem.getIsNeedLogin() == 0 && checkShowStatus) {
                filteredItems.add(subItem);
            } else {
                //需要登录的菜单显示
                if (CacheFactory.obtainRepository(LoginRepository.class).hasUserId() && checkShowStatus) {
                    filteredItems.add(subItem);
                }
            }
        }
        return filteredItems;
    }

    /**
     * A null list means no conditions and returns true, and so does an empty list. Each entry
     * whose mode matches overwrites isReturn rather than being ANDed with it, so the last matching
     * entry decides. If the first entry fails and the second passes, the result is true. Entries
     * with fewer than two parts are ignored.
     */
    public static boolean checkShowCondition(Activity context, List<String> keys) {
        
        if (keys == null) {
            return true;
        } else {
            boolean isReturn = true;
            for (String key : keys) {
                String[] showCondition = key.split(",");
                Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "getShowCondition：" + key);
                if (showCondition.length >= 2) {

                    // A mode that is not a number parses to 0.
                    int condition = ParseUtils.stringToInt(showCondition[1], 0);
                    String val1key = showCondition[0];
                    String val1 = CacheFactory.obtainUseCase(ParamsValueForKeyUseCase.class).getParamValueForKey(val1key);
                    Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "getShowCondition key:" + val1key + ",value:" + val1);

                    // stored value is empty
                    if (condition == ResultCodes.MODE_EMPTY) {
                        isReturn = TextUtils.isEmpty(val1);
                    }
                    // stored value is not empty
                    if (condition == ResultCodes.MODE_NOT_EMPTY) {
                        isReturn = !TextUtils.isEmpty(val1);
                    }

                    // Only a third part compares the stored value with a given value.
                    if (showCondition.length > 2) {
                        String val2 = showCondition[2];
                        if (context == null) {
                            // A null context with any three-part entry returns false at once,
                            // whatever the other entries give.
                            return false;
                        }
                        String val1value = CacheFactory.obtainUseCase(ParamsValueForKeyUseCase.class).getParamValueForKey(val1key);

                        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "getShowCondition key:" + val1key + ",value:" + val2 + ",valueKey:" + val1value);
                        // starts with
                        // not start with
                        if (condition == ResultCodes.MODE_STARTS_WITH) {
                            isReturn = val1value.startsWith(val2);
                        }
                        if (condition == ResultCodes.MODE_NOT_STARTS_WITH) {
                            isReturn = !val1value.startsWith(val2);
                        }
                        // less than value
                        if (condition == ResultCodes.MODE_LESS_THAN) {
                            try {
                                // Both sides are parsed as ints with a default of 0, so text that
                                // is not a number compares as 0. A stored "abc" against "5" under
                                // less-than gives 0 < 5, which is true.
                                isReturn = ParseUtils.stringToInt(val1value, 0) < ParseUtils.stringToInt(val2, 0);
                            } catch (Exception e) {
                                isReturn = false;
                                Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "getShowCondition Exception:" + e.getMessage());
                            }
                        }
                        // greater than value
                        if (condition == ResultCodes.MODE_GREATER_THAN) {
                            try {
                                isReturn = ParseUtils.stringToInt(val1value, 0) > ParseUtils.stringToInt(val2, 0);
                            } catch (Exception e) {
                                isReturn = false;
                            }
                        }
                        // equal to value
                        if (condition == ResultCodes.MODE_EQUAL) {
                            try {
                                isReturn = ParseUtils.stringToInt(val1value, 0) == ParseUtils.stringToInt(val2, 0);
                                Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "等于valueKey:" + val1value + "value:" + val2);
                            } catch (Exception e) {
                                isReturn = false;
                            }
                        }
                        // not equal to value
                        if (condition == ResultCodes.MODE_NOT_EQUAL) {
                            try {
                                isReturn = ParseUtils.stringToInt(val1value, 0) != ParseUtils.stringToInt(val2, 0);
                            } catch (Exception e) {
                                isReturn = false;
                            }
                        }
                    }
                }
            }
            return isReturn;
        }
    }

}
