/*
 * Connects the dialog_birth_year layout to a BirthYearPickerDialogFragment so that the ok button
 * calls its onClickOk and the right-hand toolbar button calls its onClickCancel. The constructor
 * captures the views and marks all bindings dirty. setFragment stores the fragment and sets bit
 * 0x1, while invalidateAll sets bit 0x2. executeBindings, run later through requestRebind, takes
 * and clears those bits under the instance lock. If either bit was set, it points both reused
 * listener objects at the current fragment and installs them, or installs null listeners when
 * there is no fragment. The static inflate and bind methods create instances and check that the
 * view carries this layout's tag.
 */
package jp.ro69.rockinon.databinding;

import android.view.View;

import jp.ro69.rockinon.R;

public class DialogBirthYearBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the toolbar, title text and date picker ids to slots 3 to 5. Slots 0 to 2 are the root
     * layout and the two buttons, found through binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.textView3, 4);
        sViewsWithIds.put(R.id.datePicker, 5);
    }
    // views
    public final android.widget.DatePicker datePicker;
    private final android.widget.RelativeLayout boundRelativeLayout;
    public final android.widget.Button okButton;
    public final android.widget.Button rightButton;
    public final android.widget.TextView textView3;
    /**
     * The date picker, title and toolbar are exposed for code outside the binding; no expression
     * here writes to them.
     */
    public final android.widget.FrameLayout toolbar;
    // variables
    private jp.ro69.rockinon.fragment.BirthYearPickerDialogFragment mFragment;
    // listeners
    private OnClickListenerImpl mCancelListener;
    /**
     * Listener objects are kept across passes and re-targeted, not rebuilt each time.
     */
    private OnClickListenerImpl1 mOkListener;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = -1L;

    public DialogBirthYearBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The trailing 0 declares no observable fields, so nothing ever calls onFieldChange with
        // real work.
        super(bindingComponent, root, 0);
        // Returns six slots: the root at 0, rightButton at 1, okButton at 2, then the id-only
        // views at 3 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.datePicker = (android.widget.DatePicker) bindings[5];
        this.boundRelativeLayout = (android.widget.RelativeLayout) bindings[0];
        this.boundRelativeLayout.setTag(null);
        this.okButton = (android.widget.Button) bindings[2];
        this.okButton.setTag(null);
        this.rightButton = (android.widget.Button) bindings[1];
        // Each tagged view's binding tag is cleared after capture; the id-only views keep their
        // tags.
        this.rightButton.setTag(null);
        this.textView3 = (android.widget.TextView) bindings[4];
        this.toolbar = (android.widget.FrameLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: bit 0x2 means "rebind everything", and the 0x3 mask in
                // executeBindings treats it like a fragment change.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings rather than running it immediately, so several changes can be
        // applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the initial -1 before the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 1 is the fragment. Unknown ids return false, and a value of the wrong
            // type throws ClassCastException from the cast.
            case 1 :
                setFragment((jp.ro69.rockinon.fragment.BirthYearPickerDialogFragment) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setFragment(jp.ro69.rockinon.fragment.BirthYearPickerDialogFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // ORing in bit 0x1 preserves a full-rebind bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding object that property 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public jp.ro69.rockinon.fragment.BirthYearPickerDialogFragment getFragment() {
        return mFragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step keeps a concurrent setFragment from
            // being lost; it simply marks the binding dirty again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once so both listeners target the same fragment within this pass.
        jp.ro69.rockinon.fragment.BirthYearPickerDialogFragment fragment = mFragment;
        android.view.View.OnClickListener fragmentOnClickCancel = null;
        android.view.View.OnClickListener fragmentOnClickOk = null;

        // Example: setFragment(null) sets 0x1. 0x1 & 0x3 is nonzero but the fragment is null, so
        // this block is skipped and both locals stay null.
        if ((dirtyFlags & 0x3L) != 0 && fragment != null) {

                    // read fragment::onClickCancel -> OnClickListenerImpl
        if (mCancelListener == null) {
            mCancelListener = new OnClickListenerImpl();
        }
        // Reuses the listener and points it at the current fragment. setValue would return null
        // only for a null fragment, which the guard excludes.
        fragmentOnClickCancel = mCancelListener.setValue(fragment);

                    // read fragment::onClickOk -> OnClickListenerImpl1
        if (mOkListener == null) {
            mOkListener = new OnClickListenerImpl1();
        }
        fragmentOnClickOk = mOkListener.setValue(fragment);
        }
        // Runs on the same condition as the block above, minus the null check, so a missing
        // fragment clears both buttons' listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.okButton.setOnClickListener(fragmentOnClickOk);
            // The right-hand toolbar button is the cancel action.
            this.rightButton.setOnClickListener(fragmentOnClickCancel);
        }
    }

    public static DialogBirthYearBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogBirthYearBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (DialogBirthYearBinding)android.databinding.DataBindingUtil.<DialogBirthYearBinding>inflate(inflater, jp.ro69.rockinon.R.layout.dialog_birth_year, root, attachToRoot, bindingComponent);
    }
    public static DialogBirthYearBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogBirthYearBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the root straight to bind for the tag check.
        return bind(inflater.inflate(jp.ro69.rockinon.R.layout.dialog_birth_year, null, false), bindingComponent);
    }
    public static DialogBirthYearBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogBirthYearBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag differs from this layout's makes bind throw rather than build a binding
        // over the wrong views.
        if (!"layout/dialog_birth_year_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogBirthYearBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The fragment that receives the cancel click; setValue replaces it.
         */
        private jp.ro69.rockinon.fragment.BirthYearPickerDialogFragment value;
        public OnClickListenerImpl setValue(jp.ro69.rockinon.fragment.BirthYearPickerDialogFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the result be passed directly to
            // setOnClickListener to clear it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickCancel(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding to onClickOk for the ok button.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private jp.ro69.rockinon.fragment.BirthYearPickerDialogFragment value;
        public OnClickListenerImpl1 setValue(jp.ro69.rockinon.fragment.BirthYearPickerDialogFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickOk(arg0); 
        }
    }
}
