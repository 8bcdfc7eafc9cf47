/*
 * A compound view that shows a label and a value in two TextViews inflated from a layout. Every
 * constructor funnels into init, which binds the views and then copies the optional label and
 * value XML attributes into them. setLabel and setValue replace the text later.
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

public class ProfileRow extends ConstraintLayout {
  @BindView(R.id.profile_row_label)
  TextView label;
  @BindView(R.id.profile_row_value)
  TextView value;

  public ProfileRow(Context context) {
    super(context);
    init(null, 0);
  }

  public ProfileRow(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  public ProfileRow(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  private void init(AttributeSet attrs, int defStyle) {

    inflate(getContext(), R.layout.profile_row, this);

    // Binding has to come after inflating and before any setText call, since label and value stay
    // null until the inflated children are found.
    ButterKnife.bind(this);

    if (attrs != null) {
      TypedArray styledAttrs =
          getContext().obtainStyledAttributes(attrs, R.styleable.ProfileRow, defStyle, 0);
      // Update TextView with string attribute value.
      try {
        // An attribute left unset gives null here, which leaves that TextView empty.
        label.setText(styledAttrs.getString(R.styleable.ProfileRow_label));
        value.setText(styledAttrs.getString(R.styleable.ProfileRow_value));
      } finally {
        // Release the TypedArray so that it can be reused.
        styledAttrs.recycle();
      }
    }
  }

  public void setLabel(String text) {
    label.setText(text);
  }

  public void setValue(String text) {
    value.setText(text);
  }
}
