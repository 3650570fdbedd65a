/*
 * Lists the permissions the SDK reports as in use and opens a detail screen for the tapped one.
 * init configures the title bar from the arguments, finds the list and empty-state views, then
 * calls initData, which builds the entries and either shows the empty view or sets the adapter.
 * The click listener reads mPermissionList by position, so the adapter and the list must share the
 * same order. It also forwards the origin flag so the detail screen handles its title bar the same
 * way.
 */
package com.q1.sdk.pop.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.usecase.PermissionUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.pop.SingleFragmentContainer;
import com.q1.sdk.pop.adapter.PermissionAdapter;
import com.q1.sdk.pop.entity.PermissionDetailEntity;

import java.util.ArrayList;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class UserCenterPermissionsFragment extends BaseFragment {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String FROM_KEY = "SingleFragment";
	private View mNotDataView;
	/**
	 * Built once by initData and indexed by the clicked row position.
	 */
	private ArrayList<PermissionDetailEntity> mPermissionList;
	private ListView mListView;
	/**
	 * Set in init when the arguments say the screen runs inside the single container; decides how
	 * the detail screen is pushed.
	 */
	private boolean isFromSingleContainer = false;

	/**
	 * Requires mListView and mNotDataView to be found first, which init does before calling this.
	 */
	private void initData() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3066, new Class[0], Void.TYPE).isSupported) {
			return;
		} else {
			mPermissionList = this.initPermissionList();
			// An empty list hides the ListView and shows the no-data view; no adapter is set in
			// that case.
			if (mPermissionList.size() == 0) {
				mNotDataView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				mListView.setAdapter(new PermissionAdapter(this.getActivity(), this.mPermissionList));
			}

		}
	}

	/**
	 * Checks each permission through PermissionUseCase in a fixed order: storage, camera, phone
	 * state, audio, notification. For example, if only camera and notification are reported, the
	 * result has two entries, with camera at position 0.
	 */
	private ArrayList<PermissionDetailEntity> initPermissionList() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3067, new Class[0], ArrayList.class);
		if (patchResult.isSupported) {
			return (ArrayList) patchResult.result;
		} else {
			ArrayList<PermissionDetailEntity> permissionList = new ArrayList();
			if (CacheFactory.obtainUseCase(PermissionUseCase.class).hasSdcardPermission()) {
				PermissionDetailEntity sdcard = new PermissionDetailEntity();
				sdcard.setPermissionName(ResUtils.getString(R.string.q1_permission_sdcard_name));
				sdcard.setPermissionDes(ResUtils.getString(R.string.q1_permission_sdcard_des));
				permissionList.add(sdcard);
			}

			if (CacheFactory.obtainUseCase(PermissionUseCase.class).hasCameraPermission()) {
				PermissionDetailEntity camera = new PermissionDetailEntity();
				camera.setPermissionName(ResUtils.getString(R.string.q1_permission_camera_name));
				camera.setPermissionDes(ResUtils.getString(R.string.q1_permission_camera_des));
				permissionList.add(camera);
			}

			if (CacheFactory.obtainUseCase(PermissionUseCase.class).hasPhoneStatePermission()) {
				PermissionDetailEntity device = new PermissionDetailEntity();
				device.setPermissionName(ResUtils.getString(R.string.q1_permission_device_name));
				device.setPermissionDes(ResUtils.getString(R.string.q1_permission_device_des));
				permissionList.add(device);
			}

			if (CacheFactory.obtainUseCase(PermissionUseCase.class).hasRecordAudioPermission()) {
				PermissionDetailEntity audio = new PermissionDetailEntity();
				audio.setPermissionName(ResUtils.getString(R.string.q1_permission_audio_name));
				audio.setPermissionDes(ResUtils.getString(R.string.q1_permission_audio_des));
				permissionList.add(audio);
			}

			if (CacheFactory.obtainUseCase(PermissionUseCase.class).hasNotificationPermission()) {
				PermissionDetailEntity notification = new PermissionDetailEntity();
				notification.setPermissionName(ResUtils.getString(R.string.q1_permission_notification_name));
				notification.setPermissionDes(ResUtils.getString(R.string.q1_permission_notification_des));
				permissionList.add(notification);
			}

			return permissionList;
		}
	}

	public int getLayoutResId() {
		return R.layout.fragment_permission;
	}

	public void init(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3065, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		} else {
			this.setTitle(ResUtils.getString(R.string.q1_permission_detail));
			Bundle bundle = getArguments();
			// Arguments with another origin neither hide the title bar nor show back and close;
			// only the absence of arguments shows them.
			if (bundle != null) {
				String from = bundle.getString("from");
				if ("SingleFragment".equals(from)) {
					isFromSingleContainer = true;
					getTitleRl().setVisibility(View.GONE);
				}
			} else {
				shouldShowBack(true);
				shouldShowClose(true);
			}

			mListView = (ListView) findViewById(R.id.list_view);
			mNotDataView = this.findViewById(R.id.tv_no_data);
			this.initData();
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (PatchProxy.proxy(new Object[]{parent, view, position, new Long(id)}, this, changeQuickRedirect, false, 3068, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
						return;
					} else {
						// Assumes position matches mPermissionList, since the adapter was built
						// from the same list.
						PermissionDetailEntity permissionEntity = mPermissionList.get(position);
						PermissionsDetailFragment fragment = new PermissionsDetailFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("PermissionDetailEntity", permissionEntity);
						// In the single container the detail fragment also receives the origin
						// flag and is pushed there with an empty title; otherwise this fragment's
						// own nextFragment navigates.
						if (isFromSingleContainer) {
							bundle.putString("from", "SingleFragment");
							fragment.setArguments(bundle);
							SingleFragmentContainer.getInstance().nextFragment(fragment, "");
						} else {
							fragment.setArguments(bundle);
							UserCenterPermissionsFragment.this.nextFragment(fragment);
						}

					}
				}
			});
		}
	}
}
