package frament;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** SHELL (issue 5 writes it): the shop's goods page with its cart bar. */
public class FragmentShop extends Fragment {
	public static LinearLayout orderLlay;
	public static TextView cartNumTv;
	public static ImageView cartImv;

	public static FragmentShop newInstance(String shopId, String type, String shopType) {
		return new FragmentShop();
	}
}
