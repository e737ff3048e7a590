/*
 * Shows a park's routes as rows carrying the name, a picture and five labelled details.
 * RecyclerView calls onCreateViewHolder to inflate each row and onBindViewHolder to hand the route
 * at that position to its holder. The holder builds each label by putting a string resource in
 * front of the route value, loads the picture from files under mPath, and sends row and picture
 * taps to the one listener stored on the adapter.
 */
package com.telmelor.telmelor.ui.groups;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmelor.telmelor.R;
import com.telmelor.telmelor.data.model.Route;
import com.telmelor.telmelor.utils.FileUtils;

import java.util.List;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.RouteViewHolder> {

    private OnItemClickListener clickListener;

    /**
     * Kept as passed in; RouteListFragment only builds this adapter when the route list is
     * non-empty.
     */
    private final List<Route> mItems;
    private Context mContext;
    private String mPath;

    public RouteAdapter(Context context, List<Route> items, String path) {
        mItems = items;
        mContext = context;
        mPath = path;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, int position) {
        Route item = mItems.get(position);
        holder.bindItem(item);
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_route, viewGroup, false);
        return new RouteViewHolder(view);
    }

    public void setOnClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Route item);

        void onImageClick(Drawable image);
    }

    public class RouteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.duration)
        TextView duration;

        @BindView(R.id.difficulty)
        TextView difficulty;

        @BindView(R.id.length)
        TextView length;

        @BindView(R.id.enableFor)
        TextView enableFor;

        @BindView(R.id.track)
        TextView track;

        public RouteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(final Route item) {

            name.setText(item.getName());
            // Each label is the resource text followed directly by the value, with no separator
            // added, so a duration resource of "Duration: " and a value of 3h shows "Duration:
            // 3h".
            duration.setText(mContext.getString(R.string.duration) + item.getDuration());
            difficulty.setText(mContext.getString(R.string.difficulty) + item.getDifficulty());
            length.setText(mContext.getString(R.string.length) + item.getLength());
            enableFor.setText(mContext.getString(R.string.enableFor) + item.getEnableFor());
            track.setText(mContext.getString(R.string.track) + item.getTrack());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(item);
                }
            });

            // The tap handler reads whatever drawable the view holds at tap time, so it still
            // picks up the picture set below.
            image.setOnClickListener(v -> {
                clickListener.onImageClick((BitmapDrawable) image.getDrawable());
            });

            // Reset first because holders are recycled; otherwise a route without a readable file
            // would keep another route's picture.
            image.setImageResource(R.drawable.placeholder);
            if (!item.getMainImage().equals("")) {
                // Only the part after the first slash is used as the file name under mPath.
                String[] mainImage = item.getMainImage().split("/");
                if (FileUtils.getImageFromData(mPath + "/" + mainImage[1]) != null) {
                    image.setImageBitmap(FileUtils.getImageFromData(mPath + "/" + mainImage[1]));
                }
            }
        }
    }
}
