/*
 * Runs the member's main screen, a pager of five tab fragments with a tab bar, and sends every way
 * into the app to the right tab or activity. When no member is stored, onCreate only starts
 * SplashScreen and finishes. Otherwise it starts the chat client and billing, registers the push
 * token, builds the pager, and routes the launch intent. Intents that arrive later through
 * onNewIntent are held until onResume routes them. EventBus events keep the point count and unread
 * badge current, and a local broadcast receiver, registered only while resumed, shows in-app
 * message popups. The pager, adapter and counters are static, so other code reads them without a
 * reference to the activity.
 */
package jp.zensanor.videochat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.flashphoner.fpwcsapi.Flashphoner;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.tutorial.MainTutorialActivity;
import jp.zensanor.videochat.custom.CustomFragmentPagerAdapter;
import jp.zensanor.videochat.custom.views.MainViewPager;
import jp.zensanor.videochat.dialog.MainTutorialDialogFragment;
import jp.zensanor.videochat.fragment.BaseFragment;
import jp.zensanor.videochat.fragment.BaseFragmentContainer;
import jp.zensanor.videochat.fragment.FavoritePerformerFragment;
import jp.zensanor.videochat.fragment.PerformersListFragment;
import jp.zensanor.videochat.fragment.TimeLineFragment;
import jp.zensanor.videochat.fragment.mail.FragmentMailList;
import jp.zensanor.videochat.fragment.menu.MenuFragment;
import jp.zensanor.videochat.fragment.performer.PerformerFragmentV2;
import jp.zensanor.videochat.fragment.ranking.TabRankFragment;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiGeneralResponse;
import jp.zensanor.videochat.http.response.ApiMemberResponeLS;
import jp.zensanor.videochat.manager.InAppBillingManager;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.manager.chat.ChatClientManager;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.eventBus.LoadData;
import jp.zensanor.videochat.model.eventBus.PropertyChangedEvent;
import jp.zensanor.videochat.model.eventBus.UpdateMissionInfoEvent;
import jp.zensanor.videochat.model.eventBus.chat.UpdateListMailEvent;
import jp.zensanor.videochat.model.eventBus.chat.WsSendEvent;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.HimecasUtils;
import jp.zensanor.videochat.utils.RkLogger;
import jp.zensanor.videochat.utils.RkSharedPreferencesUtils;
import jp.zensanor.videochat.utils.inappbillingv3.IabBroadcastReceiver;
import jp.welrano.app.livechatapp.util.Define;
import jp.zensanor.videochat.configs.Define.PerformerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the tab bar's click listener, the billing broadcast listener and the tutorial dialog's
 * onAttack callback, so these three flows all land in this activity's methods.
 */
public class MainActivity extends BasePopupActivity
        implements View.OnClickListener,
        IabBroadcastReceiver.IabBroadcastListener,
        MainTutorialDialogFragment.onTutorialAttack {
    /**
     * These pager indices must match the order setupViewPager adds fragments. hilightTab,
     * onTabReselected and getFragmentAdapter all rely on that order.
     */
    public static final int TAB_PERFORMERS_POSITION = 0x00;
    public static final int TAB_MESSAGE_POSITION = 0x01;
    public static final int TAB_RANKING_POSITION = 0x02;
    public static final int TAB_TIMELINE_POSITION = 0x03;
    public static final int TAB_MENU_POSITION = 0x04;
    private static final String TAG = "MainActivity";
    /**
     * Bundle key under which onSaveInstanceState stores the current page and
     * onRestoreInstanceState reads it back.
     */
    private static final String CURRENT_POS = "CURRENT_POS";
    /**
     * Window in milliseconds during which a second back press in doLastBack closes the activity.
     */
    private static final int TOAST_LENGTH_SHORT_TIME = 2000;
    /**
     * Request code for MainTutorialActivity. onActivityResult reacts to tutorial results only when
     * this code comes back.
     */
    private static final int MAIN_TUTORIAL_REQUEST_CODE = 2018;
    private static final String PREF_TUTORIAL_SHOWN = "main_tutorial_shown";
    /**
     * Static so that static helpers such as updateBlockPerformerList and
     * alowToShowInAppNotification can reach the pager. initView assigns it again on every
     * creation.
     */
    public static MainViewPager mViewPager;
    public static CustomFragmentPagerAdapter mAdapter;
    /**
     * True only between onResume and onPause.
     */
    public static boolean active = false;
    /**
     * Last unread count received as a type 1 PropertyChangedEvent. The point field below holds the
     * last type 0 value.
     */
    public static int unReadMessage;
    public static int point;
    private int currentCategorySelected = 0x00;
    /**
     * Set by onNewIntent and cleared by onResume, which routes the new intent once.
     */
    private boolean mHasNewIntent;
    /**
     * Created by initBroadCast. onResume registers it for the notification action.
     */
    private BroadcastReceiver mBroadcastReceiver;
    private View mRlMainTab;
    private View mRlMessage;
    private View mRlRanking;
    private View mRlTimeline;
    private View mRlMenu;
    private TextView mTvUnreadMessage;
    /**
     * Built once. A non-empty list is reused when setupViewPager runs again, so the existing
     * fragment instances are kept.
     */
    private List<Fragment> mListFragment;

    /**
     * Set on the first page selection and never cleared. isHasChangedTab exposes it.
     */
    private boolean hasChangedTab;

    private Handler mHandler;
    /**
     * Armed by the first back press and cleared 2000 ms later by a posted runnable.
     */
    private boolean doBackToQuitApp;
    /**
     * Stays null until showTutorial runs. onAttack dismisses it, and onActivityResult uses it to
     * choose how step two is shown.
     */
    private MainTutorialDialogFragment tutorialDialogFragment;

    /**
     * Reacts to page changes from any source (tab clicks, intents, deep links), so the tab bar and
     * the lazy first load of tabs follow the page.
     */
    private ViewPager.OnPageChangeListener mOnPageChangListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Set once and never cleared, so it records whether any page has been selected since
            // creation.
            if (!hasChangedTab) {
                hasChangedTab = true;
            }

            // firstInit is called every time the ranking or timeline page is selected, not only
            // the first time.
            if (position == TAB_RANKING_POSITION) {
                TabRankFragment fragment = (TabRankFragment) getFragmentAdapter(TAB_RANKING_POSITION);
                fragment.firstInit();
            } else if (position == TAB_TIMELINE_POSITION) {
                TimeLineFragment fragment = (TimeLineFragment) getFragmentAdapter(TAB_TIMELINE_POSITION);
                if (fragment != null) {
                    fragment.firstInit();
                }
            }
            // Selecting the page also moves the tab bar highlight, whichever code changed the
            // page.
            hilightTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Refreshes the settled page's fragment when scrolling stops, and hides the keyboard
            // while it moves.
            invalidatePageIfViewPagerDoneSettled(state);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mHandler = new Handler();

        // These two run on every creation, including the case where the activity immediately
        // redirects to the splash screen.
        Flashphoner.init(this);
        InAppBillingManager.getInstance().initialize(this, this);

        // A stored member is required. Everything below assumes member information exists.
        if (SettingManager.getInstance(MainActivity.this).hasMember()) {
            ChatClientManager.getInstance(MainActivity.this).initialize();
            doRegisterPNSetting();
            // A null argument is passed to the product list request, so no callback is given here.
            InAppBillingManager.getInstance().doRequestProductList(null);
            // initView must run before the intent is parsed, because parseIntent and
            // parseIntentFromFCM call mViewPager.
            initView();
            if (getIntent() != null) {
                Intent intent = getIntent();
                // Reports the launch URI to the Adjust SDK before the app routes it.
                Adjust.appWillOpenUrl(intent.getData());
                parseIntent(intent);
                parseIntentFromFCM(intent);
            }
            // The receiver has to exist before onResume registers it.
            initBroadCast();
            // Fills the shared gift-to-animation map before any tab can use it.
            addDataAnimationList();
            // The tabs' tutorial is offered once, on the first start of the main screen.
            if (!RkSharedPreferencesUtils.getInstance().getBoolean(PREF_TUTORIAL_SHOWN, false)) {
                RkSharedPreferencesUtils.getInstance().saveBoolean(PREF_TUTORIAL_SHOWN, true);
                showTutorial("step_one");
            }
        } else {
            // CLEAR_TOP with NEW_TASK starts the splash screen as the entry point, and finish
            // removes this screen.
            Intent i = new Intent(MainActivity.this, SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    /**
     * commitNowAllowingStateLoss adds the dialog at once and still succeeds if state has already
     * been saved. The listener is attached before adding, so onAttack can reach this activity.
     */
    private void showTutorial(String tutorial) {
        tutorialDialogFragment = MainTutorialDialogFragment.newInstance(tutorial);
        tutorialDialogFragment.setOnTutorialAttack(this);
        getSupportFragmentManager().beginTransaction()
                .add(tutorialDialogFragment, null)
                .commitNowAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Closes the chat client, detaches billing, drops the web token and clears the performer
        // list's static data map before the activity is torn down.
        ChatClientManager.getInstance(this).close();
        InAppBillingManager.getInstance().onActivityDestroy();
        SettingManager.getInstance(MainActivity.this).removeWebToken();
        PerformersListFragment.mFullDataMap = null;
        super.onDestroy();
    }

    private void initView() {
        mViewPager = findViewById(R.id.viewpager);

        // mLl_popup comes from BasePopupActivity and holds the in-app message popups that
        // showPopupMessage adds.
        mLl_popup = findViewById(R.id.line_popup);
        setupViewPager();
        createTabIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag tells other code that the main screen is in the foreground.
        active = true;
        RkLogger.d("Check crash >> ", "main onresume");
        ChatClientManager.getInstance(this).onResume();
        // Notification broadcasts reach this screen only while it is resumed. onPause unregisters
        // the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("jp.zensanor.videochat.NOTIFICATION"));
        HimecasUtils.postEventBus(this, null);
        // An intent delivered through onNewIntent is routed here, after the activity has resumed,
        // through the same two parsers onCreate uses.
        if (mHasNewIntent) {
            mHasNewIntent = false;
            Intent intent = getIntent();
            parseIntent(intent);
            parseIntentFromFCM(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Handles app-defined actions and web-scheme VIEW intents. An intent without an action does
     * nothing here.
     */
    private void parseIntent(Intent intent) {
        String action = intent.getAction();
        Bundle b = intent.getExtras();

        if (!TextUtils.isEmpty(action)) {
            if ("jp.zensanor.videochat.CHAT".equals(action)) {
                // Integer.MIN_VALUE means no performer was given. navigateToChatScreen then only
                // switches to the message tab.
                int loginId = Integer.MIN_VALUE;
                String loginName = null;
                int loginAge = 0;
                String profileImg = null;
                String profileStatus = null;
                String entry = null;
                int statusCode = 0;

                if (b != null) {
                    // Bundle.getInt returns 0 for a missing key. A bundle without performer_code
                    // therefore yields id 0, not the MIN_VALUE sentinel.
                    loginId = b.getInt("performer_code");
                }
                if (b != null) {
                    loginName = b.getString("performer_name");
                }
                if (b != null) {
                    loginAge = b.getInt("performer_age");
                }
                if (b != null) {
                    profileImg = b.getString("performer_image");
                }
                if (b != null) {
                    profileStatus = b.getString("performer_status");
                }
                if (b != null) {
                    entry = b.getString("entry");
                }
                if (b != null) {
                    statusCode = b.getInt("performer_status_code");
                }

                navigateToChatScreen(loginId, loginName, loginAge, profileImg, profileStatus, statusCode, entry);
            } else if ("jp.zensanor.videochat.FREE_POINT".contentEquals(action)) {
                navigateToFreePointWvScreen();
            } else if ("jp.zensanor.videochat.PURCHASE_POINT".contentEquals(action)) {
                navigateToPurchasePointScreen();
            } else if ("jp.zensanor.videochat.BLOCK".equals(action)) {
                // Stays Integer.MIN_VALUE when the intent has no extras.
                int id = Integer.MIN_VALUE;
                if (b != null) {
                    id = b.getInt("performer_code");
                }

                RkLogger.e(TAG, "got ID:" + id);
                gotoBlockAndReport(id);
            } else if ("jp.zensanor.videochat.FAVORITE".equals(action)) {
                // The page switch comes first, so the performers fragment is current when its
                // category is selected.
                mViewPager.setCurrentItem(TAB_PERFORMERS_POSITION);
                PerformerFragmentV2 performerFragment = (PerformerFragmentV2) getFragmentAdapter(TAB_PERFORMERS_POSITION);
                if (performerFragment != null) {
                    performerFragment.selectCategory(15);//go favorite
                }
            } else if ("jp.zensanor.videochat.OPEN_HOME".equals(action)) {
                mViewPager.setCurrentItem(TAB_PERFORMERS_POSITION);
            } else if (Intent.ACTION_VIEW.equals(action)) {
                final Uri uri = intent.getData();
                // Handle uri from Web
                if (uri != null) {
                    // Handle uri
                    if (getResources().getString(R.string.elephant_web_scheme).equals(uri.getScheme())) {
                        processUriFromWeb(uri);
                    }
                }
            }
        }
    }

    /**
     * Runs only for the notification action with extras present. intent_type chooses the
     * behaviour, and a missing type reads as 0.
     */
    private void parseIntentFromFCM(Intent intent) {
        Bundle b = intent.getExtras();
        if (b != null && intent.getAction() != null && intent.getAction().equals("jp.zensanor.videochat.NOTIFICATION")) {
            int type = b.getInt("intent_type");
            switch (type) {
                case 0: {
                    // Type 0, which includes a missing intent_type, hands the same intent to
                    // startActivity unchanged.
                    startActivity(intent);
                    break;
                }
                case 2: {
                    // Type 2 reads the same performer extras parseIntent reads for the chat action
                    // and opens the chat the same way.
                    int id = b.getInt("performer_code");
                    String name = b.getString("performer_name");
                    int age = b.getInt("performer_age");
                    String img = b.getString("performer_image");
                    String profileStatus = b.getString("performer_status");

                    String entry = b.getString("entry");
                    int status = b.getInt("performer_status_code");
                    navigateToChatScreen(id, name, age, img, profileStatus, status, entry);
                    break;
                }
                case 3: {
                    // The page is switched only when the pager has more than one child view. The
                    // load event below is posted either way.
                    if (mViewPager != null && mViewPager.getChildCount() > 1) {
                        mViewPager.setCurrentItem(TAB_PERFORMERS_POSITION, true);
                    }
                    // This is the same TYPE_START_LOADING event the performers tab click posts.
                    LoadData loadData = new LoadData(PerformerUtils.TYPE_START_LOADING);
                    EventBus.getDefault().post(loadData);

                    break;
                }
                // Type 10 only switches to the performers tab. Any other type is ignored.
                case 10:
                    mViewPager.setCurrentItem(TAB_PERFORMERS_POSITION);
                    break;
            }
        }
    }

    /**
     * Checks the id query parameter first and the host second, so the first match wins. For
     * example, a URI with host menu and id=bloglist opens the timeline tab, not the menu tab. A
     * URI that matches nothing falls back to the performers tab.
     */
    private void processUriFromWeb(Uri uri) {
        if (uri != null && mViewPager != null) {
            String uriString = uri.toString();
            String host = uri.getHost();
            String param = uri.getQueryParameter("id");
            String cd = uri.getQueryParameter("code");

            if ("freepoint".equals(param)) {
                navigateToSMSAuthenScreen();
            } else if ("bloglist".equals(param)) {
                mViewPager.setCurrentItem(TAB_TIMELINE_POSITION);
            } else if ("favourite".equals(param)) {
                mViewPager.setCurrentItem(TAB_PERFORMERS_POSITION);
                PerformerFragmentV2 performerFragment = (PerformerFragmentV2) getFragmentAdapter(TAB_PERFORMERS_POSITION);
                if (performerFragment != null) {
                    performerFragment.selectCategory(15);//go favorite
                }
            } else if ("performer".equals(param)) {
                // The code must be a non-empty run of digits. A digit string beyond int range,
                // such as 9999999999, still passes this test, and Integer.valueOf then throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(cd) && TextUtils.isDigitsOnly(cd)) {
                    Intent i = new Intent(MainActivity.this, PerformerProfileActivity.class);
                    Performer performer = new Performer();
                    performer.setCode(Integer.valueOf(cd));
                    // Only the code is known from the URI, so the profile screen receives a
                    // Performer with an empty image URL.
                    performer.setProfileImageUrl("");
                    i.putExtra("performer", performer);
                    i.putExtra("position", Integer.MIN_VALUE);

                    startActivity(i);
                }
            } else if ("performerlist".equals(param)) {
                mViewPager.setCurrentItem(TAB_PERFORMERS_POSITION);
            } else if ("menu".equals(param) || ("menu".equals(uri.getHost()))) {
                mViewPager.setCurrentItem(TAB_MENU_POSITION);
            } else if ("message".equals(param)) {
                if (!TextUtils.isEmpty(cd) && TextUtils.isDigitsOnly(cd)) {
                    // The name passed is empty, so navigateToChatScreen fails its name check and
                    // only switches to the message tab. No chat screen is opened.
                    navigateToChatScreen(Integer.valueOf(cd), "", 0, "", "", 0, "");
                }
            } else if ("messagelist".equals(param)) {
                mViewPager.setCurrentItem(TAB_MESSAGE_POSITION);
            } else if ("trial".equals(host)) {
                Intent i = new Intent(MainActivity.this, FreeTrialActivity.class);
                startActivity(i);
            } else if ("point".equals(host)) {
                transitionToDeepLinkMenu("https://live-chat.example/webview/member/point", true);
            } else if ("freepoint".equals(host)) {
                transitionToDeepLinkMenu("https://live-chat.example/webview/member/point/freepoint", true);
            } else if ("beginner".equals(host)) {
                transitionToDeepLinkMenu("http://live-chat.example/webview/member/guide/beginner", true);
            } else if ("link".equals(host)) {
                // For the link host, the id parameter holds the performer code and must be all
                // digits. The entry parameter is passed along unchecked.
                if (!TextUtils.isEmpty(param) && TextUtils.isDigitsOnly(param)) {

                    transitionToPerformerDetail(param, uri.getQueryParameter("entry"));
                }
            } else if ("missions".equals(host)) {
                transitionToDeepLinkMenu("https://live-chat.example/webview/member/point/mission/start", true);
            } else if ("tab_wife".equals(host)) {
                mViewPager.setCurrentItem(TAB_PERFORMERS_POSITION);
                PerformerFragmentV2 performerFragment = (PerformerFragmentV2) getFragmentAdapter(TAB_PERFORMERS_POSITION);
                if (performerFragment != null) {
                    performerFragment.selectCategory(2);
                }
            } else if ("tab_talk".equals(host)) {
                mViewPager.setCurrentItem(TAB_PERFORMERS_POSITION);
                PerformerFragmentV2 performerFragment = (PerformerFragmentV2) getFragmentAdapter(TAB_PERFORMERS_POSITION);
                if (performerFragment != null) {
                    performerFragment.selectCategory(13);
                }
            } else if ("timeline".equals(host)) {
                mViewPager.setCurrentItem(TAB_TIMELINE_POSITION);
            } else {
                // moveScreenToTab checks the index against the adapter count, so this fallback is
                // safe to call whenever the pager has its adapter.
                moveScreenToTab(MainActivity.TAB_PERFORMERS_POSITION);
            }
        }
    }

    /**
     * The caller has already checked that the code is all digits. An out-of-range code still makes
     * parseInt throw.
     */
    private void transitionToPerformerDetail(String code, String entry) {
        Intent i = new Intent(this, PerformerProfileActivity.class);
        Performer performer = new Performer();
        performer.setCode(Integer.parseInt(code));
        performer.setEntry(entry);
        performer.setProfileImageUrl("");
        i.putExtra("performer", performer);
        i.putExtra("position", Integer.MIN_VALUE);
        startActivity(i);
    }

    /**
     * The boolean is stored under the WEBVIEW_TOKEN extra. Every deep-link caller here passes
     * true.
     */
    private void transitionToDeepLinkMenu(String menu, boolean isWV) {
        Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
        intent.putExtra("WEBVIEW_URL", menu);
        intent.putExtra("WEBVIEW_TOKEN", isWV);
        startActivity(intent);
    }

    /**
     * Runs on the main thread. Type 0 updates the static point value. Type 1 updates the unread
     * count and its badge. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPropertyChangedEvent(final PropertyChangedEvent property) {
        if (property != null) {
            RkLogger.d(TAG, "onPropertyChangedEvent property=" + property);
            switch (property.getType()) {
                case 0:
                    point = property.getValue();
                    break;
                case 1:
                    final int value = property.getValue();

                    unReadMessage = value;
                    // The badge shows the count up to 99 and "99+" above it. For example, 7 shows
                    // "7" and 150 shows "99+". Zero or a negative value hides the badge.
                    if (property.getValue() > 0) {
                        String nUnreadMessage = String.valueOf(value);
                        if (value > 99) {
                            nUnreadMessage = "99+";
                        }

                        mTvUnreadMessage.setText(nUnreadMessage);
                        mTvUnreadMessage.setVisibility(View.VISIBLE);
                    } else {
                        mTvUnreadMessage.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Turns a socket update into a type 1 PropertyChangedEvent, so every subscriber, including the
     * handler above, treats it as a new unread count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWebSocketMessage(final WsSendEvent property) {
        EventBus.getDefault().post(new PropertyChangedEvent(property.getUnreadCount(), 1));
    }

    /**
     * A mission update triggers a fresh fetch of member information, which then posts the new
     * point total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPropertyChangedEvent(final UpdateMissionInfoEvent event) {
        updateMemberMissionInfo();
    }

    /**
     * Reads the launch intent before building the pages. tab_wife and tab_talk choose the starting
     * category of the performers fragment (0x0d is 13), and timeline sets the timeline fragment's
     * flag and the initial highlight.
     */
    private void setupViewPager() {
        int requestCode = 0x00;
        int tabRequestCode = 0x00;
        Intent intent = getIntent();
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            final Uri uri = intent.getData();
            if (uri != null) {
                if (getResources().getString(R.string.elephant_web_scheme).equals(uri.getScheme())) {
                    String host = uri.getHost();
                    if ("tab_wife".equals(host)) {
                        requestCode = 0x02;
                    } else if ("tab_talk".equals(host)) {
                        requestCode = 0x0d;
                    } else if ("timeline".equals(host)) {
                        tabRequestCode = 0x03;
                    }
                }
            }
        }

        // Fragments are created only when the list is missing or empty, so a second call keeps the
        // same instances.
        if (mListFragment == null || mListFragment.isEmpty()) {
            mListFragment = new ArrayList<>();
            mListFragment.add(PerformerFragmentV2.newInstance(requestCode));
            mListFragment.add(FragmentMailList.newInstance());
            mListFragment.add(TabRankFragment.newInstance());
            mListFragment.add(TimeLineFragment.newInstance(tabRequestCode == 0x03));
            mListFragment.add(MenuFragment.newInstance());
        }

        mAdapter = new CustomFragmentPagerAdapter(mListFragment, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Swiping is disabled, so pages change only through setCurrentItem calls in this class.
        mViewPager.setPagingEnabled(false);
        // With five pages the limit is 4, which keeps every fragment attached. That lets
        // getFragmentAdapter find any tab by its tag.
        mViewPager.setOffscreenPageLimit(mListFragment.size() - 1);
        mViewPager.addOnPageChangeListener(mOnPageChangListener);

        mRlMainTab = findViewById(R.id.rl_main_tab);
        mRlMessage = findViewById(R.id.rl_msg_tab);
        mRlRanking = findViewById(R.id.rl_ranking);
        mRlTimeline = findViewById(R.id.rl_time_line);
        mRlMenu = findViewById(R.id.rl_menu);
        mTvUnreadMessage = findViewById(R.id.n_unread_message);
        mRlMainTab.setOnClickListener(this);
        mRlMessage.setOnClickListener(this);
        mRlRanking.setOnClickListener(this);
        mRlTimeline.setOnClickListener(this);
        mRlMenu.setOnClickListener(this);
        // Highlights tab 0 by default, or tab 3 when the launch URI asked for the timeline.
        hilightTab(tabRequestCode);
    }

    /**
     * Tapping a tab that is not current switches to it without animation. Tapping the current tab
     * calls onTabReselected. The performers tab posts the start-loading event in both cases, and
     * the menu tab has no reselect action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_action_up:
                onBackPressed();
                break;
            case R.id.rl_main_tab: {
                LoadData loadData = new LoadData(PerformerUtils.TYPE_START_LOADING);
                EventBus.getDefault().post(loadData);
                if (mViewPager.getCurrentItem() != TAB_PERFORMERS_POSITION) {
                    mViewPager.setCurrentItem(TAB_PERFORMERS_POSITION, false);
                } else {
                    onTabReselected(TAB_PERFORMERS_POSITION);
                }
                break;
            }
            case R.id.rl_msg_tab:
                if (mViewPager.getCurrentItem() != TAB_MESSAGE_POSITION) {
                    mViewPager.setCurrentItem(TAB_MESSAGE_POSITION, false);
                } else {
                    onTabReselected(TAB_MESSAGE_POSITION);
                }
                break;
            case R.id.rl_ranking:
                if (mViewPager.getCurrentItem() != TAB_RANKING_POSITION) {
                    mViewPager.setCurrentItem(TAB_RANKING_POSITION, false);
                } else {
                    onTabReselected(TAB_RANKING_POSITION);
                }
                break;
            case R.id.rl_time_line:
                if (mViewPager.getCurrentItem() != TAB_TIMELINE_POSITION) {
                    mViewPager.setCurrentItem(TAB_TIMELINE_POSITION, false);
                } else {
                    onTabReselected(TAB_TIMELINE_POSITION);
                }
                break;
            case R.id.rl_menu:
                if (mAdapter != null) {
                    mViewPager.setCurrentItem(TAB_MENU_POSITION, false);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Clears every tab's selected state and then selects the one for the given position. A
     * position outside 0 to 4 leaves no tab selected.
     */
    private void hilightTab(int position) {
        mRlMainTab.setSelected(false);
        mRlMessage.setSelected(false);
        mRlRanking.setSelected(false);
        mRlTimeline.setSelected(false);
        mRlMenu.setSelected(false);
        switch (position) {
            case TAB_PERFORMERS_POSITION:
                mRlMainTab.setSelected(true);
                break;
            case TAB_MESSAGE_POSITION:
                mRlMessage.setSelected(true);
                break;
            case TAB_RANKING_POSITION:
                mRlRanking.setSelected(true);
                break;
            case TAB_TIMELINE_POSITION:
                mRlTimeline.setSelected(true);
                break;
            case TAB_MENU_POSITION:
                mRlMenu.setSelected(true);
                break;
        }
    }

    /**
     * Each tab refreshes in its own way. Performers shows its loader, mail scrolls up and reloads,
     * ranking refreshes, and timeline scrolls up and reloads its data. The menu has no case.
     */
    private void onTabReselected(int position) {
        switch (position) {
            case TAB_PERFORMERS_POSITION:
                if (mAdapter != null) {
                    PerformerFragmentV2 fragment = (PerformerFragmentV2) getFragmentAdapter(TAB_PERFORMERS_POSITION);
                    fragment.showLoading();
                }
                break;
            case TAB_MESSAGE_POSITION:
                if (mAdapter != null) {
                    FragmentMailList fragment = (FragmentMailList) getFragmentAdapter(TAB_MESSAGE_POSITION);
                    if (fragment != null) {
                        fragment.scrollToTop();
                        fragment.refreshData();
                        fragment.updateUI();
                    }
                }
                break;
            case TAB_RANKING_POSITION:
                if (mAdapter != null) {
                    TabRankFragment fragment = (TabRankFragment) getFragmentAdapter(TAB_RANKING_POSITION);
                    if (fragment != null) {
                        fragment.doRefresh();
                    }
                }
                break;
            case TAB_TIMELINE_POSITION:
                if (mAdapter != null) {
                    TimeLineFragment fragment = (TimeLineFragment) getFragmentAdapter(TAB_TIMELINE_POSITION);
                    if (fragment != null) {
                        fragment.scrollToTop();
                        fragment.initData();
                    }
                }
                break;
        }
    }

    /**
     * At rest, the current fragment refreshes through updateUI, checked as a container first and
     * then as a plain BaseFragment. During any other scroll state the keyboard is hidden.
     */
    private void invalidatePageIfViewPagerDoneSettled(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            Fragment fragment = getFragmentAdapter(mViewPager.getCurrentItem());
            if (fragment != null) {
                if (fragment instanceof BaseFragmentContainer) {
                    ((BaseFragmentContainer) fragment).updateUI();
                } else if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).updateUI();
                }
            }
        } else {
            hideSoftKeyBoard();
        }
    }

    /**
     * Hiding needs a focused view's window token. Without focus nothing happens.
     */
    private void hideSoftKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Every listed tab fragment goes through the double-press exit in doLastBack, and the mail
     * list first posts UpdateListMailEvent and hides the keyboard. A found fragment of any other
     * type ignores the press. Only when no fragment is found does the default back handling run.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentAdapter(mViewPager.getCurrentItem());
        if (fragment != null) {
            if (fragment instanceof PerformerFragmentV2) {
                doLastBack();
            } else if (fragment instanceof MenuFragment) {
                doLastBack();
            } else if (fragment instanceof FragmentMailList) {
                EventBus.getDefault().post(new UpdateListMailEvent());
                hideSoftKeyBoard();
                doLastBack();
            } else if (fragment instanceof TabRankFragment) {
                doLastBack();
            } else if (fragment instanceof FavoritePerformerFragment) {
                doLastBack();
            } else if (fragment instanceof TimeLineFragment) {
                doLastBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        RkLogger.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Only the tutorial result with RESULT_BACK is handled here: BACK_FROM_TUT shows step two of
        // the tutorial, and GOTO_POINT goes to the SMS authentication step.
        if (requestCode == MAIN_TUTORIAL_REQUEST_CODE && resultCode == MainTutorialActivity.RESULT_BACK) {
            // BACK_FROM_TUT leads to step two of the tutorial. GOTO_POINT leads to the SMS
            // authentication step.
            if (data.hasExtra("BACK_FROM_TUT")) {
                // With no dialog from this instance, step two is added directly without an
                // onAttack listener. Otherwise showTutorial rebuilds it with the listener
                // attached.
                if (tutorialDialogFragment == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(MainTutorialDialogFragment.newInstance("step_two"), null)
                            .commitNowAllowingStateLoss();
                } else {
                    showTutorial("step_two");
                }
            } else if (data.hasExtra("GOTO_POINT")) {
                navigateToSMSAuthenScreen();
            }
        }

        // The billing manager sees every result, tutorial ones included. The superclass gets the
        // result only when billing does not consume it.
        if (!InAppBillingManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            RkLogger.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        RkLogger.d("Check crash >> ", "main onNewInstance");
        mHasNewIntent = true;
        // setIntent makes getIntent return this intent, which onResume then routes because
        // mHasNewIntent is set.
        setIntent(intent);
        super.onNewIntent(intent);
        String action = intent.getAction();
        // Every new intent except the return from search results is reported to Adjust. A null
        // action is reported too.
        if (action == null || !action.equals("jp.zensanor.videochat.BACK_FROM_SEARCH_RESULT_TO_MAIN")) {
            Adjust.appWillOpenUrl(intent.getData());
        }
    }

    /**
     * Only switches to the menu tab, and does so only after initView and setupViewPager have run.
     */
    public void gotoBlockAndReport(int id) {
        if (mViewPager == null || mListFragment == null) {
            return;
        }
        mViewPager.setCurrentItem(TAB_MENU_POSITION);

    }

    /**
     * Always switches to the message tab first. MessageDetailActivity opens only for a real id,
     * meaning not MIN_VALUE, and a non-empty name. Any exception is logged instead of thrown.
     */
    private void navigateToChatScreen(int id, String name, int age, String img, String profileStatus, int status, String entry) {
        RkLogger.e(TAG, "got ID:" + id);
        try {
            mViewPager.setCurrentItem(TAB_MESSAGE_POSITION);
            if (Integer.MIN_VALUE != id && !TextUtils.isEmpty(name)) {
                Intent gotoIt = new Intent(MainActivity.this, MessageDetailActivity.class);
                gotoIt.putExtra("performer_code", id);
                gotoIt.putExtra("performer_name", name);
                gotoIt.putExtra("performer_age", age);
                gotoIt.putExtra("performer_image", img);
                gotoIt.putExtra("performer_status", profileStatus);
                gotoIt.putExtra("performer_status_code", status);
                gotoIt.putExtra("entry", entry);

                startActivity(gotoIt);
            }
        } catch (Exception e) {
            RkLogger.w(TAG, "Warning: ", e);
        }
    }

    /**
     * Opens the free-point web page in WebviewActivity with the token flag set. A failure to start
     * is only logged.
     */
    private void navigateToFreePointWvScreen() {
        RkLogger.d(TAG, "goto [wv free-point]");
        try {
            Intent gotoIt = new Intent(this, WebviewActivity.class);
            gotoIt.putExtra("WEBVIEW_URL", "https://live-chat.example/webview/member/point/freepoint");
            gotoIt.putExtra("WEBVIEW_TOKEN", true);

            startActivity(gotoIt);
        } catch (Exception e) {
            RkLogger.w(TAG, "Warning: ", e);
        }
    }

    private void navigateToSMSAuthenScreen() {
        RkLogger.d(TAG, "goto [sms authen]");
    }

    /**
     * Same as the free-point screen, but opens the point purchase page.
     */
    private void navigateToPurchasePointScreen() {
        RkLogger.d(TAG, "goto [purchase-point]");
        try {
            Intent gotoIt = new Intent(this, WebviewActivity.class);
            gotoIt.putExtra("WEBVIEW_URL", "https://live-chat.example/webview/member/point");
            gotoIt.putExtra("WEBVIEW_TOKEN", true);

            startActivity(gotoIt);
        } catch (Exception e) {
            RkLogger.w(TAG, "Warning: ", e);
        }
    }

    /**
     * Ignores positions outside the adapter's range. For example, with five pages, 5 or -1 leaves
     * the current page unchanged.
     */
    public void moveScreenToTab(int tabPosition) {
        int max_count = mViewPager.getAdapter().getCount();
        if (tabPosition >= 0 && tabPosition < max_count)
            mViewPager.setCurrentItem(tabPosition);
    }

    /**
     * Static, so other screens can send the user back to the performers tab while a pager exists.
     */
    public static void updateBlockPerformerList() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(TAB_PERFORMERS_POSITION);
        }
    }

    /**
     * Sends the member id, password and stored Firebase token, with the platform string "Android",
     * in an asynchronous Retrofit call. A failure is only logged and is not retried.
     */
    private void doRegisterPNSetting() {
        if (SettingManager.getInstance(this).hasMember()) {
            MemberInformation memInfo = SettingManager.getInstance(this).getMemberInformation();
            ApiInterface apiService = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
            RkLogger.d("IDK-" + TAG, "registering PN setting");
            RkLogger.d("IDK-" + TAG, "id=" + memInfo.getId());

            Call<ApiGeneralResponse> call = apiService.registerPNSetting(memInfo.getId(), memInfo.getPass(), SettingManager.getInstance(this).getFireBaseIIDToken(), "Android");
            call.enqueue(new retrofit2.Callback<ApiGeneralResponse>() {
                @Override
                public void onResponse(Call<ApiGeneralResponse> call, Response<ApiGeneralResponse> response) {
                    handleRegisterPNSettingSuccess(response);
                }

                @Override
                public void onFailure(Call<ApiGeneralResponse> call, Throwable t) {
                    RkLogger.e("IDK-" + TAG, "registerPNSetting failed:", t);
                }
            });
        }
    }

    /**
     * Only logs whether the HTTP call succeeded. The response body is not read.
     */
    private void handleRegisterPNSettingSuccess(Response<ApiGeneralResponse> response) {
        if (response != null) {
            RkLogger.d("IDK-" + TAG, "registerPNSetting response=" + response.isSuccessful());
        }
    }

    private void createTabIcon() {
    }

    public void showAppBarLayout() {
    }

    public boolean isHasChangedTab() {
        return hasChangedTab;
    }



    @Override
    public void receivedBroadcast() {
        InAppBillingManager.getInstance().receivedBroadcast();
    }

    /**
     * Unlike hideSoftKeyBoard, this sets the window's soft input mode, so the keyboard stays
     * hidden on later focus changes too.
     */
    public void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The first back press shows a toast and arms the flag for 2000 ms. A second press inside that
     * window finishes the activity. For example, presses at 0 ms and 1500 ms exit, while presses
     * at 0 ms and 2500 ms only show the toast twice.
     */
    private void doLastBack() {
        if (doBackToQuitApp) {
            finish();
        } else {
            doBackToQuitApp = true;
            Toast.makeText(this, getString(R.string.back_again_to_quit_app), Toast.LENGTH_SHORT).show();
            // The runnable is posted on the handler made in onCreate, so the flag resets on the
            // main thread.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doBackToQuitApp = false;
                }
            }, TOAST_LENGTH_SHORT_TIME);
        }
    }

    /**
     * Fetches the member with the stored id and password. On success it posts the new total as a
     * type 0 PropertyChangedEvent and saves the returned member information.
     */
    public void updateMemberMissionInfo() {
        MemberInformation memInfo = SettingManager.getInstance(this).getMemberInformation();
        ApiInterface apiService = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        RkLogger.d(TAG, "updateMemberMissionInfo");
        Call<ApiMemberResponeLS> call = apiService.getMemberInfo(SettingManager.getInstance(this).getID(), memInfo.getPass());
        call.enqueue(new retrofit2.Callback<ApiMemberResponeLS>() {
            @Override
            public void onResponse(Call<ApiMemberResponeLS> call, Response<ApiMemberResponeLS> response) {
                if (response != null) {
                    ApiMemberResponeLS respone = response.body();
                    if (respone != null) {
                        if (respone.isSuccess()) {
                            // A successful response is expected to carry a member. The point read
                            // from it is posted and then written back into the saved member.
                            int point = respone.getMember().getPoint();
                            MemberInformation memberInfo = respone.getMember();
                            EventBus.getDefault().post(new PropertyChangedEvent(point, 0));
                            memberInfo.setPoint(point);
                            SettingManager.getInstance(MainActivity.this).save(memberInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiMemberResponeLS> call, Throwable t) {
                RkLogger.e("IDK-" + TAG, "registerPNSetting failed:", t);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current page so onRestoreInstanceState can highlight the matching tab.
        outState.putInt(CURRENT_POS, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults to the performers tab when no position was saved.
        int tabPos = savedInstanceState.getInt(CURRENT_POS, 0x00);
        hilightTab(tabPos);
    }

    /**
     * Passes the performers tab's center location from Helpers and the tab's size to the tutorial
     * activity, dismisses the dialog, and waits for a result under MAIN_TUTORIAL_REQUEST_CODE. It
     * needs showTutorial to have set tutorialDialogFragment first.
     */
    @Override
    public void onAttack() {
        int width = mRlMainTab.getWidth();
        int height = mRlMainTab.getHeight();
        int[] array = Helpers.getCenterViewLocation(mRlMainTab, this);
        Intent intentTutorial = new Intent(this, MainTutorialActivity.class);
        intentTutorial.putExtra("TAB_ITEM_LEFT", array[0x00]);
        intentTutorial.putExtra("TAB_ITEM_TOP", array[0x01]);
        intentTutorial.putExtra("TAB_ITEM_WIDTH", width);
        intentTutorial.putExtra("TAB_ITEM_HEIGHT", height);
        tutorialDialogFragment.dismissDialog();
        startActivityForResult(intentTutorial, MAIN_TUTORIAL_REQUEST_CODE);
    }

    @Override
    protected void onClickOpenDetail(Intent intent) {
        // Clears the shown popups before opening the detail screen from one of them.
        mLl_popup.removeAllViews();
        startActivity(intent);
    }

    private void initBroadCast() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Popups appear only when the message tab is not current and the action is the
                // notification action.
                if (alowToShowInAppNotification() && "jp.zensanor.videochat.NOTIFICATION".equals(intent.getAction())) {
                    String name = (String) intent.getSerializableExtra("performer_name");
                    String img = (String) intent.getSerializableExtra("performer_image");
                    String message = (String) intent.getSerializableExtra("performer_message");
                    // performer_code is cast to Integer and unboxed, so the broadcast has to carry
                    // that extra.
                    int id = (Integer) intent.getSerializableExtra("performer_code");

                    int age = intent.getIntExtra("performer_age", 0);
                    int type = intent.getIntExtra("intent_type", -1);

                    String[] memberImages = intent.getStringArrayExtra("performer_images");
                    showPopupMessage(name, message, img, id, context, mLl_popup, age, type, intent, memberImages);
                }
            }
        };
    }

    /**
     * Returns false only while page 1, the message tab, is current, so popups are not shown over
     * the message list.
     */
    public static boolean alowToShowInAppNotification(){
        if (mViewPager.getCurrentItem() != 0x01){
            return true;
        }
        return false;
    }

    public void addDataAnimationList() {
        // Pairs each CONTENT_GIFT key with the animation at the same index. CONTENT_GIFT must have
        // at least as many entries as ANIMATION_LIST, and a repeated key keeps the last animation.
        for (int index=0; index<Define.ANIMATION_LIST.length; index++) {
            Define.MAP_ANIMATION_LIST.put(Define.CONTENT_GIFT[index], Define.ANIMATION_LIST[index]);
        }
    }

    private Fragment getFragmentAdapter(int pos) {
        // Looks up the page by the "android:switcher:<view id>:<position>" tag, the tag the
        // support FragmentPagerAdapter gives its pages. The result is null when no fragment with
        // that tag has been added yet.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pos);
    }
}
