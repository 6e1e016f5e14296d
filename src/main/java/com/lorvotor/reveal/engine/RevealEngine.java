/*
 * Serves dashboard editing and viewing requests by routing each one to the data layer's editor
 * support service, metadata providers, JSON provider or caches, and reports back through an
 * IRevealEngineResultHandler instead of a return value. Nearly every entry point first runs a
 * replaceDataSources or replaceDataSource overload. These hand the request's data sources and data
 * source item to DashboardModelFactory with the optional IRVDataSourceProvider and write any
 * mapping back into the request, so the data layer sees the substituted sources. Success callbacks
 * unwrap the data layer's typed result and pass it on, and failures reach handleError through
 * produceErrorBlock; connection verification instead reports failure as an unverified response.
 * Widget resources are cached under a fresh UUID that maps to their cache key, and later lookups
 * go from that id to the key to the cached stream.
 */
package com.lorvotor.reveal.engine;

import com.lorvotor.controls.Action1;
import com.lorvotor.controls.CPMKFormattingUtils;
import com.lorvotor.controls.CPStringUtility;
import com.lorvotor.controls.Func3;
import com.lorvotor.controls.ILogger;
import com.lorvotor.controls.ILoggerFactory;
import com.lorvotor.controls.NativeNullableUtility;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.dashboardmodel.GridVisualizationDataSpec;
import com.lorvotor.reportplus.dashboardmodel.TabularDataSpec;
import com.lorvotor.reportplus.dashboardmodel.Widget;
import com.lorvotor.reportplus.dashboardmodel.XmlaDataSpec;
import com.lorvotor.reportplus.dashboardmodel.XmlaDimension;
import com.lorvotor.reportplus.dashboardmodel.XmlaDimensionElement;
import com.lorvotor.reportplus.dashboardmodel.XmlaHierarchy;
import com.lorvotor.reportplus.dashboardmodel.XmlaHierarchyLevel;
import com.lorvotor.reportplus.dashboardmodel.XmlaMeasure;
import com.lorvotor.reportplus.dashboardmodel.XmlaSet;
import com.lorvotor.reportplus.datalayer.AuthenticationCredentials;
import com.lorvotor.reportplus.datalayer.AuthenticationEmptyCredentials;
import com.lorvotor.reportplus.datalayer.AuthenticationInfo;
import com.lorvotor.reportplus.datalayer.AuthenticationToken;
import com.lorvotor.reportplus.datalayer.BaseRequestContext;
import com.lorvotor.reportplus.datalayer.CachedResourceDateRequest;
import com.lorvotor.reportplus.datalayer.DataLayerAuthenticationInfoSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerCachedDataSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerFieldsSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerGlobalFilterSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerMetadataItemListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerNewWidgetSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerObjectSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerPropertyDescriptorListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerQuickFilterSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerResourceSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerService;
import com.lorvotor.reportplus.datalayer.DataLayerStringSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerValueDescriptorListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerWidgetSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerXmlaDimensionElementListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerXmlaDimensionListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerXmlaHierarchyListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerXmlaLevelListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerXmlaMeasureListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerXmlaSetListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataTableResult;
import com.lorvotor.reportplus.datalayer.EditorExpressionInfo;
import com.lorvotor.reportplus.datalayer.GlobalFilterDataRequest;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerService;
import com.lorvotor.reportplus.datalayer.IDataTableResult;
import com.lorvotor.reportplus.datalayer.IJSONProvider;
import com.lorvotor.reportplus.datalayer.IJSONTreeNode;
import com.lorvotor.reportplus.datalayer.IJSONTreeNodeList;
import com.lorvotor.reportplus.datalayer.JsonUtility;
import com.lorvotor.reportplus.datalayer.LoadJSONNodesRequest;
import com.lorvotor.reportplus.datalayer.NativeDataLayerLocalizeUtil;
import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;
import com.lorvotor.reportplus.datalayer.ProviderSchemaRequest;
import com.lorvotor.reportplus.datalayer.ProviderVerifyConnectionRequest;
import com.lorvotor.reportplus.datalayer.QuickFilterDataRequest;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.ReportPlusErrorCode;
import com.lorvotor.reportplus.datalayer.RequestCacheSettings;
import com.lorvotor.reportplus.datalayer.ResourceInfo;
import com.lorvotor.reportplus.datalayer.WidgetDataRequest;
import com.lorvotor.reportplus.datalayer.WidgetResourceRequest;
import com.lorvotor.reportplus.datalayer.WidgetResourceResult;
import com.lorvotor.reportplus.datalayer.api.AdditionalMetadataRequestDTO;
import com.lorvotor.reportplus.datalayer.api.BaseXmlaEditorRequest;
import com.lorvotor.reportplus.datalayer.api.CreateWidgetRequest;
import com.lorvotor.reportplus.datalayer.api.GetExpressionInfoRequest;
import com.lorvotor.reportplus.datalayer.api.GlobalFilterValuesResult;
import com.lorvotor.reportplus.datalayer.api.IEditorSupportService;
import com.lorvotor.reportplus.datalayer.api.IMetadataProvider;
import com.lorvotor.reportplus.datalayer.api.MetadataItem;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderAdditionalMetadataRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderChildrenRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderParameterValuesRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderParametersRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderRootRequest;
import com.lorvotor.reportplus.datalayer.api.PropertyDescriptor;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.api.ProviderMetadata;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;
import com.lorvotor.reportplus.datalayer.api.ValueDescriptor;
import com.lorvotor.reportplus.datalayer.api.ValuesResult;
import com.lorvotor.reportplus.datalayer.api.WidgetFieldDataRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaCubeInfo;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorElementPathRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorHierarchiesRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorHierarchyLevelsRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorMeasuresRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorSearchRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorSetsRequest;
import com.lorvotor.reportplus.datalayer.engine.NativeStreamableResource;
import com.lorvotor.reportplus.datalayer.providers.json.cfgeditor.JSONTreeNodeList;
import com.lorvotor.reveal.datasources.DashboardModelFactory;
import com.lorvotor.reveal.datasources.DataSourceItemMappingResult;
import com.lorvotor.reveal.datasources.DataSourceUtility;
import com.lorvotor.reveal.engine.api.DataLayerError;
import com.lorvotor.reveal.engine.api.DataLayerResult;
import com.lorvotor.reveal.engine.api.GetExpressionInfoResponse;
import com.lorvotor.reveal.engine.api.GetMetaDataContextContext;
import com.lorvotor.reveal.engine.api.IAuthenticationInfoProvider;
import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.engine.api.IRevealEngineResultHandler;
import com.lorvotor.reveal.engine.api.LoadResourceResult;
import com.lorvotor.reveal.engine.api.VerifyCredentialsResponse;
import com.lorvotor.reveal.engine.api.WidgetResult;
import com.lorvotor.reveal.sdk.api.IRVDataSourceProvider;
import com.lorvotor.reveal.sdk.api.IRVObjectEncoder;
import com.lorvotor.reveal.sdk.api.IRVObjectFilter;
import com.lorvotor.reveal.sdk.api.IRVUserContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-request state: every field is final and set once in the constructor, so concurrent
 * calls differ only in the request objects they mutate.
 */
public class RevealEngine implements IRevealEngine {
    /**
     * The data layer context passed into every service, provider and cache call; its security
     * layer, file system, cache and data providers are read from it when needed.
     */
    private final IDataLayerContext context;
    /**
     * Same object as editorSupportService, held through the IDataLayerService type; only the
     * widget data calls use it.
     */
    private final IDataLayerService service;
    private final IEditorSupportService editorSupportService;
    private final ILogger logger;
    /**
     * May be null. The private replaceDataSources overloads and the parameters replaceDataSource
     * check for null and return early, leaving requests as they came; the other paths pass it to
     * DashboardModelFactory as it is.
     */
    private final IRVDataSourceProvider dataSourceProvider;
    /**
     * Optional filter; together with rvObjectEncoder it decides in getChildren whether child
     * metadata items are filtered and encoded or passed through untouched.
     */
    private final IRVObjectFilter rvObjectFilter;
    /**
     * Optional encoder applied to metadata items in getRoot and getChildren, given the data source
     * as it was before replacement.
     */
    private final IRVObjectEncoder rvObjectEncoder;

    /**
     * Uses the one editor support service for both service fields and logs once on creation;
     * loggerFactory is dereferenced here, so it must not be null.
     */
    public RevealEngine(IEditorSupportService editorSupportService, ILoggerFactory loggerFactory, IDataLayerContext context, IRVDataSourceProvider dataSourceProvider, IRVObjectFilter objectFilter, IRVObjectEncoder objectEncoder)
    {
        this.context = context;
        this.service = editorSupportService;
        this.editorSupportService = editorSupportService;
        this.logger = loggerFactory.getLogger("RevealEngine");
        this.logger.info("RevealEngine initialized");
        this.dataSourceProvider = dataSourceProvider;
        this.rvObjectFilter = objectFilter;
        this.rvObjectEncoder = objectEncoder;
        // Registers a localizer through a static call on CPMKFormattingUtils, so each new engine
        // registers again; the callback turns a key and a locale into localized text via
        // NativeDataLayerLocalizeUtil.
        CPMKFormattingUtils.registerMKFormattingLocalizer(new Func3<String, String, String>()
        {
            public String invoke(String key, String locale)
            {
                return NativeDataLayerLocalizeUtil.localizeToLanguage(key, locale);
            }

        });
    }

    /**
     * Warms the data layer for a widget without returning rows: on success the handler gets a
     * WidgetResult holding null. Data sources are replaced first, so preloading uses the same
     * sources a later getDataForWidget would.
     */
    public TaskHandle preLoadDataForWidget(final WidgetDataRequest request, final IRevealEngineResultHandler<WidgetResult<IDataTableResult>> handler)
    {
        replaceDataSources(request);
        return service.preLoadWidgetData(context, request, new DataLayerSuccessBlock()
        {
            public void invoke() {
                handler.handleResult(new WidgetResult<IDataTableResult>(null));
            }
        }, produceErrorBlock(handler));
    }

    /**
     * Fetches widget rows, adding a separate row-count query when a grid is paged from its first
     * row. The returned TaskHandle gathers every internal data layer task, including the second
     * query started from inside the first callback.
     */
    public TaskHandle getDataForWidget(final WidgetDataRequest request, final IRevealEngineResultHandler<WidgetResult<IDataTableResult>> handler)
    {
        replaceDataSources(request);

        TaskHandle task = new TaskHandle();
        // Paging is considered only when a page size is set and the visualization is a grid; the
        // data spec is then cast to TabularDataSpec, so a grid widget is expected to carry a
        // tabular spec.
        if (!NativeDataLayerUtility.isNullInt(request.getPagingPageSize()) && request.getWidget().getVisualizationDataSpec() instanceof GridVisualizationDataSpec)
        {
            TabularDataSpec tds = (TabularDataSpec)request.getWidget().getDataSpec();
            GridVisualizationDataSpec vds = (GridVisualizationDataSpec)request.getWidget().getVisualizationDataSpec();

            // clone the orig data spec so we can set them back

            final TabularDataSpec tdsClone = (TabularDataSpec)tds.clone();
            // The clones let both specs be put back after applyRowCountSummarizationSpec changes
            // the request; the second query below runs against the restored clones.
            final GridVisualizationDataSpec vdsClone = vds != null ? (GridVisualizationDataSpec)vds.clone() : null;
            // The count is queried only for the first page (start index 0) of a grid with at least
            // one column. Later pages, or a grid without columns, fall through to the single query
            // at the end, so only this path sets a total row count.
            if (vdsClone != null && vdsClone.getColumns().size() > 0 && !NativeNullableUtility.isNullInt(request.getPagingStartIndex()) && NativeDataLayerUtility.unwrapInt(request.getPagingStartIndex()) == 0)
            {
                // query row count only when we have columns in the data spec
                request.applyRowCountSummarizationSpec();

                // The first query's result is a summarization table whose cell (0,0) is read as
                // the row count.
                task.addInternalTask(service.getWidgetData(context, request, new DataLayerWidgetSuccessBlock()
                {
                    public void invoke(IDataTableResult rowCountTable) {

                    // Reads cell (0,0) as an int with -1 passed as the fallback; a cell holding
                    // 250 gives pagingRowCount 250, which is later stored on the page result.
                    final int pagingRowCount = NativeDataLayerUtility.toInt(rowCountTable.getTable().getValue(0, 0), -1);

                    // restore the original data spec
                    request.getWidget().setDataSpec(tdsClone);
                    // Both specs must be back in place before the request is sent again, because
                    // the same request object is reused for the page query.
                    request.getWidget().setVisualizationDataSpec(vdsClone);

                    // this is the orig request
                    task.addInternalTask(RevealEngine.this.service.getWidgetData(RevealEngine.this.context, request, new DataLayerWidgetSuccessBlock() {
                        public void invoke(IDataTableResult result) {

                        // The cast to DataTableResult is needed to reach setTotalRowCount.
                        DataTableResult dataTableResult = (DataTableResult)result;
                        dataTableResult.setTotalRowCount(pagingRowCount);
                        handler.handleResult(new WidgetResult<IDataTableResult>(dataTableResult));
                    }
                    }, RevealEngine.produceErrorBlock(handler)));

                }
                }, produceErrorBlock(handler)));
                // Returns right after starting the count query; the page query and the handler
                // call happen later, inside the callbacks.
                return task;
            }
        }

        // Path for unpaged widgets, non-grid visualizations and later pages: one query, with its
        // result forwarded as it is.
        task.addInternalTask(service.getWidgetData(context, request, new DataLayerWidgetSuccessBlock() {
            public void invoke(IDataTableResult result) {
            handler.handleResult(new WidgetResult<IDataTableResult>(result));
        }
        }, produceErrorBlock(handler)));
        return task;
    }

    /**
     * Answers synchronously with the file system's cache path for the category, passing null for
     * the other two arguments, and returns null instead of a TaskHandle.
     */
    public TaskHandle getFolderCacheFolder(String category, IRevealEngineResultHandler<String> handler)
    {
        handler.handleResult(this.context.getFileSystem().getPathForCacheFile(category, null, null));
        return null;
    }

    /**
     * Chains getResourceForWidget and getResource to turn a widget resource request into an open
     * stream. The first call caches the resource and yields its id and content type, and the
     * second loads the cached stream by that id. It runs only when the user context is a
     * DataLayerUserContext; otherwise the handler gets an error at once. Returns null in every
     * case.
     */
    public TaskHandle getResourceStreamForWidget(WidgetResourceRequest request, final IRevealEngineResultHandler<WidgetResourceResult> handler)
    {
        if (request.getContext().getUserContext() instanceof DataLayerUserContext)
        {
            // contextPath is passed as null; getResourceForWidget does not read that parameter.
            getResourceForWidget(request, null, new IRevealEngineResultHandler<HashMap>()
            {
                public void handleResult(HashMap result)
                {
                    // The keys read here are the ones getResourceForWidget puts in its result map.
                    String resourceId = (String)result.get("ResourceId");
                    // Captured for the nested callback, which pairs it with the loaded stream.
                    final String contentType = (String)result.get("ContentType");
                    RevealEngine.this.getResource(resourceId, new IRevealEngineResultHandler<LoadResourceResult>()
                    {

                        public void handleResult(LoadResourceResult result)
                        {
                            // The result map carries two keys, Stream and ContentType, which
                            // WidgetResourceResult wraps.
                            HashMap resourceData = new HashMap();
                            resourceData.put("Stream", result.getStreamableResource().getStream());
                            resourceData.put("ContentType", contentType);

                            WidgetResourceResult resourceResult = new WidgetResourceResult(resourceData);
                            handler.handleResult(resourceResult);
                        }

                        public void handleError(ReportPlusError error)
                        {
                            handler.handleError(error);
                        }

                    });
                }

                public void handleError(ReportPlusError error)
                {
                    handler.handleError(error);
                }
            });
        }
        else{
            handler.handleError(new ReportPlusError("User context is empty"));
        }
        return null;
    }

    /**
     * Synchronous lookup by provider name. A found provider's metadata becomes the result's single
     * value, while an unknown name becomes a DataLayerError with code OTHER in the same result.
     * Either way handleResult is called and never handleError, so callers must check the result
     * for an error.
     */
    public TaskHandle getMetadataProvider(GetMetaDataContextContext requestContext, final IRevealEngineResultHandler<DataLayerResult> handler)
    {
        DataLayerResult result = new DataLayerResult();

        IMetadataProvider metadataProvider = DataLayerService.getMetadataProvider(this.context, requestContext.getProviderName());

        if (metadataProvider == null)
        {
            // For example, provider name abc gives the message Provider not found: 'abc'.
            result.setError(new DataLayerError("GetMetadataProvider", ReportPlusErrorCode.OTHER.getValue(), "Provider not found: '" + requestContext.getProviderName() + "'", null));
        }
        else
        {
            ProviderMetadata metadata = metadataProvider.getProviderMetadata(this.context);
            result.setSingleValue(metadata);
        }

        handler.handleResult(result);

        return new TaskHandle();
    }

    /**
     * Replaces the global filter's data sources, then asks a new DataLayerService instance, not
     * the service field, for the filter's values.
     */
    public TaskHandle getGlobalFilterData(GlobalFilterDataRequest request, final IRevealEngineResultHandler<GlobalFilterValuesResult> handler) {
        replaceDataSources(request);
        return new DataLayerService().getGlobalFilterData(context, request, new DataLayerGlobalFilterSuccessBlock() {
            public void invoke(GlobalFilterValuesResult result) {
            handler.handleResult(result);
        }
        }, produceErrorBlock(handler));
    }
    /**
     * Loads a widget field's values for filtering through the editor support service, after source
     * replacement.
     */
    public TaskHandle getFilterFieldValues(WidgetFieldDataRequest request, final IRevealEngineResultHandler<ValuesResult> handler) {
        replaceDataSources(request);
        return this.editorSupportService.getWidgetFieldValues(context, request, new DataLayerQuickFilterSuccessBlock() {
            public void invoke(ValuesResult result) {
            handler.handleResult(result);
        }
        }, produceErrorBlock(handler));
    }

    /**
     * Tests a data source connection and reports through handleResult with a
     * VerifyCredentialsResponse whether or not it succeeds, so callers read success and error
     * details from the response. The data source is replaced first. Without a context or security
     * layer the check runs with empty credentials; otherwise credentials are resolved through
     * getAuthenticationInfo before the private overload does the check.
     */
    public TaskHandle verifyConnectionByDataSource(final ProviderVerifyConnectionRequest request, final IRevealEngineResultHandler<VerifyCredentialsResponse> handler) {
        request.setDataSource(DashboardModelFactory.processDataSource(getSdkUserContext(request.getContext()), request.getDataSource(), this.dataSourceProvider));
        // Covers engines built without a context or whose context has no security layer; both fall
        // back to empty credentials.
        if (context == null || context.getSecurityLayer() == null) {
            return verifyConnectionByDataSource(request, new AuthenticationEmptyCredentials(), handler);
        }
        else {
            // This handle is returned at once; the verification task is added to it when the
            // credentials arrive, which may be after this method returns.
            final TaskHandle th = new TaskHandle();

            getAuthenticationInfo(request, new DataLayerAuthenticationInfoSuccessBlock()
            {
                @Override
                public void invoke(final AuthenticationInfo authenticationInfo) {
                    th.addInternalTask(verifyConnectionByDataSource(request, authenticationInfo, handler));
                }
            }, new DataLayerErrorBlock() {
                @Override
                public void invoke(ReportPlusError error) {
                    // A credential lookup failure is reported as a failed verification carrying
                    // the error's code and message, not as a handler error.
                    VerifyCredentialsResponse response = new VerifyCredentialsResponse();
                    response.setVerified(false);
                    response.setErrorCode(error.getErrorCode().getValue());
                    response.setErrorMessage(error.getErrorMessage());
                    handler.handleResult(response);
                }
            });
            return th;
        }
    }

    /**
     * Picks credentials for a request, checking in order: credentials already on the request, the
     * _NO_ACCOUNT_ marker, an account id the security layer can resolve, and finally the security
     * layer's own lookup for the data source. Only the last branch hands off to another
     * asynchronous call; the others call the success block before returning. errorHandler is used
     * only by the last branch.
     */
    private void getAuthenticationInfo(ProviderVerifyConnectionRequest request,  final DataLayerAuthenticationInfoSuccessBlock handler, final DataLayerErrorBlock errorHandler) {
        // get the correct account for verify connection
        if (request.getAuthenticationInfo() != null) {
            AuthenticationInfo authInfo = request.getAuthenticationInfo();
            String accountId = authInfo.getProperty("accountId");

            // An accountId property triggers a lookup only when the security layer can resolve
            // accounts and the credentials are not an AuthenticationToken that already carries a
            // token value; such a token is used as sent.
            if (accountId != null && this.context.getSecurityLayer() instanceof IAuthenticationInfoProvider
                    && !(authInfo instanceof AuthenticationToken && ((AuthenticationToken)authInfo).getToken() != null)) {
                // load the actual credentials given the accountId
                AuthenticationInfo actualAccount = ((IAuthenticationInfoProvider)this.context.getSecurityLayer()).getAuthenticationInfo(context, request.getContext().getUserContext(), accountId);
                // If the lookup finds nothing, the credentials from the request are kept.
                if (actualAccount != null) {
                    authInfo = actualAccount;
                }
            }

            handler.invoke(authInfo);
        }
        else if ("_NO_ACCOUNT_".equals(request.getAccountId())) {
            // The marker yields fresh AuthenticationCredentials and skips the security layer.
            handler.invoke(new AuthenticationCredentials());
        }
        else if (!CPStringUtility.isNullOrEmpty(request.getAccountId()) && this.context.getSecurityLayer() instanceof IAuthenticationInfoProvider) {
            // load the actual credentials given the accountId
            AuthenticationInfo actualAccount = ((IAuthenticationInfoProvider)this.context.getSecurityLayer()).getAuthenticationInfo(context, request.getContext().getUserContext(), request.getAccountId());
            // Unlike the first branch, the lookup result is passed on even when it is null.
            handler.invoke(actualAccount);
        }
        else {
            // ask the security layer for the data source's credentials
            this.context.getSecurityLayer().getAuthenticationInfo(this.context, request.getContext(), request.getDataSource(), new DataLayerAuthenticationInfoSuccessBlock() {
                @Override
                public void invoke(final AuthenticationInfo authenticationInfo) {
                    handler.invoke(authenticationInfo);
                }
            }, errorHandler);
        }
    }

    /**
     * Stores the chosen credentials on the request, so they travel with it into verifyConnection,
     * then maps success to a verified response and failure to an unverified one with the error's
     * code and message.
     */
    private TaskHandle verifyConnectionByDataSource(final ProviderVerifyConnectionRequest request, final AuthenticationInfo authenticationInfo, final IRevealEngineResultHandler<VerifyCredentialsResponse> handler) {
        request.setAuthenticationInfo(authenticationInfo);
        return this.editorSupportService.verifyConnection(context, request, new DataLayerSuccessBlock() {
            public void invoke() {
                VerifyCredentialsResponse response = new VerifyCredentialsResponse();
                response.setVerified(true);
                handler.handleResult(response);
            }
        }, new DataLayerErrorBlock() {
            @Override
            public void invoke(ReportPlusError error) {
                VerifyCredentialsResponse response = new VerifyCredentialsResponse();
                response.setVerified(false);
                response.setErrorCode(error.getErrorCode().getValue());
                response.setErrorMessage(error.getErrorMessage());
                handler.handleResult(response);
            }
        });
    }

    /**
     * Rebuilds the request from its own JSON and applies source replacement only to that copy; the
     * editor service then receives both the original and the replaced request.
     */
    public TaskHandle createWidget(final CreateWidgetRequest requestOriginal, final IRevealEngineResultHandler<Widget> handler) {
        final CreateWidgetRequest requestWithReplacements = new CreateWidgetRequest(requestOriginal.toJson());
        // The user context comes from the original request, while the data source list that gets
        // refilled is the copy's; the returned item is stored back on the copy.
        final BaseDataSourceItem replacementDataSourceItem = replaceDataSources(requestOriginal.getContext(), requestWithReplacements.getContext().getDataSources(), requestWithReplacements.getDataSourceItem());
        requestWithReplacements.setDataSourceItem(replacementDataSourceItem);
        // passes both the original request and the one with replaced data sources
        return this.editorSupportService.createWidget(this.context, requestOriginal, requestWithReplacements, new DataLayerNewWidgetSuccessBlock()
        {
            public void invoke(Widget result) {
                handler.handleResult(result);
            }
        }, produceErrorBlock(handler));
    }

    /**
     * Synchronously gets the root metadata item from the provider named by the replaced data
     * source, then passes it through the encoder with the original data source. A null encoding
     * result leaves the provider's item unchanged.
     */
    public TaskHandle getRoot(final MetadataProviderRootRequest request, final IRevealEngineResultHandler<MetadataItem> handler)
    {
        // Captured before replacement because encoding works from the data source the caller sent,
        // not the substituted one.
        final BaseDataSource originalDataSource = request.getDataSource();
        replaceDataSource(request);

        MetadataItem mi = DataLayerService.getMetadataProvider(this.context, request.getDataSource().getProvider()).getRoot(this.context, request);
        MetadataItem changed = DashboardModelFactory.encode(rvObjectEncoder, mi, originalDataSource, getSdkUserContext(request.getContext()), context);
        if (changed != null) {
            mi = changed;
        }

        handler.handleResult(mi);
        return new TaskHandle();
    }

    /**
     * Overwrites the root request's data source with the value processDataSource returns for it.
     */
    private void replaceDataSource(final MetadataProviderRootRequest request) {
        request.setDataSource(DashboardModelFactory.processDataSource(getSdkUserContext(request.getContext()), request.getDataSource(), this.dataSourceProvider));
    }

    /**
     * Loads the children of a metadata item, taking the provider from the parent item's data
     * source. When an object filter or encoder is set, each child that passes the filter is
     * encoded against the pre-replacement data source and the survivors are sent in their original
     * order; otherwise the list goes through unchanged.
     */
    public TaskHandle getChildren(final MetadataProviderChildrenRequest request, final IRevealEngineResultHandler<List<MetadataItem>> handler)
    {
        final BaseDataSource originalDataSource = request.getDataSource();
        replaceDataSource(request);

        // The provider key comes from the parent item's data source, not from
        // request.getDataSource().
        IMetadataProvider metadataProvider = DataLayerService.getMetadataProvider(this.context, request.getParentItem().getDataSource().getProvider());
        return metadataProvider.getChildren(this.context, request, new DataLayerMetadataItemListSuccessBlock()
       {
           public void invoke(ArrayList<MetadataItem> items) {
               // filter and encode the items when a filter or encoder is set
               if (RevealEngine.this.rvObjectEncoder == null && RevealEngine.this.rvObjectFilter == null)
               {
                   handler.handleResult(items);
               }
               else
               {
                   // The SDK user context is computed once for the whole list, not once per item.
                   IRVUserContext sdkUserContext = getSdkUserContext(request.getContext());
                   ArrayList<MetadataItem> transformedItems = new ArrayList<MetadataItem>();
                   for (MetadataItem mi : items)
                   {
                       if (DashboardModelFactory.filter(RevealEngine.this.rvObjectFilter, sdkUserContext, mi, RevealEngine.this.context))
                       {
                           MetadataItem miToAdd = DashboardModelFactory.encode(RevealEngine.this.rvObjectEncoder, mi, originalDataSource, sdkUserContext, RevealEngine.this.context);
                           transformedItems.add(miToAdd);
                       }
                   }

                   handler.handleResult(transformedItems);
               }
           }

       }, produceErrorBlock(handler));
    }

    /**
     * Unlike the other overloads, decode receives the whole request and nothing is assigned back
     * here.
     */
    private void replaceDataSource(final MetadataProviderChildrenRequest request) {
        DashboardModelFactory.decode(this.dataSourceProvider, request, getSdkUserContext(request.getContext()), context);
    }

    /**
     * Adapts a result handler to the data layer's error callback: each error is forwarded
     * unchanged to handleError. Being static, it captures only the handler.
     */
    private static <T> DataLayerErrorBlock produceErrorBlock(final IRevealEngineResultHandler<T> handler)
    {
        return new DataLayerErrorBlock()
        {
            @Override
            public void invoke(ReportPlusError error) {
                handler.handleError(error);
            }
        };
    }

    /**
     * After mapping the data source and item, lists the parameter descriptors of the provider that
     * the mapped data source names.
     */
    public TaskHandle getMetadataParameters(final MetadataProviderParametersRequest request, final IRevealEngineResultHandler<List<PropertyDescriptor>> handler)
    {
        replaceDataSource(request);

        IMetadataProvider metadataProvider = DataLayerService.getMetadataProvider(this.context, request.getDataSource().getProvider());
        return metadataProvider.getParameters(this.context, request, new DataLayerPropertyDescriptorListSuccessBlock()
        {
            public void invoke(ArrayList<PropertyDescriptor> properties) {
                handler.handleResult(properties);
            }
        }, produceErrorBlock(handler));
    }

    /**
     * Maps the request's single data source and its item together; with no provider or no mapping
     * the request is left alone. The mapping's first data source replaces the request's, so a
     * mapping is expected to hold at least one.
     */
    private void replaceDataSource(final MetadataProviderParametersRequest request) {
        if (this.dataSourceProvider == null)
            return;

        ArrayList<BaseDataSource> dsList = new ArrayList<BaseDataSource>();
        dsList.add(request.getDataSource());
        final DataSourceItemMappingResult mapping = DashboardModelFactory.processDataSourceItem(getSdkUserContext(request.getContext()), dsList, request.getDataSourceItem(), this.dataSourceProvider);
        if (mapping == null)
            return;

        request.setDataSource(mapping.getDataSources().get(0));
        request.setDataSourceItem(mapping.getDataSourceItem());
    }

    /**
     * Lists the fields of the request's data source item after its sources and item are mapped.
     */
    public TaskHandle getSchema(ProviderSchemaRequest request, final IRevealEngineResultHandler<List<Field>> handler)
    {
        replaceDataSources(request);

        return this.editorSupportService.getSchema(context, request,
                new DataLayerFieldsSuccessBlock() {
                    public void invoke(ArrayList<Field> fields)
                    {
                        handler.handleResult(fields);
                    }
                }, produceErrorBlock(handler));
    }

    /**
     * Loads a widget's resource through the data layer, finishes the stream and registers a new
     * resource id for its cache key. The handler gets a map with Url, ContentType, WidgetId and
     * ResourceId, and that id can later be passed to getResource. The contextPath parameter is not
     * read.
     */
    public TaskHandle getResourceForWidget(final WidgetResourceRequest request, String contextPath, final IRevealEngineResultHandler<HashMap> handler)
    {
        replaceDataSources(request);

        // Accepts cached entries no older than the data spec's expiration in minutes: an
        // expiration of 30 passes -30, a time 30 minutes ago.
        request.setCacheSettings(RequestCacheSettings.createNotOlderThanSettings(NativeDataLayerUtility.getDateTimeWithMinutesFromNow(-request.getWidget().getDataSpec().getExpiration())));

        // One error block serves both the load and the id registration, so either failure reaches
        // the handler the same way.
        final DataLayerErrorBlock errorBlock = RevealEngine.produceErrorBlock(handler);
        return new DataLayerService().loadResource(context, request, new DataLayerResourceSuccessBlock() {
            public void invoke(final ResourceInfo resourceInfo, NativeStreamableResource streamableResource) {
                // Only the cache entry is used from here on; getResource later reads the resource
                // from the download cache by its cache key.
                streamableResource.finish();
                RevealEngine.this.generateResourceId(resourceInfo.getCacheKey(), new DataLayerStringSuccessBlock() {
                    @Override
                    public void invoke(String resourceId) {
                        HashMap result = new HashMap();
                        // The URL keeps the literal prefix [RP-RESOURCE-URL]; for example, id abc
                        // and content type image/png give
                        // [RP-RESOURCE-URL]?resourceId=abc&ct=image/png.
                        result.put("Url", ("[RP-RESOURCE-URL]?resourceId=" + resourceId + "&ct=" + resourceInfo.getContentType()));
                        result.put("ContentType", resourceInfo.getContentType());
                        result.put("WidgetId", request.getWidgetId());
                        result.put("ResourceId", resourceId);
                        handler.handleResult(result);
                    }
                }, errorBlock);
            }
        }, errorBlock);
    }

    /**
     * Makes a fresh UUID and stores the resource's cache key in the data cache under it, so only
     * the id is handed out; the success block receives the id only after the store succeeds.
     */
    private void generateResourceId(final String resourceCacheKey, final DataLayerStringSuccessBlock handler, final DataLayerErrorBlock errorHandler) {
        final String identifier = NativeDataLayerUtility.newUuid();
        context.getCache().getDataCache().addData(identifier, resourceCacheKey, new DataLayerSuccessBlock() {
            public void invoke() {
                handler.invoke(identifier);
            }}, errorHandler);
    }

    /**
     * Resolves a resource id in two cache reads: the data cache maps the id to a cache key, and
     * the download cache returns the resource info and stream for that key. Results come only
     * through the handler, and a failure in either step reaches handleError.
     */
    public void getResource(String resourceId, final IRevealEngineResultHandler<LoadResourceResult> handler)
    {
        final DataLayerErrorBlock errorBlock = RevealEngine.produceErrorBlock(handler);

        getResourceCacheKey(resourceId, new DataLayerStringSuccessBlock() {

            @Override
            public void invoke(String cacheKey) {
                context.getCache().getDownloadCache().getCachedResource(cacheKey, null,
                        new DataLayerResourceSuccessBlock() {
                            public void invoke(final ResourceInfo resourceInfo, NativeStreamableResource streamableResource) {
                                handler.handleResult(new LoadResourceResult(resourceInfo, streamableResource));
                            }
                        }, errorBlock);

            }
        }, errorBlock);
    }

    /**
     * Reads the cache key that generateResourceId stored under the id, passing null as the second
     * argument.
     */
    private void getResourceCacheKey(String resourceId, final DataLayerStringSuccessBlock handler, final DataLayerErrorBlock errorHandler)
    {
        context.getCache().getDataCache().getCachedData(resourceId, null, new DataLayerCachedDataSuccessBlock() {
            public void invoke(String data) {
                handler.invoke(data);
            }}, errorHandler);
    }

    /**
     * Reports a resource's cache date as a map. With a value, key date holds the Calendar as
     * converted by JsonUtility.saveDateToJson; with null the map is left empty. The returned
     * TaskHandle is new and not linked to the data layer call.
     */
    public TaskHandle getCachedResourceDate(CachedResourceDateRequest request, final IRevealEngineResultHandler<HashMap> handler)
    {
        new DataLayerService().getCachedResourceDate(context, request, new DataLayerObjectSuccessBlock() {
            public void invoke(Object value) {
                HashMap result = new HashMap();


                if (value != null) {
                    Calendar cal = (Calendar)value;
                    result.put("date", JsonUtility.saveDateToJson(cal));
                }

                handler.handleResult(result);
            }}, produceErrorBlock(handler));
        return new TaskHandle();
    }

    /**
     * Hands the editor's expression function list to the handler synchronously.
     */
    public TaskHandle getFunctions(final IRevealEngineResultHandler<List> handler) {
        handler.handleResult(this.editorSupportService.getExpressionFunctions());
        return new TaskHandle();
    }

    /**
     * A null from validateExpression means the expression is valid, and the handler then gets
     * null; any error goes to handleError.
     */
    public TaskHandle validateExpression(final String expression, final IRevealEngineResultHandler<Void> handler) {
        ReportPlusError result = this.editorSupportService.validateExpression(expression);
        if(result == null)
        {
            handler.handleResult(null);
        }
        else
        {
            handler.handleError(result);
        }

        return new TaskHandle();
    }

    /**
     * Internal expressions are turned synchronously into an editor expression string. Other
     * expressions are analysed asynchronously into an EditorExpressionInfo, given the current
     * field, the fields, global variables and available functions. Both forms reach the handler
     * wrapped in GetExpressionInfoResponse.
     */
    public TaskHandle getExpressionInfo(final GetExpressionInfoRequest request, final IRevealEngineResultHandler<GetExpressionInfoResponse> handler) {
        if (request.getIsInternalExpression()) {
            String editorExpression = this.editorSupportService.getEditorExpression(request.getExpression(), request.getFields());
            handler.handleResult(new GetExpressionInfoResponse(editorExpression));
        }
        else {
            this.editorSupportService.getEditorExpressionInfo(request.getExpression(), request.getCurrentField(), request.getFields(), request.getGlobalVariables(), request.getAvailableFunctions(), new DataLayerObjectSuccessBlock() {
                @Override
                public void invoke(Object value) {
                    EditorExpressionInfo info = (EditorExpressionInfo) value;
                    handler.handleResult(new GetExpressionInfoResponse(info));
                }
            }, produceErrorBlock(handler));
        }

        // The handle is fresh and not tied to the work of the asynchronous branch.
        return new TaskHandle();
    }

    /**
     * Replaces the data source, then fetches the provider registered under the JSON provider key
     * and casts it to IJSONProvider; the root node arrives as an Object and is cast to
     * IJSONTreeNode.
     */
    public TaskHandle getJSONRootNode(LoadJSONNodesRequest request, final IRevealEngineResultHandler<IJSONTreeNode>  handler) {
        replaceDataSource(request);
        IJSONProvider jsonProvider = (IJSONProvider) this.context.getDataProvider(ProviderKeys.jsonProviderKey);
        jsonProvider.getJSONRootNode(this.context, request, new DataLayerObjectSuccessBlock() {
            @Override
            public void invoke(Object value) {
                handler.handleResult((IJSONTreeNode) value);
            }
        }, produceErrorBlock(handler));

        return new TaskHandle();
    }

    /**
     * Same replacement as for the root metadata request: processDataSource's result overwrites the
     * request's data source.
     */
    private void replaceDataSource(final LoadJSONNodesRequest request) {
        request.setDataSource(DashboardModelFactory.processDataSource(getSdkUserContext(request.getContext()), request.getDataSource(), this.dataSourceProvider));
    }

    /**
     * Child nodes arrive as a raw ArrayList and are wrapped in a JSONTreeNodeList before reaching
     * the handler. The provider lookup uses only the fixed key, so running it before replacement
     * does not change which provider is used.
     */
    public TaskHandle loadJSONChildNodes(LoadJSONNodesRequest request, final IRevealEngineResultHandler<IJSONTreeNodeList>  handler) {
        IJSONProvider jsonProvider = (IJSONProvider) this.context.getDataProvider(ProviderKeys.jsonProviderKey);
        replaceDataSource(request);

        jsonProvider.loadJSONChildNodes(context, request, new DataLayerObjectSuccessBlock() {
            @Override
            public void invoke(Object value) {
                ArrayList list = (ArrayList)value;
                handler.handleResult(new JSONTreeNodeList(list));
            }
        }, produceErrorBlock(handler));

        return new TaskHandle();
    }

    /**
     * The XMLA editor calls from here to getHierarchyLevels share one pattern: map the request's
     * data source and item, ask the editor support service, and forward its list or object
     * unchanged. This one returns the cube description.
     */
    public TaskHandle getCubeInfo(BaseXmlaEditorRequest request, final IRevealEngineResultHandler<XmlaCubeInfo> handler) {
        replaceDataSources(request);

        return this.editorSupportService.getCubeInfo(context, request, new Action1<XmlaCubeInfo>() {
            public void invoke(XmlaCubeInfo cubeInfo) {
                handler.handleResult(cubeInfo);
            }
        }, produceErrorBlock(handler));
    }

    /**
     * Forwards the cube's dimensions as the service returns them.
     */
    public TaskHandle getDimensions(BaseXmlaEditorRequest request, final IRevealEngineResultHandler<List<XmlaDimension>> handler) {
        replaceDataSources(request);

        return this.editorSupportService.getDimensions(context, request, new DataLayerXmlaDimensionListSuccessBlock() {
            public void invoke(ArrayList<XmlaDimension> dimensions) {
                handler.handleResult(dimensions);
            }
        }, produceErrorBlock(handler));
    }

    /**
     * Forwards the measures returned for the mapped request.
     */
    public TaskHandle getMeasures(XmlaEditorMeasuresRequest request, final IRevealEngineResultHandler<List<XmlaMeasure>> handler) {
        replaceDataSources(request);

        return this.editorSupportService.getMeasures(context, request, new DataLayerXmlaMeasureListSuccessBlock() {
            public void invoke(ArrayList<XmlaMeasure> measures) {
                handler.handleResult(measures);
            }
        }, produceErrorBlock(handler));
    }

    /**
     * Forwards the hierarchies returned for the mapped request.
     */
    public TaskHandle getHierarchies(XmlaEditorHierarchiesRequest request, final IRevealEngineResultHandler<List<XmlaHierarchy>> handler) {
        replaceDataSources(request);

        return this.editorSupportService.getHierarchies(context, request, new DataLayerXmlaHierarchyListSuccessBlock() {
            public void invoke(ArrayList<XmlaHierarchy> list) {
                handler.handleResult(list);
            }
        }, produceErrorBlock(handler));
    }
    /**
     * Forwards the sets returned for the mapped request.
     */
    public TaskHandle getSets(XmlaEditorSetsRequest request, final IRevealEngineResultHandler<List<XmlaSet>> handler) {
        replaceDataSources(request);

        return this.editorSupportService.getSets(context, request, new DataLayerXmlaSetListSuccessBlock() {
            public void invoke(ArrayList<XmlaSet> list) {
                handler.handleResult(list);
            }
        }, produceErrorBlock(handler));
    }
    /**
     * Forwards the hierarchy levels returned for the mapped request.
     */
    public TaskHandle getHierarchyLevels(XmlaEditorHierarchyLevelsRequest request, final IRevealEngineResultHandler<List<XmlaHierarchyLevel>> handler) {
        replaceDataSources(request);

        return this.editorSupportService.getHierarchyLevels(context, request, new DataLayerXmlaLevelListSuccessBlock() {
            public void invoke(ArrayList<XmlaHierarchyLevel> list) {
                handler.handleResult(list);
            }
        }, produceErrorBlock(handler));
    }

    /**
     * Replacement and the service call happen only when a quick filter or an XMLA quick filter is
     * set; with neither, the handler gets an empty ValuesResult at once, along with a fresh
     * handle.
     */
    public TaskHandle getQuickFilters(QuickFilterDataRequest request, final IRevealEngineResultHandler<ValuesResult> handler) {
        if (request.getQuickFilter() != null || request.getXmlaQuickFilter() != null) {
            replaceDataSources(request);

            return this.editorSupportService.getQuickFilterData(context, request, new DataLayerQuickFilterSuccessBlock() {
                public void invoke(ValuesResult result) {
                    handler.handleResult(result);
                }
            }, produceErrorBlock(handler));
        }
        else {
            handler.handleResult(new ValuesResult());
            return new TaskHandle();
        }
   }

    /**
     * The service's search result arrives as an Object and is cast to Map before it is forwarded.
     */
    public TaskHandle searchXmlaDimensionElements(XmlaEditorSearchRequest request, final IRevealEngineResultHandler<Map<String, Object>> handler) {
        replaceDataSources(request);

        return this.editorSupportService.searchDimensionElements(context, request, new DataLayerObjectSuccessBlock() {
            @Override
            public void invoke(Object res) {
                handler.handleResult((Map)res);
            }
        }, produceErrorBlock(handler));
    }

    /**
     * Forwards the list of dimension elements the service returns for the requested element path.
     */
    public TaskHandle getDimensionElementPath(XmlaEditorElementPathRequest request, final IRevealEngineResultHandler<List<XmlaDimensionElement>> handler) {
        replaceDataSources(request);

        return this.editorSupportService.getDimensionElementPath(context, request, new DataLayerXmlaDimensionElementListSuccessBlock() {
            public void invoke(ArrayList<XmlaDimensionElement> dimensions) {
                handler.handleResult(dimensions);
            }
        }, produceErrorBlock(handler));
    }

    /**
     * Maps the single data source and its item the same way as the
     * MetadataProviderParametersRequest overload, keeping both originals when no mapping comes
     * back. It then lists parameter values from the provider named by the resulting data source.
     */
    public TaskHandle getParameterValues(final MetadataProviderParameterValuesRequest request, final IRevealEngineResultHandler<List<ValueDescriptor>> handler) {
        ArrayList<BaseDataSource> dsList = new ArrayList<BaseDataSource>();
        dsList.add(request.getDataSource());
        DataSourceItemMappingResult mapping = DashboardModelFactory.processDataSourceItem(getSdkUserContext(request.getContext()), dsList, request.getDataSourceItem(), this.dataSourceProvider);
        if (mapping != null) {
            request.setDataSource(mapping.getDataSources().get(0));
            request.setDataSourceItem(mapping.getDataSourceItem());
        }

        IMetadataProvider metadataProvider = DataLayerService.getMetadataProvider(this.context, request.getDataSource().getProvider());
        return metadataProvider.getParameterValues(this.context, request, new DataLayerValueDescriptorListSuccessBlock() {
            public void invoke(ArrayList<ValueDescriptor> values) {
                handler.handleResult(values);
            }
        }, produceErrorBlock(handler));
    }

    /**
     * Derives the SDK user context from the request and delegates to the two-argument overload.
     */
    private <T extends BaseXmlaEditorRequest> void replaceDataSources(T request) {
        replaceDataSources(request, getSdkUserContext(request.getContext()));
    }

    /**
     * processDataSourceItems works on a data spec and a list, so the request's item goes into a
     * throwaway XmlaDataSpec and its source into a one-element list, and both are read back
     * afterwards. Index 0 is read back, so the list is expected to still hold a source at the
     * front.
     */
    private <T extends BaseXmlaEditorRequest> void replaceDataSources(T request, IRVUserContext sdkUserContext) {
        if (this.dataSourceProvider == null)
            return;

        ArrayList<BaseDataSource> dataSourceList = new ArrayList<BaseDataSource>();
        dataSourceList.add(request.getDataSource());
        XmlaDataSpec spec = new XmlaDataSpec();
        spec.setDataSourceItem(request.getDataSourceItem());
        DashboardModelFactory.processDataSourceItems(sdkUserContext, dataSourceList, spec, this.dataSourceProvider, null);
        request.setDataSourceItem(spec.getDataSourceItem());
        request.setDataSource(dataSourceList.get(0));
    }

    /**
     * With no provider or no mapping, the item comes back unchanged and the list is untouched. On
     * success the caller's list object is emptied and refilled with the mapped sources, so anyone
     * holding that list sees the change; only the item needs to be returned.
     */
    private BaseDataSourceItem replaceDataSources(BaseRequestContext requestContext, ArrayList<BaseDataSource> datasources, BaseDataSourceItem dsi) {
        if (this.dataSourceProvider == null)
            return dsi;

        DataSourceItemMappingResult mapping = DashboardModelFactory.processDataSourceItem(getSdkUserContext(requestContext), datasources, dsi, this.dataSourceProvider);
        if (mapping == null)
            return dsi;

        datasources.clear();
        datasources.addAll(mapping.getDataSources());
        return mapping.getDataSourceItem();
    }

    /**
     * Passes the context's data sources, the widget's data spec and the dashboard id; nothing is
     * assigned back, so any replacement reaches the request only through those objects.
     */
    private void replaceDataSources(WidgetDataRequest request) {
        if (this.dataSourceProvider == null)
            return;

        Widget widget = request.getWidget();
        DashboardModelFactory.processDataSourceItems(getSdkUserContext(request.getContext()), request.getContext().getDataSources(), widget.getDataSpec(), this.dataSourceProvider, request.getDashboardId());
    }

    /**
     * Converts the request's data layer user context into the SDK user context handed to
     * DashboardModelFactory, the filter and the encoder.
     */
    private static IRVUserContext getSdkUserContext(BaseRequestContext requestContext) {
        return DataLayerUserContext.getSdkUserContext(requestContext.getUserContext());
    }

    /**
     * The global filter's data source item is read and written through DataSourceUtility; the
     * context's data sources and that item are replaced only when a mapping comes back.
     */
    private void replaceDataSources(final GlobalFilterDataRequest request) {
        if (this.dataSourceProvider == null)
            return;

        DataSourceItemMappingResult mapping = DashboardModelFactory.processDataSourceItem(getSdkUserContext(request.getContext()), request.getContext().getDataSources(), DataSourceUtility.getDashboardFilterDataSourceItem(request.getGlobalFilter()), this.dataSourceProvider);
        if (mapping == null)
            return;

        request.getContext().setDataSources(mapping.getDataSources());
        DataSourceUtility.setDashboardFilterDataSourceItem(request.getGlobalFilter(), mapping.getDataSourceItem());

    }

    /**
     * Same as the global filter case, but the data sources live on getRequestContext() and the
     * item on the request itself.
     */
    private void replaceDataSources(ProviderSchemaRequest request) {
        if (this.dataSourceProvider == null)
            return;

        DataSourceItemMappingResult mapping = DashboardModelFactory.processDataSourceItem(getSdkUserContext(request.getRequestContext()), request.getRequestContext().getDataSources(), request.getDataSourceItem(), this.dataSourceProvider);
        if (mapping == null)
            return;

        request.getRequestContext().setDataSources(mapping.getDataSources());
        request.setDataSourceItem(mapping.getDataSourceItem());
    }

    /**
     * Skips replacement when the widget, its data spec or the spec's data source item is null, and
     * also when no mapping comes back.
     */
    private void replaceDataSources(final WidgetResourceRequest request) {
        if (this.dataSourceProvider == null)
            return;

        BaseDataSourceItem dsItem = request.getWidget() == null ? null : (request.getWidget().getDataSpec() == null ? null : request.getWidget().getDataSpec().getDataSourceItem());
        if (dsItem == null)
            return;

        DataSourceItemMappingResult mapping = DashboardModelFactory.processDataSourceItem(getSdkUserContext(request.getContext()), request.getContext().getDataSources(), dsItem, this.dataSourceProvider);
        if (mapping == null)
            return;

        request.getContext().setDataSources(mapping.getDataSources());
        request.getWidget().getDataSpec().setDataSourceItem(mapping.getDataSourceItem());
    }

    /**
     * Replaces the data source, picks the metadata provider it names and resolves credentials
     * through getAuthenticationInfo, which takes the DTO as a ProviderVerifyConnectionRequest. It
     * then asks that provider for the extra items named by the request's identifier. The provider
     * task is added to the returned handle once credentials arrive, and a credential failure goes
     * to handleError.
     */
    public TaskHandle getAdditionalMetadata(final AdditionalMetadataRequestDTO request, final IRevealEngineResultHandler<List<MetadataItem>> handler) {
        request.setDataSource(DashboardModelFactory.processDataSource(getSdkUserContext(request.getContext()), request.getDataSource(), this.dataSourceProvider));

        final TaskHandle th = new TaskHandle();
        // Looked up after replacement, so the provider follows the substituted data source.
        final IMetadataProvider metadataProvider = DataLayerService.getMetadataProvider(this.context, request.getDataSource().getProvider());
        getAuthenticationInfo(request, new DataLayerAuthenticationInfoSuccessBlock()
        {
            @Override
            public void invoke(final AuthenticationInfo authenticationInfo) {
                MetadataProviderAdditionalMetadataRequest additionalMetadataRequest = new MetadataProviderAdditionalMetadataRequest(request.getDataSource(), authenticationInfo, request.getIdentifier());

                th.addInternalTask(metadataProvider.getAdditionalMetadataItems(RevealEngine.this.context, additionalMetadataRequest, new DataLayerMetadataItemListSuccessBlock() {
                    public void invoke(ArrayList<MetadataItem> items) {
                        handler.handleResult(items);
                    }
                }, produceErrorBlock(handler)));
            }

        }, produceErrorBlock(handler));
        return th;
    }
}
