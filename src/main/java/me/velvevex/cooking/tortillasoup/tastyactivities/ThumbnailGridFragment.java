/*
 * Shows the CategoryAdapter's items in a grid and adds a search menu that filters them. The column
 * count depends on whether the device is a tablet and on its orientation. The per-column thumbnail
 * width is stored in static fields that other code can read. The last submitted query is kept in
 * oldFilterString and restored into the search field each time search is expanded again.
 */
package me.velvevex.cooking.tortillasoup.tastyactivities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.velvevex.cooking.tortillasoup.R;
import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;
import me.velvevex.cooking.tortillasoup.tastyadapters.CategoryAdapter;
import me.velvevex.cooking.tortillasoup.tastyutils.DeviceUtils;

public class ThumbnailGridFragment extends Fragment {

	public CategoryAdapter mAdapter;
	/**
	 * Static and overwritten each time the view is built, so the values follow the latest
	 * orientation.
	 */
	public static int numberOfColumns;
	public static int thumbsWidth;
	private View rootView = null;

	private RecyclerView mRecyclerView;
	SearchView searchView;

	/**
	 * The last submitted query; reset to empty when the close button is used.
	 */
	private String oldFilterString = "";

	public ThumbnailGridFragment() {
		// Without this the fragment is never asked for onCreateOptionsMenu.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the existing view when the adapter is missing or still has items. A view whose
		// adapter has no items is rebuilt from scratch with a new adapter.
		if (rootView != null && (mAdapter == null || mAdapter.getItemCount() > 0)) {
			return rootView;
		}
		
		rootView = inflater.inflate(R.layout.vx_wkxvfeprrikdti, container, false);
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		
		mRecyclerView.setHasFixedSize(true);
		calculate_NumberOfColumns_and_ThumbsWidth();
		final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), numberOfColumns);
		// Every item takes one column, so each row holds numberOfColumns items.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return 1;
			}
		});
	    mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CategoryAdapter((AppCompatActivity)getActivity(),R.layout.rfxkvdpvzkti_);
		mRecyclerView.setAdapter(mAdapter);
		return rootView;
	}

	private void calculate_NumberOfColumns_and_ThumbsWidth() {
		DisplayMetrics displayMetrics = RDezgkcpfgrtz.getInstance()
				.getResources().getDisplayMetrics();
		float screenWidth = displayMetrics.widthPixels;
		boolean isTablet = DeviceUtils.isTablet(RDezgkcpfgrtz.getInstance());
		boolean isPortrait = DeviceUtils.isPotrait(RDezgkcpfgrtz
				.getInstance());
		// A portrait phone gets 1 column and a landscape phone 2; a portrait tablet gets 2 and a
		// landscape tablet 4.
		if (isPortrait)
			numberOfColumns = isTablet ? 2 : 1;
		else
			numberOfColumns = isTablet ? 4 : 2;

		int margin = (int) getActivity().getResources().getDimension(
				R.dimen.top_layout_margin);
		// Each column gets an equal share of the screen width minus the margin, which getDimension
		// gives in pixels, e.g. 1080 px over 2 columns with a 16 px margin gives 540 - 16 = 524.
		thumbsWidth = (int) (screenWidth / numberOfColumns) - margin;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getMenuInflater()
				.inflate(R.menu.menu_category, menu);

		final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
		if (myActionMenuItem != null) {
			searchView = (SearchView) myActionMenuItem.getActionView();
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				// Filtering happens only on submit. The search field then collapses, and the query
				// lives on in oldFilterString.
				public boolean onQueryTextSubmit(String s) {
					oldFilterString = s;
					mAdapter.getFilter().filter(s);
					if(!searchView.isIconified())
						searchView.setIconified(true);
					myActionMenuItem.collapseActionView();
					return true;
				}

				public boolean onQueryTextChange(String s) {
					// Returning false leaves typing to SearchView's default handling, so no
					// filtering happens per keystroke.
					return false;
				}
			});
            // Get the close button from the SearchView
            ImageView closeButton = (ImageView)searchView.findViewById(R.id.search_close_btn);

            // Set the OnClickListener for the widget
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Get the EditText
                    EditText et = (EditText) searchView.findViewById(R.id.search_src_text);
                    // Clear the text
                    et.setText("");
					// Clears the stored query as well as the field, so reopening search shows it
					// empty and the adapter is filtered with that same query.
					oldFilterString = "";
					searchView.setQuery(oldFilterString , false);
					mAdapter.getFilter().filter(oldFilterString);
                    //Close the action view
                    searchView.onActionViewCollapsed();
					myActionMenuItem.collapseActionView();
                }
            });
			myActionMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					// Posted so it runs after the action view has expanded; false puts the text
					// back without submitting it again.
					searchView.post(new Runnable() {

						public void run() {
							searchView.setQuery(oldFilterString, false);
						}
					});
					return true;
				}

				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					// Returning true lets the search item collapse.
					return true;
				}
			});
		}
	}

}
