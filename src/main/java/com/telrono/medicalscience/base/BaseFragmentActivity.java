package com.telrono.medicalscience.base;

import com.alrinor.library.base.LIBBaseFragmentActivity;

/**
 * Base of the app's FragmentActivities (the tab screens with pages of fragments). Requests and
 * their results come from LIBBaseFragmentActivity; subclasses implement onReceivedResult.
 */
public abstract class BaseFragmentActivity extends LIBBaseFragmentActivity {

}
