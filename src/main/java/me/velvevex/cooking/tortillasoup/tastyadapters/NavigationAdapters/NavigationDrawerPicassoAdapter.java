/*
 * Builds rows the same way as the drawer adapter, but for SuggestedApp entries. Each row shows the
 * app name as text and an icon that Picasso loads from the item's icon address, not from a local
 * resource. The list passed in is held as is, so its size and order decide the rows.
 */
package me.velvevex.cooking.tortillasoup.tastyadapters.NavigationAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import me.velvevex.cooking.tortillasoup.R;
import me.velvevex.cooking.tortillasoup.tastymodels.NavigationDrawers.SuggestedApp;

public class NavigationDrawerPicassoAdapter extends RecyclerView.Adapter<NavigationDrawerPicassoAdapter.MyViewHolder> {

    List<SuggestedApp> data = Collections.emptyList();

    private LayoutInflater inflater;

    private Context context;

    public NavigationDrawerPicassoAdapter(Context context, List<SuggestedApp> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row gets the RecyclerView's layout
        // params and the RecyclerView adds it.
        View view = inflater.inflate(R.layout._gvluj_ekv_zmrnjvgr_rdvixiukx,parent,false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SuggestedApp current = data.get(position);

        holder.title.setText(current.appName);
        // The image loads in the background and appears in the view once fetched; the title text
        // is set at once.
        Picasso.with(context).load(current.appIconAddress).into(holder.iconImageView);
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

            title = (TextView) itemView.findViewById(R.id.title);
            iconImageView = (ImageView) itemView.findViewById(R.id.iconimage);
        }
    }
}
