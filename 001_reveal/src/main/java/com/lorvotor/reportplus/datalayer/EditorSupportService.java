package com.lorvotor.reportplus.datalayer;

import com.lorvotor.controls.Action__1;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.datalayer.api.BaseXmlaEditorRequest;
import com.lorvotor.reportplus.datalayer.api.CreateWidgetRequest;
import com.lorvotor.reportplus.datalayer.api.IEditorSupportService;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;
import com.lorvotor.reportplus.datalayer.api.ValuesResult;
import com.lorvotor.reportplus.datalayer.api.WidgetFieldDataRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaCubeInfo;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorElementPathRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorHierarchiesRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorHierarchyLevelsRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorMeasuresRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorSearchRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorSetsRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's calls, each handed to the provider of the request's data source. The XMLA editor
 * and the expression language answer that this build does not offer them.
 */
public class EditorSupportService extends DataLayerService implements IEditorSupportService
{
    @Override
    public TaskHandle getSchema(IDataLayerContext context, ProviderSchemaRequest request, DataLayerFieldsSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return schema(context, request.getRequestContext(), null, request.getDataSourceItem(), handler, errorHandler);
    }

    @Override
    public TaskHandle getWidgetFieldValues(IDataLayerContext context, WidgetFieldDataRequest request, DataLayerQuickFilterSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return withRows(context, request.getContext(), request.getDataSource(), request.getDataSourceItem(), null, (engine, providerRequest) ->
            handler.invoke(new ValuesResult(engine.getDistinctValues(request.getFieldName(), new ArrayList<>(), providerRequest.getUserSettings().getMaxFilterSize()))), errorHandler);
    }

    @Override
    public TaskHandle getQuickFilterData(IDataLayerContext context, QuickFilterDataRequest request, DataLayerQuickFilterSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        if (request.getQuickFilter() == null)
            return notSupported("XMLA quick filters", errorHandler);
        return withRows(context, request.getContext(), request.getDataSource(), request.getDataSourceItem(), null, (engine, providerRequest) ->
            handler.invoke(new ValuesResult(engine.getDistinctValues(request.getQuickFilter().getFieldName(), new ArrayList<>(), providerRequest.getUserSettings().getMaxFilterSize()))), errorHandler);
    }

    @Override
    public TaskHandle createWidget(IDataLayerContext context, CreateWidgetRequest request, CreateWidgetRequest requestWithReplacements, DataLayerNewWidgetSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return schema(context, requestWithReplacements.getContext(), null, requestWithReplacements.getDataSourceItem(), fields ->
            handler.invoke(WidgetQueryBuilder.newWidget(request.getDataSourceItem(), fields)), errorHandler);
    }

    @Override
    public TaskHandle verifyConnection(IDataLayerContext context, ProviderVerifyConnectionRequest request, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        TaskHandle task = new TaskHandle();
        guard(errorHandler, () -> task.addInternalTask(findProvider(context, request.getDataSource()).verifyConnection(context, request, handler, errorHandler)));
        return task;
    }

    private TaskHandle schema(IDataLayerContext context, BaseRequestContext requestContext, BaseDataSource ds, BaseDataSourceItem dsi, DataLayerFieldsSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        TaskHandle task = new TaskHandle();
        guard(errorHandler, () -> {
            BaseDataSource dataSource = findDataSource(requestContext, ds, dsi);
            IDataProvider provider = findProvider(context, dataSource);
            resolveCredentials(context, requestContext, dataSource, auth -> guard(errorHandler, () -> {
                ProviderDataRequest providerRequest = new ProviderDataRequest(requestContext, dataSource, dsi, auth, context.getUserSettings(requestContext.getUserContext()), null);
                task.addInternalTask(provider.getSchema(context, providerRequest, columns -> {
                    ArrayList<Field> fields = new ArrayList<Field>();
                    for (TableSchemaColumn column : columns)
                        fields.add(WidgetQueryBuilder.toField(column));
                    handler.invoke(fields);
                }, errorHandler));
            }), errorHandler);
        });
        return task;
    }

    @Override
    public TaskHandle getCubeInfo(IDataLayerContext context, BaseXmlaEditorRequest request, Action__1<XmlaCubeInfo> handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("The XMLA editor", errorHandler);
    }

    @Override
    public TaskHandle getDimensions(IDataLayerContext context, BaseXmlaEditorRequest request, DataLayerXmlaDimensionListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("The XMLA editor", errorHandler);
    }

    @Override
    public TaskHandle getMeasures(IDataLayerContext context, XmlaEditorMeasuresRequest request, DataLayerXmlaMeasureListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("The XMLA editor", errorHandler);
    }

    @Override
    public TaskHandle getHierarchies(IDataLayerContext context, XmlaEditorHierarchiesRequest request, DataLayerXmlaHierarchyListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("The XMLA editor", errorHandler);
    }

    @Override
    public TaskHandle getSets(IDataLayerContext context, XmlaEditorSetsRequest request, DataLayerXmlaSetListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("The XMLA editor", errorHandler);
    }

    @Override
    public TaskHandle getHierarchyLevels(IDataLayerContext context, XmlaEditorHierarchyLevelsRequest request, DataLayerXmlaLevelListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("The XMLA editor", errorHandler);
    }

    @Override
    public TaskHandle searchDimensionElements(IDataLayerContext context, XmlaEditorSearchRequest request, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("The XMLA editor", errorHandler);
    }

    @Override
    public TaskHandle getDimensionElementPath(IDataLayerContext context, XmlaEditorElementPathRequest request, DataLayerXmlaDimensionElementListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("The XMLA editor", errorHandler);
    }

    @Override
    public List getExpressionFunctions()
    {
        return new ArrayList();
    }

    @Override
    public ReportPlusError validateExpression(String expression)
    {
        return new ReportPlusError("Expressions are not supported by this build");
    }

    @Override
    public String getEditorExpression(String expression, ArrayList<Field> fields)
    {
        return expression;
    }

    @Override
    public void getEditorExpressionInfo(String expression, Field currentField, ArrayList<Field> fields, ArrayList globalVariables, ArrayList availableFunctions, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        notSupported("Expressions", errorHandler);
    }

    private static TaskHandle notSupported(String what, DataLayerErrorBlock errorHandler)
    {
        errorHandler.invoke(new ReportPlusError(what + " is not supported by this build"));
        return new TaskHandle();
    }
}
