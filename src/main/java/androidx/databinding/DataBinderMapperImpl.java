/*
 * Turns a layout resource id and its inflated root view into the matching binding object:
 * getDataBinder picks one of nine binding classes by id and builds it on that view, and each
 * binding then finds its own child views. The other lookups, by several root views, by tag or by
 * variable id, find nothing here.
 */
package androidx.databinding;

import android.view.View;

import com.beltedor.docmanager.R;
import com.beltedor.docmanager.databinding.ActivityMainBindingImpl;
import com.beltedor.docmanager.databinding.AddPopupBindingImpl;
import com.beltedor.docmanager.databinding.DeleteDialogBindingImpl;
import com.beltedor.docmanager.databinding.FileInfoBindingImpl;
import com.beltedor.docmanager.databinding.FileRenameBindingImpl;
import com.beltedor.docmanager.databinding.HelpFragmentBindingImpl;
import com.beltedor.docmanager.databinding.MainScreenFragmentBindingImpl;
import com.beltedor.docmanager.databinding.PermissionRationaleBindingImpl;
import com.beltedor.docmanager.databinding.SettingsFragmentBindingImpl;

/**
 * What the data binding compiler generates per app: DataBindingUtil creates this class by name and
 * asks it for the binding of each data-bound layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Each case builds a new binding on every call and nothing is cached, so asking twice for the
    // same view gives two separate objects.
    switch (layoutId) {
      case R.layout.activity_main:
        return new ActivityMainBindingImpl(component, view);
      case R.layout.add_popup:
        return new AddPopupBindingImpl(component, view);
      case R.layout.delete_dialog:
        return new DeleteDialogBindingImpl(component, view);
      case R.layout.file_info:
        return new FileInfoBindingImpl(component, view);
      case R.layout.file_rename:
        return new FileRenameBindingImpl(component, view);
      case R.layout.help_fragment:
        return new HelpFragmentBindingImpl(component, view);
      case R.layout.main_screen_fragment:
        return new MainScreenFragmentBindingImpl(component, view);
      case R.layout.permission_rationale:
        return new PermissionRationaleBindingImpl(component, view);
      case R.layout.settings_fragment:
        return new SettingsFragmentBindingImpl(component, view);
    }
    // Any layout id outside the nine above gets no binding.
    return null;
  }

  // No layout here has a <merge> root, so no binding spans several views.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Every tag maps to 0, which is not a valid resource id, so no layout is ever found by its
    // tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
