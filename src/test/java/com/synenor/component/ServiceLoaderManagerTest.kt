/*
 * Checks that ServiceLoaderManager calls init on the service instances it creates again, both
 * after reload of one service type and after reloadAll, by comparing the context that
 * AdLoaderTest.OtherService stored with the application.
 */
package com.synenor.component

import com.synenor.adcomponent.AdLoaderTest
import com.synenor.adcomponent.api.IAdService
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceLoaderManagerTest {

    /**
     * Returns the first IAdService that matches; the cast to OtherService fails the test if no
     * such service comes back.
     */
    private fun other() = ServiceLoaderManager.find<IAdService>(RuntimeEnvironment.getApplication()) {
        it is AdLoaderTest.OtherService
    } as AdLoaderTest.OtherService

    @Test
    fun servicesFoundAfterAReloadAreInitialized() {
        // The first lookup loads the services, so the reloads below replace instances that already
        // exist.
        other()
        ServiceLoaderManager.reload<IAdService>()
        assertSame(RuntimeEnvironment.getApplication(), other().context)
        ServiceLoaderManager.reloadAll()
        assertSame(RuntimeEnvironment.getApplication(), other().context)
    }
}
