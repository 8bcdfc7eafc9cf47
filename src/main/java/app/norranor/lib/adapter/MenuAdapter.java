/*
 * Shows a home menu in a RecyclerView whose first row is a highlight pager and whose remaining
 * rows are menu entries. Position 0 is always the highlight type and every later position is the
 * menu type, so menu positions are shifted down by one when binding. setMenuItems and
 * setHighlights each keep the given list by reference and redraw all rows. The highlight list is
 * passed to the pager, together with the fragment manager, each time row 0 is bound. Tapping a
 * menu row passes its entry to the listener given at construction.
 */
package app.norranor.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.norranor.R;
import app.norranor.lib.content.Highlight;
import app.norranor.lib.content.HomeResponse;
import app.norranor.lib.view.HighlightPager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final private static int HIGHLIGHT_VIEW = 1;
    final private static int MENU_VIEW = 2;
    private OnMenuSelectedListener mMenuListener;
    private Context context;
    private FragmentManager fragmentManager;
    private boolean unreadMessages = false;
    private boolean unreadCode = false;
    /**
     * Starts empty, so counting and binding work before setMenuItems is called; the highlight row
     * still appears then.
     */
    private List<HomeResponse> menuItems = new ArrayList<>();
    /**
     * Stays null until setHighlights is called, and the pager receives whatever value it holds,
     * null included.
     */
    private List<Highlight> highlights;

    public MenuAdapter(Context context, FragmentManager fragmentManager, OnMenuSelectedListener mMenuListener) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.mMenuListener = mMenuListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuViewHolder) {
            final MenuViewHolder viewHolder = (MenuViewHolder) holder;
            // Subtracts one because row 0 holds the highlights, so position 3 shows
            // menuItems.get(2).
            viewHolder.menuItem = menuItems.get(position - 1);
            viewHolder.titleView.setText(viewHolder.menuItem.title);
            // Picasso loads the image asynchronously into the view; no placeholder or error image
            // is set here.
            Picasso.with(context)
                    .load(viewHolder.menuItem.image)
                    .into(viewHolder.imageView);
            // The holder stores its entry so the click reads the item currently bound to it; a
            // null listener makes taps do nothing.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMenuListener != null) {
                        mMenuListener.onMenuSelected(viewHolder.menuItem);
                    }
                }
            });
        }
        // The pager is handed the highlights again on every bind of row 0, including the full
        // redraw after setMenuItems.
        if (holder instanceof HighlightViewHolder) {
            ((HighlightViewHolder) holder).highlightPager.setHighlights(highlights, fragmentManager);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The menu layout is inflated on every call, even when a highlight row is built and this
        // view goes unused.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_new, parent, false);
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case HIGHLIGHT_VIEW:
                View highlightView = LayoutInflater.from(parent.getContext()).inflate(R.layout.highlight_item, parent, false);
                viewHolder = new HighlightViewHolder(highlightView);
                break;
            case MENU_VIEW:
            default:
                viewHolder = new MenuViewHolder(contentView);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // One extra row for the highlight pager: 4 menu items give 5 rows, and an empty menu still
        // gives 1.
        return menuItems.size() + 1;
    }

    public void setMenuItems(List<HomeResponse> menuItems) {
        // Keeps the caller's list itself rather than copying it, so later outside changes show on
        // the next redraw, and a null argument makes getItemCount throw.
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }

    public void setHighlights(List<Highlight> highlights) {
        // Redraws every row, menu rows included, although only row 0 uses the highlights.
        this.highlights = highlights;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with the one-row offset in getItemCount and onBindViewHolder.
        if (position == 0) {
            return HIGHLIGHT_VIEW;
        }
        return MENU_VIEW;
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder {
        HomeResponse menuItem;
        ImageView imageView;
        TextView titleView;

        MenuViewHolder(final View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    private class HighlightViewHolder extends RecyclerView.ViewHolder {
        HighlightPager highlightPager;

        HighlightViewHolder(final View itemView) {
            super(itemView);
            highlightPager = itemView.findViewById(R.id.pager);
        }
    }

    /**
     * Receives the menu entry bound to the tapped row.
     */
    public interface OnMenuSelectedListener {
        void onMenuSelected(HomeResponse menuItem);
    }
}
