package jp.ro69.rockinon;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Subclasses supply the layout; the binding is set as soon as onCreate has run here.
 */
public abstract class BindingActivityBase<T extends ViewDataBinding> extends AppCompatActivity {

    protected T binding;

    abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayout());
    }
}
