/*
 * Builds the terms and policies list from the configuration and opens the chosen entry, either in
 * the web view or, for the permission detail row, as a native screen. init sets the title and
 * origin handling, calls initServiceList, which fills the entries through addAgreementData, and
 * attaches the adapter and a click listener. When the screen sits in the single container,
 * isFromSingleContainer is set before any click, so openNative pushes into that container. In that
 * case doFromSingleContainer also hides the title bar and routes close to the container listener.
 */
package com.q1.sdk.pop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.webview.WebActivity;
import com.q1.sdk.core.R;
import com.q1.sdk.pop.EventServiceUserCase;
import com.q1.sdk.pop.SingleFragmentContainer;
import com.q1.sdk.pop.adapter.AgreementAdapter;
import com.q1.sdk.pop.entity.AgreementEntity;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class UserCenterTermsServiceFragment extends BaseFragment {
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String TAG = "UserCenterTermsServiceFragment";
	private static final String FROM_KEY = "SingleFragment";
	/**
	 * Set only in init and read later by openNative.
	 */
	private boolean isFromSingleContainer = false;

	/**
	 * A pageType of -1 leaves the entity's default of 0, and a null native type leaves the field
	 * null, so such rows open as plain web pages.
	 */
	private void addAgreementData(List<AgreementEntity> list, String title, int pageType, String url, AgreementEntity.NativeType nativeType) {
		if (PatchProxy.proxy(new Object[]{list, title, new Integer(pageType), url, nativeType}, this, changeQuickRedirect, false, 3072, new Class[]{List.class, String.class, Integer.TYPE, String.class, AgreementEntity.NativeType.class}, Void.TYPE).isSupported) {
			return;
		} else {
			AgreementEntity agreementEntity = new AgreementEntity();
			agreementEntity.setTitle(title);
			agreementEntity.setUrl(url);
			if (pageType != -1) {
				agreementEntity.setPageType(pageType);
			}

			if (nativeType != null) {
				agreementEntity.setNativeType(nativeType);
			}

			list.add(agreementEntity);
		}
	}

	private void doFromSingleContainer() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3070, new Class[0], Void.TYPE).isSupported) {
			return;
		} else {
			// The title bar may be absent, so it is hidden only when found.
			View root = getTitleRl();
			if (root != null) {
				root.setVisibility(View.GONE);
			}

			setOnClickListener(R.id.iv_close, new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void onClick(View v) {
					if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3076, new Class[]{View.class}, Void.TYPE).isSupported) {
						return;
					} else {
						// Closing goes through the container's listener obtained from
						// EventServiceUserCase rather than through this fragment's own close.
						CacheFactory.obtainUseCase(EventServiceUserCase.class).getSingletContainerListener().onClose();
					}
				}
			});
		}
	}

	/**
	 * Rows appear in a fixed order, each only when its config flag is set or its address is
	 * non-empty: user protocol and privacy policy together, privacy digest, child policy, personal
	 * info list, third-party sharing list, then permission detail. The digest and both info lists
	 * use page type 1; the others keep 0.
	 */
	private List<AgreementEntity> initServiceList() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3071, new Class[0], List.class);
		if (patchResult.isSupported) {
			return (List) patchResult.result;
		} else {
			List<AgreementEntity> agreementList = new ArrayList();
			ConfigUseCase configUseCase = CacheFactory.obtainUseCase(ConfigUseCase.class);
			if (configUseCase.needShowPrivacyPolicy()) {
				this.addAgreementData(agreementList, ResUtils.getString(R.string.q1_common_pro), -1, configUseCase.getUserProtocal(), null);
				this.addAgreementData(agreementList, ResUtils.getString(R.string.q1_privacy_policy), -1, configUseCase.getPrivacyPolicy(), null);
			}

			if (!TextUtils.isEmpty(configUseCase.getPrivacyPolicyDigest())) {
				this.addAgreementData(agreementList, ResUtils.getString(R.string.q1_privacy_policy_abstract), 1, configUseCase.getPrivacyPolicyDigest(), null);
			}

			if (configUseCase.needShowChildPolicy()) {
				this.addAgreementData(agreementList, ResUtils.getString(R.string.q1_child_policy), -1, configUseCase.getPrivacyChildren(), null);
			}

			if (!TextUtils.isEmpty(configUseCase.getPersonInfoList())) {
				this.addAgreementData(agreementList, ResUtils.getString(R.string.q1_personal_info_list), 1, configUseCase.getPersonInfoList(), null);
			}

			if (!TextUtils.isEmpty(configUseCase.getPersonInfoListShare())) {
				this.addAgreementData(agreementList, ResUtils.getString(R.string.q1_third_party_personal_info_list), 1, configUseCase.getPersonInfoListShare(), null);
			}

			if (configUseCase.showPermissionDetail()) {
				// This row reuses the sharing-list address, but its native type sends clicks to
				// openNative, so the address is not opened.
				this.addAgreementData(agreementList, ResUtils.getString(R.string.q1_permission_detail), -1, configUseCase.getPersonInfoListShare(), AgreementEntity.NativeType.PERMISSION_DETAIL);
			}

			return agreementList;
		}
	}

	/**
	 * Only PERMISSION_DETAIL leads anywhere; other values do nothing.
	 */
	private void openNative(AgreementEntity.NativeType type) {
		if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 3073, new Class[]{AgreementEntity.NativeType.class}, Void.TYPE).isSupported) {
			return;
		} else if (AgreementEntity.NativeType.PERMISSION_DETAIL.equals(type)) {
			UserCenterPermissionsFragment fragment = new UserCenterPermissionsFragment();
			// Inside the single container the child gets the origin flag and is pushed with the
			// permission-detail title. Otherwise this fragment's nextFragment is used without
			// arguments, so the child shows back and close.
			if (isFromSingleContainer) {
				Bundle bundle = new Bundle();
				bundle.putString("from", "SingleFragment");
				fragment.setArguments(bundle);
				SingleFragmentContainer.getInstance().nextFragment(fragment, ResUtils.getString(R.string.q1_permission_detail));
			} else {
				this.nextFragment(fragment);
			}
		}

	}

	public int getLayoutResId() {
		return R.layout.fragment_terms_service;
	}

	public void init(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3069, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		} else {
			this.setTitle(ResUtils.getString(R.string.q1_terms_service));
			Bundle bundle = getArguments();
			// Only the no-arguments case shows back and close; arguments with another origin leave
			// the title bar untouched.
			if (bundle != null) {
				String from = bundle.getString("from");
				if ("SingleFragment".equals(from)) {
					isFromSingleContainer = true;
					doFromSingleContainer();
				}
			} else {
				shouldShowBack(true);
				shouldShowClose(true);
			}

			ListView listView = (ListView) findViewById(R.id.list_view);
			// Final so the click listener can index it by row position, matching the adapter built
			// from the same list.
			final List<AgreementEntity> agreementList = initServiceList();
			AgreementAdapter adapter = new AgreementAdapter(this.getActivity(), agreementList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (PatchProxy.proxy(new Object[]{parent, view, position, new Long(id)}, this, changeQuickRedirect, false, 3075, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
						return;
					} else {
						AgreementEntity agreementEntity = agreementList.get(position);
						// A native type takes precedence over the address; a row with neither does
						// nothing when tapped.
						if (agreementEntity.getNativeType() != null) {
							openNative(agreementEntity.getNativeType());
						} else if (!TextUtils.isEmpty(agreementEntity.getUrl())) {
							// The web view receives the row's page type, which is 1 for the digest
							// and info lists and 0 otherwise.
							WebActivity.launch(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), agreementEntity.getUrl(), true, 2, agreementEntity.getPageType());
						}

					}
				}
			});
			// Swallows clicks on the root so they do not reach views underneath
			this.findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void onClick(View v) {
				}
			});
		}
	}
}
