/*
 * Shows recipes in a grid backed by RecipeAdapter. The column count and thumbnail width are
 * computed from the screen and kept in static fields, which the span lookup reads. The search
 * action view filters the adapter, and the last applied query is kept in oldFilterString. Resuming
 * a Fav list, a purchase-success notification and reloadFavItems all reapply that same query. For
 * the New type, a pending fcmRecipeID is jumped to shortly after the view is built, while
 * subscription state from RDezgkcpfgrtz decides both grid spans and whether a submitted search
 * first shows a notice.
 */
package me.velvevex.cooking.tortillasoup.tastyactivities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import me.velvevex.cooking.tortillasoup.R;
import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;
import me.velvevex.cooking.tortillasoup.tastyadapters.RecipeAdapter;
import me.velvevex.cooking.tortillasoup.tastymodels.RecipeManager;
import me.velvevex.cooking.tortillasoup.tastyutils.DeviceUtils;
import me.velvevex.cooking.tortillasoup.tastyutils.NotificationCenter;

public class RecipeListFragment extends Fragment{

    private RecyclerView mRecyclerView;
    public RecipeAdapter mAdapter;

    /**
     * Must be set before onCreateView, because it is passed to the adapter there and is read by
     * the span lookup, the title step and the delayed jump.
     */
    public RecipeManager.Type type = RecipeManager.Type.Normal;
    /**
     * -1 means there is no recipe to jump to; any other value is consumed once by the delayed jump
     * in onCreateView and then reset to -1.
     */
    public int fcmRecipeID = -1;

    /**
     * Static, so every instance shares the values computed at the most recent inflation;
     * calculate_NumberOfColumns_and_ThumbsWidth rewrites both each time.
     */
    public static int numberOfColumns;
    public static int thumbsWidth;


    public void setType(RecipeManager.Type type) {
        this.type = type;
    }

    public RecipeListFragment(){
        // Without this the framework would not call onCreateOptionsMenu, and the search item would
        // never be set up.
        setHasOptionsMenu(true);
    }

    private View rootView = null;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
    {
        // Reuse the existing view unless the adapter ended up empty
        if(rootView != null && (mAdapter == null || mAdapter.getItemCount() > 0)){
            return rootView;
        }

        rootView =  inflater.inflate(R.layout._jzvreikckgxiwtvdv_z, container, false);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        // Must run before the GridLayoutManager is created, since numberOfColumns becomes its span
        // count.
        calculate_NumberOfColumns_and_ThumbsWidth();

        // 2 columns in portrait mode and 4 columns in landscape mode.
        GridLayoutManager lLayout = new GridLayoutManager(getActivity(), numberOfColumns);
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position){

                // Subscribed users get one cell per position, so the full-width cases below never
                // apply to them.
                if(RDezgkcpfgrtz.getInstance().isSubscribed())
                    return 1;

                // In the Normal list the last position fills a whole row, for example both cells
                // when there are 2 columns.
                if(position == mAdapter.getItemCount() - 1 && type == RecipeManager.Type.Normal)
                    return RecipeListFragment.numberOfColumns;

                // Native ad items also take the full row width instead of a single cell.
                if(mAdapter.getItem(position) instanceof UnifiedNativeAd){
                    return RecipeListFragment.numberOfColumns;
                }

                return 1;
            }
        });

        mRecyclerView.setLayoutManager(lLayout);
        // The span lookup reads mAdapter only when layout runs, so it sees this adapter even
        // though the adapter is created after the lookup is installed.
        mAdapter =  new RecipeAdapter((AppCompatActivity)getActivity(), R.layout.vdzvz_kvtgi, type, mRecyclerView);

        mRecyclerView.setAdapter(mAdapter);

        if(type == RecipeManager.Type.Normal)
            getActivity().setTitle(RDezgkcpfgrtz.getInstance().recipeManager.getCurrentCategory().cat_name);

        // The jump is posted 500 ms later on the current thread's handler. fcmRecipeID is cleared
        // only if jumpToRecipeWithID does not throw, and any exception is printed and swallowed.
        if(type == RecipeManager.Type.New && fcmRecipeID != -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAdapter.jumpToRecipeWithID(fcmRecipeID);
                        fcmRecipeID = -1;
                    } catch (Exception e){e.printStackTrace();}
                }
            }, 500);
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the Fav list refilters on resume, using the last query (empty by default).
        if(mAdapter != null && type == RecipeManager.Type.Fav) mAdapter.getFilter().filter(oldFilterString);
        // Added here and removed in onStop, so purchase notifications reach this fragment only
        // between those two callbacks.
        NotificationCenter.defaultCenter().addFucntionForNotification("PURCHASE_SUCCESS_NOTIFICATION",purchaseSuccessRunnable);
    }


    SearchView searchView;
    /**
     * Last query applied to the adapter; it starts empty and is reset to empty by the close
     * button.
     */
    private String oldFilterString = "";

    @Override
    public void onStop() {
        NotificationCenter.defaultCenter().removeFucntionForNotification("PURCHASE_SUCCESS_NOTIFICATION",purchaseSuccessRunnable);
        mAdapter.onStop();
        super.onStop();
    }

    /**
     * Held in a final field so that the same Runnable instance is passed to both
     * addFucntionForNotification and removeFucntionForNotification.
     */
    private final Runnable purchaseSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            if(mAdapter != null)
                mAdapter.getFilter().filter(oldFilterString);
        }
    };

    /**
     * Example: widthPixels 1080 in portrait gives 2 columns and 1080/2 = 540, and with a 16 px
     * margin thumbsWidth becomes 524. Both the division result and getDimension are truncated to
     * int.
     */
    private void calculate_NumberOfColumns_and_ThumbsWidth() {
        DisplayMetrics displaymetrics = RDezgkcpfgrtz.getInstance().getResources().getDisplayMetrics();
        float screenWidth = displaymetrics.widthPixels;
        numberOfColumns = DeviceUtils.isPotrait(RDezgkcpfgrtz.getInstance()) ? 2 : 4;
        int sidesMarginPixel = (int)getActivity().getResources().getDimension(R.dimen.top_layout_margin);
        thumbsWidth = (int) (screenWidth / numberOfColumns) - sidesMarginPixel;
    }


    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is inflated through the activity's inflater rather than the inflater parameter.
        getActivity().getMenuInflater().inflate(R.menu.menu_recipe_list, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        if(myActionMenuItem != null) {
            searchView =(SearchView)myActionMenuItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(final String query) {

                    // For non-subscribers in the Normal list, the query is applied only when the
                    // dialog's button is pressed. If the dialog is dismissed any other way, the
                    // filter and oldFilterString stay unchanged.
                    if(!RDezgkcpfgrtz.getInstance().isSubscribed() && type == RecipeManager.Type.Normal) {
                        AlertDialog.Builder auBuilder = new AlertDialog.Builder(getActivity());
                        auBuilder.setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Not Subscribed!")
                                .setMessage("Search is limited to the free recipes only.")
                                .setNegativeButton("OK got it", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        oldFilterString = query;
                                        mAdapter.getFilter().filter(query);
                                    }
                                });
                        AlertDialog authBoxTwo=auBuilder.create();
                        authBoxTwo.show();
                    } else{
                        oldFilterString = query;
                        mAdapter.getFilter().filter(query);
                    }



                    // Runs straight after the dialog is shown or the filter is applied, so the
                    // search view closes in both branches without waiting for the dialog.
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }

                    myActionMenuItem.collapseActionView();
                    return true;
                }
                @Override
                public boolean onQueryTextChange(String s)
                {
                    // Returning false leaves typing to the SearchView's default handling, so
                    // filtering happens only on submit.
                    return false;
                }
            });

            // The close button clears the text field, the stored query and the adapter filter,
            // then collapses the search view.
            ImageView closeButton = (ImageView)searchView.findViewById(R.id.search_close_btn);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText et = (EditText) searchView.findViewById(R.id.search_src_text);
                    et.setText("");
                    oldFilterString = "";
                    searchView.setQuery(oldFilterString, false);
                    mAdapter.getFilter().filter(oldFilterString);
                    searchView.onActionViewCollapsed();
                    myActionMenuItem.collapseActionView();
                }
            });

            myActionMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Posted so the query is restored after the expand is handled. Passing false
                    // to setQuery means the query is not submitted again.
                    searchView.post(new Runnable(){
                        public void run() {
                            searchView.setQuery(oldFilterString, false);
                        }});
                    return true;
                }
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    return true;
                }
            });

        }
    }

    /**
     * Reapplies the stored query to refresh the list without touching the search text.
     */
    public void reloadFavItems() {
        mAdapter.getFilter().filter(oldFilterString);
    }
}
