/*
 * Gives providers without a reachable service a shared base. The subclass passes its provider key
 * and title to the constructor, and the getters return them unchanged. Every request routed to
 * notSupported fails through the error block with a message that names the title. The error block
 * is called before notSupported returns its new TaskHandle, so the failure reaches the caller at
 * once.
 */
package com.lorvotor.reportplus.datalayer.providers;

import com.lorvotor.reportplus.datalayer.BaseDataProvider;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;

/**
 * Stand-in base of the providers whose cloud or SaaS service cannot be reached from this build.
 * A subclass names its provider key and the service; its provider metadata and root item come
 * from BaseDataProvider, and every data, schema, verification and browsing request is answered
 * through the error block with a ReportPlusError saying that the service cannot be reached.
 */
public abstract class UnreachableServiceProvider extends BaseDataProvider
{
    private final String providerKey;
    private final String title;

    protected UnreachableServiceProvider(String providerKey, String title)
    {
        this.providerKey = providerKey;
        this.title = title;
    }

    @Override
    public String getProviderKey()
    {
        return providerKey;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    /**
     * Every request that BaseDataProvider does not answer itself ends here.
     */
    @Override
    protected TaskHandle notSupported(String what, DataLayerErrorBlock errorHandler)
    {
        errorHandler.invoke(new ReportPlusError(
                "The " + title + " service cannot be reached from this build"));
        return new TaskHandle();
    }
}
