/*
 * Maps layout resource ids and view tags to their generated binding classes for the data-binding
 * framework. A layout id is first translated through a lookup table into a small internal number.
 * The root view's tag is then checked against the expected "layout/<name>_0" string, and the
 * binding is constructed only on a match. Reverse lookups turn a tag back into a layout id and a
 * binding-variable number into its name. The base-adapters library mapper is declared as a
 * dependency alongside this one.
 */
package com.telrono.zhongyaodaquan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityHealthCareDetailBinding;
import databinding.ActivityMeridiansDetailBinding;
import databinding.ActivitySearchBinding;
import databinding.DialogProtocalBinding;
import databinding.FragmentMedicineBinding;
import databinding.FragmentMianBinding;
import databinding.FragmentSettingBinding;
import databinding.ItemCacheBinding;
import databinding.ItemCategoryPagerBinding;
import databinding.ItemCategoryRecyclerBinding;
import databinding.ItemCategorySubitemBinding;
import databinding.ItemDialogShareBinding;
import databinding.ItemGuideBinding;
import databinding.ItemHealthCareBinding;
import databinding.ItemHealthyListBinding;
import databinding.ItemHintBinding;
import databinding.ItemHint2Binding;
import databinding.ItemMedicineBinding;
import databinding.ItemMeridiansBinding;
import databinding.ItemMeridiansImageBinding;
import databinding.ItemMeridiansInfoBinding;
import databinding.ItemMeridiansIntroBinding;
import databinding.ItemSearchKeyBinding;
import databinding.ItemVideoBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers run from 1 to 24 and are never 0, because 0 is what the lookup returns for an
   * unregistered layout id; each must stay unique and match its switch case in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYHEALTHCAREDETAIL = 1;

  private static final int LAYOUT_ACTIVITYMERIDIANSDETAIL = 2;

  private static final int LAYOUT_ACTIVITYSEARCH = 3;

  private static final int LAYOUT_DIALOGPROTOCAL = 4;

  private static final int LAYOUT_FRAGMENTMEDICINE = 5;

  private static final int LAYOUT_FRAGMENTMIAN = 6;

  private static final int LAYOUT_FRAGMENTSETTING = 7;

  private static final int LAYOUT_ITEMCACHE = 8;

  private static final int LAYOUT_ITEMCATEGORYPAGER = 9;

  private static final int LAYOUT_ITEMCATEGORYRECYCLER = 10;

  private static final int LAYOUT_ITEMCATEGORYSUBITEM = 11;

  private static final int LAYOUT_ITEMDIALOGSHARE = 12;

  private static final int LAYOUT_ITEMGUIDE = 13;

  private static final int LAYOUT_ITEMHEALTHCARE = 14;

  private static final int LAYOUT_ITEMHEALTHYLIST = 15;

  private static final int LAYOUT_ITEMHINT = 16;

  private static final int LAYOUT_ITEMHINT2 = 17;

  private static final int LAYOUT_ITEMMEDICINE = 18;

  private static final int LAYOUT_ITEMMERIDIANS = 19;

  private static final int LAYOUT_ITEMMERIDIANSIMAGE = 20;

  private static final int LAYOUT_ITEMMERIDIANSINFO = 21;

  private static final int LAYOUT_ITEMMERIDIANSINTRO = 22;

  private static final int LAYOUT_ITEMSEARCHKEY = 23;

  private static final int LAYOUT_ITEMVIDEO = 24;

  /**
   * Keyed by R.layout id, with the internal number as the value; its initial capacity matches the
   * 24 entries, and the static block below fills it once before any lookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Every layout handled by the switch must be registered here; otherwise getDataBinder reads 0
    // and returns null for that layout instead of building its binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_health_care_detail, LAYOUT_ACTIVITYHEALTHCAREDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_meridians_detail, LAYOUT_ACTIVITYMERIDIANSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_protocal, LAYOUT_DIALOGPROTOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_medicine, LAYOUT_FRAGMENTMEDICINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mian, LAYOUT_FRAGMENTMIAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting, LAYOUT_FRAGMENTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cache, LAYOUT_ITEMCACHE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category_pager, LAYOUT_ITEMCATEGORYPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category_recycler, LAYOUT_ITEMCATEGORYRECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category_subitem, LAYOUT_ITEMCATEGORYSUBITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dialog_share, LAYOUT_ITEMDIALOGSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_guide, LAYOUT_ITEMGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_health_care, LAYOUT_ITEMHEALTHCARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_healthy_list, LAYOUT_ITEMHEALTHYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hint, LAYOUT_ITEMHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hint2, LAYOUT_ITEMHINT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_medicine, LAYOUT_ITEMMEDICINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_meridians, LAYOUT_ITEMMERIDIANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_meridians_image, LAYOUT_ITEMMERIDIANSIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_meridians_info, LAYOUT_ITEMMERIDIANSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_meridians_intro, LAYOUT_ITEMMERIDIANSINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_key, LAYOUT_ITEMSEARCHKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video, LAYOUT_ITEMVIDEO);
  }

  /**
   * Builds the binding for a single-root layout. An unknown layoutId yields null. A known id whose
   * view has no tag throws RuntimeException. A known id whose tag differs from the expected string
   * throws IllegalArgumentException naming the layout and the received tag. For example,
   * R.layout.item_video maps to 24, and a view tagged "layout/item_video_0" produces an
   * ItemVideoBinding, while a tag of "layout/item_hint_0" with that same layout id throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so the > 0 test separates registered layouts
    // from everything else.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout it was inflated from; checking it prevents binding a
      // view that belongs to a different layout.
      final Object tag = view.getTag();
      if(tag == null) {
        // An untagged view cannot be matched to any layout variant, so this is a hard error rather
        // than a null return.
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares with "expected".equals(tag), which is simply false for a non-String tag
      // rather than failing on a cast, and then throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHEALTHCAREDETAIL: {
          // Only the _0 variant of each layout is accepted; a tag with any other suffix falls
          // through to the throw.
          if ("layout/activity_health_care_detail_0".equals(tag)) {
            return new ActivityHealthCareDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_health_care_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERIDIANSDETAIL: {
          if ("layout/activity_meridians_detail_0".equals(tag)) {
            return new ActivityMeridiansDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_meridians_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPROTOCAL: {
          if ("layout/dialog_protocal_0".equals(tag)) {
            return new DialogProtocalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_protocal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEDICINE: {
          if ("layout/fragment_medicine_0".equals(tag)) {
            return new FragmentMedicineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_medicine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMIAN: {
          if ("layout/fragment_mian_0".equals(tag)) {
            return new FragmentMianBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mian is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTING: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new FragmentSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCACHE: {
          if ("layout/item_cache_0".equals(tag)) {
            return new ItemCacheBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cache is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORYPAGER: {
          if ("layout/item_category_pager_0".equals(tag)) {
            return new ItemCategoryPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORYRECYCLER: {
          if ("layout/item_category_recycler_0".equals(tag)) {
            return new ItemCategoryRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category_recycler is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORYSUBITEM: {
          if ("layout/item_category_subitem_0".equals(tag)) {
            return new ItemCategorySubitemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category_subitem is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIALOGSHARE: {
          if ("layout/item_dialog_share_0".equals(tag)) {
            return new ItemDialogShareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dialog_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGUIDE: {
          if ("layout/item_guide_0".equals(tag)) {
            return new ItemGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEALTHCARE: {
          if ("layout/item_health_care_0".equals(tag)) {
            return new ItemHealthCareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_health_care is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEALTHYLIST: {
          if ("layout/item_healthy_list_0".equals(tag)) {
            return new ItemHealthyListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_healthy_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHINT: {
          if ("layout/item_hint_0".equals(tag)) {
            return new ItemHintBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHINT2: {
          if ("layout/item_hint2_0".equals(tag)) {
            return new ItemHint2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hint2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDICINE: {
          if ("layout/item_medicine_0".equals(tag)) {
            return new ItemMedicineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_medicine is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMERIDIANS: {
          if ("layout/item_meridians_0".equals(tag)) {
            return new ItemMeridiansBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_meridians is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMERIDIANSIMAGE: {
          if ("layout/item_meridians_image_0".equals(tag)) {
            return new ItemMeridiansImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_meridians_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMERIDIANSINFO: {
          if ("layout/item_meridians_info_0".equals(tag)) {
            return new ItemMeridiansInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_meridians_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMERIDIANSINTRO: {
          if ("layout/item_meridians_intro_0".equals(tag)) {
            return new ItemMeridiansIntroBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_meridians_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHKEY: {
          if ("layout/item_search_key_0".equals(tag)) {
            return new ItemSearchKeyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_key is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEO: {
          if ("layout/item_video_0".equals(tag)) {
            return new ItemVideoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the lookup table, signalling that this mapper does
    // not know the layout.
    return null;
  }

  /**
   * Variant for layouts whose binding spans several root views. It returns null for a null or
   * empty array and for an unregistered layout, and it throws if the first view has no tag.
   * Otherwise it also returns null, because no layout registered here is matched to a multi-root
   * binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before any element is read, so views[0] below always has an
    // element.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same registration test as the single-view variant: 0 from the lookup means the layout is
    // unknown here.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    // Only the first view's tag is inspected; the other views in the array are not checked.
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Reverse of the tag check: looks the tag up in InnerLayoutIdLookup and returns its R.layout id,
   * or 0 for a null or unknown tag. For example, "layout/item_cache_0" gives R.layout.item_cache.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an absent key, and unboxing that directly would throw a
    // NullPointerException; the null check below maps it to 0 instead.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the binding-variable name for a numeric id from InnerBrLookup, for example 5 gives
   * "model". SparseArray.get returns null for an id that is not listed, so callers must handle
   * null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Declares one further mapper, from the data-binding base-adapters library, to be consulted
   * together with this one; a new list sized for that single entry is built on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the 14 binding-variable ids 0 to 13 with their names. The table is built when this
   * nested class is first loaded, which happens on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // Id 0 is "_all", the entry data binding uses to signal that every bound property changed.
      sKeys.put(0, "_all");
      sKeys.put(1, "drawableLeft");
      sKeys.put(2, "drawableRes");
      sKeys.put(3, "hint");
      sKeys.put(4, "item");
      sKeys.put(5, "model");
      sKeys.put(6, "presenter");
      sKeys.put(7, "scheme");
      sKeys.put(8, "screenHeight");
      sKeys.put(9, "searchPath");
      sKeys.put(10, "str");
      sKeys.put(11, "subTitle");
      sKeys.put(12, "title");
      sKeys.put(13, "topRes");
    }
  }

  /**
   * Maps each accepted tag string to its R.layout id, mirroring the 24 entries of
   * INTERNAL_LAYOUT_ID_LOOKUP; like InnerBrLookup, it is filled on first use, here by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      // Keys must equal the strings tested in getDataBinder exactly, or getLayoutId and the
      // binding check will disagree about which tags are valid.
      sKeys.put("layout/activity_health_care_detail_0", R.layout.activity_health_care_detail);
      sKeys.put("layout/activity_meridians_detail_0", R.layout.activity_meridians_detail);
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/dialog_protocal_0", R.layout.dialog_protocal);
      sKeys.put("layout/fragment_medicine_0", R.layout.fragment_medicine);
      sKeys.put("layout/fragment_mian_0", R.layout.fragment_mian);
      sKeys.put("layout/fragment_setting_0", R.layout.fragment_setting);
      sKeys.put("layout/item_cache_0", R.layout.item_cache);
      sKeys.put("layout/item_category_pager_0", R.layout.item_category_pager);
      sKeys.put("layout/item_category_recycler_0", R.layout.item_category_recycler);
      sKeys.put("layout/item_category_subitem_0", R.layout.item_category_subitem);
      sKeys.put("layout/item_dialog_share_0", R.layout.item_dialog_share);
      sKeys.put("layout/item_guide_0", R.layout.item_guide);
      sKeys.put("layout/item_health_care_0", R.layout.item_health_care);
      sKeys.put("layout/item_healthy_list_0", R.layout.item_healthy_list);
      sKeys.put("layout/item_hint_0", R.layout.item_hint);
      sKeys.put("layout/item_hint2_0", R.layout.item_hint2);
      sKeys.put("layout/item_medicine_0", R.layout.item_medicine);
      sKeys.put("layout/item_meridians_0", R.layout.item_meridians);
      sKeys.put("layout/item_meridians_image_0", R.layout.item_meridians_image);
      sKeys.put("layout/item_meridians_info_0", R.layout.item_meridians_info);
      sKeys.put("layout/item_meridians_intro_0", R.layout.item_meridians_intro);
      sKeys.put("layout/item_search_key_0", R.layout.item_search_key);
      sKeys.put("layout/item_video_0", R.layout.item_video);
    }
  }
}
