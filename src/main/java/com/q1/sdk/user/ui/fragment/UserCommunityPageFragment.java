/*
 * Serves as a container page that places one child fragment in its frame: RedFragment when the
 * index argument is -1, otherwise UserCommunityMenuFragment. The child receives this fragment's
 * own arguments bundle.
 */
package com.q1.sdk.user.ui.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.utils.ResTransManager;
import com.q1.sdk.user.R;

public class UserCommunityPageFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return ResTransManager.R(R.layout.q1_user_frame_layout);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing index reads as 0 and so selects the menu fragment.
            int index = bundle.getInt("index");
            int page = bundle.getInt("page");
            setPageIndex(page);
            Fragment fragment;
            String fgTag;
            if (index == -1) {
                fragment = new RedFragment();
                fgTag = "RedFragment";
            } else {
                fragment = new UserCommunityMenuFragment();
                fgTag = "UserCommunityMenuFragment";
            }

            bundle.putInt("page", page);
            // The child gets the same bundle, so index, page and any itemId and back keys pass
            // through unchanged.
            fragment.setArguments(bundle);
            addChildFragment(fragment, fgTag);

        }
    }

    @Override
    public void back() {
        super.back();
    }

    private void addChildFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.single_frame_layout, fragment);
        // The add is recorded on the back stack under the child's tag, so it can be popped later.
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }
}
