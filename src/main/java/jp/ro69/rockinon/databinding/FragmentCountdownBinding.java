/*
 * Holds direct references to the twelve image views and the root frame of the countdown layout, so
 * callers reach them without findViewById. A binding is made in one of two ways: an inflate
 * overload inflates the layout, or bind wraps a root that is already inflated. Both paths end in
 * the constructor, which maps the views once and schedules a rebind. Nothing is bound from data,
 * so the dirty-flag cycle only tracks whether a pass is pending: invalidateAll sets the flags and
 * executeBindings clears them.
 */
package jp.ro69.rockinon.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.ro69.rockinon.R;

public class FragmentCountdownBinding extends ViewDataBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id in the layout to its slot in the array that mapBindings fills; slots 1 to
     * 12 are taken here and slot 0 is left for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.backgroundBackImageView, 1);
        sViewsWithIds.put(R.id.backgroundFrontImageView, 2);
        sViewsWithIds.put(R.id.light1ImageView, 3);
        sViewsWithIds.put(R.id.light2ImageView, 4);
        sViewsWithIds.put(R.id.light3ImageView, 5);
        sViewsWithIds.put(R.id.light4ImageView, 6);
        sViewsWithIds.put(R.id.big1ImageView, 7);
        sViewsWithIds.put(R.id.big2ImageView, 8);
        sViewsWithIds.put(R.id.big3ImageView, 9);
        sViewsWithIds.put(R.id.countDownBackImageView, 10);
        sViewsWithIds.put(R.id.countDownFrontImageView, 11);
        sViewsWithIds.put(R.id.overlayView, 12);
    }

    public final android.widget.ImageView backgroundBackImageView;
    public final android.widget.ImageView backgroundFrontImageView;
    public final android.widget.ImageView big1ImageView;
    public final android.widget.ImageView big2ImageView;
    public final android.widget.ImageView big3ImageView;
    public final android.widget.ImageView countDownBackImageView;
    public final android.widget.ImageView countDownFrontImageView;
    public final android.widget.ImageView light1ImageView;
    public final android.widget.ImageView light2ImageView;
    public final android.widget.ImageView light3ImageView;
    public final android.widget.ImageView light4ImageView;
    public final android.widget.ImageView overlayView;
    private final android.widget.FrameLayout rootFrameLayout;

    public FragmentCountdownBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has 13 slots: the root at index 0 plus the twelve ids from sViewsWithIds. Each
        // field below reads the slot its id got in the static block; for example, big1ImageView's
        // id maps to 7, hence bindings[7].
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.backgroundBackImageView = (android.widget.ImageView) bindings[1];
        this.backgroundFrontImageView = (android.widget.ImageView) bindings[2];
        this.big1ImageView = (android.widget.ImageView) bindings[7];
        this.big2ImageView = (android.widget.ImageView) bindings[8];
        this.big3ImageView = (android.widget.ImageView) bindings[9];
        this.countDownBackImageView = (android.widget.ImageView) bindings[10];
        this.countDownFrontImageView = (android.widget.ImageView) bindings[11];
        this.light1ImageView = (android.widget.ImageView) bindings[3];
        this.light2ImageView = (android.widget.ImageView) bindings[4];
        this.light3ImageView = (android.widget.ImageView) bindings[5];
        this.light4ImageView = (android.widget.ImageView) bindings[6];
        this.rootFrameLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag that bind checks, now that the views have been mapped.
        this.rootFrameLayout.setTag(null);
        this.overlayView = (android.widget.ImageView) bindings[12];
        // Stores this binding on the root view so the data-binding library can return it later for
        // the same view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Any nonzero value counts as pending in hasPendingBindings, and executeBindings
                // resets it to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags are nonzero from construction until the first executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for a variable id this layout declares; any other id yields false,
        // telling the caller the value was not taken.
        boolean variableSet = true;
        switch (variableId) {
            // handler variable; nothing is bound to it
            case 2 :
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setHandler(@Nullable jp.ro69.rockinon.fragment.CountDownFragment handler) {
    }
    public jp.ro69.rockinon.fragment.CountDownFragment getHandler() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is bound to data, so a pass only clears the dirty flags.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static FragmentCountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates through DataBindingUtil with the default component, so the root can be attached
        // to the given parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentCountdownBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, jp.ro69.rockinon.R.layout.fragment_countdown, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCountdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so layout params on the XML root are not applied, then wraps
        // the result with bind.
        return bind(inflater.inflate(jp.ro69.rockinon.R.layout.fragment_countdown, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCountdownBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCountdownBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout's root carries this tag, and any other view is rejected with a
        // RuntimeException.
        if (!"layout/fragment_countdown_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCountdownBinding(bindingComponent, view);
    }
}
