/*
 * Answers the data source editor. Schemas, field and quick filter values, new widgets and
 * connection checks go through the inherited withProvider and withRows pipeline, while XMLA calls
 * go through xmla, which requires an SsasDataProvider and runs the call after credentials resolve.
 * Expression calls pass straight to ExpressionService's static methods. Each method returns at
 * once, and results and faults arrive later through handler and errorHandler.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.controls.Action1;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.dashboardmodel.XmlaDimensionElement;
import com.lorvotor.reportplus.datalayer.api.BaseXmlaEditorRequest;
import com.lorvotor.reportplus.datalayer.api.CreateWidgetRequest;
import com.lorvotor.reportplus.datalayer.api.IEditorSupportService;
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
import com.lorvotor.reportplus.datalayer.expressions.ExpressionService;
import com.lorvotor.reportplus.datalayer.providers.ssas.SsasDataProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The editor's calls, each handed to the provider of the request's data source; the XMLA editor's
 * to an Analysis Services provider. The expression language is ExpressionService's.
 */
public class EditorSupportService extends DataLayerService implements IEditorSupportService
{
    @Override
    public TaskHandle getSchema(IDataLayerContext context, ProviderSchemaRequest request, DataLayerFieldsSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // ds is null, so the data source is found from the item's id in the request context.
        return schema(context, request.getRequestContext(), null, request.getDataSourceItem(), handler, errorHandler);
    }

    @Override
    public TaskHandle getWidgetFieldValues(IDataLayerContext context, WidgetFieldDataRequest request, DataLayerQuickFilterSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // Distinct values of one field over all rows, with an empty filter list and the user's
        // maximum filter size as the cap; there is no data spec, so no calculated fields.
        return withRows(context, request.getContext(), request.getDataSource(), request.getDataSourceItem(), null, (engine, providerRequest) ->
            handler.invoke(new ValuesResult(engine.getDistinctValues(request.getFieldName(), new ArrayList<>(), providerRequest.getUserSettings().getMaxFilterSize()))), errorHandler);
    }

    @Override
    public TaskHandle getQuickFilterData(IDataLayerContext context, QuickFilterDataRequest request, DataLayerQuickFilterSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // A request without a tabular quick filter is taken as an XMLA one and answered from
        // hierarchy members instead of rows.
        if (request.getQuickFilter() == null)
            return xmla(context, request, (provider, providerRequest) -> {
                // The XMLA quick filter names a hierarchy and may name a level: their members, by unique name and caption.
                HashMap filter = request.getXmlaQuickFilter();
                int max = providerRequest.getUserSettings().getMaxFilterSize();
                ValuesResult result = new ValuesResult();
                // A null LevelUniqueName is passed on as is to the provider.
                for (XmlaDimensionElement member : provider.getMembers(providerRequest, (String)filter.get("HierarchyUniqueName"), (String)filter.get("LevelUniqueName")))
                {
                    // Members are read through their JSON form, using its UniqueName as the value
                    // and Caption as the label.
                    HashMap json = member.toJson();
                    // Example: with a maximum of 100 and 250 members, the first 100 are kept and
                    // the rest are read and skipped; a maximum of zero or less keeps all.
                    if (max <= 0 || result.getValues().size() < max)
                        result.getValues().add(new ValueDescriptor(json.get("UniqueName"), (String)json.get("Caption")));
                }
                handler.invoke(result);
            }, errorHandler);
        // Tabular path: same as getWidgetFieldValues, but the field name comes from the quick
        // filter.
        return withRows(context, request.getContext(), request.getDataSource(), request.getDataSourceItem(), null, (engine, providerRequest) ->
            handler.invoke(new ValuesResult(engine.getDistinctValues(request.getQuickFilter().getFieldName(), new ArrayList<>(), providerRequest.getUserSettings().getMaxFilterSize()))), errorHandler);
    }

    @Override
    public TaskHandle createWidget(IDataLayerContext context, CreateWidgetRequest request, CreateWidgetRequest requestWithReplacements, DataLayerNewWidgetSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // The schema is read through requestWithReplacements, while the new widget is built on the
        // item of the plain request, so the two items differ whenever replacements changed it.
        return schema(context, requestWithReplacements.getContext(), null, requestWithReplacements.getDataSourceItem(), fields ->
            handler.invoke(WidgetQueryBuilder.newWidget(request.getDataSourceItem(), fields)), errorHandler);
    }

    @Override
    public TaskHandle verifyConnection(IDataLayerContext context, ProviderVerifyConnectionRequest request, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        TaskHandle task = new TaskHandle();
        // No credentials are resolved here; the provider's verifyConnection gets the request as
        // is, and a missing provider reaches errorHandler through guard.
        guard(errorHandler, () -> task.addInternalTask(findProvider(context, request.getDataSource()).verifyConnection(context, request, handler, errorHandler)));
        // The provider task is attached inside guard, so on a lookup failure the returned handle
        // stays empty.
        return task;
    }

    /**
     * Reads a provider's schema and converts each TableSchemaColumn to a Field with
     * WidgetQueryBuilder.toField, keeping column order.
     */
    private TaskHandle schema(IDataLayerContext context, BaseRequestContext requestContext, BaseDataSource ds, BaseDataSourceItem dsi, DataLayerFieldsSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        TaskHandle task = new TaskHandle();
        // No data spec is passed, so the provider sees only the item.
        withProvider(context, requestContext, ds, dsi, null, (provider, providerRequest) ->
            task.addInternalTask(provider.getSchema(context, providerRequest, columns -> {
                ArrayList<Field> fields = new ArrayList<Field>();
                for (TableSchemaColumn column : columns)
                    fields.add(WidgetQueryBuilder.toField(column));
                // An empty schema gives an empty field list, not an error.
                handler.invoke(fields);
            }, errorHandler)), errorHandler);
        return task;
    }

    @Override
    public TaskHandle getCubeInfo(IDataLayerContext context, BaseXmlaEditorRequest request, Action1<XmlaCubeInfo> handler, DataLayerErrorBlock errorHandler)
    {
        // Each XMLA call only picks the provider method and the request values it needs; lookup,
        // type check, credentials and errors all live in xmla.
        return xmla(context, request, (provider, providerRequest) -> handler.invoke(provider.getCubeInfo(providerRequest)), errorHandler);
    }

    @Override
    public TaskHandle getDimensions(IDataLayerContext context, BaseXmlaEditorRequest request, DataLayerXmlaDimensionListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return xmla(context, request, (provider, providerRequest) -> handler.invoke(provider.getDimensions(providerRequest)), errorHandler);
    }

    @Override
    public TaskHandle getMeasures(IDataLayerContext context, XmlaEditorMeasuresRequest request, DataLayerXmlaMeasureListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return xmla(context, request, (provider, providerRequest) -> handler.invoke(provider.getMeasures(providerRequest)), errorHandler);
    }

    @Override
    public TaskHandle getHierarchies(IDataLayerContext context, XmlaEditorHierarchiesRequest request, DataLayerXmlaHierarchyListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return xmla(context, request, (provider, providerRequest) -> handler.invoke(provider.getHierarchies(providerRequest, request.getDimensionUniqueName())), errorHandler);
    }

    @Override
    public TaskHandle getSets(IDataLayerContext context, XmlaEditorSetsRequest request, DataLayerXmlaSetListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return xmla(context, request, (provider, providerRequest) -> handler.invoke(provider.getSets(providerRequest)), errorHandler);
    }

    @Override
    public TaskHandle getHierarchyLevels(IDataLayerContext context, XmlaEditorHierarchyLevelsRequest request, DataLayerXmlaLevelListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return xmla(context, request, (provider, providerRequest) -> handler.invoke(provider.getHierarchyLevels(providerRequest, request.getHierarchyUniqueName())), errorHandler);
    }

    @Override
    public TaskHandle searchDimensionElements(IDataLayerContext context, XmlaEditorSearchRequest request, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // Hands the handler whatever searchMembers returns, untyped, with the search text and
        // result limit passed through.
        return xmla(context, request, (provider, providerRequest) -> handler.invoke(provider.searchMembers(providerRequest, request.getHierarchyUniqueName(),
            request.getLevelUniqueName(), request.getSearchText(), request.getMaxResults())), errorHandler);
    }

    @Override
    public TaskHandle getDimensionElementPath(IDataLayerContext context, XmlaEditorElementPathRequest request, DataLayerXmlaDimensionElementListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return xmla(context, request, (provider, providerRequest) -> handler.invoke(provider.getElementPath(providerRequest, request.getElementUniqueName())), errorHandler);
    }

    @Override
    public List getExpressionFunctions()
    {
        return ExpressionService.getFunctions();
    }

    @Override
    public ReportPlusError validateExpression(String expression)
    {
        return ExpressionService.validate(expression);
    }

    @Override
    public String getEditorExpression(String expression, ArrayList<Field> fields)
    {
        return ExpressionService.toEditorExpression(expression, fields);
    }

    @Override
    public void getEditorExpressionInfo(String expression, Field currentField, ArrayList<Field> fields, ArrayList globalVariables, ArrayList availableFunctions, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // Unlike the other calls this returns nothing and reports only through the callbacks
        // ExpressionService is given.
        ExpressionService.getInfo(expression, currentField, fields, globalVariables, availableFunctions, handler, errorHandler);
    }

    /**
     * What an XMLA call does with the provider of the request's data source and a request with
     * the resolved credentials.
     */
    private interface XmlaCall
    {
        /**
         * May throw IOException, which xmla catches and reports by message.
         */
        void invoke(SsasDataProvider provider, ProviderDataRequest request) throws IOException;
    }

    /**
     * Resolves the credentials of the request's data source and makes the call on its provider,
     * which must be an XMLA one; every failure goes to errorHandler.
     */
    private TaskHandle xmla(IDataLayerContext context, BaseXmlaEditorRequest request, XmlaCall call, DataLayerErrorBlock errorHandler)
    {
        // The outer guard covers the lookups and the provider check, turning their exceptions into
        // error callbacks before any credentials are asked for.
        guard(errorHandler, () -> {
            BaseDataSource dataSource = findDataSource(request.getContext(), request.getDataSource(), request.getDataSourceItem());
            // Pattern matching binds the provider only when it is an SsasDataProvider; any other
            // provider is rejected with its provider key in the message.
            if (!(findProvider(context, dataSource) instanceof SsasDataProvider provider))
                throw new IllegalArgumentException("The XMLA editor is not supported for " + dataSource.getProvider() + " data sources");
            // The inner guard is needed because credentials may arrive later, outside the outer
            // try.
            resolveCredentials(context, request.getContext(), dataSource, auth -> guard(errorHandler, () -> {
                try
                {
                    // User settings follow the request context's user; no data spec is passed.
                    call.invoke(provider, new ProviderDataRequest(request.getContext(), dataSource, request.getDataSourceItem(), auth, context.getUserSettings(request.getContext().getUserContext()), null));
                }
                catch (IOException e)
                {
                    // IOException is checked, so guard would not see it; it is caught here and
                    // reported by its message alone.
                    errorHandler.invoke(new ReportPlusError(e.getMessage()));
                }
            }), errorHandler);
        });
        return new TaskHandle();
    }
}
