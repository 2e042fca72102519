package com.norvefen.randomizer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer fragment. Tapping one of the six randomizer panels highlights it, closes the drawer and
 * reports its nav id. The other panels open store pages, share the app, show the version or ask
 * before opening the developer page.
 */
public class FragNavigationDrawer extends Fragment
                          implements View.OnClickListener {

    // variables
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private View drawerView;
    PrefsStore prefs;
    AppConfig config;
    /**
     * Copied from the first-run flag in onCreate. When it is true, the first drawer close writes
     * false back to prefs, once.
     */
    boolean firstBootUp = false; // read from the first-run flag in prefs
    /**
     * Set when the fragment is recreated from saved state, so setupDrawer does not open the drawer
     * again.
     */
    boolean restored = false;

    // views used
    LinearLayout singleNumPanel;
    LinearLayout numListPanel;
    LinearLayout customListPanel;
    LinearLayout thumbsPanel;
    LinearLayout dicePanel;
    LinearLayout colorPanel;
    LinearLayout ratePanel;
    LinearLayout recommendPanel;
    LinearLayout versionPanel;
    LinearLayout developerPanel;

    // panels that show the current selection
    private List<LinearLayout> panels;

    // refer to other classes here
    NavigationListener listener;

    /**
     * The arguments are string resource ids. The positive button opens the developer page, and the
     * negative button only dismisses the dialog.
     */
    private void showConfirmDialog(int header, int body, int positive, int negative) {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(getContext());
        confirmDialog.setTitle(header).setMessage(body);

        confirmDialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            // call method to go to developer page
            @Override
            public void onClick(DialogInterface dialog, int id) {
                openDeveloperPage();
            }

        });

        confirmDialog.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            // do nothing if user isn't interested in viewing more possible apps
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog actualDialog = confirmDialog.create();
        actualDialog.show();
    }

    /**
     * Panels are matched by reference. Each panel must hold an ImageView as child 0 and a TextView
     * as child 1, or the casts throw. Only the six randomizer panels are in the list, so the
     * action panels are never marked selected.
     */
    private void selectPanel(LinearLayout panel) {
        for (int i = 0; i <= panels.size() - 1; i++) {
            if (panels.get(i) == panel) {
                panels.get(i).setSelected(true);
                ((ImageView)panels.get(i).getChildAt(0)).setSelected(true);
                panels.get(i).setSelected(true);
                ((TextView)panels.get(i).getChildAt(1)).setSelected(true);
            } else {
                panels.get(i).setSelected(false);
                ((ImageView)panels.get(i).getChildAt(0)).setSelected(false);
                panels.get(i).setSelected(false);
                ((TextView)panels.get(i).getChildAt(1)).setSelected(false);
            }
        }
    }

    /**
     * If the stored id matches none of the six ids, every panel keeps its current selection state.
     */
    private void selectCurrentPanel() {
        // assign selections from saved prefs
        if (prefs.getLastFragId().equals("frag_ID_RND_NUM"))
            selectPanel(singleNumPanel);
        else if (prefs.getLastFragId().equals("frag_ID_RND_NUM_LIST"))
            selectPanel(numListPanel);
        else if (prefs.getLastFragId().equals("frag_ID_RND_CUSTOM_LIST"))
            selectPanel(customListPanel);
        else if (prefs.getLastFragId().equals("frag_ID_RND_THUMBS"))
            selectPanel(thumbsPanel);
        else if (prefs.getLastFragId().equals("frag_ID_RND_DICE"))
            selectPanel(dicePanel);
        else if (prefs.getLastFragId().equals("frag_ID_RND_COLOR"))
            selectPanel(colorPanel);
    }

    // launches this application's store page
    private void rateApp() {
        // The store URL is the rate_page string followed directly by the package name.
        Intent providerPage = new Intent(Intent.ACTION_VIEW);

        if ("GOOGLE".equals("GOOGLE"))
            providerPage.setData(Uri.parse(getString(R.string.rate_page_google) +
                    getActivity().getPackageName()));
        else
            providerPage.setData(Uri.parse(getString(R.string.rate_page_amazon) +
                    getActivity().getPackageName()));

        // launch link in browser
        startActivity(providerPage);
    }

    // actual call to recommend this application
    private void shareApp() {
        Intent shareAppdIntent = new Intent(Intent.ACTION_SEND);
        shareAppdIntent.setType("text/plain");
        shareAppdIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject_1) + " " + getString(R.string.app_name));

        // build linkTag
        String linkTag;
        if ("GOOGLE".equals("AMAZON"))
            linkTag = "Amazon Appstore\n" + getString(R.string.rate_page_amazon);
        else
            linkTag = "Google Playstore\n" + getString(R.string.rate_page_google);

        // The body reads share_body_1, the app name and "!", then a blank line, the store label
        // line, and the store prefix joined directly to the package name.
        shareAppdIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_body_1) + " " +
                getString(R.string.app_name) + "!\n\n" + linkTag + getActivity().getPackageName());
        startActivity(Intent.createChooser(shareAppdIntent, getString(R.string.share_header_via)));
    }

    // opens the developer's store page
    private void openDeveloperPage() {
        Intent providerPage = new Intent(Intent.ACTION_VIEW);

        // choose the store page
        if ("GOOGLE".equals("GOOGLE"))
            providerPage.setData(Uri.parse(getString(R.string.developer_page_google)));
        else
            providerPage.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.appmaker.apps&showAll=1"));

        // launch develop link in browser/Store
        startActivity(providerPage);
    }

    // collects and maps the panels that may be selected
    private void initPanels() {
        // Every id must exist in frag_nav_drawer. A missing one leaves a null field, and the
        // listener assignments below then throw.
        singleNumPanel = (LinearLayout)getView().findViewById(R.id.nav_d_panel_single_num);
        numListPanel = (LinearLayout)getView().findViewById(R.id.nav_d_panel_rnd_list);
        customListPanel = (LinearLayout)getView().findViewById(R.id.nav_panel_custom_list);
        thumbsPanel = (LinearLayout)getView().findViewById(R.id.nav_d_panel_thumbs);
        dicePanel = (LinearLayout)getView().findViewById(R.id.nav_d_panel_dice);
        colorPanel = (LinearLayout)getView().findViewById(R.id.nav_d_panel_color);
        ratePanel = (LinearLayout)getView().findViewById(R.id.nav_panel_rate);
        recommendPanel = (LinearLayout)getView().findViewById(R.id.nav_panel_recommend);
        versionPanel = (LinearLayout)getView().findViewById(R.id.nav_panel_version);
        developerPanel = (LinearLayout)getView().findViewById(R.id.nav_developer_page);

        // attach listener to panels
        singleNumPanel.setOnClickListener(this);
        numListPanel.setOnClickListener(this);
        customListPanel.setOnClickListener(this);
        thumbsPanel.setOnClickListener(this);
        dicePanel.setOnClickListener(this);
        colorPanel.setOnClickListener(this);
        ratePanel.setOnClickListener(this);
        recommendPanel.setOnClickListener(this);
        versionPanel.setOnClickListener(this);
        developerPanel.setOnClickListener(this);

        // Must run after the lookups above, because it stores the panel references they produce.
        collectPanels();
    }

    // collect panels for display management
    private void collectPanels() {
        panels = new ArrayList<>();

        // add to manager
        panels.add(singleNumPanel);
        panels.add(numListPanel);
        panels.add(customListPanel);
        panels.add(thumbsPanel);
        panels.add(dicePanel);
        panels.add(colorPanel);
    }

    // * * * *
    // INHERITED METHODS AND CALLBACKS
    // * * * *

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate view
        return inflater.inflate(R.layout.frag_nav_drawer, container, false);
    }

    /**
     * fragId identifies this fragment's view in the activity layout. drawerLayout and drawerView
     * are set only here, and closeDrawer and the panel clicks depend on them.
     */
    public void setupDrawer(int fragId, DrawerLayout layout, Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragId);
        drawerLayout = layout;

        // assign toggle to fix navigation drawer
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                                                                     R.string.drawer_open,
                                                                     R.string.drawer_close) {
            // called when drawer is now closed
            @Override
            public void onDrawerClosed(View drawerView) {
                // setFirstRun receives the just-cleared value, so only the first close after a
                // first run writes false.
                if (firstBootUp) {
                    firstBootUp = false;
                    prefs.setFirstBootUp(firstBootUp);
                }

                // The options menu is rebuilt each time the drawer closes or opens.
                FragNavigationDrawer.this.getActivity().invalidateOptionsMenu();
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            // called when drawer is now opened
            @Override
            public void onDrawerOpened(View drawerView) {
                FragNavigationDrawer.this.getActivity().invalidateOptionsMenu();
                super.onDrawerOpened(drawerView);
            }
        };

        // open the drawer if flagged and this is not a restored session
        if (firstBootUp && !restored)
            drawerLayout.openDrawer(drawerView);

        // NOTE: initiate pull up of navigation drawer
        if (!restored)
            drawerLayout.openDrawer(drawerView);

        // assign toggle listener
        drawerLayout.setDrawerListener(drawerToggle);
        // Deferred with post so it runs after the current setup has returned.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only an ActivityMain host is stored as the listener. Any other host leaves it null,
        // while the panel clicks call it unconditionally.
        if (context instanceof ActivityMain) {
            listener = (NavigationListener)context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new PrefsStore(getActivity());
        config = new AppConfig(getActivity());
        // A first run makes the drawer close write the first-run flag back as false.
        firstBootUp = prefs.isFirstBootUp();

        if (savedInstanceState != null) {
            restored = true;
        }
    }

    // closes the navigation drawer if it is open
    // returns a boolean that indicates if the drawer was visible or not
    public boolean closeDrawer() {
        // Returns true only when the drawer was open and a close was requested.
        boolean wasOpen = false;

        // check the drawer status
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
            wasOpen = true;
        }

        return wasOpen;
    }

    /**
     * Panels are looked up and highlighted from the stored nav id here, not when the view is
     * created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // gets the panels and collects them for later management
        initPanels();

        // sets the panel selection to the correct initial state
        selectCurrentPanel();
    }

    // * * * *
    // CALLBACK SECTION BEGIN (FOR LISTENERS)
    // * * * *

    @Override
    public void onClick(View view) {
        // check for single number view call
        if (view == singleNumPanel) {
            // select the correct panel
            selectPanel((LinearLayout)view);

            // close the drawer
            drawerLayout.closeDrawer(Gravity.LEFT);

            // load the correct sequence
            listener.onNavigate("frag_ID_RND_NUM");
        }
        // check for list call
        else if (view == numListPanel) {
            // select the correct panel
            selectPanel((LinearLayout)view);

            // close the drawer
            drawerLayout.closeDrawer(Gravity.LEFT);

            // load the correct list
            listener.onNavigate("frag_ID_RND_NUM_LIST");
        }
        // check for custom list call
        else if (view == customListPanel) {
            // select the correct panel
            selectPanel((LinearLayout) view);

            // close the drawer
            drawerLayout.closeDrawer(Gravity.LEFT);

            // load the correct list
            listener.onNavigate("frag_ID_RND_CUSTOM_LIST");
        }
        // check for thumbs randomizer
        else if (view == thumbsPanel) {
            // select the correct panel
            selectPanel((LinearLayout) view);

            // close the drawer
            drawerLayout.closeDrawer(Gravity.LEFT);

            // load the correct list
            listener.onNavigate("frag_ID_RND_THUMBS");
        }
        // check for dice roller
        else if (view == dicePanel) {
            // select the correct panel
            selectPanel((LinearLayout) view);

            // close the drawer
            drawerLayout.closeDrawer(Gravity.LEFT);

            // load the correct list
            listener.onNavigate("frag_ID_RND_DICE");
        }
        // check for color picker
        else if (view == colorPanel) {
            // select the correct panel
            selectPanel((LinearLayout) view);

            // close the drawer
            drawerLayout.closeDrawer(Gravity.LEFT);

            // load the correct list
            listener.onNavigate("frag_ID_RND_COLOR");
        }
        // check for rate this app action
        else if (view == ratePanel) {
            rateApp();
        }
        // check for recommend this app action
        else if (view == recommendPanel) {
            shareApp();
        }
        // check for app version display
        else if (view == versionPanel) {
            // Shows the versionNumber string as a long toast.
            Toast.makeText(getContext(),
                    getString(R.string.versionNumber),
                    Toast.LENGTH_LONG).show();
        }
        // check for developer page trigger
        else if (view == developerPanel) {
            showConfirmDialog(R.string.dialog_header_developer_page,
                    R.string.dialog_body_developer_page,
                    R.string.yes,
                    R.string.dialog_rate_maybe_later);
        }
    }

    /**
     * Receives one of the six nav ids when a randomizer panel is tapped.
     */
    public interface NavigationListener {
        void onNavigate(String navId);
    }

}
