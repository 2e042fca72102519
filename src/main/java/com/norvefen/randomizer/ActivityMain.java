package com.norvefen.randomizer;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * Hosts the randomizer fragment, navigation drawer and smart banner, and receives the callbacks of
 * the dialogs and fragments it implements. Until consent is given and initContent runs, adManager,
 * config, smartBanner, navDrawer and numListFragment stay null.
 */
public class ActivityMain extends AppCompatActivity
    implements FragNavigationDrawer.NavigationListener,
               ListManagerAdapter.ListActionListener,
               ListEditorDialog.ListEditorListener,
               ListManagerDialog.DismissCallback,
               QuickEditDialog.EditListener,
               RandomizerFragment.RandomActionListener {

    PrefsStore prefs;
    AppConfig config;
    FragSmartBanner smartBanner;
    AdManager adManager;
    FragNavigationDrawer navDrawer;
    RandomizerFragment numListFragment;
    private Toolbar toolbar;
    /**
     * Becomes true only after the randomizer fragment is added, or when restored from saved state.
     * onNavigate ignores every selection while it is false.
     */
    boolean numListLoaded = false;

    // show a toast
    private void showToast(String message, int length) {
        Toast.makeText(ActivityMain.this, message, length).show();
    }

    // gets the title for the toolbar
    private String getTitleFor(String navId) {
        // Unknown ids fall back to the number list title, e.g. "frag_ID_X" gives nav_rnd_num_list.
        // navId must not be null because equals is called on it.
        String title = getString(R.string.nav_rnd_num_list);

        if (navId.equals("frag_ID_RND_NUM"))
            title = getString(R.string.nav_rnd_number);
        else if (navId.equals("frag_ID_RND_NUM_LIST"))
            title = getString(R.string.nav_rnd_num_list);
        else if (navId.equals("frag_ID_RND_CUSTOM_LIST"))
            title = getString(R.string.nav_rnd_custom_list);
        else if (navId.equals("frag_ID_RND_THUMBS"))
            title = getString(R.string.nav_rnd_thumbs);
        else if (navId.equals("frag_ID_RND_DICE"))
            title = getString(R.string.nav_rnd_dice);
        else if (navId.equals("frag_ID_RND_COLOR"))
            title = getString(R.string.nav_rnd_color);

        return title;
    }

    // passes the count on to the ad manager
    private void showAd(int counter) {
        // adManager is only created in initContent, so this call does nothing while consent is
        // missing.
        if (adManager != null)
            adManager.recordEvent(counter);
    }

    // shows the welcome dialog
    private void showWelcomeDialog() {
        ConsentDialog consentDialog = new ConsentDialog();
        consentDialog.show(getSupportFragmentManager(), "dialogWelcome");
    }

    // initializes the smart banner
    private void initSmartBanner() {
        smartBanner = (FragSmartBanner)getSupportFragmentManager().findFragmentById(R.id.frag_smart_banner_holder);
    }

    // initializes the toolbar
    private void initToolbar() {
        // handle the toolbar (as the primary action bar)
        toolbar = (Toolbar)findViewById(R.id.app_bar);
        // The toolbar field must be set here before initNavDrawer runs, because setupDrawer
        // receives it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // initializes the navigation drawer
    private void initNavDrawer() {
        // service the navDrawer
        navDrawer = (FragNavigationDrawer)getSupportFragmentManager().findFragmentById(R.id.frag_nav_drawer);

        // instantiate nav drawer with parameters
        navDrawer.setupDrawer(R.id.frag_nav_drawer, (DrawerLayout)findViewById(R.id.drawer_layout), toolbar);
    }

    // clears the first-run flag once, otherwise adds to the ad counter
    private void handleAdCounter() {
        // The first launch after consent only clears the first-run flag. Every later fresh launch
        // adds 15 to the ad counter.
        if (prefs.isFirstBootUp())
            prefs.setFirstBootUp(false);
        else
            showAd(15);
    }

    // tracks counter for asking users to rate the app
    private void countRatePrompt() {
        // only count while the rate prompt is enabled
        if (prefs.isOkToPromptForReview()) {
            // set counter to next value
            prefs.setStartupCount(prefs.getTotalStartups() + 1);

            // check if counter has reached its threshold
            if (prefs.getTotalStartups() >= prefs.getNoOfStartupsNeeded()) {
                // pop dialog if needed
                RateDialog rateDialog = new RateDialog();
                // The counter is never reset here. With a threshold of 5, the dialog opens on
                // launch 5 and on every fresh launch after it while the prompt stays enabled.
                rateDialog.show(getSupportFragmentManager(), "DialogRatePrompt");
            }
        }
    }

    // show the RandomNumList
    private void showRandomNumList() {
        // create the randomizer fragment
        numListFragment = new RandomizerFragment();
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.main_view_holder, numListFragment, "FragRandomNumList").commit();

        // This is the only place besides the saved-state restore that sets the flag. If the stored
        // nav id matches none of the six ids, initContent never calls this, so numListFragment
        // stays null and navigation stays inert.
        numListLoaded = true;
    }

    // launches the privacy policy
    private void openPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://appmaker.example/privacy-policy.html"));
        startActivity(intent);
    }

    // * * * * *
    // CALLBACKS SECTION BEGIN
    // * * * * *

    // callback for when user selects 'edit' from listManagerDialog
    @Override
    public void onListEdit(int editIndex, ListManagerDialog managerDialog) {
        ListEditorDialog listEditorDialog = new ListEditorDialog(editIndex, true, managerDialog);
        listEditorDialog.show(getSupportFragmentManager(), "DiaListEditor");
    }

    // callback for quick editor
    @Override
    public void onEditConfirmed(DialogInterface dialog, String input) {
        numListFragment.onEditDialogResult(dialog, input);
        // Each confirmed quick edit adds 1 to the ad counter.
        showAd(1);
    }

    // * * * * *
    // LAUNCH SEQUENCE SECTION BEGIN
    // * * * * *

    // initializes all the content
    public void initContent(Bundle savedInstanceState) {
        // ads
        adManager = new AdManager(this);

        // config
        config = new AppConfig(this);

        // * * *
        // main initialization starts here
        // smart banner
        initSmartBanner();

        // toolbar
        initToolbar();

        // navigation bar
        initNavDrawer();

        // load the randomizer fragment on a fresh start, otherwise restore it
        if (savedInstanceState == null) {
            // load the desired configuration
            if (prefs.getLastFragId().equals("frag_ID_RND_NUM"))
                showRandomNumList();
            else if (prefs.getLastFragId().equals("frag_ID_RND_NUM_LIST"))
                showRandomNumList();
            else if (prefs.getLastFragId().equals("frag_ID_RND_CUSTOM_LIST"))
                showRandomNumList();
            else if (prefs.getLastFragId().equals("frag_ID_RND_THUMBS"))
                showRandomNumList();
            else if (prefs.getLastFragId().equals("frag_ID_RND_DICE"))
                showRandomNumList();
            else if (prefs.getLastFragId().equals("frag_ID_RND_COLOR"))
                showRandomNumList();

            // update the ad counter
            handleAdCounter();

            // check the rating counter and prompt if necessary
            countRatePrompt();
        } else {
            // general
            numListLoaded = savedInstanceState.getBoolean("isFragNumericalListLoaded");

            // restore fragments from the saved state

            // nav bar
            navDrawer = (FragNavigationDrawer)getSupportFragmentManager().getFragment(savedInstanceState, "frag_nav_drawer");

            // randomizers
            numListFragment = (RandomizerFragment)getSupportFragmentManager().getFragment(savedInstanceState, "frag_main");
        }

        // configure toolbar title
        getSupportActionBar().setTitle(getTitleFor(prefs.getLastFragId()));
    }

    // * * * * *
    // CALLBACKS SECTION BEGIN
    // * * * * *

    // handles the navigation configuration of this activity
    @Override
    public void onNavigate(String navId) {
        // Reselecting the current id does nothing. Before the fragment is loaded, nothing changes,
        // not even the stored id.
        if (!navId.equals(prefs.getLastFragId())) {
            // be sure that widgets are initialized
            if (numListLoaded) {
                // update configuration in prefs
                prefs.setLastFragId(navId);
                numListFragment.reloadConfiguration();
                smartBanner.resumeBanner();
                // Each real navigation adds 1 to the ad counter.
                showAd(1);
                getSupportActionBar().setTitle(getTitleFor(navId));
            }

        }
    }

    // user wants a new list loaded
    @Override
    public void onListSelect(int index) {
        numListFragment.loadList(index);
        showAd(1);
    }

    // forwards list changes to the fragment
    @Override
    public void onListChanged(boolean currentListValid) {
        numListFragment.onListsChanged(currentListValid);
    }

    /**
     * The cycle count is added to the ad counter unchanged.
     */
    @Override
    public void onResultGenerated(int cycles) {
        // forward the count to the ad counter
        showAd(cycles);
    }

    @Override
    public void onListEditorClosed(boolean isSelectedList) {
        numListFragment.onEditorClosed(isSelectedList);
    }

    /**
     * The banner is shown again only if its manager reports that a refresh is needed.
     */
    @Override
    public void onStateChanged() {
        smartBanner.resumeBanner();
    }

    // shows the smart banner
    public void refreshBanner() {
        if (smartBanner != null)
            smartBanner.showBanner();
    }

    // * * * *
    // OVERRIDE METHODS SECTION BEGIN
    // * * * *

    // override 'BACK' button if the navDrawer is open instead of normal behavior
    @Override
    public void onBackPressed() {
        // closeDrawer returns true only if it closed an open drawer. Back with the drawer open
        // therefore just closes it, and the activity stays.
        if (!navDrawer.closeDrawer())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the layout
        setContentView(R.layout.activity_main);

        // local pref manager
        prefs = new PrefsStore(this);

        // Without consent, content is not initialized. The welcome dialog is shown only on a fresh
        // start, never when recreating from saved state.
        if (!prefs.hasConsent()) {
            if (savedInstanceState == null)
                showWelcomeDialog();
        } else
            initContent(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // Returning true keeps the inflated menu displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle action bar item clicks; anything else goes to the parent
        boolean handled = false;
        int id = item.getItemId();

        // The parent is asked only for other ids, and the result tells the framework whether the
        // click was consumed.
        if (id == R.id.options_clipboard) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            numListFragment.copyToClipboard(clipboard);

            // output toast when complete
            showToast(getString(R.string.tst_copied_to_clipboard), Toast.LENGTH_SHORT);

            handled = true;
        } else if (id == R.id.options_share) {
            // queue sharing dialog
            numListFragment.shareResults();
            handled = true;
        } else if (id == R.id.options_privacy) {
            // open privacy policy page
            openPrivacyPolicy();
            handled = true;
        }

        if (!handled)
            handled = super.onOptionsItemSelected(item);

        return handled;
    }

    @Override
    protected void onResume() {
        // adManager is null before consent. A pending retry is restarted, always before the
        // superclass call.
        if (adManager != null) {
            if (adManager.isRetryPending())
                adManager.startRetry();
        }

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in initContent. Fragments are stored only when they
        // exist, so a restore without consent finds no entries for them.
        super.onSaveInstanceState(outState);

        // general
        outState.putBoolean("isFragNumericalListLoaded", numListLoaded);

        // randomizers
        if (numListFragment != null)
            getSupportFragmentManager().putFragment(outState, "frag_main", numListFragment);

        // nav bar
        if (navDrawer != null)
            getSupportFragmentManager().putFragment(outState, "frag_nav_drawer", navDrawer);

    }

    @Override
    protected void onStop() {
        // A pending retry is cancelled before the superclass stop.
        if (adManager != null) {
            if (adManager.isRetryPending())
                adManager.cancelRetry();
        }

        super.onStop();
    }
}
