/*
 * Builds the navigation drawer's three lists (main entries, support entries and suggested apps)
 * and shows each in its own RecyclerView. onCreate fills the lists before onCreateView builds
 * adapters over them. A tap on any row goes through RecyclerTouchListener to the host's
 * NavigationDrawerListener, tagged with which list it came from, and then the drawer closes. The
 * host must call setUp with its DrawerLayout before any tap, because the click handlers close the
 * drawer through mDrawerLayout and containerView. Two NotificationCenter callbacks, registered in
 * onCreate and removed in onDestroy, change the main and suggested lists in place and refresh
 * their adapters.
 */
package me.velvevex.cooking.tortillasoup.tastyactivities;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.velvevex.cooking.tortillasoup.R;
import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;
import me.velvevex.cooking.tortillasoup.tastyadapters.NavigationAdapters.NavigationDrawerAdapter;
import me.velvevex.cooking.tortillasoup.tastyadapters.NavigationAdapters.NavigationDrawerPicassoAdapter;
import me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers.DrawerItem;
import me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers.DrawerEntry;
import me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers.SuggestedApp;
import me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers.SuggestedAppsManager;
import me.velvevex.cooking.tortillasoup.tastyutils.NotificationCenter;

public class NavigationDrawerFragment extends Fragment {

    private static String TAG = NavigationDrawerFragment.class.getSimpleName();

    /**
     * Created in setUp and installed as the DrawerLayout's listener, so it drives the toolbar
     * toggle icon.
     */
    public ActionBarDrawerToggle mDrawerToggle;
    public DrawerLayout mDrawerLayout;
    private RecyclerView mainRecyclerView;
    private RecyclerView supportRecyclerView;
    private RecyclerView suggestedAppsRecyclerView;
    private List<DrawerItem> mainItems;
    private NavigationDrawerAdapter mainDrawerAdapter;
    private List<DrawerItem> supportItems;
    private NavigationDrawerAdapter supportDrawerAdapter;

    private List<SuggestedApp> suggestesApps;
    private NavigationDrawerPicassoAdapter suggestedAppsDrawerAdapter;

    private View containerView;
    private NavigationDrawerListener drawerListener;
    /**
     * Held as a field so purchaseSuccessRunnable can pass this same object to remove; if it was
     * never added, remove changes nothing.
     */
    private DrawerItem premiumMainItem;

    /**
     * Must be set before any row is tapped, since all three click handlers call it directly.
     */
    public void setDrawerListener(NavigationDrawerListener listener){
        this.drawerListener = listener;
    }

    /**
     * Order here is display order. When not subscribed there are five main entries with the
     * premium one at index 3; when subscribed there are four, and the last entry moves to index 3.
     */
    public void initializeData(){
        mainItems = new ArrayList<>();
        mainItems.add(new DrawerItem(getString(R.string._rdvvmf_yzekd),R.mipmap.ic_launcher));
        mainItems.add(new DrawerItem(getString(R.string.v_vrzfrj_iekwmkmdz),R.drawable.zkftr_wivmz));
        mainItems.add(new DrawerItem(getString(R.string.e_mrvxv_zdekjjkkz),R.drawable._txvjzjezkk));


        premiumMainItem = new DrawerItem(getString(R.string._gxvidzdfl),R.drawable.zzg_tviddl);
        if(!RDezgkcpfgrtz.getInstance().isSubscribed()){
            mainItems.add(premiumMainItem);
        }
        mainItems.add(new DrawerItem(getString(R.string._jxygjgzzkfec),R.drawable.e_irzt_yfzgkxtj));

        //Support
        supportItems = new ArrayList<>();
        supportItems.add(new DrawerItem(getString(R.string.dgjkr_ikfrkjzive_jm_gl),R.drawable.kj1_iztr));
        supportItems.add(new DrawerItem(getString(R.string.ev_kzmdj_ifzzgekkrvl_mg),R.drawable.z_evwzjuti));
        // The list object kept here is later refilled in place by updateSuggestedAppsRunnable,
        // never reassigned.
        suggestesApps = SuggestedAppsManager.defaultManager().getSuggestedApps();

    }

    /**
     * initializeData runs here, before onCreateView, so the lists exist when setupAllRecycleViews
     * builds the adapters.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeData();

        NotificationCenter.defaultCenter().addFucntionForNotification("Notification_SuggestionEntriesUpdatedInPreferences", updateSuggestedAppsRunnable);
        NotificationCenter.defaultCenter().addFucntionForNotification("PURCHASE_SUCCESS_NOTIFICATION",purchaseSuccessRunnable);
    }

    @Override
    public void onDestroy() {
        // Unregisters the same Runnable instances under the same names used in onCreate.
        NotificationCenter.defaultCenter().removeFucntionForNotification("Notification_SuggestionEntriesUpdatedInPreferences",updateSuggestedAppsRunnable);
        NotificationCenter.defaultCenter().removeFucntionForNotification("PURCHASE_SUCCESS_NOTIFICATION",purchaseSuccessRunnable);
        super.onDestroy();
    }

    /**
     * Clears and refills rather than replacing the list, so the field still refers to the object
     * handed to the adapter. The null check covers a notification that arrives before onCreateView
     * has built the adapter.
     */
    private Runnable updateSuggestedAppsRunnable = new Runnable() {
        @Override
        public void run() {
            suggestesApps.clear();
            suggestesApps.addAll(SuggestedAppsManager.defaultManager().getSuggestedApps());
            if(suggestedAppsDrawerAdapter!=null)
                suggestedAppsDrawerAdapter.notifyDataSetChanged();
        }
    };

    private final Runnable purchaseSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing the entry shifts later rows up by one; the refresh keeps adapter positions
            // in step with mainItems indexes used by the click handler.
            mainItems.remove(premiumMainItem);
            mainDrawerAdapter.notifyDataSetChanged();
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.eexrxum_weri_zizdkrfirvvnk, container, false);
        setupAllRecycleViews(layout);
        return layout;
    }

    public void setupAllRecycleViews(View layout){
        mainRecyclerView = (RecyclerView) layout.findViewById(R.id.mainRecycleView);
        mainDrawerAdapter = new NavigationDrawerAdapter(getActivity(), mainItems);
        mainRecyclerView.setAdapter(mainDrawerAdapter);
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mainRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The position comes from RecyclerView and indexes mainItems directly, so the list
                // and the adapter's contents must match.
                drawerListener.onDrawerItemSelected(DrawerItemType.Main, mainItems.get(position));
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, final int position) {
            }
        }));

        supportRecyclerView = (RecyclerView) layout.findViewById(R.id.supportRecycleView);
        supportDrawerAdapter = new NavigationDrawerAdapter(getActivity(), supportItems);
        supportRecyclerView.setAdapter(supportDrawerAdapter);
        supportRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        supportRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), supportRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                drawerListener.onDrawerItemSelected(DrawerItemType.Support,supportItems.get(position));
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, final int position) {
            }
        }));

        suggestedAppsRecyclerView = (RecyclerView) layout.findViewById(R.id.suggestedAppsRecycleView);
        suggestedAppsDrawerAdapter = new NavigationDrawerPicassoAdapter(getActivity(), suggestesApps);
        suggestedAppsRecyclerView.setAdapter(suggestedAppsDrawerAdapter);
        // Suggested apps are laid out two per row.
        suggestedAppsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        suggestedAppsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), suggestedAppsRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                drawerListener.onDrawerItemSelected(DrawerItemType.SuggestedApp, suggestesApps.get(position));
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, final int position) {
            }
        }));
    }

    /**
     * fragmentId is the id of the view holding this fragment; that view is what closeDrawer
     * receives after each tap.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.egvnr_vufii, R.string.tfi_virunjvc) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the host's options menu on each open and close, so the menu can differ
                // between the two states.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset)
                {
                    super.onDrawerSlide(drawerView, slideOffset);
                    // Fades the toolbar to half opacity as the drawer opens: offset 0 (closed)
                    // gives alpha 1, 0.5 gives 0.75, and 1 (fully open) gives 0.5.
                    toolbar.setAlpha(1 - slideOffset / 2);
                }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted rather than called now, so it runs on a later pass of the main
        // thread after the current setup has finished.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

    }

    /**
     * Tells the listener which of the three lists a selected entry came from.
     */
    public enum DrawerItemType{
        Main,
        Support,
        SuggestedApp
    }

    public static interface ClickListener {
        public void onClick(View view, int position);
        public void onLongClick(View view, int position);
    }

    /**
     * DrawerItem and SuggestedApp objects both arrive here as DrawerEntry.
     */
    public static interface NavigationDrawerListener{
        public void onDrawerItemSelected(DrawerItemType type, DrawerEntry entry);
    }

    /**
     * Turns raw touches on a RecyclerView into tap and long-press callbacks with the adapter
     * position of the child view under the finger.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener){
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector report the finishing touch of a single tap
                    // as handled, which is the only case where onInterceptTouchEvent fires
                    // onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press that lands between rows finds no child and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if(child!=null && clickListener!=null){
                        clickListener.onLongClick(child,recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Always returns false, so the RecyclerView keeps scrolling and its rows still receive
            // every event. A click fires only when a child is under the touch and the detector
            // recognises a tap.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if(child!=null && clickListener!=null && gestureDetector.onTouchEvent(e)){
                clickListener.onClick(child,rv.getChildPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
