package misaren.remove.logo;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fields are package-private, so only misaren.remove.logo classes can set them.
 */
class ViewHolder {
    ImageView ivVideoThumb;
    TextView tvVideoName;

}
