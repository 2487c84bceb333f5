/*
 * Connects the activity_camera_preview layout to a CameraPreviewActivity so that two buttons send
 * their clicks to its onClickButton and onClickRedoButton methods. The constructor maps the
 * inflated view tree into fields and marks everything dirty. setHandler stores the handler and
 * sets a dirty bit. executeBindings later takes and clears the bits, then installs or clears the
 * click listeners. The dirty bits in mDirtyFlags are the only state shared between the setters and
 * executeBindings, and every access to them holds the instance lock. The static inflate and bind
 * methods create instances.
 */
package jp.ro69.rockinon.databinding;

import android.view.View;

import jp.ro69.rockinon.R;

public class ActivityCameraPreviewBinding extends android.databinding.ViewDataBinding  {

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings returns. Slots 3 and 4 hold views found
     * only by id; slots 0 to 2 hold views found through their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.baseLayout, 3);
        sViewsWithIds.put(R.id.imageView, 4);
    }
    // views
    public final android.widget.FrameLayout baseLayout;
    public final android.widget.ImageView imageView;
    private final android.widget.LinearLayout boundLayout;
    private final android.widget.Button boundButton;
    public final android.widget.Button redoButton;
    // variables
    private jp.ro69.rockinon.CameraPreviewActivity mHandler;
    // listeners
    private OnClickListenerImpl mRedoButtonListener;
    /**
     * Both listener objects are created on the first bind that has a handler and are reused after
     * that; a later bind only swaps their target.
     */
    private OnClickListenerImpl1 mButtonListener;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = -1L;

    public ActivityCameraPreviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The trailing 0 tells the base class there are no observable fields to watch, which is
        // why onFieldChange returns false.
        super(bindingComponent, root, 0);
        // Five slots: the root layout at 0, the two buttons at 1 and 2, then the id-only views at
        // 3 and 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.baseLayout = (android.widget.FrameLayout) bindings[3];
        this.imageView = (android.widget.ImageView) bindings[4];
        this.boundLayout = (android.widget.LinearLayout) bindings[0];
        // Binding tags are cleared once each tagged view has been captured.
        this.boundLayout.setTag(null);
        this.boundButton = (android.widget.Button) bindings[1];
        this.boundButton.setTag(null);
        this.redoButton = (android.widget.Button) bindings[2];
        this.redoButton.setTag(null);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules a first executeBindings, so the listeners are set even if setHandler is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because bit 0x2 alone means "rebind everything".
                // executeBindings tests it with the same 0x3 mask it uses for the handler bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, means executeBindings still has work to
            // do.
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
            // Variable id 2 is the handler. Any other id returns false so the caller knows the
            // layout has no such variable; a value of the wrong type throws ClassCastException
            // from the cast.
            case 2 :
                setHandler((jp.ro69.rockinon.CameraPreviewActivity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setHandler(jp.ro69.rockinon.CameraPreviewActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // ORing in 0x1 keeps any pending full-rebind bit.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding object that property 2 changed; the views themselves
        // update only when the scheduled rebind runs.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public jp.ro69.rockinon.CameraPreviewActivity getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step means a setter that runs during
            // the rest of this method marks the binding dirty again for the next pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener handlerOnClickRedoButton = null;
        android.view.View.OnClickListener handlerOnClickButton = null;
        // The field is read once, so both listeners get the same handler even if setHandler runs
        // concurrently.
        jp.ro69.rockinon.CameraPreviewActivity handler = mHandler;

        // With a null handler this block is skipped and both listener locals stay null.
        if ((dirtyFlags & 0x3L) != 0 && handler != null) {

                    // read handler::onClickRedoButton -> OnClickListenerImpl
        if (mRedoButtonListener == null) {
            mRedoButtonListener = new OnClickListenerImpl();
        }
        // setValue re-targets the shared listener and returns it. It returns null only for a null
        // value, which the guard above rules out.
        handlerOnClickRedoButton = mRedoButtonListener.setValue(handler);

                    // read handler::onClickButton -> OnClickListenerImpl1
        if (mButtonListener == null) {
            mButtonListener = new OnClickListenerImpl1();
        }
        handlerOnClickButton = mButtonListener.setValue(handler);
        }
        // Example: setHandler(null) sets 0x1, and 0x1 & 0x3 is nonzero, so both buttons get a null
        // listener and stop forwarding clicks.
        if ((dirtyFlags & 0x3L) != 0) {
            this.boundButton.setOnClickListener(handlerOnClickButton);
            this.redoButton.setOnClickListener(handlerOnClickRedoButton);
        }
    }

    public static ActivityCameraPreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCameraPreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityCameraPreviewBinding)android.databinding.DataBindingUtil.<ActivityCameraPreviewBinding>inflate(inflater, jp.ro69.rockinon.R.layout.activity_camera_preview, root, attachToRoot, bindingComponent);
    }
    public static ActivityCameraPreviewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCameraPreviewBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes straight to bind, which checks the root view's tag.
        return bind(inflater.inflate(jp.ro69.rockinon.R.layout.activity_camera_preview, null, false), bindingComponent);
    }
    public static ActivityCameraPreviewBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCameraPreviewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag does not match this layout, so a binding is never built over
        // a different view tree.
        if (!"layout/activity_camera_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCameraPreviewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The activity that receives clicks; setValue replaces it.
         */
        private jp.ro69.rockinon.CameraPreviewActivity value;
        public OnClickListenerImpl setValue(jp.ro69.rockinon.CameraPreviewActivity value) {
            this.value = value;
            // Returning null for a null target lets the result go straight to setOnClickListener,
            // which then clears the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickRedoButton(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but forwards to onClickButton and serves the other
     * button.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private jp.ro69.rockinon.CameraPreviewActivity value;
        public OnClickListenerImpl1 setValue(jp.ro69.rockinon.CameraPreviewActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickButton(arg0); 
        }
    }
}
