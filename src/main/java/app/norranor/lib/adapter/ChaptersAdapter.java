/*
 * Feeds a RecyclerView with a list of chapters, and shows a single loading row while that list is
 * empty. setChapters replaces the contents of an internal list and redraws everything.
 * getItemCount and getItemViewType both read that list, so an empty list gives one row of the
 * loading type and a non-empty one gives one chapter row per entry. onCreateViewHolder picks the
 * layout from that type. onBindViewHolder fills chapter rows with title, length and a
 * Picasso-loaded image, and passes taps on the row or its share button to the listener given at
 * construction.
 */
package app.norranor.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.norranor.R;
import app.norranor.lib.content.Chapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChaptersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any value
     * other than CHAPTER_VIEW falls back to the loading row.
     */
    private final static int CHAPTER_VIEW = 1;
    private final static int LOADING_VIEW = 2;
    private OnChapterSelectedListener mListener;
    private Context context;
    /**
     * Created once in the constructor and afterwards only refilled in place, so this class itself
     * never sets it to null.
     */
    private ArrayList<Chapter> chapters;

    public ChaptersAdapter(Context context, OnChapterSelectedListener mListener) {
        this.context = context;
        this.mListener = mListener;
        this.chapters = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChapterViewHolder) {
            final ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
            // The holder keeps the bound chapter, so the click handlers below read the chapter
            // this holder currently shows instead of capturing a position that changes as rows are
            // recycled.
            chapterViewHolder.chapter = chapters.get(position);
            chapterViewHolder.chapterTitle.setText(chapters.get(position).nameEu);
            chapterViewHolder.chapterDuration.setText(chapters.get(position).getLength());
            // If getImage itself throws, the catch shows the placeholder; failures during
            // Picasso's asynchronous load are covered by the error drawable instead.
            try {
                Picasso.with(context)
                        .load(chapters.get(position).getImage(context))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(chapterViewHolder.chapterImageView);
            } catch (Exception e) {
                Picasso.with(context)
                        .load(R.drawable.placeholder)
                        .into(chapterViewHolder.chapterImageView);
            }
            // Both listeners are set again on every bind, replacing those left from whatever
            // chapter this recycled holder showed before; a null listener makes taps do nothing.
            chapterViewHolder.shareButton.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onShareClicked(chapterViewHolder.chapter);
                }
            });
            chapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onChapterSelected(chapterViewHolder.chapter);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The loading layout is inflated on every call, even when a chapter row is built and this
        // view is never used.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_item_loading, parent, false);
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case CHAPTER_VIEW:
                View chapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_item_layout, parent, false);
                viewHolder = new ChapterViewHolder(chapterView);
                break;
            case LOADING_VIEW:
            default:
                viewHolder = new ChapterLoadingViewHolder(contentView);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // With no chapters the count is 1, not 0, so the loading row has a position: 0 chapters
        // give 1 row, 5 chapters give 5 rows.
        return chapters == null || chapters.size() == 0 ? 1 : chapters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one type: loading while empty, chapter otherwise. This must agree
        // with getItemCount, because position 0 of an empty list has no chapter to bind.
        return chapters == null || chapters.size() == 0 ? LOADING_VIEW : CHAPTER_VIEW;
    }

    public void setChapters(List<Chapter> chapters) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not seen until setChapters is called again.
        this.chapters.clear();
        this.chapters.addAll(chapters);
        this.notifyDataSetChanged();
    }

    private class ChapterLoadingViewHolder extends RecyclerView.ViewHolder {

        ChapterLoadingViewHolder(final View itemView) {
            super(itemView);
        }
    }

    private class ChapterViewHolder extends RecyclerView.ViewHolder {

        Chapter chapter;
        ImageView chapterImageView;
        TextView chapterTitle;
        TextView chapterDuration;
        ImageButton shareButton;

        ChapterViewHolder(final View itemView) {
            super(itemView);
            chapterImageView = itemView.findViewById(R.id.chapterImageView);
            chapterTitle = itemView.findViewById(R.id.chapterTitle);
            chapterDuration = itemView.findViewById(R.id.chapterDuration);
            shareButton = itemView.findViewById(R.id.share);
        }
    }

    /**
     * Callback for row taps and share taps; both receive the chapter bound to the tapped row.
     */
    public interface OnChapterSelectedListener {
        void onChapterSelected(Chapter chapter);

        void onShareClicked(Chapter chapter);
    }
}
