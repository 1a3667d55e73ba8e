package frament;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** SHELL (issue 5 writes it). */
public class FramentRecyclerViewEvaluate extends Fragment {
	public static RecyclerView mGoodRv;
	public static LinearLayoutManager mManager;
}
