/*
 * Bottom sheet that shows a notification's title, an optional body and an optional image, with a
 * button that closes it. newInstance packs the values into the arguments bundle, and onCreate
 * reads them back. onCreateView binds the views and hides the parts that have no value. Because
 * the values live in the arguments, a sheet the system rebuilds shows the same content.
 */
package app.norranor.lib.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.norranor.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.squareup.picasso.Picasso;

public class NotificationDialogSheet extends BottomSheetDialogFragment {

    private String title;
    private String body;
    private String image;

    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.body)
    TextView bodyTextView;
    @BindView(R.id.imagecard)
    CardView cardView;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.dismiss_button)
    Button dismissButton;

    public static NotificationDialogSheet newInstance(String title, String body, Uri image) {
        NotificationDialogSheet fragment = new NotificationDialogSheet();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("body", body);
        // The image key is left out for a null Uri, so onCreate reads null and the image card is
        // hidden.
        if (image != null)
            bundle.putString("image", image.toString());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            body = getArguments().getString("body");
            image = getArguments().getString("image");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_layout, container, false);
        ButterKnife.bind(this, view);

        // Picasso loads the URI string asynchronously, and centerCrop with fit scales the picture
        // to the ImageView's measured size.
        if (image == null)
            cardView.setVisibility(View.GONE);
        else
            Picasso.with(getContext()).load(image).centerCrop().fit().into(imageView);

        titleTextView.setText(title);
        // A null or empty body hides its view rather than leaving a blank line.
        if (body == null || body.equalsIgnoreCase(""))
            bodyTextView.setVisibility(View.GONE);
        else
            bodyTextView.setText(body);

        return view;
    }

    @OnClick(R.id.dismiss_button)
    public void dismissDialog() {
        dismiss();
    }
}
