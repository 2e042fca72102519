package com.norvefen.randomizer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each accessor opens the named SharedPreferences file on every call. Defaults apply until a value
 * is first written.
 */
public class PrefsStore {
    private int defaultStartupsNeeded = 5;
    Activity activity;
    AppConfig config;

    public PrefsStore(Activity activity) {
        this.activity = activity;
        // config is used only to supply the default for getLastFragId.
        this.config = new AppConfig(activity);
    }

    /**
     * commit() writes synchronously on the calling thread, so every setter blocks until the write
     * finishes.
     */
    private void putIntPref(String targetPref, String key, int value) {
        final SharedPreferences preferenceStore = activity.getSharedPreferences(targetPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = preferenceStore.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private void putStringPref(String targetPref, String key, String value) {
        final SharedPreferences preferenceStore = activity.getSharedPreferences(targetPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = preferenceStore.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void putBooleanPref(String targetPref, String key, boolean value) {
        final SharedPreferences preferenceStore = activity.getSharedPreferences(targetPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = preferenceStore.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private int getIntPref(String targetPref, String key, int defaultValue) {
        final SharedPreferences preferenceStore = activity.getSharedPreferences(targetPref, Context.MODE_PRIVATE);
        return preferenceStore.getInt(key, defaultValue);
    }

    private String getStringPref(String targetPref, String key, String defaultValue) {
        final SharedPreferences preferenceStore = activity.getSharedPreferences(targetPref, Context.MODE_PRIVATE);
        return preferenceStore.getString(key, defaultValue);
    }

    private boolean getBooleanPref(String targetPref, String key, boolean defaultValue) {
        final SharedPreferences preferenceStore = activity.getSharedPreferences(targetPref, Context.MODE_PRIVATE);
        return preferenceStore.getBoolean(key, defaultValue);
    }

    public void setStartupCount(int count) {
        putIntPref("appUseTracker", "totalNoOfStartups", count);
    }

    public void setCustomListValue(int listId, int value) {
        // Per-list values share the custom_lists file with "numOfLists" and "selectedList". The
        // numeric keys cannot clash with those names.
        putIntPref("custom_lists", Integer.toString(listId), value);
    }

    public void setItemWeight(int listId, int id, int weight) {
        String targetPref = "item_weight";
        // Item keys take the form "listId_id", for example list 2 item 5 gives "2_5". The same
        // form is used in item_weight, listItems and item_visibility.
        String key = Integer.toString(listId) + "_" + Integer.toString(id);
        putIntPref(targetPref, key, weight);
    }

    public void setListItemName(int listId, int id, String name) {
        String targetPref = "listItems";
        String key = Integer.toString(listId) + "_" + Integer.toString(id);
        putStringPref(targetPref, key, name);
    }

    public void setItemVisible(int listId, int id, boolean isChecked) {
        String targetPref = "item_visibility";
        String key = Integer.toString(listId) + "_" + Integer.toString(id);
        putBooleanPref(targetPref, key, isChecked);
    }

    public void setListName(int listId, String listName) {
        putStringPref("list_names", Integer.toString(listId), listName);
    }

    public void setLastFragId(String lastFragId) {
        putStringPref("appUseTracker", "lastFragId", lastFragId);
    }

    public void setFirstBootUp(boolean isFirstBootUp) {
        putBooleanPref("appUseTracker", "firstBootUp", isFirstBootUp);
    }

    /**
     * When doUpdate is false, count is ignored and the total resets to 0. Otherwise a stored 4
     * with count 3 becomes 7.
     */
    public void updateInterstitialCounter(boolean doUpdate, int count) {
        //  Increments running total of initiated events since last ad show.
        //  The total number of events is defaulted to zero after ad is displayed
        int runningTotal;
        if (doUpdate) {
            runningTotal = getShowEventCounter() + count;
        } else {
            runningTotal = 0;
        }
        putIntPref("interstitials", "showEventCounter", runningTotal);
    }

    /**
     * Reads preference to see if this is the first time the app has been run
     *
     * @return Returns true or false based on firstBootUp preference. Defaults to true.
     */
    public boolean isFirstBootUp() {
        return getBooleanPref("appUseTracker", "firstBootUp", true);
    }

    /**
     * Gets the total number of times that the app has started since installation
     *
     * @return int representing the total number of app starts
     */
    public int getTotalStartups() {
        //  Returns the total number of times that the user has started the app
        return getIntPref("appUseTracker", "totalNoOfStartups", 0);
    }

    /**
     * Retrieves user defined name of the a list item
     *
     * @param listId Represents the position of the list within the group of lists.
     * @param id     Represents the position of the item within the list
     * @return The stored item name, or the default item name followed by the item's 1-based position.
     */
    public String getListItemName(int listId, int id) {
        String targetPref = "listItems";
        String listItemName = activity.getString(R.string.sp_item_name);
        return getStringPref(targetPref, Integer.toString(listId) + "_" + Integer.toString(id), listItemName +
                " " + Integer.toString(id + 1));
    }

    public void setNoOfStartupsNeeded(int requiredRuns) {
        //  Sets the number of times that the user will start the app before being asked for review.
        //  The getter defaults to defaultStartupsNeeded.
        putIntPref("appUseTracker", "noOfStartupsNeeded", requiredRuns);
    }

    public void setListDescription(int listId, String description) {
        putStringPref("list_descriptions", Integer.toString(listId), description);
    }

    public void setOkToPromptForReview(boolean isOkToPromptForReview) {
        //  This boolean will determine whether or not app will prompt user for a review
        putBooleanPref("appUseTracker", "isOkToPromptForReview", isOkToPromptForReview);
    }

    /**
     * Returns defaultStartupsNeeded (5) until setNoOfStartupsNeeded has been called.
     */
    public int getNoOfStartupsNeeded() {
        //  Returns number of times user needs to run app before being prompted for a review
        return getIntPref("appUseTracker", "noOfStartupsNeeded", defaultStartupsNeeded);
    }

    public void setRandomListSize(int size) {
        String targetPref = "random_list";
        putIntPref(targetPref, "size", size);
    }

    public void setConsent(boolean consent) {
        putBooleanPref("appUseTracker", "consent", consent);
    }

    public boolean isItemVisible(int listId, int id) {
        String targetPref = "item_visibility";
        // Unset items count as visible. getItemWeight below treats them as weight 1.
        return getBooleanPref(targetPref, Integer.toString(listId) + "_" + Integer.toString(id), true);
    }

    public int getItemWeight(int listId, int id) {
        String targetPref = "item_weight";
        return getIntPref(targetPref, Integer.toString(listId) + "_" + Integer.toString(id), 1);
    }

    public void setRandomListMin(int min) {
        String targetPref = "random_list";
        putIntPref(targetPref, "min", min);
    }

    public void setRepeatOn(boolean isChecked) {
        putBooleanPref("random_list", "isRepeatOn", isChecked);
    }

    public boolean isOkToPromptForReview() {
        //  Returns a boolean indicating whether the app is okay to prompt user for a review.
        return getBooleanPref("appUseTracker", "isOkToPromptForReview", true);
    }

    public void setRandomListMax(int max) {
        String targetPref = "random_list";
        putIntPref(targetPref, "max", max);
    }

    public boolean hasConsent() {
        // Consent defaults to false. The review prompt and firstBootUp both default to true.
        return getBooleanPref("appUseTracker", "consent", false);
    }

    public String getLastFragId() {
        // Before any fragment id has been stored, this returns the number-list fragment id from
        // AppConfig.
        return getStringPref("appUseTracker", "lastFragId", config.numListFragId);
    }

    public void setNumOfLists(int numOfLists) {
        putIntPref("custom_lists", "numOfLists", numOfLists);
    }

    /**
     * Unset bounds default to size 10, min 1 and max 10. Repeat defaults to off.
     */
    public int getRandomListSize() {
        int targetSize = 10;
        String targetPref = "random_list";

        return getIntPref(targetPref, "size", targetSize);
    }

    public void setSelectedList(int listId) {
        //  Sets a preference that will determine which of the custom lists are currently being used.
        putIntPref("custom_lists", "selectedList", listId);
    }

    public int getRandomListMin() {
        //  Returns a restriction on the minimum boundary.
        //  Set to 1 by default. This will be overridden by user settings
        int targetPlaceHolder = 1;
        String targetPref = "random_list";

        return getIntPref(targetPref, "min", targetPlaceHolder);
    }

    public String getListName(int listId) {
        String targetPref = "list_names";
        String listName = activity.getString(R.string.sp_list_name);
        // Lists are 0-based, so the default name uses listId + 1. For example, list 0 becomes
        // sp_list_name followed by " 1".
        return getStringPref(targetPref, Integer.toString(listId), listName + " " + Integer.toString(listId + 1));
    }

    public int getRandomListMax() {
        //  Returns a restriction on the maximum boundary.
        //  Set to 10 by default. This will be overridden by user settings
        int targetPlaceHolder = 10;
        String targetPref = "random_list";

        return getIntPref(targetPref, "max", targetPlaceHolder);
    }

    public String getListDescription(int listId) {
        String targetPref = "list_descriptions";
        String listDescription = activity.getString(R.string.sp_list_description);
        return getStringPref(targetPref, Integer.toString(listId), listDescription + " " + Integer.toString(listId + 1));
    }

    public int getCustomListValue(int listId) {
        String targetPref = "custom_lists";
        return getIntPref(targetPref, Integer.toString(listId), 0);
    }

    public boolean isRepeatOn() {
        String targetPref = "random_list";
        return getBooleanPref(targetPref, "isRepeatOn", false);
    }

    public int getNumOfLists() {
        return getIntPref("custom_lists", "numOfLists", 0);
    }

    /**
     * -1 means no list has been selected yet. It lies outside the 0-based list ids used by the
     * name and description getters.
     */
    public int getSelectedList() {
        //  Indicates the number of the list that is currently in use.
        return getIntPref("custom_lists", "selectedList", -1);
    }

    public int getShowEventCounter() {
        //  Returns the number of events that have happened since the last display of an ad
        return getIntPref("interstitials", "showEventCounter", 0);
    }
}
