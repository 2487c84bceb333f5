/*
 * Connects the activity_images layout to an ImageItem and an ImagesActivity. The item's
 * description fills a text view, and clicks on a button go to the activity's onClickClose. Each
 * setter stores its value and sets its own dirty bit (item 0x1, handler 0x2), while invalidateAll
 * sets 0x4, which stands for every binding. executeBindings takes and clears the bits under the
 * instance lock, then uses masks to redo only the outputs whose inputs changed. Setting the item
 * therefore leaves the listener alone, and setting the handler leaves the text alone. The static
 * inflate and bind methods create instances after checking the layout tag.
 */
package jp.ro69.rockinon.databinding;

import android.view.View;

import jp.ro69.rockinon.R;

public class ActivityImagesBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the pager, toolbar and title ids to slots 3 to 5. Slots 0 to 2 hold the root, the close
     * button and the description text, which are found through binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.viewPager, 3);
        sViewsWithIds.put(R.id.toolBar, 4);
        sViewsWithIds.put(R.id.titleTextView, 5);
    }
    // views
    private final android.widget.FrameLayout boundFrameLayout;
    private final android.widget.Button boundButton;
    public final android.widget.TextView textView;
    public final android.widget.TextView titleTextView;
    public final android.widget.FrameLayout toolBar;
    public final jp.ro69.rockinon.view.ImageViewTouchViewPager viewPager;
    // variables
    private jp.ro69.rockinon.model.ImageItem mItem;
    /**
     * Receives close clicks. It can be null, in which case the button has no listener.
     */
    private jp.ro69.rockinon.ImagesActivity mHandler;
    // listeners
    private OnClickListenerImpl mCloseButtonListener;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = -1L;

    public ActivityImagesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots in total: three tagged views and three views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.boundFrameLayout = (android.widget.FrameLayout) bindings[0];
        this.boundFrameLayout.setTag(null);
        this.boundButton = (android.widget.Button) bindings[1];
        this.boundButton.setTag(null);
        this.textView = (android.widget.TextView) bindings[2];
        this.textView.setTag(null);
        // The views in slots 3 to 5 are found only by id, so their tags are left as they are.
        this.titleTextView = (android.widget.TextView) bindings[5];
        this.toolBar = (android.widget.FrameLayout) bindings[4];
        this.viewPager = (jp.ro69.rockinon.view.ImageViewTouchViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone means "rebind everything". Both masks, 0x5 for the text and 0x6
                // for the listener, include it, so a full invalidation redoes both.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial -1, means a rebind is still pending.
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
            // Variable id 3 is the item and id 2 is the handler. Other ids return false, and a
            // value of the wrong type throws ClassCastException from the cast.
            case 3 :
                setItem((jp.ro69.rockinon.model.ImageItem) variable);
                break;
            case 2 :
                setHandler((jp.ro69.rockinon.ImagesActivity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setItem(jp.ro69.rockinon.model.ImageItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // ORing keeps the handler and full-rebind bits that may already be pending.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about property 3; the view itself changes only when
        // executeBindings runs.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public jp.ro69.rockinon.model.ImageItem getItem() {
        return mItem;
    }
    public void setHandler(jp.ro69.rockinon.ImagesActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Sets only the handler bit, so the next pass re-reads only the handler, not the
            // description.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public jp.ro69.rockinon.ImagesActivity getHandler() {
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
            // Reading and clearing the flags together under the lock means a setter that runs
            // afterwards schedules another pass rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener handlerOnClickClose = null;
        // This stays null when the item is null, so the text view is cleared instead of keeping
        // old text.
        java.lang.String itemDescription = null;
        jp.ro69.rockinon.model.ImageItem item = mItem;
        jp.ro69.rockinon.ImagesActivity handler = mHandler;

        // Example: after setItem alone the flags are 0x1. 0x1 & 0x5 is 0x1, so the description is
        // read, while 0x1 & 0x6 is 0, so the listener code is skipped.
        if ((dirtyFlags & 0x5L) != 0) {

                if (item != null) {
                    // read item.description
                    itemDescription = item.getDescription();
                }
        }
        // A null handler skips this block and leaves the listener local null.
        if ((dirtyFlags & 0x6L) != 0 && handler != null) {

                    // read handler::onClickClose -> OnClickListenerImpl
        if (mCloseButtonListener == null) {
            // The listener object is created once and then only re-targeted.
            mCloseButtonListener = new OnClickListenerImpl();
        }
        handlerOnClickClose = mCloseButtonListener.setValue(handler);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null value removes any previous listener, so clicks stop reaching an old handler.
            this.boundButton.setOnClickListener(handlerOnClickClose);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The library adapter leaves the view untouched when the new text already matches what
            // it shows.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView, itemDescription);
        }
    }

    public static ActivityImagesBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityImagesBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityImagesBinding)android.databinding.DataBindingUtil.<ActivityImagesBinding>inflate(inflater, jp.ro69.rockinon.R.layout.activity_images, root, attachToRoot, bindingComponent);
    }
    public static ActivityImagesBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityImagesBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates and binds the result through bind.
        return bind(inflater.inflate(jp.ro69.rockinon.R.layout.activity_images, null, false), bindingComponent);
    }
    public static ActivityImagesBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityImagesBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag makes bind throw instead of casting unrelated views.
        if (!"layout/activity_images_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImagesBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private jp.ro69.rockinon.ImagesActivity value;
        public OnClickListenerImpl setValue(jp.ro69.rockinon.ImagesActivity value) {
            this.value = value;
            // Returns null for a null activity, so the caller's setOnClickListener then clears the
            // button.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Installed only after setValue received a non-null activity.
            this.value.onClickClose(arg0); 
        }
    }
}
