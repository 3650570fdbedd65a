/*
 * Builds a frameless dialog with a row of navigation tabs above a content frame, with one page
 * fragment for each tab. Its arguments pick a page type and a size percentage. initViews must run
 * first, because applyPercentage sizes the content area from the screen metrics that initViews
 * captures. The page-type switch fills fragments, menuItems and the tab views in the same order,
 * so tab n shows fragments[n]. selectPage(0) opens the first page, and each tab click goes through
 * selectPageOf to showFragment, which swaps the visible page.
 */
package com.q1.sdk.user.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseDialogFragment;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.args.MenuFilter;
import com.q1.sdk.user.entity.UserCenterMenuEntity;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserCenterMenuUtils;
import com.q1.sdk.user.ui.weight.NavigationItemHolder;

import java.util.ArrayList;
import java.util.List;

public class UserCommunityDialog extends BaseDialogFragment {
    public static final String TAG = "UserCommunityDialog";
    /**
     * Page currently shown in the content frame; showFragment hides it before showing another.
     */
    private BaseFragment currentFragment;
    /**
     * Page fragments in tab order: position n matches child n of navigationGroup and menuItems[n].
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private RadioGroup navigationGroup;
    private List<NavigationItemHolder> menuItems = new ArrayList<NavigationItemHolder>();
    private View viewShow;
    private LinearLayout navigationLayout, contentLayout;
    /**
     * Screen size in pixels, read in initViews; both stay 0 when no activity is available.
     */
    private int screenWidth, screenHeight;
    /**
     * Taken from ContextRepository in onCreate and may be null, in which case screen metrics and
     * content sizing are skipped.
     */
    private Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.UserCenterDialogTheme);

        ContextRepository contextRepository = CacheFactory.obtainRepository(ContextRepository.class);
        activity = contextRepository.getActivity();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_fragment_user_community;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Views must be looked up before initArguments, which resizes contentLayout and inserts
        // tabs into navigationGroup.
        initViews();
        initArguments();
    }

    private void initViews() {
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // The default display size read here feeds the height or width computed in
            // applyPercentage.
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        navigationLayout = findViewById(R.id.ly_navigation);
        contentLayout = findViewById(R.id.ly_view);
        viewShow = findViewById(R.id.view_show);
        viewShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping viewShow posts true on the closeWebFragment bus key first, then hides
                // the float window.
                LiveDataBus.get().with(BusForeverConstant.User.closeWebFragment).setValue(true);
                closeDialog();
            }
        });
        navigationGroup = findViewById(R.id.rg_navigation);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        // Without arguments there is no page type, so the dialog hides itself and stops here.
        if (bundle == null) {
            Q1LogUtils.w(Q1Tag.Q1_USER_CENTER, "请开发者检查传参");
            closeDialog();
            return;
        }

        // A missing pageType reads as -1 and reaches the default branch; a missing percentage
        // reads as 100, which means full size.
        int pageType = bundle.getInt("pageType", -1);
        double percentage = bundle.getDouble("percentage", 100);
        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "设置比例，pageType = " + pageType + "; percentage = " + percentage);

        applyPercentage(percentage);

        // Types 1 and 2 show only menu pages, 4 only the red packet page, and 5 and 6 the red
        // packet page followed by menu pages; 3 and any unknown type hide the dialog.
        switch (pageType) {
            case 1:
            case 2:
                showMenuPages();
                break;
            case 4:
                addRedPacketPage();
                break;
            case 5:
                showMenuPagesWithRedPacket();
                break;
            case 6:
                showCommunityAndRedPage();
                break;
            case 3:
            default:
                Q1LogUtils.w(Q1Tag.Q1_USER_CENTER, "用户中心未匹配到页面类型");
                closeDialog();
                break;
        }

        // Runs even after an earlier closeDialog. It returns false when no page fragment was
        // added, and that also hides the dialog. The navigation bar is updated first, so a lone
        // tab hides it.
        boolean ok = selectPage(0);
        updateNavigationVisibility();
        if (!ok) {
            closeDialog();
        }
    }

    /**
     * 应用比例
     *
     * @param _percentage 比例
     */
    private void applyPercentage(double _percentage) {
        double percentage = _percentage;
        // Only 50 to 100 is accepted: it becomes a fraction and makes viewShow visible, and
        // anything else means full size. Example: 80 becomes 0.8, so a portrait screen 2000 px
        // high gives a content height of 1600 px; 30 or 120 become 1.0.
        if (percentage < 50 || percentage > 100) {
            percentage = 1.0;
        } else {
            percentage /= 100;
            viewShow.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        if (activity != null) {
            Configuration mConfiguration = activity.getResources().getConfiguration();
            // Portrait scales the height and fills the width. Landscape scales the width, fills
            // the height and saves that width under q1_viewWidth through SpUtils.
            if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = new Double(screenHeight * percentage).intValue();
            } else {
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = new Double(screenWidth * percentage).intValue();
                SpUtils.putInt("q1_viewWidth", layoutParams.width);
            }
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    private void showCommunityAndRedPage() {
        // The red packet page is added first, so it takes tab 0 and page 0, and the menu pages
        // follow it.
        addRedPacketPage();
        showMenuPages();
    }

    private void showMenuPages() {
        UserCenterMenuEntity menuEntity = UserCenterMenuUtils.menuEntity;
        // A missing or empty menu hides the dialog and adds no menu tabs.
        if (menuEntity == null || menuEntity.getMenuEntry() == null || UserCenterMenuUtils.menuEntity.getMenuEntry().size() <= 0) {
            closeDialog();
            return;
        }

        List<UserCenterMenuEntity.MenuEntryBean> menuEntry = UserCenterMenuUtils.menuEntity.getMenuEntry();
        if (menuEntry == null || menuEntry.size() <= 0) {
            return;
        }

        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        loadMenuEntries(UserCenterMenuUtils.menuEntity);
    }

    private void addRedPacketPage() {
        // Every caller runs this before any other page is added, so the tab goes in at position 0
        // and page reads 0.
        addMenuItemWithIcon(0, "红包", R.mipmap.red_icon);
        BaseFragment fragment = new UserCommunityPageFragment();
        Bundle bundle = new Bundle();
        // Index -1 tells UserCommunityPageFragment to host RedFragment rather than a menu list.
        bundle.putInt("index", -1);
        bundle.putInt("page", fragments.size());
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void showMenuPagesWithRedPacket() {
        addRedPacketPage();
        showMenuPages();
    }

    /**
     * Filters the menu entries, then creates one tab and one fragment for each entry kept,
     * appended after any red packet page.
     */
    private void loadMenuEntries(UserCenterMenuEntity menuEntity) {
        List<UserCenterMenuEntity.MenuEntryBean> reMenuEntry = new ArrayList<>();

        if (menuEntity != null) {
            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "1menuEntry.size():" + menuEntity.getMenuEntry().size());
            for (UserCenterMenuEntity.MenuEntryBean bean : menuEntity.getMenuEntry()) {
                // An entry is kept when its show condition passes and it needs no login or a user
                // id is present. An entry that needs no login but fails the condition goes to the
                // else branch, fails the same condition again and is dropped.
                if (bean.getIsNeedLogin() == 0 && MenuFilter.checkShowCondition(activity, bean.getShowCondition())) {
                    reMenuEntry.add(bean);
                } else {
                    LoginRepository userRepository = CacheFactory.obtainRepository(LoginRepository.class);
                    if (userRepository.hasUserId() && MenuFilter.checkShowCondition(activity, bean.getShowCondition())) {
                        reMenuEntry.add(bean);
                    }
                }
            }
        }

        if (reMenuEntry.size() > 0) {
            for (int i = 0; i < reMenuEntry.size(); i++) {
                UserCenterMenuEntity.MenuEntryBean bean = reMenuEntry.get(i);
                Bundle bundle = new Bundle();
                // index counts kept entries only, while page counts all fragments. With a red
                // packet page at 0, the first menu entry gets index 0 and page 1.
                bundle.putInt("index", i);
                List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems = bean.getSubItems();
                BaseFragment fragment;
                // Entries that have sub items, or no url, get a page fragment that lists sub
                // items; entries with only a url get a WebFragment.
                if (TextUtils.isEmpty(bean.getUrl()) || (subItems != null && subItems.size() > 0)) {
                    fragment = new UserCommunityPageFragment();
                } else {
                    fragment = new WebFragment();
                }
                fragment.setArguments(bundle);

                // The tab id is taken before the add, so it equals this fragment's position in
                // fragments.
                setMenuItemTitle(fragments.size(), bean.getTitle(), bean.getIcon());
                fragments.add(fragment);
                // These keys go into the same Bundle object already set as arguments, so the
                // fragment finds them when it reads its arguments in init.
                bundle.putInt("page", fragments.size() - 1);
                bundle.putString("itemId", bean.getItemId());
                bundle.putBoolean("back", false);
            }
        }
    }

    /**
     * 添加带图标的菜单项
     *
     * @param index 索引
     * @param text  标题
     * @param icon  图标资源
     */
    private void addMenuItemWithIcon(int index, String text, int icon) {
        createMenuItem(index, text).setIconBackgroundRes(icon);
    }

    /**
     * 添加菜单项并加载图标
     *
     * @param index   索引
     * @param title   标题
     * @param iconUrl 图标 url
     */
    private void setMenuItemTitle(int index, String title, String iconUrl) {
        createMenuItem(index, title).loadIcon(iconUrl);
    }

    /**
     * Inserts the tab view at position index and appends the holder to menuItems. Callers pass the
     * current tab count, so views and holders stay in the order that selectPage walks.
     */
    private NavigationItemHolder createMenuItem(final int index, String text) {

        NavigationItemHolder menuItem = new NavigationItemHolder(navigationGroup);
        menuItem.setTabId(index);
        menuItem.setTitle(text);
        menuItem.setTabSelected(false);
        menuItem.onChangeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is captured as final, so each tab opens its own page.
                selectPageOf(UserCommunityDialog.this, index);
            }
        });
        navigationGroup.addView(menuItem.getTabLayout(), index);
        menuItems.add(menuItem);
        return menuItem;
    }

    private void closeDialog() {
        // Hiding goes through the UserCenterFloatManager singleton rather than this fragment's own
        // dismiss.
        UserCenterFloatManager.getInstance().hide();
    }

    /**
     * 更新导航栏是否显示
     */
    public void updateNavigationVisibility() {
        if (navigationGroup != null) {
            // With one tab or none the bar is hidden. In landscape the weight sum is one more than
            // the tab count, so 3 tabs give 4.
            if (navigationGroup.getChildCount() <= 1) {
                navigationLayout.setVisibility(View.GONE);
                navigationGroup.setVisibility(View.GONE);
            } else {
                Configuration mConfiguration = getResources().getConfiguration();
                if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    navigationGroup.setWeightSum(navigationGroup.getChildCount() + 1);
                }
                navigationLayout.setVisibility(View.VISIBLE);
                navigationGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 选择页面
     */
    private boolean selectPage(int index) {
        // Returns false when no page exists. index must be a valid position in fragments, because
        // it is used directly as a list index.
        if (fragments == null || fragments.size() <= 0) {
            return false;
        }

        showFragment(fragments.get(index));
        int size = navigationGroup.getChildCount();
        // Marks only the chosen tab as selected with the icon_bg background, and gives the others
        // white. The loop walks navigationGroup children and menuItems together, so both must hold
        // the same count.
        for (int j = 0; j < size; j++) {
            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, j + "    issetOnClickListener:" + index);
            boolean isSelect = j == index;
            if (isSelect) {
                navigationGroup.getChildAt(j).setSelected(true);
                menuItems.get(j).setBackgroundLayoutRes(R.mipmap.icon_bg);
            } else {
                navigationGroup.getChildAt(j).setSelected(false);
                menuItems.get(j).setBackgroundLayoutRes(R.color.white);
            }
        }
        return true;
    }

    /**
     * 选择页面
     *
     * @param _this 页面
     * @param index 索引
     * @return 选择结果
     */
    public static boolean selectPageOf(UserCommunityDialog _this, int index) {
        // Static entry point that the tab click listeners call.
        return _this.selectPage(index);
    }

    /**
     * 显示 fragment
     *
     * @param fragment 指定fragment
     */
    private void showFragment(BaseFragment fragment) {
        // Selecting the page already shown does nothing.
        if (currentFragment != null && currentFragment == fragment) {
            return;
        }

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = fragment;

        // The first visit adds the page to frame_layout; later visits only show it again. Each
        // page is therefore created once and then only hidden and shown.
        if (!fragment.isAdded()) {
            transaction
                    .add(R.id.frame_layout, currentFragment)
                    .commit();
        } else {
            transaction
                    .show(currentFragment)
                    .commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
