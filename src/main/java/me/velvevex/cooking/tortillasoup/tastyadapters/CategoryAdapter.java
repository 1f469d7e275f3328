/*
 * Supplies category tiles to a RecyclerView, filters them by name, and opens the recipe list when
 * a tile is tapped. The items are copied from recipeManager.categories; the filter always builds
 * its results from that same full list, and publishResults swaps them in and updates the action
 * bar title. A tap shows a progress dialog, sets the current category on a worker thread, then on
 * the UI thread starts RecipeListActivity with a scene transition on Lollipop and later, or with
 * the tile's bounds in "VIEW_INFO_EXTRA" on older versions. The transition name
 * "categoryTransition" plus cat_number must match the name RecipeListActivity gives its root.
 */
package me.velvevex.cooking.tortillasoup.tastyadapters;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.velvevex.cooking.tortillasoup.R;
import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;
import me.velvevex.cooking.tortillasoup.tastyactivities.MainActivity;
import me.velvevex.cooking.tortillasoup.tastyactivities.ThumbnailGridFragment;
import me.velvevex.cooking.tortillasoup.tastyactivities.RecipeListActivity;
import me.velvevex.cooking.tortillasoup.tastymodels.Category;
import me.velvevex.cooking.tortillasoup.tastyutils.AppUtils;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final String TAG = CategoryAdapter.class.getSimpleName();
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    /**
     * Holds Category objects under the Object type; onBindViewHolder casts each one back.
     */
    private ArrayList<Object> items;
    private AppCompatActivity myActivityContext;
    /**
     * One dialog reference for the whole adapter; each tap overwrites it, and the UI-thread
     * runnable dismisses whichever dialog it holds at that point.
     */
    private ProgressDialog progress;
    private int layoutResourceId;

    public CategoryAdapter(AppCompatActivity context, int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
        this.myActivityContext = context;
        restartItemsFrom (RDezgkcpfgrtz.getInstance().recipeManager.categories);
    }

    public void restartItemsFrom (ArrayList newItems) {
        // A new list each time, so items never shares a list with its caller, such as
        // recipeManager.categories.
        items = new ArrayList<Object>();
        items.addAll(newItems);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
        // The width comes from a static field on ThumbnailGridFragment, so it must be set before
        // the first holder is created. Example: a width of 400 gives a 400 by 200 pixel tile with
        // a 10 pixel margin on each side.
        final int _thumbWidth = ThumbnailGridFragment.thumbsWidth;
        // Thumbnail height is half of its width
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                _thumbWidth,
                (int) (_thumbWidth * 0.5));
        layoutParams.setMargins(10, 10, 10, 10);
        view.setLayoutParams(layoutParams);
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any failure, such as an item that is not a Category, is only logged with its position,
        // and the row keeps whatever was bound before the failure.
        try {
            MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
            final Category category = (Category) items.get(position);
            // All three image views load this same URL, built from caticon.
            final String url = "https://recipes-media.example/data/recipes/allrecipes/thumbs/" + category.caticon;
            Picasso.with(myActivityContext).load(url).placeholder(R.drawable.w_uzvtklcr).into(menuItemHolder.imageView1);
            Picasso.with(myActivityContext).load(url).placeholder(R.drawable.w_uzvtklcr).into(menuItemHolder.imageView2);
            Picasso.with(myActivityContext).load(url).placeholder(R.drawable.w_uzvtklcr).into(menuItemHolder.imageView3);

            menuItemHolder.titleTextView.setText(category.cat_name);
            // Concatenating with "" turns the count into a String, so setText takes it as text and
            // not as a resource id.
            menuItemHolder.totalRecipesTextView.setText(""+category.cat_recipes_count);
            // Kept so the click handler knows which category this row shows.
            menuItemHolder.category = category;
        } catch (Exception e) {
            Log.e(TAG, "position = " + position + "\n and Error is: " + e.getMessage());
        }
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView1, imageView2, imageView3;
        TextView titleTextView, totalRecipesTextView;
        Button amazonLinkButton;
        public Category category;
        View lastViewTapped;

        MenuItemViewHolder(View view) {
            super(view);

            imageView1 = (ImageView) view.findViewById(R.id.imageview1);
            imageView2 = (ImageView) view.findViewById(R.id.imageview2);
            imageView3 = (ImageView) view.findViewById(R.id.imageview3);

            titleTextView = (TextView) view.findViewById(R.id.title_text_view);
            totalRecipesTextView = (TextView) view.findViewById(R.id.totalRecipesTextView);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // This is the MainActivity counter, not the preference-backed counter in
            // RecipeListActivity.
            MainActivity.getInstance().counterForInterstitial++;
            showRecipeList(view);
        }

        public void showRecipeList() {
            showRecipeList(lastViewTapped);
        }

        public void showRecipeList(final View view) {
            // The dialog is indeterminate and is shown on the UI thread before the worker starts.
            progress = ProgressDialog.show(myActivityContext,"loading "+ category.cat_recipes_count +" recipes", "please wait...", true);

            new Thread(new Runnable() {
                public void run() {
                    // a potentially time consuming task
                    RDezgkcpfgrtz.getInstance().recipeManager.setCurrentCategory(category);

                    myActivityContext.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                progress.dismiss ();
                                Intent intent = new Intent(myActivityContext, RecipeListActivity.class);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    // Adding up shared element behaviors
                                    final String categoryTransition = "categoryTransition" + category.cat_number;
                                    // The name must equal the one RecipeListActivity sets on its
                                    // content root, or the shared-element transition has nothing
                                    // to match.
                                    view.setTransitionName (categoryTransition); // must do!
                                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(myActivityContext, view, categoryTransition);
                                    myActivityContext.startActivity (intent, activityOptions.toBundle());
                                }
                                else { // Legacy support

                                    // Get original view x/y/height/width
                                    final Bundle viewInfoBundle = AppUtils.captureViewLocation(view);

                                    // Pass in view x/y/height/width on intent
                                    intent.putExtra("VIEW_INFO_EXTRA", viewInfoBundle);

                                    myActivityContext.startActivity(intent);
                                    // Turns off the default window animation so
                                    // RecipeListActivity's own enter animation is the only one
                                    // shown.
                                    myActivityContext.overridePendingTransition(0,0);
                                }
                            } catch (Exception e) {
                                // Errors here are only printed; if the failure comes after
                                // progress.dismiss(), the dialog is already gone.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so onCreateViewHolder ignores viewType and always builds a
        // MenuItemViewHolder.
        return MENU_ITEM_VIEW_TYPE;
    }

    private ValueFilter valueFilter;

    @Override
    public Filter getFilter() {
        // The filter is created once and reused, so filterText keeps the last constraint between
        // runs.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        public String filterText;

        /* Notice that in this function we're returning a new object for the values - we create this
         * object inside the function. It's important to never alter constraint or originalList in this function */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Saved so publishResults can build the title from it.
            filterText = constraint == null ? null : constraint.toString();
            FilterResults results = new FilterResults();
                // Filtering always starts from the full category list, not the current items, so
                // making a query shorter or clearing it brings back categories that an earlier
                // query hid.
                final ArrayList<Category> _originalList = RDezgkcpfgrtz.getInstance().recipeManager.categories;

                if (constraint != null && constraint.length() > 0) {
                    ArrayList<Category> filterList = new ArrayList<Category>();
                    for (int i = 0; i < _originalList.size(); i++) {
                        Category category = _originalList.get(i);
                        // The match ignores case and can fall anywhere in the name. Example: "sou"
                        // becomes "SOU", which matches "Soups" but not "Salads".
                        if (category.cat_name.toUpperCase().contains(constraint.toString().toUpperCase())) {
                            filterList.add(category);
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    results.count = _originalList.size();
                    // An empty or null constraint returns the full list itself; restartItemsFrom
                    // copies it before it is used.
                    results.values = _originalList;
                }

            return results;
        }

        /* It is guaranteed to run on the UI/Main thread.
         * The results are the value returned by performFiltering. */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            restartItemsFrom((ArrayList) results.values);
            // The whole list is redrawn, because the new results can differ from the old ones in
            // any position.
            notifyDataSetChanged();

            // With no filter the title goes back to the app's string resource; otherwise it shows
            // the query, for example "Filter(sou)".
            if (filterText == null || filterText.isEmpty()) {
                myActivityContext.getSupportActionBar().setTitle(myActivityContext.getString(R.string.rrvg_gde));
            } else {
                myActivityContext.getSupportActionBar().setTitle("Filter(" + filterText + ")");
            }
        }
    }
}
