/*
 * Holds the game's SDK start-up settings, built through the nested Builder, which writes straight
 * into one SdkConfig it creates up front. build() returns that same instance, so Builder calls
 * made after build() still change the returned config. copy() and clone() produce a separate
 * SdkConfig by replaying each builder-settable field through a new Builder, and the callback
 * object itself is shared between the two. Only the deprecated setCallback also registers the
 * callback with GameConfigRepository; the Builder just stores it.
 */
package com.q1.sdk.entity;

import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.GameConfigRepository;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SdkConfig {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * log开关
	 */
	private boolean mLogcat = false;
	/**
	 * log级别
	 */
	private int logLevel;
	/**
	 * 回调对象
	 */
	private Q1Callback mCallback;

	/**
	 * 运行环境（官方运营请填代表运营环境（生产环境），SDK对接过程请填写代表测试环境）
	 */
	private int mEnvironment = 0;
	/**
	 * 渠道ID
	 */
	private int mPid = -1;
	/**
	 * 是否需要使用头条打点，true需要使用，false不需要
	 */
	private boolean mNeedToutiao = false;
	/**
	 * 登录类型
	 */
	private int mLoginType = -1;
	/**
	 * 支付类型
	 */
	private int mPayType = -1;

	/**
	 * Stays Glacier if the Builder's sdkType is never called; passing null through sdkType stores
	 * null.
	 */
	private SdkTypeEnum mSdkTypeEnum = SdkTypeEnum.Glacier;
	/**
	 *	加载动画类型
	 */
	private int mWebLoadingType = 0;

	/**
	 *  是否需要隐私协议弹窗
	 */
	private boolean mNeedPrivacyPolicy;

	/**
	 * mNeedShowHint is not replayed; the new instance takes its initializer value true, which is
	 * the only value this class ever gives it because it has no setter.
	 */
	public SdkConfig copy(){
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2968, new Class[0], SdkConfig.class);
		if(patchResult.isSupported){
			return (SdkConfig)patchResult.result;
		}
		// The order of these calls does not matter, because each setter writes one distinct field;
		// environment goes through the deprecated setter, which has no PatchProxy call.
		return new SdkConfig.Builder()
				.webLoadingType(mWebLoadingType)
				.isNeedPrivacyPolicy(mNeedPrivacyPolicy)
				.environment(mEnvironment)
				.callback(mCallback)
				.logcat(mLogcat)
				.loginType(mLoginType)
				.logLevel(logLevel)
				.needToutiao(mNeedToutiao)
				.payType(mPayType)
				.sdkType(mSdkTypeEnum)
				.pid(mPid)
				.build();
	}

	@Override
	public Object clone() throws CloneNotSupportedException{
		// Does not call Object.clone, so the class needs no Cloneable and the unpatched path never
		// throws CloneNotSupportedException.
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2969, new Class[0], Object.class);
		if(patchResult.isSupported){
			return (Object)patchResult.result;
		}
		return this.copy();
	}

	@Deprecated
	public void setCallback(Q1Callback callback) {
		// Sets the field and also adds the callback to GameConfigRepository; Builder.callback only
		// sets the field, so a callback passed there is not registered by this class.
		mCallback = callback;
		GameConfigRepository mGameConfigRepository = CacheFactory.obtainRepository(GameConfigRepository.class);
		mGameConfigRepository.addQ1Callback(callback);
	}

	public boolean isLogcat() {
		return mLogcat;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public Q1Callback getCallback() {
		return mCallback;
	}

	/**
	 * Returns the value given to the Builder, 0 by default, rather than anything read from a
	 * repository.
	 */
	public int getEnvironment() {
		return mEnvironment;
	}

	public int getPid() {
		return mPid;
	}

	public boolean isNeedToutiao() {
		return mNeedToutiao;
	}

	public int getLoginType() {
		return mLoginType;
	}

	public int getPayType() {
		return mPayType;
	}

	public int getWebLoadingType(){
		return mWebLoadingType;
	}

	public SdkTypeEnum getSdkTypeEnum(){
		return mSdkTypeEnum;
	}

	public boolean isNeedPrivacyPolicy() {
		return mNeedPrivacyPolicy;
	}
	/**
	 * Starts true and has no setter or builder method, so it stays true.
	 */
	private boolean mNeedShowHint = true;

    public boolean isNeedShowHint() {
        return mNeedShowHint;
    }

    public static class Builder {
    	public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created along with the Builder. The field defaults (pid -1, login and pay type -1,
         * environment 0, Glacier) remain for every setter that is not called.
         */
        SdkConfig mConfig = new SdkConfig();

		/**
		 * log开关
		 *
		 * @param isLogcat boolean 是否开启log
		 */
		public Builder logcat(boolean isLogcat) {
			// The boolean is boxed as a Byte holding 1 or 0 for the dispatcher's argument array,
			// with boolean.class as its declared type.
			PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte((byte)(isLogcat?1:0))}, this, changeQuickRedirect, false, 2970, new Class[]{boolean.class}, SdkConfig.Builder.class);
			if(patchResult.isSupported){
				return (SdkConfig.Builder)patchResult.result;
			}
			mConfig.mLogcat = isLogcat;
			return this;
		}

		public Builder logLevel(int logLevel) {
			PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(logLevel)}, this, changeQuickRedirect, false, 2971, new Class[]{int.class}, SdkConfig.Builder.class);
			if(patchResult.isSupported){
				return (SdkConfig.Builder)patchResult.result;
			}
			mConfig.logLevel = logLevel;
			return this;
		}

		/**
		 * sdk回调
		 *
		 * @param callback Q1Callback
		 */
		public Builder callback(Q1Callback callback) {
			PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2973, new Class[]{Q1Callback.class}, SdkConfig.Builder.class);
			if(patchResult.isSupported){
				return (SdkConfig.Builder)patchResult.result;
			}
			mConfig.mCallback = callback;
			return this;
		}

		/**
		 * 用于区分正式运营版本和测试版本
		 *
		 * @param env int 运行环境
		 */
		@Deprecated public Builder environment(int env) {
			// Unlike the other setters, this one has no PatchProxy call.
			mConfig.mEnvironment = env;
			return this;
		}

		/**
		 * 分配到渠道Id（必填）
		 *
		 * @param pid int 分配到的渠道Id
		 */
		public Builder pid(int pid) {
			PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(pid)}, this, changeQuickRedirect, false, 2979, new Class[]{int.class}, SdkConfig.Builder.class);
			if(patchResult.isSupported){
				return (SdkConfig.Builder)patchResult.result;
			}
			mConfig.mPid = pid;
			return this;
		}

		/**
		 * 是否需要使用头条打点，true需要使用，false不需要,默认不需要
		 */
		public Builder needToutiao(boolean needToutiao) {
			PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte((byte)(needToutiao?1:0))}, this, changeQuickRedirect, false, 2976, new Class[]{boolean.class}, SdkConfig.Builder.class);
			if(patchResult.isSupported){
				return (SdkConfig.Builder)patchResult.result;
			}
			mConfig.mNeedToutiao = needToutiao;
			return this;
		}

		/**
		 * 登录类型
		 */
		public Builder loginType(int type) {
			PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 2978, new Class[]{int.class}, SdkConfig.Builder.class);
			if(patchResult.isSupported){
				return (SdkConfig.Builder)patchResult.result;
			}
			mConfig.mLoginType = type;
			return this;
		}

		/**
		 * 支付类型
		 */
		public Builder payType(int type) {
			PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 2977, new Class[]{int.class}, SdkConfig.Builder.class);
			if(patchResult.isSupported){
				return (SdkConfig.Builder)patchResult.result;
			}
			mConfig.mPayType = type;
			return this;
		}

		/**
		 * 加载动画类型
		 */
		public Builder webLoadingType(int type){
			PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 2972, new Class[]{int.class}, SdkConfig.Builder.class);
			if(patchResult.isSupported){
				return (SdkConfig.Builder)patchResult.result;
			}
			mConfig.mWebLoadingType = type;
			return this;
		}

		public Builder sdkType(SdkTypeEnum type){
			PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 2975, new Class[]{SdkTypeEnum.class}, SdkConfig.Builder.class);
			if(patchResult.isSupported){
				return (SdkConfig.Builder)patchResult.result;
			}
			mConfig.mSdkTypeEnum = type;
			return this;
		}

		public Builder isNeedPrivacyPolicy(boolean isNeed){
			PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte((byte)(isNeed?1:0))}, this, changeQuickRedirect, false, 2974, new Class[]{boolean.class}, SdkConfig.Builder.class);
			if(patchResult.isSupported){
				return (SdkConfig.Builder)patchResult.result;
			}
			mConfig.mNeedPrivacyPolicy = isNeed;
			return this;
		}

		/**
		 * Returns the Builder's own instance, not a copy, so calling build twice gives the same
		 * object and the Builder stays bound to it.
		 */
		public SdkConfig build() {
			return mConfig;
		}

    }
}
