/*
 * Shows a park's groups as a scrolling list of rows, each with a name and a picture loaded from
 * local storage. RecyclerView asks for rows through onCreateViewHolder, which inflates a row
 * layout, and through onBindViewHolder, which hands the group at that position to the holder. The
 * holder fills the views and forwards row and picture taps to the single listener stored on the
 * adapter, so that listener must be set before the user can tap.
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
import com.telmelor.telmelor.data.model.Group;
import com.telmelor.telmelor.utils.FileUtils;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

    private OnItemClickListener clickListener;

    /**
     * Held as given, not copied, and may be null, which getItemCount treats as zero rows.
     */
    private final List<Group> mItems;
    private Context mContext;
    /**
     * Directory that each group's image file name is joined onto.
     */
    private String mPath;

    public GroupAdapter(Context context, List<Group> items, String path) {
        mItems = items;
        mContext = context;
        mPath = path;
    }

    @Override
    public int getItemCount() {
        // A park with routes only has no group list.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        Group item = mItems.get(position);
        holder.bindItem(item);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_park, viewGroup, false);
        return new GroupViewHolder(view);
    }

    public void setOnClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Group item);
        void onImageClick(Drawable image);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.image)
        ImageView image;

        public GroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(final Group item) {

            name.setText(item.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(item);
                }
            });

            // Reset to the placeholder first because holders are reused; without it, a row could
            // keep a previous group's picture when this group's file is missing.
            image.setImageResource(R.drawable.placeholder);
            if (!item.getMainImage().equals("")) {
                // Only the segment after the first slash is kept, so a main image of dir/a.jpg
                // loads mPath + "/a.jpg".
                String[] mainImage = item.getMainImage().split("/");
                if (FileUtils.getImageFromData(mPath + "/" + mainImage[1]) != null) {
                    image.setImageBitmap(FileUtils.getImageFromData(mPath + "/" + mainImage[1]));
                }
            }

            image.setOnClickListener(v -> {
                clickListener.onImageClick((BitmapDrawable) image.getDrawable());
            });
        }
    }
}
