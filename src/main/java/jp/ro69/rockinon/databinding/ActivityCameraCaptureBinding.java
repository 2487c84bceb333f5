/*
 * Binds the camera-capture layout to a CameraCaptureActivity handler by putting five click
 * callbacks on seven views. The inflate or bind methods create the binding and map the views into
 * fields. setHandler stores the activity and requests a rebind. executeBindings later installs one
 * listener per handler method based on the dirty bits. The left and right callbacks are each
 * attached to both a frame layout and an image button, so a tap on either view reaches the same
 * method, while the surface view, view pager, page control and progress bar are only exposed as
 * fields.
 */
package jp.ro69.rockinon.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import jp.ro69.rockinon.R;

public class ActivityCameraCaptureBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout declares no included layouts that need their own binding.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found only by resource id, each paired with its slot, 8 to 13, in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.baseLayout, 8);
        sViewsWithIds.put(R.id.surfaceView, 9);
        sViewsWithIds.put(R.id.viewPager, 10);
        sViewsWithIds.put(R.id.pageControl, 11);
        sViewsWithIds.put(R.id.progressBar, 12);
        sViewsWithIds.put(R.id.overlayLayout, 13);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout baseLayout;
    @NonNull
    public final android.widget.ImageButton flashButton;
    /**
     * These views are private; the binding uses them only to clear their tags and install
     * listeners.
     */
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    private final android.widget.FrameLayout leftButtonLayout;
    @NonNull
    private final android.widget.ImageButton leftButton;
    @NonNull
    private final android.widget.FrameLayout rightButtonLayout;
    @NonNull
    private final android.widget.ImageButton rightButton;
    @NonNull
    private final android.widget.ImageButton shutterButton;
    @NonNull
    private final android.widget.ImageButton rotateButton;
    @NonNull
    public final android.widget.FrameLayout overlayLayout;
    @NonNull
    public final jp.braravel.PageControl pageControl;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final jp.ro69.rockinon.view.CameraSurfaceView surfaceView;
    @NonNull
    public final android.support.v4.view.ViewPager viewPager;
    // variables
    @Nullable
    private jp.ro69.rockinon.CameraCaptureActivity mHandler;
    /**
     * Each cached listener class maps to one handler method: Impl to the right button, Impl1 to
     * the shutter, Impl2 to the flash, Impl3 to rotate and Impl4 to the left button, as the
     * onClick bodies below show.
     */
    @Nullable
    private OnClickListenerImpl mRightListener;
    @Nullable
    private OnClickListenerImpl1 mShutterListener;
    @Nullable
    private OnClickListenerImpl2 mFlashListener;
    @Nullable
    private OnClickListenerImpl3 mRotateListener;
    @Nullable
    private OnClickListenerImpl4 mLeftListener;
    /**
     * Dirty bits: 0x1 means the handler changed and 0x2 means a full invalidation; -1 sets every
     * bit until invalidateAll in the constructor runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityCameraCaptureBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fourteen slots cover every index read below, 0 to 13.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        // Views found only by id keep their tags, while views that receive listeners have their
        // tags reset to null.
        this.baseLayout = (android.widget.FrameLayout) bindings[8];
        this.flashButton = (android.widget.ImageButton) bindings[5];
        this.flashButton.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftButtonLayout = (android.widget.FrameLayout) bindings[1];
        this.leftButtonLayout.setTag(null);
        this.leftButton = (android.widget.ImageButton) bindings[2];
        this.leftButton.setTag(null);
        this.rightButtonLayout = (android.widget.FrameLayout) bindings[3];
        this.rightButtonLayout.setTag(null);
        this.rightButton = (android.widget.ImageButton) bindings[4];
        this.rightButton.setTag(null);
        this.shutterButton = (android.widget.ImageButton) bindings[6];
        this.shutterButton.setTag(null);
        this.rotateButton = (android.widget.ImageButton) bindings[7];
        this.rotateButton.setTag(null);
        this.overlayLayout = (android.widget.FrameLayout) bindings[13];
        this.pageControl = (jp.braravel.PageControl) bindings[11];
        this.progressBar = (android.widget.ProgressBar) bindings[12];
        this.surfaceView = (jp.ro69.rockinon.view.CameraSurfaceView) bindings[9];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[10];
        // Attaches this binding to the root view so the binding can be found from that view later.
        setRootTag(root);
        // Schedules the first pass; hasPendingBindings returns true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending handler bit, but 0x2 still passes the 0x3 mask, so all
                // listeners are recomputed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left over means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
        
            // Id 2 matches the one setHandler passes to notifyPropertyChanged. A value of another
            // type fails the cast, and any other id returns false.
            case 2 :
                setHandler((jp.ro69.rockinon.CameraCaptureActivity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered with the super constructor, so there is never a field
        // change to react to.
        return false;
    }

    public void setHandler(@Nullable jp.ro69.rockinon.CameraCaptureActivity Handler) {
        // The handler is stored outside the lock, and only the dirty bit is guarded.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified first; the buttons see the new handler only after the requested
        // rebind runs executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public jp.ro69.rockinon.CameraCaptureActivity getHandler() {
        return mHandler;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits in one locked step keeps a concurrent setHandler from
        // being lost; its new bit causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.ro69.rockinon.CameraCaptureActivity handler = mHandler;
        android.view.View.OnClickListener flashButtonJpRo69RockinonCameraCaptureActivityHandlerOnClickFlashButton = null;
        android.view.View.OnClickListener rightButtonLayoutJpRo69RockinonCameraCaptureActivityHandlerOnClickRightButton = null;
        android.view.View.OnClickListener shutterButtonJpRo69RockinonCameraCaptureActivityHandlerOnClickShutterButton = null;
        android.view.View.OnClickListener rotateButtonJpRo69RockinonCameraCaptureActivityHandlerOnClickRotateButton = null;
        android.view.View.OnClickListener leftButtonLayoutJpRo69RockinonCameraCaptureActivityHandlerOnClickLeftButton = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // Example: after setHandler the flags are 0x1, 0x1 & 0x3 = 1, so the five
                // listeners are pointed at the activity. If the handler is null the locals stay
                // null and every listener is removed.
                if (handler != null) {
                    // read handler::onClickFlashButton
                    flashButtonJpRo69RockinonCameraCaptureActivityHandlerOnClickFlashButton = (((mFlashListener == null) ? (mFlashListener = new OnClickListenerImpl2()) : mFlashListener).setValue(handler));
                    // read handler::onClickRightButton
                    rightButtonLayoutJpRo69RockinonCameraCaptureActivityHandlerOnClickRightButton = (((mRightListener == null) ? (mRightListener = new OnClickListenerImpl()) : mRightListener).setValue(handler));
                    // read handler::onClickShutterButton
                    shutterButtonJpRo69RockinonCameraCaptureActivityHandlerOnClickShutterButton = (((mShutterListener == null) ? (mShutterListener = new OnClickListenerImpl1()) : mShutterListener).setValue(handler));
                    // read handler::onClickRotateButton
                    rotateButtonJpRo69RockinonCameraCaptureActivityHandlerOnClickRotateButton = (((mRotateListener == null) ? (mRotateListener = new OnClickListenerImpl3()) : mRotateListener).setValue(handler));
                    // read handler::onClickLeftButton
                    leftButtonLayoutJpRo69RockinonCameraCaptureActivityHandlerOnClickLeftButton = (((mLeftListener == null) ? (mLeftListener = new OnClickListenerImpl4()) : mLeftListener).setValue(handler));
                }
        }
        // Uses the same mask as the block above, so views are updated only when the listeners were
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            this.flashButton.setOnClickListener(flashButtonJpRo69RockinonCameraCaptureActivityHandlerOnClickFlashButton);
            // The frame and the button share the same listener object, so both call
            // onClickLeftButton; the right pair below works the same way with onClickRightButton.
            this.leftButtonLayout.setOnClickListener(leftButtonLayoutJpRo69RockinonCameraCaptureActivityHandlerOnClickLeftButton);
            this.leftButton.setOnClickListener(leftButtonLayoutJpRo69RockinonCameraCaptureActivityHandlerOnClickLeftButton);
            this.rightButtonLayout.setOnClickListener(rightButtonLayoutJpRo69RockinonCameraCaptureActivityHandlerOnClickRightButton);
            this.rightButton.setOnClickListener(rightButtonLayoutJpRo69RockinonCameraCaptureActivityHandlerOnClickRightButton);
            this.shutterButton.setOnClickListener(shutterButtonJpRo69RockinonCameraCaptureActivityHandlerOnClickShutterButton);
            this.rotateButton.setOnClickListener(rotateButtonJpRo69RockinonCameraCaptureActivityHandlerOnClickRotateButton);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private jp.ro69.rockinon.CameraCaptureActivity value;
        /**
         * Returns null for a null activity so the view gets no listener, because onClick calls the
         * stored activity without a null check.
         */
        public OnClickListenerImpl setValue( jp.ro69.rockinon.CameraCaptureActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Runs for both the right frame layout and the right button, with the tapped view
            // passed through.
            this.value.onClickRightButton(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private jp.ro69.rockinon.CameraCaptureActivity value;
        public OnClickListenerImpl1 setValue( jp.ro69.rockinon.CameraCaptureActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickShutterButton(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private jp.ro69.rockinon.CameraCaptureActivity value;
        public OnClickListenerImpl2 setValue( jp.ro69.rockinon.CameraCaptureActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickFlashButton(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private jp.ro69.rockinon.CameraCaptureActivity value;
        public OnClickListenerImpl3 setValue( jp.ro69.rockinon.CameraCaptureActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickRotateButton(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private jp.ro69.rockinon.CameraCaptureActivity value;
        public OnClickListenerImpl4 setValue( jp.ro69.rockinon.CameraCaptureActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Runs for both the left frame layout and the left button.
            this.value.onClickLeftButton(arg0); 
        }
    }
    // end Listener Stub Implementations
    // Inflate
    @NonNull
    public static ActivityCameraCaptureBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default binding component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCameraCaptureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then checks the root's tag in bind.
        return bind(inflater.inflate(jp.ro69.rockinon.R.layout.activity_camera_capture, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityCameraCaptureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCameraCaptureBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the given parent and returns the binding for this layout.
        return android.databinding.DataBindingUtil.<ActivityCameraCaptureBinding>inflate(inflater, jp.ro69.rockinon.R.layout.activity_camera_capture, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCameraCaptureBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCameraCaptureBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any root tag other than this exact layout tag, including null, throws before any view is
        // mapped.
        if (!"layout/activity_camera_capture_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCameraCaptureBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
