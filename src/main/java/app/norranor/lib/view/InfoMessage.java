/*
 * Constraint layout that shows one line of text. The text comes from the message XML attribute
 * when the view is inflated from a layout, and setMessage can change it later. init inflates the
 * child TextView and binds it before any attribute is read.
 */
package app.norranor.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.norranor.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class InfoMessage extends ConstraintLayout {

    @BindView(R.id.message)
    TextView message;

    public InfoMessage(Context context) {
        super(context);
        // There is no attribute set, so the text stays as the info_message layout defines it.
        init(null, 0);
    }

    public InfoMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public InfoMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.info_message, this);
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.InfoMessage, defStyle, 0);
            try {
                // If the attribute is unset, getString returns null.
                message.setText(a.getString(R.styleable.InfoMessage_message));
            } finally {
                // The TypedArray goes back to the system pool even if setText throws.
                a.recycle();
            }
        }
    }

    public void setMessage(String text) {
        message.setText(text);
    }

}
