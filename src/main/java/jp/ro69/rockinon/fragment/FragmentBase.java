package jp.ro69.rockinon.fragment;

import android.app.Fragment;

/**
 * Base of the app's screens, which are framework fragments hosted by MainActivity or a
 * FragmentContainerActivityBase.
 */
public abstract class FragmentBase extends Fragment {
}
