/*
 * Lets a server-side data source provider, an encoder and a filter rewrite or screen the dashboard
 * model's data sources and metadata items. Each does this by converting the model objects to SDK
 * objects, calling the hook, and converting the result back. Dashboard data specs go through
 * changeDataSourceItem, which looks the item's data source (and its resource item's) up in the
 * shared list, strips the custom query and checks for server-side-only properties. It then merges
 * any new data sources into that list, which the caller's list receives in place. Metadata items
 * are handled on a copy, which is prepared before conversion and unprepared after when the item's
 * metadata provider is ISdkModelAware. Conversion or hook failures mostly end in a null return or
 * an unchanged input; the server-side-only property check is the place that throws.
 */
package com.lorvotor.reveal.datasources;

import com.lorvotor.controls.Caster;
import com.lorvotor.controls.ILogger;
import com.lorvotor.controls.LoggerFactory;
import com.lorvotor.reportplus.dashboardmodel.AdditionalTable;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.DataSpec;
import com.lorvotor.reportplus.dashboardmodel.TabularDataSpec;
import com.lorvotor.reportplus.dashboardmodel.TextBoxDataSpec;
import com.lorvotor.reportplus.datalayer.DashboardModelUtils;
import com.lorvotor.reportplus.datalayer.DataLayerService;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.api.IMetadataProvider;
import com.lorvotor.reportplus.datalayer.api.ISdkModelAware;
import com.lorvotor.reportplus.datalayer.api.MetadataItem;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderChildrenRequest;
import com.lorvotor.reportplus.datalayer.engine.util.EngineConstants;
import com.lorvotor.reveal.sdk.api.IRVDataSourceProvider;
import com.lorvotor.reveal.sdk.api.IRVObjectEncoder;
import com.lorvotor.reveal.sdk.api.IRVObjectFilter;
import com.lorvotor.reveal.sdk.api.IRVUserContext;
import com.lorvotor.reveal.sdk.api.model.RVDashboardDataSource;
import com.lorvotor.reveal.sdk.api.model.RVDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.SdkModelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DashboardModelFactory {

    private static ILogger logger = LoggerFactory.getInstance().getLogger("DashboardModelFactory");

    /**
     * Removes rpCustomQuery from both the parameters and the properties of the caller's own item.
     * Because this happens before the later null checks in changeDataSourceItem, the removal stays
     * even when the mapping fails.
     */
    private static void removeCustomQueryProperty(BaseDataSourceItem dataSourceItem) {
        dataSourceItem.getParameters().removeKey(EngineConstants.rpCustomQuery);
        dataSourceItem.getProperties().removeKey(EngineConstants.rpCustomQuery);
    }

    /**
     * Returns null when the item or provider is null, when the item's data source or its resource
     * item's data source is not in dataSources, or when the SDK conversion or the provider returns
     * null. Otherwise it returns the rewritten item with a newly merged list; dataSources itself
     * is not modified here. The dashboard id is passed to the provider as is and may be null.
     */
    private static DataSourceItemMappingResult changeDataSourceItem(
            IRVUserContext userContext,
            ArrayList<BaseDataSource> dataSources,
            BaseDataSourceItem dsItem,
            IRVDataSourceProvider dsProvider,
            String nullableDashboardId) {
        if (dsItem == null || dsProvider == null) {
            return null;
        }

        BaseDataSource dataSource = DashboardModelUtils.getDataSource(dataSources, dsItem.getDataSourceId());
        if (dataSource == null) {
            return null;
        }

        BaseDataSourceItem resourceItem = dsItem.getResourceItem();
        BaseDataSource resourceItemDataSource = resourceItem == null ? null : DashboardModelUtils.getDataSource(dataSources, resourceItem.getDataSourceId());
        // A resource item is optional, but when present its data source must be in the list; a
        // null resourceItemDataSource alongside a null resourceItem only means there is no
        // resource.
        if (resourceItem != null && resourceItemDataSource == null) {
            logger.debug("The datasource was not found.");
            return null;
        }

        removeCustomQueryProperty(dsItem);

        RVDataSourceItem sdkDsi = DataSourceUtility.createSdkDataSourceItem(dsItem, dataSource, resourceItemDataSource);
        if (sdkDsi == null) {
            return null;
        }

        // This check throws rather than returning null, so a flagged data source aborts the whole
        // processing instead of skipping this one item.
        checkDataSourceServerSideOnlyProperties(sdkDsi.getDataSource());

        RVDataSourceItem newSdkDsi = dsProvider.changeDataSourceItem(userContext, nullableDashboardId, sdkDsi);
        if (newSdkDsi == null) {
            return null;
        }

        // The identifier dictionary is built from the existing data sources. newDataSources starts
        // empty and is passed to resolveDataSourceItem, and whatever it holds afterwards is merged
        // ahead of the existing list.
        HashMap dataSourceIdentifiersDict = DataSourceUtility.createDataSourceIdentifiersDictionary(dataSources);
        ArrayList<BaseDataSource> newDataSources = new ArrayList<BaseDataSource>();

        BaseDataSourceItem newDsi = DataSourceUtility.resolveDataSourceItem(newDataSources, newSdkDsi, dsItem, dataSourceIdentifiersDict);

        return new DataSourceItemMappingResult(mergeDataSources(newDataSources, dataSources), newDsi);
    }

    /**
     * Provides an entry point without a dashboard id, so the provider receives null for it; the
     * results and null cases are those of changeDataSourceItem.
     */
    public static DataSourceItemMappingResult processDataSourceItem(
            IRVUserContext userContext,
            ArrayList<BaseDataSource> dataSources,
            BaseDataSourceItem dsItem,
            IRVDataSourceProvider dsProvider) {
        return changeDataSourceItem(userContext, dataSources, dsItem, dsProvider, null);
    }

    /**
     * Rewrites the spec's item in place and replaces the contents of dataSources with the merged
     * list. A null provider, a null spec, a spec without an item, and a text box spec are all left
     * untouched.
     */
    public static void processDataSourceItems(IRVUserContext userContext, ArrayList<BaseDataSource> dataSources, DataSpec dataSpec, IRVDataSourceProvider dsProvider, String dashboardId) {
        if (dsProvider == null ||
                dataSpec == null ||
                dataSpec.getDataSourceItem() == null ||
                dataSpec instanceof TextBoxDataSpec) {
            return;
        }

        changeDataSourceItemInDataSpec(userContext, dataSources, dataSpec, dashboardId, dsProvider);
    }

    /**
     * Builds a new list holding every new data source first, in order, then each existing one
     * whose id is not among the new ids, so a new source replaces an old one with the same id. For
     * example, new [B', C] with old [A, B] gives newIds {B, C}, then [B', C], then A is added and
     * B is skipped, giving [B', C, A].
     */
    private static ArrayList<BaseDataSource> mergeDataSources(ArrayList<BaseDataSource> newDataSources, ArrayList<BaseDataSource> dataSources) {
        ArrayList<BaseDataSource> result = new ArrayList<BaseDataSource>();

        HashSet<String> newIds = new HashSet<String>();
        for (BaseDataSource ds : newDataSources) {
            result.add(ds);
            newIds.add(ds.getId());
        }
        for (BaseDataSource ds : dataSources) {
            if (!newIds.contains(ds.getId())) {
                result.add(ds);
            }
        }

        return result;
    }

    /**
     * Mutates both dataSpec and dataSources. The list is cleared and refilled rather than
     * reassigned, so the caller's reference sees the merged content, and the additional-table
     * calls below work on that updated list.
     */
    private static void changeDataSourceItemInDataSpec(
            IRVUserContext userContext,
            ArrayList<BaseDataSource> dataSources,
            DataSpec dataSpec,
            String dashboardId,
            IRVDataSourceProvider dsProvider) {
        BaseDataSourceItem dataSourceItem = dataSpec.getDataSourceItem();
        DataSourceItemMappingResult mapping = changeDataSourceItem(userContext, dataSources, dataSourceItem, dsProvider, dashboardId);
        if (mapping != null) {
            dataSpec.setDataSourceItem(mapping.getDataSourceItem());
            dataSources.clear();
            dataSources.addAll(mapping.getDataSources());
        }

        // Additional tables are processed even when the main item was not mapped.
        // processAdditionalTables returns when the cast gives null.
        processAdditionalTables(userContext, dashboardId, dataSources, Caster.<TabularDataSpec>dynamicCast(dataSpec, TabularDataSpec.class), dsProvider);
    }

    /**
     * Each additional table's spec goes through the same step with the same shared list, so data
     * sources merged for one table are already present when the next is mapped. A table spec that
     * is itself tabular recurses further through changeDataSourceItemInDataSpec.
     */
    private static void processAdditionalTables(IRVUserContext userContext, String dashboardId, ArrayList<BaseDataSource> dataSources, TabularDataSpec additionalDataSpec, IRVDataSourceProvider dsProvider) {
        if (additionalDataSpec == null || additionalDataSpec.getAdditionalTables() == null) {
            return;
        }

        for (AdditionalTable table : additionalDataSpec.getAdditionalTables()) {
            changeDataSourceItemInDataSpec(userContext, dataSources, table.getDataSpec(), dashboardId, dsProvider);
        }
    }

    /**
     * Returns true only when the metadata provider registered for the item's data source provider
     * implements ISdkModelAware, and only after that provider has prepared the item. Callers treat
     * false as no SDK handling. The item must have a data source, because its provider is read
     * unconditionally.
     */
    private static boolean prepareForSdkModelIfSupported(MetadataItem mi, IDataLayerContext dataLayerContext) {
        IMetadataProvider metadataProvider = DataLayerService.getMetadataProvider(dataLayerContext, mi.getDataSource().getProvider());

        if (metadataProvider instanceof ISdkModelAware) {
            ((ISdkModelAware) metadataProvider).prepareForSdkModel(mi);
            return true;
        }

        return false;
    }

    /**
     * Looks the metadata provider up again from the item's current data source, which at this
     * point may already be the converted one.
     */
    private static void unprepareForSdkModelIfSupported(MetadataItem mi, IDataLayerContext dataLayerContext) {
        IMetadataProvider metadataProvider = DataLayerService.getMetadataProvider(dataLayerContext, mi.getDataSource().getProvider());

        if (metadataProvider instanceof ISdkModelAware) {
            ((ISdkModelAware) metadataProvider).unprepareForSdkModel(mi);
        }
    }

    /**
     * Returns the encoded copy when the encoder produced one. Otherwise it returns mi itself; in
     * SDK mode, when mi's data source has the same id as originalDataSource, originalDataSource is
     * set back onto mi first.
     */
    public static MetadataItem encode(IRVObjectEncoder obfuscator, MetadataItem mi, BaseDataSource originalDataSource, IRVUserContext userContext, IDataLayerContext dataLayerContext) {
        MetadataItem dataSourceMetaDataItem = mi;

        MetadataItem changed = encode(obfuscator, mi, userContext, dataLayerContext);
        if (changed != null) {
            dataSourceMetaDataItem = changed;
        } else if (dataSourceMetaDataItem.getDataSource() != null && dataSourceMetaDataItem.getDataSource().getId() != null && originalDataSource != null && dataSourceMetaDataItem.getDataSource().getId().equals(originalDataSource.getId()) && dataLayerContext.getIsSDK()) {
            // Same id as the original data source: put the original one back
            dataSourceMetaDataItem.setDataSource(originalDataSource);
        }

        return dataSourceMetaDataItem;
    }

    /**
     * A null return means no change: there is no encoder, the provider is not SDK-aware, a
     * conversion failed, or the encoder returned null for the data source. When the item has a
     * data source item, that item is tried first; if the encoder returns null for it, the code
     * falls through to encoding the data source alone.
     */
    private static MetadataItem encode(IRVObjectEncoder obfuscator, MetadataItem mi, IRVUserContext userContext, IDataLayerContext dataLayerContext) {
        if (obfuscator == null) {
            return null;
        }

        // Prepare, the setters and unprepare are applied to this copy, never to mi.
        MetadataItem miClone = new MetadataItem(mi);
        if (!prepareForSdkModelIfSupported(miClone, dataLayerContext)) {
            return null;
        }

        if (mi.getDataSourceItem() != null) {

            // Metadata items are converted without a resource data source.
            RVDataSourceItem sdkDsi = DataSourceUtility.createSdkDataSourceItem(miClone.getDataSourceItem(), miClone.getDataSource(), null);
            if (sdkDsi == null) {
                return null;
            }
            RVDataSourceItem changedSdkDsi = obfuscator.encode(userContext, sdkDsi);
            if (changedSdkDsi != null) {
                BaseDataSourceItem changedModelDsi = DataSourceUtility.convertToModelDataSourceItem(changedSdkDsi);
                if (changedModelDsi == null) {
                    return null;
                }
                BaseDataSource changedModelDs = DataSourceUtility.convertToModelDataSource(changedSdkDsi.getDataSource());
                if (changedModelDs == null) {
                    return null;
                }
                // Both the item and the data source are replaced, since the encoded item carries
                // its own data source; unprepare runs only on these success paths.
                miClone.setDataSourceItem(changedModelDsi);
                miClone.setDataSource(changedModelDs);
                unprepareForSdkModelIfSupported(miClone, dataLayerContext);
                return miClone;
            }
        }

        if (mi.getDataSource() != null) {
            RVDashboardDataSource sdkDs = DataSourceUtility.createSdkDataSource(miClone.getDataSource());
            if (sdkDs == null) {
                return null;
            }

            RVDashboardDataSource changedSdkDs = obfuscator.encode(userContext, sdkDs);
            if (changedSdkDs == null) {
                return null;
            }

            BaseDataSource changedModelDs = DataSourceUtility.convertToModelDataSource(changedSdkDs);
            if (changedModelDs == null) {
                return null;
            }
            miClone.setDataSource(changedModelDs);
            unprepareForSdkModelIfSupported(miClone, dataLayerContext);
            return miClone;
        }

        return null;
    }

    /**
     * Returns true (keep) when there is no filter, when the provider is not SDK-aware, or when the
     * copy has neither an item nor a data source. Otherwise the filter decides, checking the data
     * source item when one is present and the bare data source only when there is none.
     */
    public static boolean filter(IRVObjectFilter metadataItemFilter, IRVUserContext userContext, MetadataItem mi, IDataLayerContext dataLayerContext) {
        if (metadataItemFilter != null) {
            MetadataItem miClone = new MetadataItem(mi);
            if (!prepareForSdkModelIfSupported(miClone, dataLayerContext)) {
                return true;
            }

            if (miClone.getDataSourceItem() != null) {
                RVDataSourceItem sdkDsi = DataSourceUtility.createSdkDataSourceItem(miClone.getDataSourceItem(), miClone.getDataSource(), null);
                return metadataItemFilter.filter(userContext, sdkDsi);
            }

            if (miClone.getDataSource() != null) {
                RVDashboardDataSource sdkDs = DataSourceUtility.createSdkDataSource(miClone.getDataSource());
                return metadataItemFilter.filter(userContext, sdkDs);
            }
        }

        return true;
    }

    /**
     * Lets the provider rewrite a children request's parent item, and writes the results back into
     * childrenRequest. A null from the provider or from a conversion returns early. Items with a
     * resource item take a first branch that needs no SDK-aware metadata provider and changes the
     * parent's data source item in place; all other items are handled on a clone.
     */
    public static void decode(IRVDataSourceProvider dsProvider, MetadataProviderChildrenRequest childrenRequest, IRVUserContext userContext, IDataLayerContext dataLayerContext) {
        MetadataItem metadataItem = childrenRequest.getParentItem();

        if (dsProvider == null || metadataItem == null) {
            return;
        }

        if (metadataItem.getDataSource() == null) {
            return;
        }

        // The resource item is converted with the request's data source rather than with the
        // item's own data source.
        if (metadataItem.getDataSourceItem() != null && metadataItem.getDataSourceItem().getResourceItem() != null) {
            RVDataSourceItem sdkDsi = DataSourceUtility.createSdkDataSourceItem(metadataItem.getDataSourceItem().getResourceItem(), childrenRequest.getDataSource(), null);
            if (sdkDsi != null) {
                checkDataSourceServerSideOnlyProperties(sdkDsi.getDataSource());
            }
            // No dashboard id exists in this context, so null is passed.
            RVDataSourceItem changedSdkDsi = dsProvider.changeDataSourceItem(userContext, null, sdkDsi);
            if (changedSdkDsi == null) {
                return;
            }
            BaseDataSourceItem newModelDsi = DataSourceUtility.convertToModelDataSourceItem(changedSdkDsi);
            if (newModelDsi == null) {
                return;
            }
            RVDashboardDataSource changedSdkDs = changedSdkDsi.getDataSource();
            if (changedSdkDs == null) {
                return;
            }
            BaseDataSource newModelDs = DataSourceUtility.convertToModelDataSource(changedSdkDs);
            if (newModelDs == null) {
                return;
            }

            // Both writes happen only after every conversion succeeded, so the request and the
            // item are updated together or not at all.
            childrenRequest.setDataSource(newModelDs);
            metadataItem.getDataSourceItem().setResourceItem(newModelDsi);
            return;
        }

        // The clone replaces the parent item only at the end, so on every early return the request
        // keeps its original parent item.
        MetadataItem miClone = (MetadataItem) metadataItem.clone();
        if (!prepareForSdkModelIfSupported(miClone, dataLayerContext)) {
            return;
        }

        BaseDataSource ds = miClone.getDataSource();
        BaseDataSourceItem dsi = miClone.getDataSourceItem();
        // An item goes through changeDataSourceItem; a bare data source goes through
        // changeDataSource.
        if (dsi != null) {
            RVDataSourceItem sdkDsi = DataSourceUtility.createSdkDataSourceItem(dsi, ds, null);
            if (sdkDsi != null) {
                checkDataSourceServerSideOnlyProperties(sdkDsi.getDataSource());
            }
            RVDataSourceItem changedSdkDsi = dsProvider.changeDataSourceItem(userContext, null, sdkDsi);
            if (changedSdkDsi == null) {
                return;
            }
            BaseDataSourceItem newModelDsi = DataSourceUtility.convertToModelDataSourceItem(changedSdkDsi);
            if (newModelDsi == null) {
                return;
            }
            RVDashboardDataSource changedSdkDs = changedSdkDsi.getDataSource();
            if (changedSdkDs == null) {
                return;
            }
            BaseDataSource newModelDs = DataSourceUtility.convertToModelDataSource(changedSdkDs);
            if (newModelDs == null) {
                return;
            }

            miClone.setDataSource(newModelDs);
            miClone.setDataSourceItem(newModelDsi);
        } else {
            RVDashboardDataSource sdkDs = DataSourceUtility.createSdkDataSource(ds);

            checkDataSourceServerSideOnlyProperties(sdkDs);

            RVDashboardDataSource changedSdkDs = dsProvider.changeDataSource(userContext, sdkDs);
            if (changedSdkDs == null) {
                return;
            }
            BaseDataSource newModelDs = DataSourceUtility.convertToModelDataSource(changedSdkDs);
            if (newModelDs == null) {
                return;
            }

            miClone.setDataSource(newModelDs);
        }

        // Parent item and data source are both taken from the same clone, so the request's data
        // source matches its new parent.
        unprepareForSdkModelIfSupported(miClone, dataLayerContext);

        childrenRequest.setParentItem(miClone);

        childrenRequest.setDataSource(miClone.getDataSource());
    }

    /**
     * Returns ds unchanged when the provider or ds is null, or when the provider or the conversion
     * returns null, so the result can always replace ds. The only exception that can escape comes
     * from the server-side-only property check.
     */
    public static BaseDataSource processDataSource(IRVUserContext userContext, BaseDataSource ds, IRVDataSourceProvider dsProvider) {
        if (dsProvider == null || ds == null) {
            return ds;
        }

        RVDashboardDataSource sdkDs = DataSourceUtility.createSdkDataSource(ds);

        checkDataSourceServerSideOnlyProperties(sdkDs);

        RVDashboardDataSource changedSdkDs = dsProvider.changeDataSource(userContext, sdkDs);
        if (changedSdkDs == null) {
            return ds;
        }
        BaseDataSource newModelDs = DataSourceUtility.convertToModelDataSource(changedSdkDs);
        return newModelDs != null ? newModelDs : ds;
    }

    /**
     * Runs before provider calls in this class and throws a RuntimeException when the SDK data
     * source already holds values for server-side-only properties.
     */
    private static void checkDataSourceServerSideOnlyProperties(RVDashboardDataSource dataSource) {
        if (SdkModelUtils.getHasValuesForServerSideOnlyProperties(dataSource)) {
            throw new RuntimeException("A sensitive data source property has been set client side.");
        }
    }
}
