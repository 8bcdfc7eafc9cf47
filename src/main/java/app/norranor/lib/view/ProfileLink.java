/*
 * Row of an icon and a link text, set from the icon and link XML attributes or through setIcon and
 * setLink. getLink returns the text as shown, and ProfileHeader reads it to decide whether to hide
 * the row.
 */
package app.norranor.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.norranor.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ProfileLink extends ConstraintLayout {

  @BindView(R.id.icon)
  ImageView icon;
  @BindView(R.id.link)
  TextView link;

  public ProfileLink(Context context) {
    super(context);
    init(null, 0);
  }

  public ProfileLink(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  public ProfileLink(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  private void init(AttributeSet attrs, int defStyle) {
    inflate(getContext(), R.layout.profile_link, this);
    // Binding must follow the inflate, since it looks up the icon and link views inflated just
    // above.
    ButterKnife.bind(this);

    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(
          attrs, R.styleable.ProfileLink, defStyle, 0);
      try {
        // A missing icon yields id 0, which leaves no image.
        icon.setImageResource(a.getResourceId(R.styleable.ProfileLink_icon, 0));
        link.setText(a.getString(R.styleable.ProfileLink_link));
      } finally {
        a.recycle();
      }
    }
  }

  public void setIcon(int id) {
    icon.setImageResource(id);
  }

  public void setLink(String text) {
    link.setText(text);
  }

  public String getLink() {
    // Returns "" rather than null when no link was set, because a TextView's text is never null.
    return link.getText().toString();
  }
}
