/*
 * Adapts a list of Park objects to rows showing each park's name and picture. A row shows the
 * picture from a locally extracted file when one exists at mPath, otherwise loads it from the
 * network. Row taps and picture taps go to the single OnItemClickListener that the owner sets.
 */
package com.telmelor.telmelor.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telmelor.telmelor.R;
import com.telmelor.telmelor.data.model.Park;
import com.telmelor.telmelor.utils.FileUtils;

import java.util.List;

public class ParkAdapter extends RecyclerView.Adapter<ParkAdapter.ParkViewHolder> {
    private OnItemClickListener clickListener;
    /**
     * Stored as passed, with no copy, so rows reflect the list's contents whenever they are bound.
     */
    private final List<Park> mItems;
    private Context mContext;
    /**
     * Directory prefix where extracted park images are looked up by file name.
     */
    private String mPath;
    public ParkAdapter(Context context, List<Park> items, String path) {
        mItems = items;
        mContext = context;
        mPath = path;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(ParkViewHolder holder, int position) {
        Park item = mItems.get(position);
        holder.bindItem(item);
    }

    @Override
    public ParkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_park, parent, false);
        return new ParkViewHolder(view);
    }

    public void setOnClickListener(OnItemClickListener listener) {
        // Every row's click handlers call this listener, so it must be set before rows can be
        // tapped.
        clickListener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(Park item);
        void onImageClick(Drawable image);
    }

    public class ParkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image)
        ImageView image;
        public ParkViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindItem(final Park item) {
            name.setText(item.getName());

            // Captures this bind's item, so a recycled holder reports the park it currently shows.
            itemView.setOnClickListener(view -> clickListener.onItemClick(item));
            // Reset first because holders are recycled and would otherwise keep the previous
            // park's image, or get it later from a network load still pending for that park.
            Glide.with(mContext).clear(image);
            image.setImageResource(R.drawable.placeholder);
            // An empty image string leaves the placeholder in place and skips both the file and
            // the network load.
            if(!item.getImage().equals("")){
                // use the locally extracted image if present, otherwise load it from the network
                String[] parts = item.getImage().split("/");
                String filePath = mPath + "/" + parts[1];
                Bitmap bitmap = FileUtils.getImageFromData(filePath);
                // A null result means no usable local file, so the network URL is tried instead.
                if(bitmap != null){
                    image.setImageBitmap(bitmap);
                }else {
                    // The placeholder is shown while loading and also on failure, so the row
                    // always shows an image.
                    Glide.with(mContext)
                            .load(item.getImageUrl())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false in both callbacks lets Glide set the result
                                    // or the error image on the view itself.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .centerCrop()
                            .into(image);
                }
            }
            image.setOnClickListener(view -> {
                // Passes whatever the ImageView currently shows, whether that is a local bitmap, a
                // network image or the placeholder.
                clickListener.onImageClick((BitmapDrawable) image.getDrawable());
            });
        }
    }
}
