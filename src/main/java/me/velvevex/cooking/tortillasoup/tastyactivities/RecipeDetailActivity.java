/*
 * Shows one recipe's detail screen. It reads the recipe type, list index and JSON-encoded recipe
 * from the launching intent, and updateUI then fills the fixed views and builds ingredient and
 * instruction rows in code. Ingredient checkboxes read and edit the shopping list held by the
 * RDezgkcpfgrtz instance, saving after every change, while the toolbar menu toggles the recipe in
 * favorites and shares it as plain text. Nutrition, extra photos and enlarged images open in
 * dialogs built on demand. On Lollipop and later, entry and exit use shared element transition
 * names; below that, the main image is scaled and moved by hand from view bounds passed in the
 * intent, so updateUI must run before handleSharedElementTransition, which uses the views it
 * assigns.
 */
package me.velvevex.cooking.tortillasoup.tastyactivities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.velvevex.cooking.tortillasoup.R;
import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;
import me.velvevex.cooking.tortillasoup.Constants;
import me.velvevex.cooking.tortillasoup.tastymodels.RecipeManager;
import me.velvevex.cooking.tortillasoup.tastymodels.Recipe;
import me.velvevex.cooking.tortillasoup.tastyutils.AppUtils;

public class RecipeDetailActivity extends AppCompatActivity {
    /**
     * Only mEndValues gets an initial empty Bundle; mStartValues stays null until the pre-Lollipop
     * branch reads it from the intent, and prepareScene replaces mEndValues with the image's
     * measured location before runExitAnimation compares the two.
     */
    private Bundle mStartValues, mEndValues = new Bundle();
    private ImageView imageView;
    private Recipe selectedRecipe;
    /**
     * Used only as a suffix on the transition names set in handleSharedElementTransition, so each
     * list position gets distinct names.
     */
    int selectedRecipeIndex;
    /**
     * Compared with Type.Fav in favButtonTapped to decide whether the favorites list must be
     * reloaded after a removal.
     */
    private RecipeManager.Type type;
    /**
     * Holds one checkbox per ingredient in recipe order so the add-all button can tick every row;
     * stays null when the recipe has no ingredient array.
     */
    private ArrayList<CheckBox> ingCheckBoxes;
    private TextView servingsTextView;
    private Toolbar mTopBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zizrgpc_mrtuzvvkzkktv_);

        mTopBar = (Toolbar) findViewById(R.id.topbar);
        setSupportActionBar(mTopBar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

       // The three extras "RecipeType", "KEY_ID" and "KEY_SELECTED_RECIPE_STRING" must all be
       // present; the recipe itself is rebuilt from its JSON string rather than looked up by
       // index.
       type = (RecipeManager.Type) getIntent().getSerializableExtra("RecipeType");
       selectedRecipeIndex = getIntent().getExtras().getInt("KEY_ID");  //get the selected recipe index from extras
       selectedRecipe = Recipe.loadRecipeFromJsonString(getIntent().getExtras().getString("KEY_SELECTED_RECIPE_STRING"));
       setTitle(selectedRecipe.name);

       //fill the screen with data
       updateUI();

       // Must follow updateUI, because it reads imageView and servingsTextView, which updateUI
       // assigns.
       handleSharedElementTransition(); // handle shared element transition between recipe list to recipe details page

       //show banner ad
        if(!RDezgkcpfgrtz.getInstance().isSubscribed()) {
            // Subscribers get no banner; others get an ad placed in bannerLayout.
            AppUtils.showAdmobBannerInlayout(this, (RelativeLayout) findViewById(R.id.bannerLayout));
        }
    }


    @SuppressWarnings("deprecation")
    private void updateUI() {
        //load main image
        imageView = (ImageView) findViewById(R.id.imageView);
        // An icon name of three characters or fewer counts as no image, so the view keeps its
        // layout default and gets no click handler; for example "" or "abc" are skipped while
        // "a.jpg" loads.
        if(selectedRecipe.icon.length()>3) {
            // Recipes whose site matches allrecipes load from the allrecipes folder and every
            // other site loads from the cookpad folder, as showImage does.
            String url = (selectedRecipe.site.equalsIgnoreCase(Constants.sites.allrecipes)) ? "https://recipe-images.example/data/recipes/allrecipes/thumbs/" : "https://recipe-images.example/data/recipes/cookpad/thumbs/";
            url += selectedRecipe.icon;
            // Picasso loads the thumbnail asynchronously and shows the placeholder drawable until
            // it arrives or if it fails.
            Picasso.with(this).load(url).placeholder(R.drawable.w_uzvtklcr).into(imageView);
            imageView.setClickable(true);
            // The tag carries the bare icon name; showImage later prefixes it with the thumbs and
            // full folders for the recipe's site.
            imageView.setTag(selectedRecipe.icon);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImage((String)v.getTag());
                }
            });
        }
        ((TextView)findViewById(R.id.prepTimeTextView)).setText(selectedRecipe.prep_time);
        ((TextView)findViewById(R.id.cookTimeTextView)).setText(selectedRecipe.cook_time);
        ((TextView)findViewById(R.id.totalTimeTextView)).setText(selectedRecipe.total_time);
        ((TextView)findViewById(R.id.authorTextView)).setText(getString(R.string.vcyfrkkz_kil)+" : "+selectedRecipe.author);
        ((TextView)findViewById(R.id.descriptionTextView)).setText(selectedRecipe.description);
        servingsTextView = (TextView)findViewById(R.id.servingsTextView);
        // A servings count of zero or less clears the text instead of showing "0".
        if(selectedRecipe.servings>0)
            servingsTextView.setText(getString(R.string.jvzkv_xeizmkcj)+":"+selectedRecipe.servings);
        else servingsTextView.setText("");

        //load ingredients
            if (selectedRecipe.ingredients != null) {
            Button addAllIngredientsButton = (Button)findViewById(R.id.addAllIngredientsButton);
            addAllIngredientsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every ingredient is added to the shopping list, then saved as the single
                    // checkbox handler saves after each change.
                    for (String ingredient : selectedRecipe.ingredients) {
                        RDezgkcpfgrtz.getInstance().shoppingListManager.addToShoppingList(selectedRecipe.id, ingredient, selectedRecipe.name, selectedRecipe.servings);
                        for(CheckBox checkBox:ingCheckBoxes){
                            checkBox.setChecked(true);
                        }
                    }
                    RDezgkcpfgrtz.getInstance().shoppingListManager.saveShoppingList();
                }
            });

            // Created before the rows are built; the add-all listener above only reads it when
            // clicked, by which time it is filled.
            ingCheckBoxes = new ArrayList<>();
            LinearLayout ingredientItemsLayout = (LinearLayout)findViewById(R.id.ingredientItemsLayout);
            for (String ingredient : selectedRecipe.ingredients) {
                //each row in 1 linearlayout
                LinearLayout rowLayout = new LinearLayout(this);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                CheckBox checkBox = new CheckBox(this);
                checkBox.setLayoutParams(lparams1);
                checkBox.setPadding(5, 5, 5, 5);
                // The listener reads the ingredient text back from this tag, and the same text is
                // the key used for the shopping list.
                checkBox.setTag(R.id.my_ingredient_tag_id, ingredient);

                // The initial tick reflects whether this recipe id and ingredient text pair is
                // already in the shopping list.
                boolean isChecked = RDezgkcpfgrtz.getInstance().shoppingListManager.isItemInShoppingList(selectedRecipe.id, ingredient);
                if(isChecked)
                    checkBox.setChecked(true);
                else checkBox.setChecked(false);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A CheckBox toggles itself before the click listener runs, so isChecked
                        // here is the new state: ticked adds the ingredient, unticked removes it.
                        if (((CheckBox) v).isChecked()) {
                            String tag = (String) v.getTag(R.id.my_ingredient_tag_id);
                            RDezgkcpfgrtz.getInstance().shoppingListManager.addToShoppingList(selectedRecipe.id, tag, selectedRecipe.name,selectedRecipe.servings);
                        }
                        else {
                            String tag = (String) v.getTag(R.id.my_ingredient_tag_id);
                            RDezgkcpfgrtz.getInstance().shoppingListManager.removeFromShoppigList(selectedRecipe.id, tag);
                        }
                        RDezgkcpfgrtz.getInstance().shoppingListManager.saveShoppingList();
                    }
                });
                ingCheckBoxes.add(checkBox); //add in arraylist to selectall items
                rowLayout.addView(checkBox);

                TextView textView = new TextView(this);
                textView.setLayoutParams(lparams1);
                textView.setPadding(5,5,5,5);
                textView.setText(ingredient);
                rowLayout.addView(textView);

                ingredientItemsLayout.addView(rowLayout);
            }
        }


        //load instructions
        LinearLayout instructionItemsLayout = (LinearLayout)findViewById(R.id.instructionItemsLayout);
        // Each newline-separated line becomes one numbered row; "Boil\nServe" gives rows 1 and 2,
        // a trailing newline adds no empty row, and an empty string gives one row numbered 1 with
        // no text.
        String[] instructionsList = selectedRecipe.instructions.split("\\n");
        for (int i=0 ; i<instructionsList.length ; i++){
            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView textView1 = new TextView(this);
            textView1.setLayoutParams(lparams1);
            textView1.setPadding(10,10,10,10);
            // Concatenating with "" makes a String, so setText shows the number instead of
            // treating an int as a resource id.
            textView1.setText((i+1)+"");
            rowLayout.addView(textView1);

            TextView textView2 = new TextView(this);
            textView2.setLayoutParams(lparams1);
            textView2.setPadding(10,10,10,10);
            textView2.setText(instructionsList[i]);
            rowLayout.addView(textView2);

            instructionItemsLayout.addView(rowLayout);
        }

        //more-buttons: nutrition-button, more photos
        LinearLayout nutritionButtonLayout = (LinearLayout)findViewById(R.id.nutritionButtonLayout);
        nutritionButtonLayout.setClickable(true);
        nutritionButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               nutritionButtonTapped();
            }
        });

        LinearLayout morePhotosButtonLayout = (LinearLayout)findViewById(R.id.morePhotosButtonLayout);
        morePhotosButtonLayout.setClickable(true);
        morePhotosButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePhotosButtonTapped();
            }
        });

    }


    private void morePhotosButtonTapped() {
        // A null list or one shorter than four characters counts as having no extra photos and
        // shows a short toast instead of the dialog.
        if(selectedRecipe.other_images==null || selectedRecipe.other_images.length()<4) {
            Toast.makeText(this,R.string.fvgdfyeffkj_i_,Toast.LENGTH_SHORT).show();
        }
        else {
            // Names are comma-separated; each one becomes a thumbnail in the grid.
            String[] otherImages = selectedRecipe.other_images.split(",");
            LinearLayout photosLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.vyikdjfrzuf_kgcxff_, null);
            TableLayout tableLayout = (TableLayout) photosLayout.findViewById(R.id.table);

            // two images per table row
            for (int i = 0; i < otherImages.length; i = i + 2) {
                View tableRow = getLayoutInflater().inflate(R.layout.invfufgxzr_dfcfyk_ji_f, null);

                String imgName = otherImages[i];
                // Thumbnails in this grid are all built from the allrecipes folder; tapping one
                // passes the name to showImage, which picks the folder by site.
                String url = "https://recipe-images.example/data/recipes/allrecipes/thumbs/" + imgName;
                ImageView imageView1 = (ImageView) tableRow.findViewById(R.id.imageview1);
                Picasso.with(this).load(url).placeholder(R.drawable.w_uzvtklcr).into(imageView1);
                imageView1.setClickable(true);
                imageView1.setTag(imgName);
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage((String)v.getTag());
                    }
                });

                int j = i+1;
                // Guards the second slot for an odd count so the index never runs past the array.
                if(j<otherImages.length) {
                    String imgName2= otherImages[j];
                    String url2 = "https://recipe-images.example/data/recipes/allrecipes/thumbs/" + imgName2;
                    ImageView imageView2 = (ImageView) tableRow.findViewById(R.id.imageview2);
                    Picasso.with(this).load(url2).placeholder(R.drawable.w_uzvtklcr).into(imageView2);
                    imageView2.setClickable(true);
                    imageView2.setTag(imgName2);
                    imageView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showImage((String)v.getTag());
                        }
                    });
                }
                tableLayout.addView(tableRow);
            }

            //show dialog
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
            // Android requires window features to be requested before content is added, so this
            // must precede addContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(photosLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            dialog.setCancelable(true);
            dialog.show();

            // The close icon is looked up in the inflated layout; tapping it cancels the dialog
            // just as the back key does, since the dialog is cancelable.
            ImageView cancelImgView = (ImageView) photosLayout.findViewById(R.id.cancelImageView);
            cancelImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            // The table slides in from the left while the close icon runs its own animation from
            // the app's resources.
            Animation translate = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
            tableLayout.startAnimation(translate);

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.jyecgwzlk__v);
            cancelImgView.startAnimation(animation);
        }
    }


    @SuppressWarnings("deprecation")
    private void showImage(String imgName){
        // Any exception while building or showing the dialog is caught and ignored, so the tap
        // then does nothing visible.
        try {
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the image visible over the activity.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // The same site test as updateUI picks the folder, so the thumbnail here matches the
            // one already shown.
            String folder = selectedRecipe.site.equalsIgnoreCase(Constants.sites.allrecipes) ? "allrecipes" : "cookpad";
            final String url = "https://recipe-images.example/data/recipes/" + folder + "/thumbs/" + imgName;
            final String fullUrl = "https://recipe-images.example/data/recipes/" + folder + "/full/" + imgName;

            final ImageView imageView = new ImageView(this);
            // Loads in two stages: the thumbnail first, then on success the full image, with the
            // thumbnail's drawable as placeholder so it stays on screen until the larger file
            // arrives; if the thumbnail fails, the full image is not requested.
            Picasso.with(RecipeDetailActivity.this).load(url).into(imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    // Thumbnail loaded, now load the full image over it
                    Picasso.with(RecipeDetailActivity.this).load(fullUrl).placeholder(imageView.getDrawable()).into(imageView);
                }

                @Override
                public void onError() {

                }
            });
            imageView.setClickable(true);
            // Tapping anywhere on the enlarged image closes the dialog.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.addContentView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
            dialog.show();
        }catch (Exception e){}
    }

    private void nutritionButtonTapped() {
        // A null or empty nutrient array shows a toast instead of the table.
        if(selectedRecipe.nutrients==null || selectedRecipe.nutrients.length==0){
            Toast.makeText(this,R.string.r_fzeziekd_keelfwfiezzfk,Toast.LENGTH_SHORT).show();
        }
        else {
            LinearLayout mapLayout = (LinearLayout) getLayoutInflater().inflate(R.layout._xzrfkfczzkieuel, null);
            TableLayout tableLayout = (TableLayout) mapLayout.findViewById(R.id.table);
            for(String nutritionItem: selectedRecipe.nutrients){
               // Each entry is "name > amount"; "Fat > 5 g" fills the item column with "Fat" and
               // the quantity column with "5 g", while an entry without the separator fills only
               // the item column.
               String[] item = nutritionItem.split(" > ");
               View tableRow = getLayoutInflater().inflate(R.layout.l_rcfnizxkfzeue_fikz, null);
               ((TextView)tableRow.findViewById(R.id.itemTextView)).setText(item[0]);
                if(item.length>1){
                    ((TextView)tableRow.findViewById(R.id.quantityTextView)).setText(item[1]);
                }
                tableLayout.addView(tableRow);
            }

            //show dialog
            final Dialog dialog = new Dialog(this);
            //setting custom layout to dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The default-theme dialog takes the table layout as its content after the no-title
            // feature is requested.
            dialog.setContentView(mapLayout);
            dialog.setCancelable(true);
            dialog.show();

            ImageView cancelImgView = (ImageView) mapLayout.findViewById(R.id.cancelImageView);
            cancelImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            Animation translate = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
            tableLayout.startAnimation(translate);

            // The close icon here uses a different animation resource from the photos dialog.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.ney_guj_eflz);
            cancelImgView.startAnimation(animation);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // After the menu is inflated, the first item is taken to be the favorite toggle and its
        // icon is set from the saved state.
        getMenuInflater().inflate(R.menu.menu_recipe_detail, menu);
        try {
            MenuItem item = menu.getItem(0);
            // Any failure while looking up the item or the favorite state is ignored, leaving the
            // icon defined in the menu resource.
            boolean isFavorite = RDezgkcpfgrtz.getInstance().recipeManager.isRecipeInSaved(RecipeManager.Type.Fav, selectedRecipe);
            if(isFavorite)
                item.setIcon(R.drawable.z_mtzvjlezrifkd_w);
            else item.setIcon(R.drawable.cw__jzvztrimgfkl);
        }catch (Exception e){}
        // Returning true makes the menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow behaves like the back key, closing with the matching exit
            // transition.
            case android.R.id.home:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    supportFinishAfterTransition();
                } else {
                    // The shrink animation finishes the activity when it ends.
                    runExitAnimation();
                }
                return true;
            case R.id.fav:
                favButtonTapped(item);
                return true;
            case R.id.share:
                shareButtonTapped();
                return true;

            default:
                // Unknown item ids go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds one plain-text message; a recipe named "Soup" with instructions "Boil\nServe" yields
     * the name, description, one ingredient per line, then "1. Boil" and "2. Serve".
     */
    private void shareButtonTapped() {
        //share recipe
        String sub = "vcgDtfvzcuv from "+ getString(R.string.rrvg_gde);
        String msg = "recipe name: "+ selectedRecipe.name +"\n\noverview:\n"+selectedRecipe.description+"\n\ningredients:\n";
        // A recipe with no ingredients (null, as updateUI allows) shares an empty ingredients part.
        if(selectedRecipe.ingredients != null)
            for(String ingredientItem:selectedRecipe.ingredients){
                msg += "\n" +ingredientItem;
            }
        msg += "\n\ninstructions:\n";
        String[] instructionsList = selectedRecipe.instructions.split("\\n");
        for (int i=0 ; i<instructionsList.length ; i++){
            msg += "\n"+(i+1)+". "+ instructionsList[i];
        }
        // Ends with a store link built from this app's package name.
        msg += "\n\nfor more recipes install:\nhttps://play.google.com/store/apps/details?id="+getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, sub);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        // The chooser lets the user pick any app that accepts text/plain.
        startActivity(Intent.createChooser(intent, "Share Using:"));
    }

    private void favButtonTapped(MenuItem item) {
        String msg;
        // The current state is read from the recipe manager, not from the icon, so the toggle
        // stays correct even if the icon was not set.
        if(RDezgkcpfgrtz.getInstance().recipeManager.isRecipeInSaved(RecipeManager.Type.Fav,selectedRecipe)){
            RDezgkcpfgrtz.getInstance().recipeManager.removeFromType(RecipeManager.Type.Fav, selectedRecipe);
            item.setIcon(R.drawable.cw__jzvztrimgfkl);
            // Only when this screen was opened from the favorites list is that list reloaded,
            // through MainActivity's static instance, so the removed recipe disappears there.
            if(type== RecipeManager.Type.Fav){
              MainActivity.getInstance().favListFragment.reloadFavItems();
            }
            msg = "recipe removed from favorites";
        }
        else {
            RDezgkcpfgrtz.getInstance().recipeManager.addToType(RecipeManager.Type.Fav, selectedRecipe);
            item.setIcon(R.drawable.z_mtzvjlezrifkd_w);
            msg = "recipe addes to your favorites";
        }
        Toast toast = Toast.makeText(RecipeDetailActivity.this,msg,Toast.LENGTH_SHORT);
        // Placed at the top right, offset by the action bar height so it shows just below the bar.
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0 , AppUtils.getActionBarHeight(this));
        toast.show();
        // Saved after either branch so the add or remove is kept.
        RDezgkcpfgrtz.getInstance().recipeManager.saveFavorites();
    }

    //helper functions to handle shared element transition between recipe list to recipe details page
    private void handleSharedElementTransition() {
        // Retrieve the data we need for the enter transition
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Set shared element transition name for enter transition.
                imageView.setTransitionName("iconTransition" + selectedRecipeIndex);
                // The toolbar may be absent from the layout, so its transition name is set only
                // when it was found.
                if(mTopBar!=null)mTopBar.setTransitionName("titleTransition" + selectedRecipeIndex);
                servingsTextView.setTransitionName("servingsTransition" + selectedRecipeIndex);
        } else {
                // Start bounds of the image on the previous screen, read by prepareScene and
                // runExitAnimation.
                mStartValues = getIntent().getBundleExtra("VIEW_INFO_EXTRA");
                // Waits for the first layout pass so captureViewLocation measures the image at its
                // final position; the listener removes itself first so the setup runs once, and
                // returning true lets that frame draw.
                imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        prepareScene();
                        runEnterAnimation();
                        return true;
                    }
                });
            }
    }

    /**
     * Sets the image's scale and translation so it first appears at its position and size on the
     * previous screen; runEnterAnimation then animates these back to identity.
     */
    private void prepareScene() {
        mEndValues = AppUtils.captureViewLocation(imageView);

        float startScaleFinalW = AppUtils.scaleDelta(mStartValues, mEndValues, "view_w");
        float startScaleFinalH = AppUtils.scaleDelta(mStartValues, mEndValues, "view_h");
        int startTranslationW = AppUtils.translationDelta(mStartValues, mEndValues, "view_x");
        int startTranslationH = AppUtils.translationDelta(mStartValues, mEndValues, "view_y");

        imageView.setScaleX(startScaleFinalW);
        imageView.setScaleY(startScaleFinalH);
        imageView.setTranslationX(startTranslationW);
        imageView.setTranslationY(startTranslationH);
    }

    private void runEnterAnimation() {
        // Made visible before animating so the move from the start bounds is seen.
        imageView.setVisibility(View.VISIBLE);
        // Animate scale and translation to go from starting values to new values.
            imageView.animate().setDuration(300L)
                    .setInterpolator(Constants.DEFAULT_INTERPOLATOR)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationX(0)
                    .translationY(0)
                    .start();
    }

    /**
     * Reverses the enter animation, using the same deltas, so the image shrinks back toward where
     * it started before the activity closes.
     */
    private void runExitAnimation() {
        float startScaleFinalW = AppUtils.scaleDelta(mStartValues, mEndValues, "view_w");
        float startScaleFinalH = AppUtils.scaleDelta(mStartValues, mEndValues, "view_h");
        int startTranslationW = AppUtils.translationDelta(mStartValues, mEndValues, "view_x");
        int startTranslationH = AppUtils.translationDelta(mStartValues, mEndValues, "view_y");

            imageView.animate().setDuration(300L)
                    .setInterpolator(Constants.DEFAULT_INTERPOLATOR)
                    .scaleX(startScaleFinalW)
                    .scaleY(startScaleFinalH)
                    .translationX(startTranslationW)
                    .translationY(startTranslationH)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            // Passing zero for both animations suppresses the default window
                            // transition, so the hand-run shrink is not followed by a second
                            // animation.
                            overridePendingTransition(0,0);

                        }
                    })
                    .start();
    }


    @Override
    public void onBackPressed() {
        // The default back handling is not called; each branch closes the activity itself so the
        // exit transition can play first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportFinishAfterTransition();
        } else {
            runExitAnimation();
        }
        // Both branches above finish the activity once the transition or animation is done.
    }

}
