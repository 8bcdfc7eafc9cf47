/*
 * Displays one Highlight as a card with its title, an image loaded by Picasso, and a play icon
 * shown only for videos. The Highlight travels as a Parcelable in the fragment arguments:
 * newInstance sets it and onCreate reads it back, so it survives the fragment being recreated.
 * Tapping the card picks a target from the highlight's type and link. Video links open one of two
 * player activities, and external links go to any app that can view the URI.
 */
package app.norranor.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.norranor.R;
import app.norranor.lib.content.Highlight;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

public class HighlightFragment extends Fragment {
    private static final String HIGHLIGHT = "highlight";

    @BindView(R.id.highlight)
    View highlightContainer;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.play)
    ImageView play;

    private Highlight highlight;

    private Unbinder unbinder;

    public HighlightFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory rather than the empty constructor, because onCreateView reads highlight
     * without a null check and highlight is only filled from these arguments.
     */
    public static HighlightFragment newInstance(Highlight highlight) {
        HighlightFragment fragment = new HighlightFragment();
        Bundle args = new Bundle();
        args.putParcelable(HIGHLIGHT, highlight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            highlight = getArguments().getParcelable(HIGHLIGHT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_highlight, container, false);

        // Keeps the Unbinder so onDestroyView can null the view fields when the view is destroyed
        // while the fragment itself lives on.
        unbinder = ButterKnife.bind(this, view);

        title.setText(highlight.title);

        play.setVisibility(highlight.type == Highlight.TipoHighlight.VIDEO ? View.VISIBLE : View.GONE);

        // The placeholder shows while the image loads, and it stays if loading fails.
        Picasso.with(getActivity())
                .load(highlight.image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(image);

        highlightContainer.setOnClickListener(v -> {
            // Only VIDEO and LINK_EXTERNO react to a tap; for any other type the click does
            // nothing.
            switch (highlight.type) {
                case VIDEO:
                    // Links containing "m3u8" are treated as HLS streams. For example, a link
                    // ending in playlist.m3u8 goes to HlsVideoActivity under the "url" extra,
                    // while any other video link goes to SimpleVideoActivity under "video".
                    if (!highlight.link.contains("m3u8")) {
                        Intent intent = new Intent(getActivity(), SimpleVideoActivity.class);
                        intent.putExtra("video", highlight.link);
                        intent.putExtra("title", highlight.title);
                        startActivity(intent);
                    } else {
                        // HLS
                        Intent intent = new Intent(getActivity(), HlsVideoActivity.class);
                        intent.putExtra("url", highlight.link);
                        intent.putExtra("title", highlight.title);
                        startActivity(intent);
                    }
                    break;

                case LINK_EXTERNO:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // ACTION_VIEW with only a data URI lets the system choose which installed app
                    // opens the link.
                    intent.setData(Uri.parse(highlight.link));
                    startActivity(intent);
                    break;
            }

        });

        return view;
    }


    @Override
    public void onDestroyView() {
        unbinder.unbind();

        super.onDestroyView();
    }
}
