/*
 * Holds two ad-related string values, radid and rsid, which are read lazily and written back with
 * change notification. Each getter returns the in-memory copy first. If that copy is empty, it
 * falls back to the shared-preferences entry and then to Q1MetaUtils. Each setter rejects empty
 * input, persists the value and posts it on LiveDataBus only when it differs from what the getter
 * returned just before.
 */
package com.q1.sdk.common.repository;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;

public class AdInfoRepository extends AbsRepository {

    private static final String TAG = "AdChannelRepository.";

    private static final String KEY_PRE = "AdChannelRepository_";

    private static final String SP_KEY_RADID = KEY_PRE + "RADID";

    private static final String SP_KEY_RSID = KEY_PRE + "RSID";

    private String mRadid;

    private String mRsid;

    /**
     * The lookup result is kept in mRadid only when it is non-empty, so an empty result repeats
     * the preferences and metadata lookup on every call. The return value is never null, because
     * an empty or null lookup becomes "".
     */
    public String getRadid() {
        if(!TextUtils.isEmpty(mRadid)) {
            return mRadid;
        } else {
            mRadid = Q1CacheUtils.getSPreferencesData(SP_KEY_RADID, String.class);

            if(TextUtils.isEmpty(mRadid)) {
                mRadid = Q1MetaUtils.radid();
            }

            return TextUtils.isEmpty(mRadid) ? "" : mRadid;
        }
    }

    public String getRsid() {
        if(!TextUtils.isEmpty(mRsid)) {
            return mRsid;
        } else {
            // Works the same way as getRadid: the memory copy comes first, then the saved
            // preference, then Q1MetaUtils.rsid(), and the method never returns null.
            mRsid = Q1CacheUtils.getSPreferencesData(SP_KEY_RSID, String.class);

            if(TextUtils.isEmpty(mRsid)) {
                mRsid = Q1MetaUtils.rsid();
            }

            return TextUtils.isEmpty(mRsid) ? "" : mRsid;
        }
    }

    public void setRadid(String radid) {
        if (TextUtils.isEmpty(radid)) {
            Q1LogUtils.w(Q1Tag.Q1_AD, "setRadid failed, radid is empty!!!");
            return;
        }

        // The old value is read before mRadid is overwritten; reading it afterwards would always
        // match and no change event would be posted. For example, if the saved value is "a",
        // setRadid("b") posts "b", while setRadid("a") only rewrites the same value.
        String oldRadid = getRadid();
        this.mRadid = radid;
        Q1CacheUtils.setSPreferencesData(SP_KEY_RADID, radid);

        if(!oldRadid.equals(radid)) {
            // 发送广播
            LiveDataBus.get()
                    .with(BusForeverConstant.Config.radid, String.class)
                    .postValue(radid);
        }
    }

    public void setRsid(String rsid) {
        if (TextUtils.isEmpty(rsid)) {
            Q1LogUtils.w(Q1Tag.Q1_AD, "setRsid failed, rsid is empty!!!");
            return;
        }

        // Same ordering as setRadid: the old value is captured first so the comparison reflects
        // the value before this call.
        String oldRsid = getRsid();
        this.mRsid = rsid;
        Q1CacheUtils.setSPreferencesData(SP_KEY_RSID, rsid);

        if(!oldRsid.equals(rsid)) {
            // 发送广播
            LiveDataBus.get()
                    .with(BusForeverConstant.Config.rsid, String.class)
                    .postValue(rsid);
        }
    }

    /**
     * Each value is validated on its own, so an empty radid is skipped while a non-empty rsid is
     * still saved and posted.
     */
    public void setRadidAndRsid(String radid, String rsid) {
        setRadid(radid);
        setRsid(rsid);
    }
}
