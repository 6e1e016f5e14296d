/*
 * Asynchronous entry points of the engine. Each method takes its inputs plus an
 * IRevealEngineResultHandler, and the typed result is given only by the handler's type parameter,
 * so it reaches the caller through handleResult or handleError rather than as a return value.
 * Every method returns a TaskHandle except getResource, which returns nothing. The calls cover
 * widget data and resources, metadata and schema browsing, filters, expressions, JSON tree nodes
 * and XMLA cube browsing.
 */
package com.lorvotor.reveal.engine.api;

import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.dashboardmodel.Widget;
import com.lorvotor.reportplus.dashboardmodel.XmlaDimension;
import com.lorvotor.reportplus.dashboardmodel.XmlaDimensionElement;
import com.lorvotor.reportplus.dashboardmodel.XmlaHierarchy;
import com.lorvotor.reportplus.dashboardmodel.XmlaHierarchyLevel;
import com.lorvotor.reportplus.dashboardmodel.XmlaMeasure;
import com.lorvotor.reportplus.dashboardmodel.XmlaSet;
import com.lorvotor.reportplus.datalayer.CachedResourceDateRequest;
import com.lorvotor.reportplus.datalayer.GlobalFilterDataRequest;
import com.lorvotor.reportplus.datalayer.IDataTableResult;
import com.lorvotor.reportplus.datalayer.IJSONTreeNode;
import com.lorvotor.reportplus.datalayer.IJSONTreeNodeList;
import com.lorvotor.reportplus.datalayer.LoadJSONNodesRequest;
import com.lorvotor.reportplus.datalayer.ProviderSchemaRequest;
import com.lorvotor.reportplus.datalayer.ProviderVerifyConnectionRequest;
import com.lorvotor.reportplus.datalayer.QuickFilterDataRequest;
import com.lorvotor.reportplus.datalayer.WidgetDataRequest;
import com.lorvotor.reportplus.datalayer.WidgetResourceRequest;
import com.lorvotor.reportplus.datalayer.WidgetResourceResult;
import com.lorvotor.reportplus.datalayer.api.AdditionalMetadataRequestDTO;
import com.lorvotor.reportplus.datalayer.api.BaseXmlaEditorRequest;
import com.lorvotor.reportplus.datalayer.api.CreateWidgetRequest;
import com.lorvotor.reportplus.datalayer.api.GetExpressionInfoRequest;
import com.lorvotor.reportplus.datalayer.api.GlobalFilterValuesResult;
import com.lorvotor.reportplus.datalayer.api.MetadataItem;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderChildrenRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderParameterValuesRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderParametersRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderRootRequest;
import com.lorvotor.reportplus.datalayer.api.PropertyDescriptor;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IRevealEngine
{
    /**
     * Shares request and handler types with getDataForWidget; the table result arrives wrapped in
     * WidgetResult, whose toJson needs the value to be an IDashboardModelObject.
     */
    TaskHandle preLoadDataForWidget(WidgetDataRequest requestContext,  IRevealEngineResultHandler<WidgetResult<IDataTableResult>> resultHandler);
    TaskHandle getDataForWidget(WidgetDataRequest requestContext,  IRevealEngineResultHandler<WidgetResult<IDataTableResult>> resultHandler);
    /**
     * Answers with a WidgetResourceResult; getResourceForWidget takes the same request plus a
     * resource id and answers with a plain HashMap instead.
     */
    TaskHandle getResourceStreamForWidget(WidgetResourceRequest requestContext, IRevealEngineResultHandler<WidgetResourceResult> resultHandler);
    /**
     * Takes only a folder id string and answers with a String.
     */
    TaskHandle getFolderCacheFolder(String folderId, IRevealEngineResultHandler<String> resultHandler);
    /**
     * Answers with a DataLayerResult, in which the values list and the error are each optional.
     */
    TaskHandle getMetadataProvider(GetMetaDataContextContext requestContext, IRevealEngineResultHandler<DataLayerResult> resultHandler);
    /**
     * Global filter values arrive as GlobalFilterValuesResult, while per-widget field values below
     * use ValuesResult.
     */
    TaskHandle getGlobalFilterData(GlobalFilterDataRequest request, IRevealEngineResultHandler<GlobalFilterValuesResult> resultHandler);
    TaskHandle getFilterFieldValues(WidgetFieldDataRequest widgetFieldDataRequest, IRevealEngineResultHandler<ValuesResult> resultHandler);
    /**
     * The handler receives a VerifyCredentialsResponse, which carries a verified flag plus an
     * optional message and code separate from handleError.
     */
    TaskHandle verifyConnectionByDataSource(ProviderVerifyConnectionRequest request, IRevealEngineResultHandler<VerifyCredentialsResponse> resultHandler);
    TaskHandle createWidget(CreateWidgetRequest request, IRevealEngineResultHandler<Widget> resultHandler);
    /**
     * getRoot answers with one MetadataItem, and getChildren and getAdditionalMetadata with lists
     * of them.
     */
    TaskHandle getRoot(MetadataProviderRootRequest request, IRevealEngineResultHandler<MetadataItem> resultHandler);
    TaskHandle getChildren(MetadataProviderChildrenRequest request, IRevealEngineResultHandler<List<MetadataItem>> resultHandler);
	TaskHandle getAdditionalMetadata(AdditionalMetadataRequestDTO request, IRevealEngineResultHandler<List<MetadataItem>> resultHandler);
    /**
     * Parameter descriptions arrive as PropertyDescriptor items; the values for them come through
     * getParameterValues.
     */
    TaskHandle getMetadataParameters(MetadataProviderParametersRequest request, IRevealEngineResultHandler<List<PropertyDescriptor>> resultHandler);
    /**
     * Answers with the list of Field objects for the requested provider schema.
     */
    TaskHandle getSchema(ProviderSchemaRequest request, IRevealEngineResultHandler<List<Field>> resultHandler);
	TaskHandle getResourceForWidget(WidgetResourceRequest request, String resouceId, IRevealEngineResultHandler<HashMap> resultHandler);
    /**
     * The only method returning no TaskHandle, so the caller gets no handle for this call.
     */
    void getResource(String resouceId, IRevealEngineResultHandler<LoadResourceResult> resultHandler);
    TaskHandle getCachedResourceDate(CachedResourceDateRequest request, IRevealEngineResultHandler<HashMap> resultHandler);
    /**
     * Takes no request object and answers with a raw List.
     */
    TaskHandle getFunctions(IRevealEngineResultHandler<List> resultHandler);
    /**
     * The handler is typed Void, so success carries no value; only whether handleResult or
     * handleError is called matters.
     */
    TaskHandle validateExpression(String expression, IRevealEngineResultHandler<Void> resultHandler);
    /**
     * Answers with GetExpressionInfoResponse, holding either an editor expression string or an
     * EditorExpressionInfo.
     */
    TaskHandle getExpressionInfo(GetExpressionInfoRequest request, IRevealEngineResultHandler<GetExpressionInfoResponse> resultHandler);
    /**
     * Uses the same request type as loadJSONChildNodes; the root comes back as one node and
     * children as a node list.
     */
    TaskHandle getJSONRootNode(LoadJSONNodesRequest request, IRevealEngineResultHandler<IJSONTreeNode> resultHandler);
    TaskHandle loadJSONChildNodes(LoadJSONNodesRequest request, IRevealEngineResultHandler<IJSONTreeNodeList> resultHandler);
    /**
     * XMLA cube browsing: cube info and dimensions take the base request, while measures,
     * hierarchies, sets and levels each take their own subtype.
     */
    TaskHandle getCubeInfo(BaseXmlaEditorRequest request, IRevealEngineResultHandler<XmlaCubeInfo> resultHandler);
    TaskHandle getDimensions(BaseXmlaEditorRequest request, IRevealEngineResultHandler<List<XmlaDimension>> resultHandler);
    TaskHandle getMeasures(XmlaEditorMeasuresRequest request, IRevealEngineResultHandler<List<XmlaMeasure>> resultHandler);
    TaskHandle getHierarchies(XmlaEditorHierarchiesRequest request, IRevealEngineResultHandler<List<XmlaHierarchy>> resultHandler);
    TaskHandle getSets(XmlaEditorSetsRequest request, IRevealEngineResultHandler<List<XmlaSet>> resultHandler);
    TaskHandle getHierarchyLevels(XmlaEditorHierarchyLevelsRequest request, IRevealEngineResultHandler<List<XmlaHierarchyLevel>> resultHandler);
    /**
     * Answers with the same ValuesResult type as getFilterFieldValues.
     */
    TaskHandle getQuickFilters(QuickFilterDataRequest request, IRevealEngineResultHandler<ValuesResult> resultHandler);
    /**
     * The search result is a loose string-keyed map rather than a typed list.
     */
    TaskHandle searchXmlaDimensionElements(XmlaEditorSearchRequest request, IRevealEngineResultHandler<Map<String, Object>> resultHandler);
    TaskHandle getDimensionElementPath(XmlaEditorElementPathRequest request, IRevealEngineResultHandler<List<XmlaDimensionElement>> resultHandler);
    /**
     * Answers with the ValueDescriptor list of choices for a metadata provider parameter.
     */
    TaskHandle getParameterValues(MetadataProviderParameterValuesRequest request, IRevealEngineResultHandler<List<ValueDescriptor>> resultHandler);
}
