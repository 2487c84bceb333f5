/*
 * Binds the attribute-settings layout to an AttributeSettingsActivity handler by putting click
 * listeners on its buttons. The inflate or bind methods create the binding, and the constructor
 * maps the layout's views into fields and marks everything dirty. setHandler stores the activity
 * and requests a rebind. executeBindings later reads the dirty bits, creates or reuses one
 * listener object per handler method and installs them, so each click is forwarded to the matching
 * onClick method of the stored activity. The three gender buttons share one listener and the six
 * date buttons share another, so the string tags set in the constructor are what the shared
 * callbacks can read from the clicked view.
 */
package jp.ro69.rockinon.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import jp.ro69.rockinon.R;

public class ActivityAttributeSettingsBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout declares no included layouts that need their own binding.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found only by resource id, each paired with its slot in the bindings array; slots 13
     * to 15 are read back in the constructor for the title image, the start button layout and the
     * privacy text.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleImageView, 13);
        sViewsWithIds.put(R.id.startButtonLayout, 14);
        sViewsWithIds.put(R.id.privacyTextView, 15);
    }
    // views
    @NonNull
    public final android.widget.Button clearYearButton;
    @NonNull
    public final android.widget.Button date01Button;
    @NonNull
    public final android.widget.Button date02Button;
    @NonNull
    public final android.widget.Button date03Button;
    @NonNull
    public final android.widget.Button date04Button;
    @NonNull
    public final android.widget.Button date05Button;
    @NonNull
    public final android.widget.Button date06Button;
    @NonNull
    public final android.widget.Button femaleButton;
    @NonNull
    public final android.widget.Button genderNoneButton;
    @NonNull
    public final android.widget.Button maleButton;
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    public final android.widget.TextView privacyTextView;
    @NonNull
    public final android.widget.Button startButton;
    @NonNull
    public final android.support.percent.PercentRelativeLayout startButtonLayout;
    @NonNull
    public final android.widget.ImageView titleImageView;
    @NonNull
    public final android.widget.Button yearButton;
    // variables
    @Nullable
    private jp.ro69.rockinon.AttributeSettingsActivity mHandler;
    /**
     * Listener objects are created on the first rebind that has a non-null handler. Later rebinds
     * point them at the current handler, so the buttons keep the same listener instances.
     */
    @Nullable
    private OnClickListenerImpl mYearListener;
    @Nullable
    private OnClickListenerImpl1 mGenderListener;
    @Nullable
    private OnClickListenerImpl2 mClearYearListener;
    @Nullable
    private OnClickListenerImpl3 mStartListener;
    @Nullable
    private OnClickListenerImpl4 mDateListener;
    /**
     * Dirty bits: 0x1 means the handler changed and 0x2 means a full invalidation. The starting
     * value -1 sets every bit until invalidateAll in the constructor overwrites it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityAttributeSettingsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the layout's views into a 16-slot array; every index read below, 0 to 15, must
        // fall inside that count.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.clearYearButton = (android.widget.Button) bindings[5];
        // Views that need no value in their tag have it reset to null once they are mapped.
        this.clearYearButton.setTag(null);
        this.date01Button = (android.widget.Button) bindings[6];
        // All date buttons get the same listener, so the tag set here is the per-button value
        // carried by the view passed to onClickDateButton; the gender buttons below follow the
        // same pattern with onClickGenderButton.
        this.date01Button.setTag("1");
        this.date02Button = (android.widget.Button) bindings[7];
        this.date02Button.setTag("2");
        this.date03Button = (android.widget.Button) bindings[8];
        this.date03Button.setTag("3");
        this.date04Button = (android.widget.Button) bindings[9];
        this.date04Button.setTag("9");
        this.date05Button = (android.widget.Button) bindings[10];
        this.date05Button.setTag("0");
        this.date06Button = (android.widget.Button) bindings[11];
        this.date06Button.setTag(null);
        this.femaleButton = (android.widget.Button) bindings[2];
        this.femaleButton.setTag("2");
        this.genderNoneButton = (android.widget.Button) bindings[3];
        this.genderNoneButton.setTag("9");
        this.maleButton = (android.widget.Button) bindings[1];
        this.maleButton.setTag("1");
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // These three views are located through sViewsWithIds and their tags are not changed here.
        this.privacyTextView = (android.widget.TextView) bindings[15];
        this.startButton = (android.widget.Button) bindings[12];
        this.startButton.setTag(null);
        this.startButtonLayout = (android.support.percent.PercentRelativeLayout) bindings[14];
        this.titleImageView = (android.widget.ImageView) bindings[13];
        this.yearButton = (android.widget.Button) bindings[4];
        this.yearButton.setTag(null);
        // Attaches this binding to the root view so the binding can be found from that view later.
        setRootTag(root);
        // Schedules the first binding pass; until it runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending handler bit is dropped. 0x2 alone
                // still passes the 0x3 mask in executeBindings, so every listener is recomputed
                // anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, 0x1 or 0x2, means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
        
            // Id 2 is the same id that setHandler reports through notifyPropertyChanged. A value
            // that is not an AttributeSettingsActivity fails the cast with ClassCastException. Any
            // other id returns false and changes nothing.
            case 2 :
                setHandler((jp.ro69.rockinon.AttributeSettingsActivity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given 0 observed fields, so no field change can require a
        // rebind.
        return false;
    }

    public void setHandler(@Nullable jp.ro69.rockinon.AttributeSettingsActivity Handler) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are told first, then a rebind is requested; the new listeners reach the
        // buttons only when executeBindings runs.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public jp.ro69.rockinon.AttributeSettingsActivity getHandler() {
        return mHandler;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and cleared under one lock, so a setHandler that lands during this
        // pass sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.ro69.rockinon.AttributeSettingsActivity handler = mHandler;
        android.view.View.OnClickListener yearClickJpRo69RockinonAttributeSettingsActivityHandlerOnClickYearButton = null;
        android.view.View.OnClickListener maleClickJpRo69RockinonAttributeSettingsActivityHandlerOnClickGenderButton = null;
        android.view.View.OnClickListener clearYearClickJpRo69RockinonAttributeSettingsActivityHandlerOnClickClearYearButton = null;
        android.view.View.OnClickListener startButtonJpRo69RockinonAttributeSettingsActivityHandlerOnClickStartButton = null;
        android.view.View.OnClickListener date01ButtonJpRo69RockinonAttributeSettingsActivityHandlerOnClickDateButton = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null handler every local stays null, so the next block removes all click
                // listeners. Example: right after construction the flags are 0x2, 0x2 & 0x3 = 2,
                // the handler is null, and every button gets a null listener.
                if (handler != null) {
                    // read handler::onClickYearButton
                    yearClickJpRo69RockinonAttributeSettingsActivityHandlerOnClickYearButton = (((mYearListener == null) ? (mYearListener = new OnClickListenerImpl()) : mYearListener).setValue(handler));
                    // read handler::onClickGenderButton
                    maleClickJpRo69RockinonAttributeSettingsActivityHandlerOnClickGenderButton = (((mGenderListener == null) ? (mGenderListener = new OnClickListenerImpl1()) : mGenderListener).setValue(handler));
                    // read handler::onClickClearYearButton
                    clearYearClickJpRo69RockinonAttributeSettingsActivityHandlerOnClickClearYearButton = (((mClearYearListener == null) ? (mClearYearListener = new OnClickListenerImpl2()) : mClearYearListener).setValue(handler));
                    // read handler::onClickStartButton
                    startButtonJpRo69RockinonAttributeSettingsActivityHandlerOnClickStartButton = (((mStartListener == null) ? (mStartListener = new OnClickListenerImpl3()) : mStartListener).setValue(handler));
                    // read handler::onClickDateButton
                    date01ButtonJpRo69RockinonAttributeSettingsActivityHandlerOnClickDateButton = (((mDateListener == null) ? (mDateListener = new OnClickListenerImpl4()) : mDateListener).setValue(handler));
                }
        }
        // Uses the same mask as above, so listeners are installed exactly when they were
        // recomputed; the gender group and the date group each receive one shared instance.
        if ((dirtyFlags & 0x3L) != 0) {

            this.clearYearButton.setOnClickListener(clearYearClickJpRo69RockinonAttributeSettingsActivityHandlerOnClickClearYearButton);
            this.date01Button.setOnClickListener(date01ButtonJpRo69RockinonAttributeSettingsActivityHandlerOnClickDateButton);
            this.date02Button.setOnClickListener(date01ButtonJpRo69RockinonAttributeSettingsActivityHandlerOnClickDateButton);
            this.date03Button.setOnClickListener(date01ButtonJpRo69RockinonAttributeSettingsActivityHandlerOnClickDateButton);
            this.date04Button.setOnClickListener(date01ButtonJpRo69RockinonAttributeSettingsActivityHandlerOnClickDateButton);
            this.date05Button.setOnClickListener(date01ButtonJpRo69RockinonAttributeSettingsActivityHandlerOnClickDateButton);
            this.date06Button.setOnClickListener(date01ButtonJpRo69RockinonAttributeSettingsActivityHandlerOnClickDateButton);
            this.femaleButton.setOnClickListener(maleClickJpRo69RockinonAttributeSettingsActivityHandlerOnClickGenderButton);
            this.genderNoneButton.setOnClickListener(maleClickJpRo69RockinonAttributeSettingsActivityHandlerOnClickGenderButton);
            this.maleButton.setOnClickListener(maleClickJpRo69RockinonAttributeSettingsActivityHandlerOnClickGenderButton);
            this.startButton.setOnClickListener(startButtonJpRo69RockinonAttributeSettingsActivityHandlerOnClickStartButton);
            this.yearButton.setOnClickListener(yearClickJpRo69RockinonAttributeSettingsActivityHandlerOnClickYearButton);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Replaced on every rebind through setValue; onClick calls through it without a null
         * check.
         */
        private jp.ro69.rockinon.AttributeSettingsActivity value;
        /**
         * Returns itself, or null for a null activity, so the button is left with no listener
         * rather than one whose onClick would dereference null.
         */
        public OnClickListenerImpl setValue( jp.ro69.rockinon.AttributeSettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view unchanged to the handler.
            this.value.onClickYearButton(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private jp.ro69.rockinon.AttributeSettingsActivity value;
        public OnClickListenerImpl1 setValue( jp.ro69.rockinon.AttributeSettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Runs for the male, female and none buttons alike; the handler tells them apart only
            // through the view it receives.
            this.value.onClickGenderButton(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private jp.ro69.rockinon.AttributeSettingsActivity value;
        public OnClickListenerImpl2 setValue( jp.ro69.rockinon.AttributeSettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickClearYearButton(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private jp.ro69.rockinon.AttributeSettingsActivity value;
        public OnClickListenerImpl3 setValue( jp.ro69.rockinon.AttributeSettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickStartButton(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private jp.ro69.rockinon.AttributeSettingsActivity value;
        public OnClickListenerImpl4 setValue( jp.ro69.rockinon.AttributeSettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Runs for all six date buttons; the clicked view and its tag are passed through
            // unchanged.
            this.value.onClickDateButton(arg0); 
        }
    }
    // end Listener Stub Implementations
    // Inflate
    @NonNull
    public static ActivityAttributeSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default binding component and inflates through the overload below.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAttributeSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root is not attached and no parent layout parameters are
        // applied; the result is then checked by bind.
        return bind(inflater.inflate(jp.ro69.rockinon.R.layout.activity_attribute_settings, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAttributeSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAttributeSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the given parent and returns the binding for this layout.
        return android.databinding.DataBindingUtil.<ActivityAttributeSettingsBinding>inflate(inflater, jp.ro69.rockinon.R.layout.activity_attribute_settings, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAttributeSettingsBinding bind(@NonNull View view) {
        // Uses the default binding component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAttributeSettingsBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag. Any other tag, including null, throws
        // before any view is mapped.
        if (!"layout/activity_attribute_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAttributeSettingsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
