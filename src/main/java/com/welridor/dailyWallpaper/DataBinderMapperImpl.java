/*
 * Maps four layout resources and their root-view tags to the matching binding classes. A layout
 * resource id is first turned into a small local code from 1 to 4 through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against the expected
 * "layout/<name>_0" string before the binding is built. getLayoutId goes the other way, from tag
 * string to layout resource id, and convertBrIdToString turns binding ids into names.
 * collectDependencies returns one further mapper, from the data binding library's base adapters
 * package.
 */
package com.welridor.dailyWallpaper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welridor.dailyWallpaper.databinding.ActivityMainBindingImpl;
import com.welridor.dailyWallpaper.databinding.GalleryItemFragmentBindingImpl;
import com.welridor.dailyWallpaper.databinding.ImageGalleryActivityBindingImpl;
import com.welridor.dailyWallpaper.databinding.MainActivityCardsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_GALLERYITEMFRAGMENT = 2;

  private static final int LAYOUT_IMAGEGALLERYACTIVITY = 3;

  private static final int LAYOUT_MAINACTIVITYCARDS = 4;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local codes start at 1 and 0 means the
   * layout is not one of these four.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery_item_fragment, LAYOUT_GALLERYITEMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_gallery_activity, LAYOUT_IMAGEGALLERYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_cards, LAYOUT_MAINACTIVITYCARDS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout outside the table gives 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A missing tag throws RuntimeException, while a tag that does not match the layout throws
      // IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_GALLERYITEMFRAGMENT: {
          if ("layout/gallery_item_fragment_0".equals(tag)) {
            return new GalleryItemFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gallery_item_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGEGALLERYACTIVITY: {
          if ("layout/image_gallery_activity_0".equals(tag)) {
            return new ImageGalleryActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_gallery_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYCARDS: {
          if ("layout/main_activity_cards_0".equals(tag)) {
            // This layout's binding takes an array of root views, so the single view is wrapped in
            // a one-element array.
            return new MainActivityCardsBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for main_activity_cards is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only main_activity_cards is accepted with several root views; the other three known
      // layouts fall through to null here.
      switch(localizedLayoutId) {
        case  LAYOUT_MAINACTIVITYCARDS: {
          if ("layout/main_activity_cards_0".equals(tag)) {
            return new MainActivityCardsBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for main_activity_cards is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_main_0" gives R.layout.activity_main; any string not in the map
    // gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name here; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Kept in a nested class, so the array is filled only when the class is first used.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Built when first read, through getLayoutId; the four tags match the ones checked in
     * getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/gallery_item_fragment_0", R.layout.gallery_item_fragment);
      sKeys.put("layout/image_gallery_activity_0", R.layout.image_gallery_activity);
      sKeys.put("layout/main_activity_cards_0", R.layout.main_activity_cards);
    }
  }
}
