/*
 * Lists phases in a RecyclerView, each row showing a name chosen by the language setting from
 * NorranorPreferenceManager plus its start and end times. setPhases copies the given phases into
 * an internal list and redraws. onBindViewHolder reads that list by position, reformats the two
 * timestamp strings with the two SimpleDateFormat fields, and connects a tap on the row to the
 * listener. There is a single view type, so onCreateViewHolder always builds the same holder.
 */
package app.norranor.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.norranor.R;
import app.norranor.lib.content.Phase;
import app.norranor.lib.preferences.NorranorPreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhasesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnPhaseSelectedListener mListener;
    private Context context;
    private ArrayList<Phase> phases;
    /**
     * Expects a date, a literal T, a time with seconds, then a numeric zone offset such as +0100;
     * strings in another shape make parse throw.
     */
    SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    /**
     * Formats in the device's default time zone; the trailing seconds inside the parentheses are
     * cut off after formatting.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd (HH:mm:ss)");

    public PhasesAdapter(Context context, OnPhaseSelectedListener mListener) {
        this.context = context;
        this.mListener = mListener;
        this.phases = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhaseViewHolder) {
            final PhaseViewHolder viewHolder = (PhaseViewHolder) holder;
            viewHolder.phase = phases.get(position);
            // The setting is read on every bind; "eu", ignoring case, selects getNameEu, and any
            // other value selects getNameEs.
            String lang = NorranorPreferenceManager.getNotifLanguage(context);
            String name = lang.equalsIgnoreCase("eu") ? viewHolder.phase.getNameEu() : viewHolder.phase.getNameEs();
            viewHolder.title.setText(name);
            try {
                Date dateStartN = dateParser.parse(viewHolder.phase.getStart());
                Date dateEndN = dateParser.parse(viewHolder.phase.getEnd());
                String stringStartN = dateFormatter.format(dateStartN);
                // Drops the last four characters, ":ss)", and adds ")" back, so a time shown as
                // (HH:mm:ss) becomes (HH:mm).
                stringStartN = stringStartN.substring(0, stringStartN.length() - 4) + ")";
                String stringEndN = dateFormatter.format(dateEndN);
                stringEndN = stringEndN.substring(0, stringEndN.length() - 4) + ")";
                viewHolder.dateStart.setText(String.format("%s: %s", context.getString(R.string.start), stringStartN));
                viewHolder.dateEnd.setText(String.format("%s: %s", context.getString(R.string.end), stringEndN));
            } catch (Exception e) {
                viewHolder.dateStart.setText(String.format("%s: %s", context.getString(R.string.start), viewHolder.phase.getStart()));
                viewHolder.dateEnd.setText(String.format("%s: %s", context.getString(R.string.end), viewHolder.phase.getEnd()));
            }
            viewHolder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onPhaseSelected(viewHolder.phase);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.phase_item, parent, false);
        return new PhaseViewHolder(contentView);
    }

    @Override
    public int getItemCount() {
        // No loading row here, so an empty list shows zero rows.
        return phases.size();
    }

    public void setPhases(List<Phase> phases) {
        // Copies into the adapter's own list, so later changes to the caller's list are not seen.
        this.phases.clear();
        this.phases.addAll(phases);
        this.notifyDataSetChanged();
    }

    private class PhaseViewHolder extends RecyclerView.ViewHolder {

        Phase phase;
        TextView title;
        TextView dateStart;
        TextView dateEnd;

        PhaseViewHolder(final View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            dateStart = itemView.findViewById(R.id.date_start);
            dateEnd = itemView.findViewById(R.id.date_end);
        }
    }

    /**
     * Receives the phase bound to the tapped row.
     */
    public interface OnPhaseSelectedListener {
        void onPhaseSelected(Phase phase);
    }
}
