/*
 * Binds one pager page: a FrameLayout root and its ImageViewTouch, whose bitmap FileLoader loads
 * from the item's image key. Setters mark dirty bits under the object's lock and request a rebind.
 * executeBindings takes and clears those bits in one locked step and reloads the image when any
 * bit is set. inflate and bind create instances, and bind accepts only a view tagged with this
 * layout.
 */
package jp.ro69.rockinon.databinding;

import android.view.View;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.utility.FileLoader;

/**
 * Binds the pager_cell_step_image layout: its zoomable image shows the item's image.
 */
public class PagerCellStepImageBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the image view's id to slot 1 of the array mapBindings returns. Slot 0 is the root,
     * which has no entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageView, 1);
    }
    // views
    public final it.sephiroth.android.library.imagezoom.ImageViewTouch imageView;
    private final android.widget.FrameLayout boundLayout;
    // variables
    private jp.ro69.rockinon.model.ImageItem mItem;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = -1L;

    public PagerCellStepImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 2 is the number of bound views: the root and the image view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.imageView = (it.sephiroth.android.library.imagezoom.ImageViewTouch) bindings[1];
        this.boundLayout = (android.widget.FrameLayout) bindings[0];
        this.boundLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate-all bit 0x2, which executeBindings treats like a
                // changed item, so the current item's image is loaded again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            // 3 is the variable id of item, the same id that setItem passes to
            // notifyPropertyChanged. Any other id returns false.
            case 3 :
                setItem((jp.ro69.rockinon.model.ImageItem) variable);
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
            // The OR keeps an invalidate-all bit that is already pending, so 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public jp.ro69.rockinon.model.ImageItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a setItem made during the bind
            // marks them dirty again and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.ro69.rockinon.model.ImageItem item = mItem;

        // 0x3 covers both bits, so a new item or invalidateAll reloads the bitmap. A null item
        // clears the image.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageView.setImageBitmap(item == null ? null : FileLoader.getBitmap(getRoot().getContext(), item.getImageKey()));
        }
    }

    public static PagerCellStepImageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PagerCellStepImageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (PagerCellStepImageBinding)android.databinding.DataBindingUtil.<PagerCellStepImageBinding>inflate(inflater, jp.ro69.rockinon.R.layout.pager_cell_step_image, root, attachToRoot, bindingComponent);
    }
    public static PagerCellStepImageBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PagerCellStepImageBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag is accepted; any other view throws.
        if (!"layout/pager_cell_step_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PagerCellStepImageBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
