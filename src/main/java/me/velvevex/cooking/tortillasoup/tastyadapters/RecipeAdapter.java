/*
 * Builds, for one recipe list type, a flat list of cells that mixes recipes, native ads and one
 * closing sentinel. itemsMatching builds the list from the matching recipe names. The Filter
 * rebuilds it off the main thread and swaps it in on the main thread. Ads load asynchronously and
 * trigger a fresh filter pass, which places them. View types come from each item's class or from
 * identity with the sentinel. A tap on a recipe opens the detail screen with a shared image
 * transition and, when hosted by RecipeListActivity, counts towards its interstitial.
 */
package me.velvevex.cooking.tortillasoup.tastyadapters;

import android.content.Intent;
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

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.velvevex.cooking.tortillasoup.Constants;
import me.velvevex.cooking.tortillasoup.R;
import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;
import me.velvevex.cooking.tortillasoup.tastyactivities.RecipeDetailActivity;
import me.velvevex.cooking.tortillasoup.tastyactivities.RecipeListActivity;
import me.velvevex.cooking.tortillasoup.tastyactivities.RecipeListFragment;
import me.velvevex.cooking.tortillasoup.tastyactivities.SubscriptionActivity;
import me.velvevex.cooking.tortillasoup.tastymodels.Recipe;
import me.velvevex.cooking.tortillasoup.tastymodels.RecipeManager;

/**
 * Shows the recipes of one list type as a filterable grid; for non-subscribers native ads sit
 * between the recipes, and a Normal list holds only the free recipes and ends with a cell that
 * opens the subscription screen.
 */
public class RecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int RECIPE_VIEW_TYPE = 0;
    private static final int NATIVE_AD_VIEW_TYPE = 1;
    private static final int LAST_CELL_VIEW_TYPE = 2;
    /**
     * The item of the last cell of a non-subscriber's Normal list.
     */
    private static final Object LAST_CELL_ITEM = new Object();

    /**
     * Holds Recipe, UnifiedNativeAd and LAST_CELL_ITEM objects; always replaced whole, never
     * edited in place.
     */
    private ArrayList<Object> items;
    /**
     * Only grows; ad k is placed before the recipe that follows the first 4 × (k + 1) matches.
     */
    private final ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private AppCompatActivity myActivityContext;
    private int layoutResourceId;
    private RecipeManager.Type type;
    private RecyclerView recyclerView;
    /**
     * Kept so an ad arriving later can re-run the same filter.
     */
    private String filterText = "";

    public RecipeAdapter(AppCompatActivity context, int layoutResourceId, RecipeManager.Type type, RecyclerView recyclerView) {
        this.myActivityContext = context;
        this.layoutResourceId = layoutResourceId;
        this.type = type;
        this.recyclerView = recyclerView;
        if (!RDezgkcpfgrtz.getInstance().isSubscribed())
            loadNativeAds();
        // "" matches every recipe, since any string contains the empty string.
        items = itemsMatching(filterText);
    }

    private void loadNativeAds() {
        AdLoader adLoader = new AdLoader.Builder(myActivityContext, myActivityContext.getString(R.string.native_ad_unit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        nativeAds.add(ad);
                        // An ad that arrives after the list was built shows once the list is
                        // filtered again.
                        if (items != null)
                            getFilter().filter(filterText);
                    }
                }).build();
        // Asks for up to 5 ads in one request; each arrives through the listener above.
        adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * The recipes a list of this type may show: a non-subscriber's Normal list has only the
     * category's first free recipes.
     */
    private ArrayList<Recipe> recipesOfType(boolean subscribed) {
        RecipeManager recipeManager = RDezgkcpfgrtz.getInstance().recipeManager;
        if (type == RecipeManager.Type.Fav) return recipeManager.favRecipeList;
        if (type == RecipeManager.Type.New) return recipeManager.newRecipeList;
        ArrayList<Recipe> recipes = recipeManager.getCurrentCategory().recipes;
        // With 12 recipes a non-subscriber gets a copy of the first 5; with 4 the category's list
        // itself is returned.
        if (subscribed || recipes.size() <= Constants.FREE_RECIPES_COUNT)
            return recipes;
        // Copied, so the result is not a view that changes with the category's list.
        return new ArrayList<>(recipes.subList(0, Constants.FREE_RECIPES_COUNT));
    }

    /**
     * The recipes whose names hold the text, whatever its case, with a non-subscriber's ads and
     * last cell.
     */
    private ArrayList<Object> itemsMatching(String text) {
        boolean subscribed = RDezgkcpfgrtz.getInstance().isSubscribed();
        ArrayList<Object> result = new ArrayList<>();
        int recipeCount = 0;
        for (Recipe recipe : recipesOfType(subscribed)) {
            // Compared in upper case, so "taco" matches "Fish Tacos"; recipeCount counts only
            // matches, so ad spacing follows the filtered list.
            if (!recipe.name.toUpperCase().contains(text.toUpperCase())) continue;
            // With 4 between ads, recipeCount 4 gives adIndex 0 and ad 0 goes before the fifth
            // match; 8 gives ad 1; 0 gives -1, but the recipeCount > 0 check rules that slot out.
            int adIndex = recipeCount / Constants.RECIPES_BETWEEN_NATIVE_ADS - 1;
            // A slot with no loaded ad yet is skipped; an ad is only ever placed before a recipe,
            // so none trails the list.
            if (!subscribed && recipeCount > 0 && recipeCount % Constants.RECIPES_BETWEEN_NATIVE_ADS == 0 && adIndex < nativeAds.size())
                result.add(nativeAds.get(adIndex));
            result.add(recipe);
            recipeCount++;
        }
        // Added even when no recipe matches, so such a list holds just this cell.
        if (!subscribed && type == RecipeManager.Type.Normal)
            result.add(LAST_CELL_ITEM);
        return result;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof UnifiedNativeAd) return NATIVE_AD_VIEW_TYPE;
        // Matched by identity with the one sentinel object.
        if (item == LAST_CELL_ITEM) return LAST_CELL_VIEW_TYPE;
        return RECIPE_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == NATIVE_AD_VIEW_TYPE)
            return new NativeAdViewHolder(inflater.inflate(R.layout.native_ad_row, parent, false));
        if (viewType == LAST_CELL_VIEW_TYPE) {
            // Built in code as a full-width button that opens the subscription screen.
            Button button = new Button(parent.getContext());
            button.setText(R.string.unlock_all_recipes);
            button.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myActivityContext.startActivity(new Intent(myActivityContext, SubscriptionActivity.class));
                }
            });
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(button) {};
        }
        View view = inflater.inflate(layoutResourceId, parent, false);
        // Each recipe cell takes its width from RecipeListFragment.thumbsWidth, with 10 pixels of
        // margin on every side.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(RecipeListFragment.thumbsWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);
        view.setLayoutParams(layoutParams);
        return new RecipeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof NativeAdViewHolder) {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) item;
            UnifiedNativeAdView adView = ((NativeAdViewHolder) holder).getAdView();
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.setNativeAd(nativeAd);
        } else if (holder instanceof RecipeViewHolder) {
            RecipeViewHolder recipeHolder = (RecipeViewHolder) holder;
            Recipe recipe = (Recipe) item;
            recipeHolder.recipe = recipe;
            // The recipe's site, compared ignoring case with the site constant, picks one of two
            // thumbnail folders.
            String url = (recipe.site.equalsIgnoreCase(Constants.sites.allrecipes)) ? "https://recipe-images.example/data/recipes/allrecipes/thumbs/" : "https://recipe-images.example/data/recipes/cookpad/thumbs/";
            // Tagged with this adapter so onStop can cancel its pending loads; the placeholder
            // shows meanwhile.
            Picasso.with(myActivityContext).load(url + recipe.icon).placeholder(R.drawable.w_uzvtklcr).tag(this).into(recipeHolder.imageView);
            recipeHolder.titleTextView.setText(recipe.name);
            // For servings 3 this shows the label, a colon and 3; 0 or less shows nothing.
            recipeHolder.servingsTextView.setText(recipe.servings > 0 ? myActivityContext.getString(R.string.jvzkv_xeizmkcj) + ":" + recipe.servings : "");
        }
    }

    public class RecipeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView titleTextView, servingsTextView;
        /**
         * Set on each bind, so a recycled holder opens the recipe it now shows.
         */
        Recipe recipe;

        RecipeViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            titleTextView = (TextView) view.findViewById(R.id.title_text_view);
            servingsTextView = (TextView) view.findViewById(R.id.servingsTextView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (myActivityContext instanceof RecipeListActivity)
                ((RecipeListActivity) myActivityContext).incrementCounterForInterstitial();

            // This is the position in the mixed list, so after one ad the fifth recipe sends 5,
            // not 4.
            int position = getAdapterPosition();
            Intent intent = new Intent(myActivityContext, RecipeDetailActivity.class);
            intent.putExtra("RecipeType", type);
            intent.putExtra("KEY_ID", position);
            // The recipe travels as a JSON string.
            intent.putExtra("KEY_SELECTED_RECIPE_STRING", recipe.convertToJsonObject().toString());
            // The detail screen names its image after the same position.
            final String iconTransition = "iconTransition" + position;
            imageView.setTransitionName(iconTransition);
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(myActivityContext, imageView, iconTransition);
            myActivityContext.startActivity(intent, activityOptions.toBundle());
        }
    }

    /**
     * Scrolls to the first recipe with this id in the current, possibly filtered, items; one
     * filtered out or absent leaves the scroll as it is.
     */
    public void jumpToRecipeWithID(int recipeID) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Recipe && ((Recipe) items.get(i)).id == recipeID) {
                recyclerView.scrollToPosition(i);
                return;
            }
        }
    }

    /**
     * Cancels the thumbnails still loading for this list.
     */
    public void onStop() {
        Picasso.with(myActivityContext).cancelTag(this);
    }

    private ValueFilter valueFilter;

    @Override
    public Filter getFilter() {
        // Created on first use, then reused for the adapter's life.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint counts as "", which matches every recipe.
            filterText = constraint == null ? "" : constraint.toString();
            FilterResults results = new FilterResults();
            ArrayList<Object> filterList = itemsMatching(filterText);
            results.count = filterList.size();
            results.values = filterList;
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The whole list is swapped, then every cell is redrawn.
            items = (ArrayList<Object>) results.values;
            notifyDataSetChanged();
        }
    }
}
