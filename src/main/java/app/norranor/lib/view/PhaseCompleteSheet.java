/*
 * Bottom sheet that thanks the user and shows a body text, with a go-back button that calls an
 * OnGoBackClicked listener and then closes the sheet. The body travels in the arguments bundle.
 * The listener is held only in a field, set by newInstance or, failing that, taken from the host
 * in onAttach.
 */
package app.norranor.lib.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.norranor.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PhaseCompleteSheet extends BottomSheetDialogFragment {

    private String body;

    @BindView(R.id.body)
    TextView bodyTextView;
    @BindView(R.id.go_back_button)
    Button goBackButton;

    /**
     * Set by newInstance. A sheet that the system builds again, after a rotation, takes its host
     * when the host is an OnGoBackClicked.
     */
    private OnGoBackClicked mListener;

    public static PhaseCompleteSheet newInstance(OnGoBackClicked listener, String body) {
        PhaseCompleteSheet fragment = new PhaseCompleteSheet();
        Bundle bundle = new Bundle();
        bundle.putString("body", body);
        fragment.setArguments(bundle);
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener from newInstance takes precedence, and the host is used only when none was
        // given.
        if (mListener == null && context instanceof OnGoBackClicked) {
            mListener = (OnGoBackClicked) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            body = getArguments().getString("body");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phase_sent_sheet, container, false);
        ButterKnife.bind(this, view);

        // The body follows the thanks string on a new line: with body "Phase 2", the view shows
        // the thanks text, a line break, then "Phase 2".
        bodyTextView.setText(getString(R.string.thanks_for_participating)+"\n" + body);

        return view;
    }

    @OnClick(R.id.go_back_button)
    public void dismissDialog() {
        // The listener is called before the sheet closes.
        mListener.onGoBackClicked();
        dismiss();
    }

    /**
     * Implemented by whatever must react when the user leaves the sheet through its button.
     */
    public interface OnGoBackClicked {
        void onGoBackClicked();
    }
}
