/*
 * Base fragment that reports page start and end to MobclickAgent and offers a guarded hook for
 * loading data on demand.
 */
package com.telrono.medicalscience.base;

import com.alrinor.library.base.LIBBaseFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends LIBBaseFragment {

	protected boolean isLoaded = false;
    protected boolean isLoading = false;
    
    protected boolean isNeedLoad = true;
    
    /**
     * Calls loadDatas only when nothing is loaded or loading, loading is wanted, and the fragment
     * is attached; subclasses must update isLoaded and isLoading themselves, because nothing here
     * changes them.
     */
    public void show() {
    	if (!isLoaded && !isLoading && isNeedLoad && isAdded()) {
    		loadDatas();
    	}
    }
    protected void loadDatas() { }
    
	@Override
    public void onResume() {
    	super.onResume();
    	String name = this.getClass().getName();
    	MobclickAgent.onPageStart(name);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	String name = this.getClass().getName();
    	MobclickAgent.onPageEnd(name);
    }
    
}
