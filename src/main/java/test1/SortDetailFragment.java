package test1;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** SHELL (issue 5 writes it): the shop's goods by category. */
public class SortDetailFragment extends Fragment {
	public static RecyclerView mGoodRv;
	public static LinearLayoutManager mManager;
}
