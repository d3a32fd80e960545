/*
 * Maps two layout resources to their generated binding classes, checking the root view tag before
 * creating a binding. Layouts not in layoutIds give null so the mapper returned by
 * collectDependencies can handle them. getLayoutId does the reverse lookup from tag to layout
 * resource.
 */
package com.dalderia.ffma;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.binding.LoginBinding;
import app.binding.MobileAuthBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
	
  private static final int LAYOUT_ACTIVITYLOGIN = 1;

  private static final int LAYOUT_ACTIVITYMOBILENUMBERAUTHENTICATION = 2;

  /**
   * Maps layout resource ids to the local constants; ids not put here read back as 0.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    layoutIds.put(R.layout.activity_mobile_number_authentication, LAYOUT_ACTIVITYMOBILENUMBERAUTHENTICATION);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Adds the base adapters mapper, which handles layouts and binding ids this class does not
    // know.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout yields 0, skips the tag check and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The root tag names the layout variant; a view without one cannot be matched.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          // Only variant 0 of each layout is accepted; any other tag throws.
          if ("layout/activity_login_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMOBILENUMBERAUTHENTICATION: {
          if ("layout/activity_mobile_number_authentication_0".equals(tag)) {
            return new MobileAuthBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mobile_number_authentication is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only handles a null or empty views array, and checks the first view's tag for known layouts,
    // creating no binding in any case.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null or unknown tag, mirroring the two tags accepted in getDataBinder.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/activity_login_0":
        return R.layout.activity_login;
      case "layout/activity_mobile_number_authentication_0":
        return R.layout.activity_mobile_number_authentication;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Binding ids not known here are resolved by the mappers from collectDependencies.
    return null;
  }
}
