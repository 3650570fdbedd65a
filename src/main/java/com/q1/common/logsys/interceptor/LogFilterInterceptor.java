/*
 * Lets a log request continue down the interceptor chain only when one of its tags matches the tag
 * filter set in the config's "q1Tags" custom parameter. That parameter is parsed as an integer and
 * tested against each Q1Tag value through CommonUtils.math to build the filter list. The list is
 * then compared with the request's tag set. A missing, unparsable or non-positive parameter yields
 * an empty filter, so the request stops here.
 */
package com.q1.common.logsys.interceptor;

import android.text.TextUtils;

import com.q1.common.logsys.entity.DeveloperConfig;
import com.q1.common.logsys.entity.LogRequest;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.CommonUtils;
import com.q1.common.util.NumericUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 日志过滤器
 *
 */
public class LogFilterInterceptor implements LogInterceptor {

    @Override
    public boolean log(Chain chain) throws RuntimeException {
        DeveloperConfig logConfig = chain.getLogConfig();
        LogRequest logInfo = chain.getLogInfo();

        boolean inTagFilter = inTagFilter(logConfig, logInfo);
        // When no tag matches, false is returned and proceed is never called, so later
        // interceptors such as formatting or logcat never see this request.
        if (!inTagFilter) {
            return false;
        }

        return chain.proceed();
    }

    @Override
    public boolean isLoggable() {
        return true;
    }

    @Override
    public boolean isChainEnding() {
        return ChainEndingCheck.isChainEnding(this);
    }

    /**
     * Also used by BaseLogReport. Returns false in three cases: no "q1Tags" value, a value that
     * parses to nothing positive, or no tag shared with the request. The stored value must be a
     * String, or the cast fails.
     */
    public boolean inTagFilter(DeveloperConfig logConfig, LogRequest logInfo) {
        //判断标签是否支持过滤
        String q1TagsStr = (String) logConfig.getCustomParamsMap().get("q1Tags");

        // 没有配置标签过滤时，不在过滤范围内
        if (TextUtils.isEmpty(q1TagsStr)) {
            return false;
        }
        // An empty array comes back for unusable input, and isTagInFilter then returns false.
        Q1Tag[] filterTags = parseConfigTag(q1TagsStr);
        if (!isTagInFilter(logInfo.getTags(), filterTags)) {
            return false;
        }
        return true;
    }

    /**
     * 是否在日志标签过滤列表时，上报log事件
     *
     * @param logRequestTags 用户日志上报的tag
     * @param filterTags     配置的过滤tag
     * @return true: 日志的tag在过滤列表中
     */
    private boolean isTagInFilter(HashSet<Q1Tag> logRequestTags, Q1Tag[] filterTags) {
        // The first equal pair wins. An empty filter array or an empty tag set never enters the
        // inner check and falls through to false.
        for (Q1Tag filterTag : filterTags) {
            for (Q1Tag logRequestTag : logRequestTags) {
                if (logRequestTag.equals(filterTag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将配置的 log 参数转换为 Q1Tag
     */
    private Q1Tag[] parseConfigTag(String q1TagsStr) {
        List<Q1Tag> filterTags = new ArrayList<>();

        Q1Tag[] q1TagsAll = Q1Tag.values();
        // A non-numeric string parses to -1. Both -1 and 0 give an empty filter, so "0" disables
        // every tag.
        int q1TagsInt = NumericUtils.parseInt(q1TagsStr, -1);
        if (q1TagsInt <= 0) {
            return filterTags.toArray(new Q1Tag[0]);
        }

        for (Q1Tag q1Tag : q1TagsAll) {
            // Q1SDK_Android is never put in the filter, whatever bits the value holds, so that tag
            // alone can never pass.
            if (Q1Tag.Q1SDK_Android.equals(q1Tag)) {
                continue;
            }
            if (CommonUtils.math(q1TagsInt, q1Tag.getValue())) {
                filterTags.add(q1Tag);
            }
        }
        return filterTags.toArray(new Q1Tag[0]);
    }
}
