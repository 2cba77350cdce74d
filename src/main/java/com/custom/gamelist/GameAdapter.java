/*
 * Shows DataModel entries in a RecyclerView using a caller-supplied row layout that must contain
 * R.id.image and R.id.textName. Each ViewHolder keeps the entry it last bound and passes it to the
 * ItemListener on click. Images load from a URL when the value is a valid one, else from a file in
 * the app's files directory, else from the bundled pad drawable. setDatalist only swaps the list
 * reference, so callers must notify the adapter themselves, as GamesListActivity does.
 */
package com.custom.gamelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garvalix.enigma.LibEnigmaUtils;
import com.custom.R;
import com.custom.model.DataModel;

import java.io.File;
import java.util.List;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.ViewHolder> {

    private final int layout;
    private final Context context;
    /**
     * Not final because setDatalist replaces the whole list. The adapter holds the caller's
     * reference, not a copy.
     */
    private List<DataModel> datalist;
    private final LayoutInflater inflater;
    /**
     * May be null; onClick checks it before calling.
     */
    private final ItemListener listener;

    // data is passed into the constructor
    public GameAdapter(Context context, List<DataModel> datalist, int layout, ItemListener listener) {
        this.context = context;
        this.datalist = datalist;
        this.layout = layout;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        DataModel dataModel = datalist.get(position);
        viewHolder.setData(context,dataModel);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return datalist.size();
    }

    public List<DataModel> getDatalist() {
        return datalist;
    }

    /**
     * Does not call notifyDataSetChanged. The caller must, or the RecyclerView keeps working from
     * stale item counts.
     */
    public void setDatalist(List<DataModel> datalist) {
        this.datalist = datalist;
    }




    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView textName;
        private final ImageView imageView;

        /**
         * Set in setData and read by onClick. Because holders are reused across positions, it
         * holds the entry of the most recent bind.
         */
        private DataModel dataModel;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.image);
            textName = itemView.findViewById(R.id.textName);

        }

        public void setData(Context context,DataModel dataModel){

            // dataModel is assigned after the views are filled, so a later click reports the entry
            // that is currently shown.
            textName.setText(dataModel.getName());

            loadImage(context,dataModel.getImage());

            this.dataModel = dataModel;

        }

        /**
         * Falls back in three steps: a valid URL, then a file at files dir plus a decoded
         * separator plus image, then the pad drawable. Every branch loads through Glide into the
         * same view, which replaces any request still pending from an earlier bind of this
         * recycled holder.
         */
        private void loadImage(Context context,String image){

            // URLUtil.isValidUrl is false for null or empty input, so such entries fall through to
            // the file check.
            if(URLUtil.isValidUrl(image)){
                Glide.with(context).load(image).into(imageView);
                return;
            }

            String filePath = context.getFilesDir().getAbsolutePath()+ LibEnigmaUtils.enigmatization(new byte[]{}) + image;
            File file = new File(filePath);

            // Cover images saved by downloadImage in GamesListActivity are found here by name.
            if(file.exists()){
                Glide.with(context).load(file).into(imageView);
                return;
            }

            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),R.drawable.pad,null);
            Glide.with(context).load(drawable).into(imageView);
        }

        @Override
        public void onClick(View view) {
            if(listener != null){
                listener.onItemClick(dataModel);
            }
        }
    }

    // allows clicks events to be caught
    public interface ItemListener{
        void onItemClick(DataModel dataModel);
    }
}
