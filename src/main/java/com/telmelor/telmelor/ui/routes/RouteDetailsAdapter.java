/*
 * Lists a route in a RecyclerView as one flat sequence: the start, then each section followed by
 * its stops, flattened once in the constructor into mData. The item type picks the row layout and
 * holder, and each holder's onBind reads its model back out of mData by position. All taps go to
 * one OnItemClickListener, which must be set through setOnClickListener before any row is tapped.
 */
package com.telmelor.telmelor.ui.routes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmelor.telmelor.R;
import com.telmelor.telmelor.data.model.Route;
import com.telmelor.telmelor.data.model.Section;
import com.telmelor.telmelor.data.model.SectionOrRow;
import com.telmelor.telmelor.data.model.Start;
import com.telmelor.telmelor.data.model.Stop;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Route route;
    /**
     * Filled only in the constructor and not changed afterwards, so positions stay stable; e.g.
     * one section with two stops gives [start, section, stop, stop].
     */
    private List<SectionOrRow> mData = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener clickListener;

    public RouteDetailsAdapter(final Context context, final Route route) {
        this.route = route;
        this.mContext = context;
        mData.add(SectionOrRow.createStart(route.getStart()));
        for (Section section: route.getSections()) {
            mData.add(SectionOrRow.createSection(section));
            for (Stop stop:section.getStops()) {
                mData.add(SectionOrRow.createRow(stop));
            }
        }
    }

    public int getItemCount() {
        return mData.size();
    }

    /**
     * Type 0 is a section, 1 a stop, and 2 anything else, which here is only the start entry at
     * index 0. onCreateViewHolder uses the same numbers, so the two methods must stay in step.
     */
    @Override
    public int getItemViewType(int position) {
        SectionOrRow item = mData.get(position);
        if (item.isSection()) {
            return 0;
        } else if (item.isRow()) {
            return 1;
        } else {
            return  2;
        }
    }

    /**
     * Each cast relies on onCreateViewHolder having built the holder for this item's type; the
     * same isRow and isSection tests choose both.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final SectionOrRow item = mData.get(position);
        if (item.isRow()) {
            final StopViewHolder itemRowHolder = (StopViewHolder) holder;
            itemRowHolder.onBind(position);
        } else if (item.isSection()) {
            final HeaderViewHolder itemController = (HeaderViewHolder) holder;
            itemController.onBind(position);
        } else {
            StartViewHolder startViewHolder = (StartViewHolder) holder;
            startViewHolder.onBind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == 0 ) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_section_layout, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stop, parent, false);
            return new StopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_start, parent, false);
            return new StartViewHolder(view);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header)
        TextView header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onBind(int position){
            // section and position are captured in the listener, so the callback reports the
            // position the row had when it was bound.
            final Section section = mData.get(position).getSection();
            header.setText(section.getName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickListener is read at tap time, so a listener set after binding still
                    // receives the tap; if none was set the tap throws a NullPointerException.
                    clickListener.onSectionClick(section, position);
                }
            });
        }
    }

    class StartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header)
        TextView header;
        @BindView(R.id.navButton)
        ImageView navButton;

        public StartViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.navButton)
        public void clickOnImageNav(View v) {
            // getAdapterPosition gives the holder's current position rather than the one it was
            // bound with.
            SectionOrRow item = mData.get(getAdapterPosition());
            clickListener.onNavClick(v, item);
        }

        public void onBind(int position){
            final Start start = mData.get(position).getStart();
            header.setText(start.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onStartClick(start, position);
                }
            });
        }
    }

    public class StopViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header)
        TextView header;
        @BindView(R.id.navButton)
        ImageView navButton;

        public StopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.navButton)
        public void clickOnImageNav(View v) {
            SectionOrRow item = mData.get(getAdapterPosition());
            // Passes the whole SectionOrRow entry, so the listener can tell a stop from the start.
            clickListener.onNavClick(v, item);
        }

        public void onBind(int position){
            final Stop stop = mData.get(position).getRow();
            header.setText(stop.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onStopClick(stop, position);
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; every holder reads this field when tapped, so one call covers
     * all rows.
     */
    public void setOnClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Row taps report the model object and its bind-time position; nav button taps report the
     * tapped view and the list entry.
     */
    public interface OnItemClickListener {
        void onSectionClick(Section section, int position);
        void onStartClick(Start start, int position);
        void onStopClick(Stop stop, int position);
        void onNavClick(View view, SectionOrRow sectionOrRow);
    }
}
