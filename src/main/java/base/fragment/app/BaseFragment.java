package base.fragment.app;

import androidx.fragment.app.Fragment;

/** The tabs' base (the app manager's and the app lock's pages). */
public class BaseFragment extends Fragment {
}
