package component

import androidx.databinding.DataBindingComponent

/**
 * What the meridian detail's bindings are made with. Its layouts (activity_meridians_detail and
 * the item_meridians* rows) use no binding adapter, so it holds none.
 */
class BindingComponent : DataBindingComponent
