/*
 * Resolves data-binding objects for six layouts by checking each layout's root view tag.
 * getDataBinder turns an R.layout id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, then
 * checks the root view's tag and builds the matching binding class. getLayoutId maps a tag string
 * back to its R.layout id, and convertBrIdToString turns BR ids into variable names. Layouts not
 * listed here make these lookups return null or 0.
 */
package co.tallato;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.tallato.databinding.FragmentCardActionBindingImpl;
import co.tallato.databinding.FragmentFareCappingBindingImpl;
import co.tallato.databinding.FragmentSignInBindingImpl;
import co.tallato.databinding.ItemFareCapInProgressBindingImpl;
import co.tallato.databinding.ItemFareCapStateCompleteBindingImpl;
import co.tallato.databinding.ItemFareCapStateNoProgressBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * marks a layout this mapper does not handle.
   */
  private static final int LAYOUT_FRAGMENTCARDACTION = 1;

  private static final int LAYOUT_FRAGMENTFARECAPPING = 2;

  private static final int LAYOUT_FRAGMENTSIGNIN = 3;

  private static final int LAYOUT_ITEMFARECAPINPROGRESS = 4;

  private static final int LAYOUT_ITEMFARECAPSTATECOMPLETE = 5;

  private static final int LAYOUT_ITEMFARECAPSTATENOPROGRESS = 6;

  /**
   * Maps each R.layout id to one of the local constants above and is filled once in the static
   * block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_card_action, LAYOUT_FRAGMENTCARDACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fare_capping, LAYOUT_FRAGMENTFARECAPPING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in, LAYOUT_FRAGMENTSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fare_cap_in_progress, LAYOUT_ITEMFARECAPINPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fare_cap_state_complete, LAYOUT_ITEMFARECAPSTATECOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fare_cap_state_no_progress, LAYOUT_ITEMFARECAPSTATENOPROGRESS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id that is not in the table yields 0, which skips the switch and falls through to
    // return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root view without a tag stops inflation with a RuntimeException, even before the
      // layout-specific check.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCARDACTION: {
          // The tag must match the exact string, e.g. "layout/fragment_card_action_0" gives a
          // FragmentCardActionBindingImpl. Any other non-null tag throws IllegalArgumentException
          // naming the layout and the tag received.
          if ("layout/fragment_card_action_0".equals(tag)) {
            return new FragmentCardActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_card_action is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFARECAPPING: {
          if ("layout/fragment_fare_capping_0".equals(tag)) {
            return new FragmentFareCappingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fare_capping is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNIN: {
          if ("layout/fragment_sign_in_0".equals(tag)) {
            return new FragmentSignInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFARECAPINPROGRESS: {
          if ("layout/item_fare_cap_in_progress_0".equals(tag)) {
            return new ItemFareCapInProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fare_cap_in_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFARECAPSTATECOMPLETE: {
          if ("layout/item_fare_cap_state_complete_0".equals(tag)) {
            return new ItemFareCapStateCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fare_cap_state_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFARECAPSTATENOPROGRESS: {
          if ("layout/item_fare_cap_state_no_progress_0".equals(tag)) {
            return new ItemFareCapStateNoProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fare_cap_state_no_progress is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout this only checks that the first view has a tag; every path in this method
    // ends in null or an exception.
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
    // Both a null tag and an unknown tag give 0.
    if (tag == null) {
      return 0;
    }
    // The keys are the same tag strings that getDataBinder compares against, so both tables must
    // be changed together.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a list holding one new instance of the library's base adapters mapper, alongside
    // this mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * 12 is only the initial capacity; the table holds 11 entries.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      // These ids and names mirror the constants in BR, and they must stay in step with it.
      sKeys.put(0, "_all");
      sKeys.put(1, "valid");
      sKeys.put(2, "adapter");
      sKeys.put(3, "emailError");
      sKeys.put(4, "passwordError");
      sKeys.put(5, "viewModel");
      sKeys.put(6, "uiConfig");
      sKeys.put(7, "model");
      sKeys.put(8, "alphaValue");
      sKeys.put(9, "config");
      sKeys.put(10, "fareCapping");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      // Each tag string ends in "_0" and points to the R.layout id that INTERNAL_LAYOUT_ID_LOOKUP
      // also lists.
      sKeys.put("layout/fragment_card_action_0", R.layout.fragment_card_action);
      sKeys.put("layout/fragment_fare_capping_0", R.layout.fragment_fare_capping);
      sKeys.put("layout/fragment_sign_in_0", R.layout.fragment_sign_in);
      sKeys.put("layout/item_fare_cap_in_progress_0", R.layout.item_fare_cap_in_progress);
      sKeys.put("layout/item_fare_cap_state_complete_0", R.layout.item_fare_cap_state_complete);
      sKeys.put("layout/item_fare_cap_state_no_progress_0", R.layout.item_fare_cap_state_no_progress);
    }
  }
}
