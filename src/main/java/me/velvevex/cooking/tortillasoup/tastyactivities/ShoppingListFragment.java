/*
 * Builds the shopping list screen by hand. For every recipe in shoppingListManager.shoppingList,
 * createView adds a block containing a delete button, the recipe name, the servings count, a
 * divider, one row per item and a closing divider. Buttons and item rows carry the recipe id and
 * the ShoppingItem in view tags. Their click handlers read these back, remove entries or toggle
 * purchased state through shoppingListManager, and then update the views directly. A long press
 * copies an item's text into the search box and the clipboard, the search button opens a web
 * search for the box's text in a browser, and changes are written with saveShoppingList in
 * onPause.
 */
package me.velvevex.cooking.tortillasoup.tastyactivities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.velvevex.cooking.tortillasoup.R;
import me.velvevex.cooking.tortillasoup.RDezgkcpfgrtz;
import me.velvevex.cooking.tortillasoup.tastymodels.ShoppingItem;
import me.velvevex.cooking.tortillasoup.tastymodels.RecipeItemList;

public class ShoppingListFragment extends Fragment {
    /**
     * Replaced on every onCreateView; createView looks up rootLayout from it, so it must be
     * assigned first.
     */
    private View rootView = null;

    private EditText searchEditText;
    private Button searchButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.ekv_fg_gkxjzrcxeizwyjd, container, false);

        searchEditText = rootView.findViewById(R.id.searchEditText);
        searchButton = rootView.findViewById(R.id.searchButton);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The text is lowercased and then URL-encoded as UTF-8, so "Sour Cream"
                    // becomes "sour+cream".
                    String searchQuery = searchEditText.getText().toString().toLowerCase();
                    // Java guarantees UTF-8 support, so this catch is not expected to run.
                    searchQuery = URLEncoder.encode(searchQuery, "UTF-8");
                    // The encoded text is appended as the keywords parameter of a fixed search
                    // URL.
                    searchQuery = "https://www.amazon.com/gp/search?ie=UTF8&tag=YOUR_ASSOCIATE_TAG&linkCode=ur2&linkId=YOUR_LINK_ID&camp=1789&creative=9325&index=aps&keywords=" + searchQuery;

                    // ACTION_VIEW on a web URL lets the system choose an app that opens it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchQuery));
                    startActivity(browserIntent);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs after inflation and appends to the freshly inflated rootLayout, so each
        // onCreateView rebuilds the list from the manager's current contents.
        createView();

        return rootView;
    }

    public void createView() {
        final LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
        final Context context = getActivity();

        // An empty shopping list adds no recipe blocks.
        for(final RecipeItemList recipe : RDezgkcpfgrtz.getInstance().shoppingListManager.shoppingList){

            final LinearLayout shoppingListItemLayout = new LinearLayout(context);
            shoppingListItemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            shoppingListItemLayout.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout childLayout = new RelativeLayout(context);
            childLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageButton deleteBtn = new ImageButton(context);
            // 30 by 30 is in raw pixels, not dp, so the button's physical size varies with screen
            // density.
            RelativeLayout.LayoutParams deleteBtnLayoutParms = new RelativeLayout.LayoutParams(30,30);
            deleteBtnLayoutParms.setMargins(10,10,10,10);
            deleteBtn.setLayoutParams(deleteBtnLayoutParms);
            deleteBtn.setScaleType(ImageView.ScaleType.FIT_XY);
            deleteBtn.setPadding(2,2,2,2);
            deleteBtn.setImageResource(R.drawable.jjtif);
            // The recipe id is read back in the listener and cast to Integer, so recipe_id must
            // box to Integer.
            deleteBtn.setTag(R.id.my_shopping_item_recipe_id, recipe.recipe_id);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int recipeID = (Integer)v.getTag(R.id.my_shopping_item_recipe_id);
                    // Removes the whole recipe from the manager and then drops its entire block
                    // from the screen.
                    RDezgkcpfgrtz.getInstance().shoppingListManager.removeFromShoppigList(recipeID);
                    rootLayout.removeView(shoppingListItemLayout);
                }
            });
            // This id is the anchor for the recipe name's RIGHT_OF rule.
            deleteBtn.setId(R.id.my_recipe_delete_id);
            childLayout.addView(deleteBtn);

            TextView recipeNameText = new TextView(context, null, 0, R.style.heading2);
            RelativeLayout.LayoutParams recipeNameTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            recipeNameTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.my_recipe_delete_id);
            // RelativeLayout resolves rules by id at layout time, so pointing at the servings view
            // before it is added still works.
            recipeNameTextLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.my_servings_id);
            recipeNameText.setLayoutParams(recipeNameTextLayoutParams);
            recipeNameText.setText(recipe.recipe_name);
            recipeNameText.setGravity(Gravity.START);
            childLayout.addView(recipeNameText);

            TextView servingsText = new TextView(context, null, 0, R.style.heading3);
            servingsText.setId(R.id.my_servings_id);
            RelativeLayout.LayoutParams servingsLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            servingsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            servingsText.setLayoutParams(servingsLayoutParams);
            // A non-positive servings value is shown as "?": 0 gives "…: ?", while 4 gives "…: 4".
            servingsText.setText(context.getString(R.string.jvzkv_xeizmkcj) + ": " + (recipe.recipe_servings <= 0 ? "?" : recipe.recipe_servings));
            childLayout.addView(servingsText);

            shoppingListItemLayout.addView(childLayout);

            View _lineView1 = new View(context);
            LinearLayout.LayoutParams _lineView1LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            _lineView1LayoutParams.setMargins(2,5,2,10);
            _lineView1.setLayoutParams(_lineView1LayoutParams);
            _lineView1.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            shoppingListItemLayout.addView(_lineView1);


            for (final ShoppingItem item : recipe.items) {

                LinearLayout itemLayout = new LinearLayout(context);
                itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);

                ImageButton itemDelBtn = new ImageButton(context);
                LinearLayout.LayoutParams itemDelBtnLayoutParams = new LinearLayout.LayoutParams(30, 30);
                itemDelBtnLayoutParams.gravity = Gravity.CENTER;
                itemDelBtnLayoutParams.setMargins(10,10,10,10);
                itemDelBtn.setLayoutParams(itemDelBtnLayoutParams);
                itemDelBtn.setScaleType(ImageView.ScaleType.FIT_XY);
                itemDelBtn.setPadding(2,2,2,2);
                itemDelBtn.setImageResource(R.drawable.jjtif);
                itemDelBtn.setTag(R.id.my_shopping_item_recipe_id, recipe.recipe_id);
                // Three tags are stored: the recipe id, the item, and the row layout that the
                // click removes.
                itemDelBtn.setTag(R.id.my_shopping_item_text_id, item);
                itemDelBtn.setTag(R.id.my_parent_layout, itemLayout);
                itemDelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int recipeID = (Integer)v.getTag(R.id.my_shopping_item_recipe_id);
                        ShoppingItem _item = (ShoppingItem)v.getTag(R.id.my_shopping_item_text_id);
                        LinearLayout layout = (LinearLayout)v.getTag(R.id.my_parent_layout);

                        // The manager is told which entry to remove by recipe id and item text.
                        RDezgkcpfgrtz.getInstance().shoppingListManager.removeFromShoppigList(recipeID, _item.txt);
                        // Only this row leaves the screen; the recipe block stays even if no rows
                        // remain.
                        shoppingListItemLayout.removeView(layout);
                    }
                });

                itemLayout.addView(itemDelBtn);


                TextView itemTextView = new TextView(context);
                LinearLayout.LayoutParams itemTextViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemTextView.setLayoutParams(itemTextViewLayoutParams);
                itemTextView.setPadding(5,10,5,10);
                itemTextView.setText(item.txt);
                setTextViewStrikeThrogh(itemTextView, item.purchased);
                itemTextView.setTag(R.id.my_shopping_item_recipe_id, recipe.recipe_id);
                itemTextView.setTag(R.id.my_shopping_item_text_id, item);
                itemTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int recipeID = (Integer)v.getTag(R.id.my_shopping_item_recipe_id);
                        ShoppingItem _item = (ShoppingItem)v.getTag(R.id.my_shopping_item_text_id);
                        RDezgkcpfgrtz.getInstance().shoppingListManager.togglePurchaseState(recipeID, _item.txt);
                        // The strike-through is redrawn from _item.purchased as read after the
                        // toggle call.
                        setTextViewStrikeThrogh((TextView) v, _item.purchased);
                    }
                });

                itemTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            ShoppingItem _item = (ShoppingItem)v.getTag(R.id.my_shopping_item_text_id);
                            if(_item != null){
                                // The search field is prefilled too, so the search button will
                                // look up this item.
                                searchEditText.setText(_item.txt);

                                //copy to clipboard.
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // "Shopping item: " is the clip's label; the clip's content is the
                                // item text.
                                ClipData clip = ClipData.newPlainText("Shopping item: ", _item.txt);
                                if (clipboard != null) {
                                    clipboard.setPrimaryClip(clip);
                                }
                                Snackbar.make(v, "Item Coppied...", Snackbar.LENGTH_SHORT).show();
                            }
                        } catch (Exception e){e.printStackTrace();}

                        // Returning true consumes the long press, so the click listener does not
                        // also toggle the item.
                        return true;
                    }
                });

                itemLayout.addView(itemTextView);


                shoppingListItemLayout.addView(itemLayout);
            }

            View _lineView2 = new View(context);
            LinearLayout.LayoutParams _lineView2LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            // The larger bottom margin (20) and accent color separate this recipe's block from the
            // next one.
            _lineView2LayoutParams.setMargins(2,5,2,20);
            _lineView2.setLayoutParams(_lineView2LayoutParams);
            _lineView2.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            shoppingListItemLayout.addView(_lineView2);


            rootLayout.addView(shoppingListItemLayout);
        }
    }

    /**
     * Sets or clears only the strike-through bit and keeps every other paint flag. For example,
     * flags with antialias set stay antialiased when the strike is cleared with &
     * ~STRIKE_THRU_TEXT_FLAG.
     */
    private void setTextViewStrikeThrogh(TextView tv, boolean strikeThough) {
        if (strikeThough) {
                tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            tv.setPaintFlags(tv.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

    @Override
    public void onPause() {
        // Saves before calling super, so edits are persisted each time the fragment pauses.
        RDezgkcpfgrtz.getInstance().shoppingListManager.saveShoppingList();
        super.onPause();
    }
}
