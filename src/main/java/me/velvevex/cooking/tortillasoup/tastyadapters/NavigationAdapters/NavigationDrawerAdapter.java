/*
 * Feeds a RecyclerView with drawer rows: each DrawerItem in the list given to the constructor
 * becomes one inflated row. The row's text is the item's title, and its icon is the drawable named
 * by the item's resource id. The adapter keeps the caller's list itself rather than a copy, so
 * getItemCount and onBindViewHolder read whatever that list holds when the view asks for rows.
 */
package me.velvevex.cooking.tortillasoup.tastyadapters.NavigationAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import me.velvevex.cooking.tortillasoup.R;
import me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers.DrawerItem;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {

    List<DrawerItem> data = Collections.emptyList();

    private LayoutInflater inflater;

    private Context context;

    public NavigationDrawerAdapter(Context context, List<DrawerItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.zkirr__m_rudzndevive,parent,false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DrawerItem current = data.get(position);
        holder.title.setText(current.title);
        holder.iconImageView.setImageDrawable(context.getResources().getDrawable(
                current.imageResourceID));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        ImageView iconImageView;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Both views are looked up once per inflated row, so binding a recycled row only sets
            // values.
            title = (TextView) itemView.findViewById(R.id.title);
            iconImageView = (ImageView) itemView.findViewById(R.id.iconimage);
        }
    }
}
