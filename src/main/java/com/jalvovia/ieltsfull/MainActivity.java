/*
 * Runs the main screen. A navigation drawer lists a favorites entry followed by one entry per
 * category from the shared VocabularyDatabase. Picking an entry puts a VocListFragment for that
 * category into frame_container. The chosen drawer position is stored in preferences, so a
 * relaunch, the back button, a notification or a refresh after adding a word come back to it. On
 * Wi-Fi, or from the sync menu item, a category's words are requested with Ion from the address
 * the native method returns, and a MainSyncCallback gets a separate database handle and the
 * progress dialog. onCreate must open the database and load the icons before it builds the menu
 * and selects a category.
 */
package com.jalvovia.ieltsfull;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import app.core.BaseAppActivity;
import app.core.ConfigFragment;
import app.core.MainDrawerToggle;
import app.core.MainSyncCallback;
import app.core.VocListFragment;
import app.core.VocPagerFragment;
import app.vocab.adapter.CategoryAdapter;
import app.database.VocabularyDatabase;
import app.model.Category;
import app.model.Choice;
import app.audio.AppHelper;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.jalvovia.ieltsfull.dictionarylibrary.DictionaryDialogGlobe;

import java.util.ArrayList;

public class MainActivity extends BaseAppActivity {
    static {
        // Runs when the class loads, so the native library is present before SyncVocsByCat is
        // first called.
        System.loadLibrary("hello-jni");
    }

    /**
     * Supplies the address that syncCategory passes to Ion's load.
     */
    public static native String SyncVocsByCat();

    public MyApp app;
    /**
     * Set only when a real category (drawer position 1 or higher) is selected, or restored from
     * saved state. Selecting favorites leaves the previous value in place. addNew and startTest
     * read its catId.
     */
    public Category selectedCategory = null;
    public int counter = 0;
    public Boolean onHomeScreen = true;
    public SearchView searchView;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public ListView drawerList;
    public TypedArray navIcons;
    /**
     * Backs menuAdapter. buildMenu clears and refills this same list, so the adapter keeps its
     * reference and only needs notifyDataSetChanged.
     */
    public ArrayList<Choice> menuItems;
    public CharSequence currentTitle;
    public CategoryAdapter menuAdapter;
    public ActionBarDrawerToggle drawerToggle;
    public CharSequence defaultTitle;
    /**
     * Loaded from the database on first use and cached after that. Drawer position n maps to index
     * n - 1, because position 0 is the favorites entry.
     */
    public ArrayList<Category> categories;
    public ActionBar actionBar;
    public MenuItem searchMenuItem;
    /**
     * syncCategory sets this before a request and returns early while it is true. This stops a
     * second sync from starting.
     */
    public Boolean syncing = false;
    /**
     * 0 stands for the favorites list. Otherwise it holds the id of the category being shown, and
     * it is saved in onSaveInstanceState.
     */
    public Long currentCatId;
    public AppHelper prefs;

    /*Call when add new item to data base*/
    public void addNew(View view) {
        // The new word's category is the one selected last. needsRefresh makes onPostResume update
        // that category's count and reload its list on return.
        Intent intent = new Intent(this, addVocActivity.class);
        intent.putExtra("catId", selectedCategory.catId);
        startActivity(intent);
        needsRefresh = true;

    }

    /**
     * Static, so a value set by addNew is still seen by onPostResume even if this activity
     * instance is recreated while the other screen is open.
     */
    public static boolean needsRefresh = false;

    //Call when item in slide clicked!
    public void selectCategory(int position) {
        // Drawer position 0 shows the favorites list (catID 0). Position n shows categories.get(n
        // - 1); for example, position 3 shows the third category, index 2. The position is always
        // saved under "cat_pos", but "cat_id" and selectedCategory change only for real
        // categories.
        Fragment fragment = null;
        drawerList.setItemChecked(position, true);
        drawerList.setSelection(position);
        Bundle args = new Bundle();
        // Saved before the branch, so a favorites selection is remembered too and restored on the
        // next launch.
        prefs.putIntPref("cat_pos", position);
        if (position == 0) {
            args.putLong("catID", 0);
            setTitle("Favorite vocabularies");
            currentCatId = 0L;
        } else {
            currentCatId = categories.get(position - 1).catId;
            prefs.putLongPref("cat_id", currentCatId);
            selectedCategory = categories.get(position - 1);
            args.putLong("catID", currentCatId);
            setTitle(categories.get(position - 1).title);

            // An automatic sync needs both a connection and Wi-Fi. The menu item in
            // onOptionsItemSelected only checks for a connection.
            if (prefs.isNetworkConnected()) {
                if (prefs.isWifiConnected()) {
                    Long lastUpdated = prefs.getLongPrefOrZero("last_sync_" + currentCatId);
                    // The stored time is zero before the first sync and an hour after the last one
                    // afterwards, so a Wi-Fi selection of a category starts a sync at most once an
                    // hour; syncCategory drops the call if one is already running.
                    if (lastUpdated < System.currentTimeMillis()) {
                        syncCategory(Long.toString(currentCatId));
                        Log.v("sync", "sync auto");
                    }
                }
            }
        }

        // Replacing the fragment drops whatever was in the container, including a pager or config
        // screen. The catID argument carries the same id that newInstance receives.
        fragment = VocListFragment.newInstance(currentCatId);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();

        // This also closes the drawer after the first selection in onCreate, and onCreate reopens
        // it afterwards.
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    public void finish() {
        // navIcons is recycled here, so buildMenu cannot run after finish.
        database.helper.close();
        navIcons.recycle();
        database.helper.close();
        super.finish();
    }

    //Build slide menu
    public void buildMenu() {
        if (categories == null)
            categories = database.getAllCategories();

        // Favorites is always added first at index 0. This keeps drawer positions matching the n -
        // 1 category mapping in selectCategory.
        menuItems.clear();
        menuItems.add(new Choice("Favorite Vocabularies", R.drawable.ic_action_favorite, false, database.countLikedVocabularies()));
        if (categories.size() > 0) {
            // This local counter hides the field of the same name. It starts at 1, the first
            // category's drawer position.
            int counter = 1;
            for (Category catObj : categories) {
                String title = catObj.title;
                // type must not be null here, or equals throws.
                if(catObj.type.equals("Academic")){
                    title = "Academic - " + title;
                }
                // Icons are used in order and then wrap around. With 5 icons, counters 1 to 4 take
                // indexes 0 to 3. Counter 5 takes 4 % 5 = 4, and counter 6 takes 5 % 5 = 0. If no
                // icon is found, -1 is passed as the resource id.
                if (counter < navIcons.length()) {
                    menuItems.add(new Choice(title, navIcons.getResourceId(counter - 1, -1),
                            true, catObj.wordCount));
                } else {
                    menuItems.add(new Choice(title, navIcons.getResourceId((counter - 1) % navIcons.length(), -1),
                            true, catObj.wordCount));
                }
                counter++;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Any Exception, or a NoSuchFieldError, is swallowed here. In that case back does nothing
        // and the activity stays open.
        try{
        FragmentManager fragmentManager = getFragmentManager();
        Fragment theFragment = fragmentManager.findFragmentById(R.id.frame_container);

        // Back from the config screen returns to the pager for the config's category rather than
        // leaving the activity.
        if (theFragment instanceof  ConfigFragment)
        {
            Fragment fragment = VocPagerFragment.newInstance(((ConfigFragment) theFragment).categoryId);
            Bundle bundle = new Bundle();
            bundle.putLong("catId", ((ConfigFragment) theFragment).categoryId);
            fragment.setArguments(bundle);
            FragmentManager manager = getFragmentManager();
            manager.beginTransaction().replace(R.id.frame_container, fragment).commit();
            return;


        }



        // Back on the category list closes the activity. From any other fragment, such as the
        // pager, it returns to the list at the saved drawer position.
        onHomeScreen = theFragment instanceof VocListFragment;
        if (onHomeScreen) {
            finish();
        } else {
            selectCategory(prefs.getIntPref("cat_pos", 0));
        }

        }catch (Exception | NoSuchFieldError ex){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = new AppHelper(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        app = (MyApp) getApplication();
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        try {

            // The opened database is shared through MyApp and through the static field. If any
            // step throws, it is ignored and the rest of onCreate goes on.
            database = new VocabularyDatabase(this);
            database.createDatabase();
            database.open();

            app.setDatabase(database);
        } catch (Exception ex) {
        }


        //--------------------------------Slide menu------------------------------------------------------------------------------------------------------

        currentTitle = defaultTitle = getTitle();
        String[] navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        // Must be loaded before buildMenu, which indexes this array for each category's icon.
        navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.list_slidermenu);

        // Created before buildMenu, which clears and fills it.
        menuItems = new ArrayList<Choice>();
        buildMenu();
        drawerList.setOnItemClickListener(new SideMenuClickListener());
        menuAdapter = new CategoryAdapter(getApplicationContext(), menuItems);
        drawerList.setAdapter(menuAdapter);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The toggle is also the drawer listener. onPostCreate and onConfigurationChanged keep its
        // indicator in step with the drawer.
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout, toolbar,
                R.string.app_name,
                R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);


        // With no saved position, the activity opens on position 1, the first category, not on
        // favorites.
        int position = prefs.getIntPref("cat_pos", -1);
        if (position == -1) {
            position = 1;
        }
        // On recreation the fragment manager restores the previous fragment, so it is not replaced
        // here; the category it shows comes back from the saved state.
        if (savedInstanceState == null) {
            selectCategory(position);
        } else {
            // The key matches the one written in onSaveInstanceState.
            currentCatId = savedInstanceState.getLong("currentCatId");
            selectedCategory = database.getCategory(currentCatId);
        }

        // Reopens the drawer that selectCategory closed, so the activity starts with the category
        // list visible.
        drawerLayout.openDrawer(drawerList);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        try {
            // Volume keys control the music stream while this activity is in front, and the screen
            // stays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ex) {
        }


        // searchDictionary sends lookups to this dialog.
        dictionaryDialog = new DictionaryDialogGlobe(this);

        // Opened from a notification: show the vocabulary pager at the given position
        Intent intent = getIntent();

        boolean fromNotification = intent.getBooleanExtra("notification", false);
        if(fromNotification) {

            int vocPosition = intent.getIntExtra("position", 0);
            // selectCategory sets currentCatId to the saved drawer position's id, so the cat_id
            // extra is read after it: the voc_pos key and the pager below use the word's category.
            selectCategory(prefs.getIntPrefOrZero("cat_pos"));
             currentCatId = intent.getLongExtra("cat_id", 19);
            // The pager's start position is stored under a key built from the category id. For
            // example, category 12 with word position 5 stores 5 under "voc_pos12".
            prefs.putIntPref("voc_pos" + currentCatId, vocPosition);
            Fragment fragment;
            fragment = VocPagerFragment.newInstance(currentCatId);

            FragmentManager fragmentManager = getFragmentManager();
            // Committed after the list transaction from selectCategory, so the pager replaces that
            // list and is what the user sees.
            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the activity is recreated, since the restored fragment is not
        // replaced there.
        outState.putLong("currentCatId", currentCatId);
    }

    @Override
    public void onPostResume() {

        try {
            if (needsRefresh) {
                int position = prefs.getIntPrefOrZero("cat_pos");
                if (categories == null)
                    categories = database.getAllCategories();

                // The label shows the word count of categories.get(position - 1), the same mapping
                // buildMenu uses. The row is then reselected so its list reloads.
                Choice row = menuItems.get(position);
                row.label = categories.get(position - 1).wordCount;
                menuItems.set(position, row);
                selectCategory(position);
                menuAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
        }

        super.onPostResume();
    }

    /**
     * One handle for the whole process, assigned in onCreate and read by finish and syncCategory
     * through this static field.
     */
    public static VocabularyDatabase database = null;


    public void startTest(View view) {
        Intent intent = new Intent(this, testActivity.class);
        // The category id is sent as an int here, while addNew sends it as a long under the same
        // key.
        intent.putExtra("catId", (int) selectedCategory.catId);
        startActivity(intent);
    }



    public int nextId() {
        // Returns the current value and then increments it, so the first call returns 0.
        return this.counter++;
    }


    private class SideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked list position is passed on as is, so position 0 selects favorites.
            selectCategory(position);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps currentTitle in step with the support action bar title on each change, including
        // those from selectCategory.
        currentTitle = title;
        actionBar.setTitle(currentTitle);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();

        // Search queries go to the searchable configuration registered for this activity's
        // component, and a submit button is shown.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean drawerOpen = drawerLayout.isDrawerOpen(drawerList);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button first, opening or closing the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.sync: {
                if (!prefs.isNetworkConnected())
                    prefs.showToast("Please connect to internet to SYNC all vocabularies!");
                else{
                    // Favorites has id 0 and nothing to sync, so the click is still handled but no
                    // request is made.
                    if(currentCatId > 0) {
                        syncCategory(Long.toString(currentCatId));
                        Log.v("sync", "sync click");
                    }
                }
                return true;
            }

            case R.id.iltips: {
                startActivity(new Intent(this,IELTSActivity.class));
                return true;
                }

            case R.id.share: {
                // Opens a chooser so the user can pick any app that accepts plain text, with a
                // fixed subject and body.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String shareBody = "This is a  wonderful app for learning IELTS. https://play.google.com/store/apps/details?id=com.jalvovia.ieltsfull";
                String shareSub = "FREE IELTS ILVOC!!";
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share this app"));
                return true;
            }
            case R.id.gopro: {
                prefs.launchOrInstallApp("com.jalvovia.ieltsfull.ieltsvocabulariespro");
                return true;
            }
            default:{
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * If a sync is running, the call is dropped. Otherwise it shows a spinner that cannot be
     * dismissed and opens a second database handle. It then posts the category id and this app's
     * package name as body parameters. MainSyncCallback gets the handle and the dialog for when
     * the response arrives.
     */
    public final void syncCategory(String cat_id) {
        if (syncing) {
            Log.v("sync", " cat_id: " + cat_id);
            return;
        }

        String lastUpdateAt = database.getLastUpdated(cat_id);
        ProgressDialog mProgressDialog = new ProgressDialog(this);
        String message;
        // An empty category gets the downloading message, and one that already has words gets the
        // updating message.
        if (database.getVocabulariesInCategory(cat_id).size() == 0) {
            message = getResources().getString(R.string.downloading_vocs);
        } else {
            message = getResources().getString(R.string.updating_vocs);
        }

        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // Set after the dialog is shown and before any request is built.
        syncing = true;
        try {

            // A separate handle, not the shared static one, is opened and passed to the callback.
            VocabularyDatabase tmpDb = new VocabularyDatabase(this);
            tmpDb.createDatabase();
            tmpDb.open();

            LoadBuilder<Builders.Any.B> restClient = Ion.with(this);
            Builders.Any.B request;
            try {
                request = restClient.load(SyncVocsByCat());
                request.setBodyParameter("cat_id", cat_id);
                request.setBodyParameter("package", getPackageName());
                request.asString().setCallback(new MainSyncCallback(this, tmpDb, mProgressDialog));
            } catch (Exception ex) {

            }
        } catch (Exception ex) {

        }

    }

    public DictionaryDialogGlobe dictionaryDialog;

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Makes the drawer layout visible each time the activity resumes.
        drawerLayout.setVisibility(View.VISIBLE);
    }

    public void searchDictionary(String s){
        dictionaryDialog.lookupWord(s);
    }

    public void openOcDic(View view) {
        prefs.launchOrInstallApp("com.jalvovia.ieltsfull.englishdictionary");
    }
}
