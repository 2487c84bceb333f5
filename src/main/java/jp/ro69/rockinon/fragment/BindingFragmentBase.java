/*
 * Base for fragments that use data binding. onCreateView inflates the layout from getLayout, and
 * onViewCreated passes the root to bind and stores the result in binding, so binding is null until
 * then. onResume sends a page event only when getTrackingName returns non-null, which the default
 * here never does.
 */
package jp.ro69.rockinon.fragment;

import android.app.Fragment;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.UUID;

import jp.braravel.GA;

public abstract class BindingFragmentBase<T extends ViewDataBinding> extends Fragment {

	/**
	 * A new random identifier is made for each instance at construction.
	 */
	String uuid = UUID.randomUUID().toString();

	public String getUuid() {
		return uuid;
	}

	abstract int getLayout();

	protected T binding;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(getLayout(), container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		binding = bind(view);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	abstract T bind(View view);

	protected void showAlert(Throwable e) {};

	public void onFragmentResume() {
	}

	public boolean onFragmentPop() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		String trackingName = getTrackingName();
		if (trackingName != null) {
			GA.trackPage(trackingName);
		}
	}

	public String getTrackingName() {
		return null;
	}
}
