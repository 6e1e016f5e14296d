/*
 * Each asynchronous call takes the caller's data layer context, a request object, a success block
 * and an error block, and returns a TaskHandle the caller can cancel. The requests carry their own
 * keys: the XMLA calls take BaseXmlaEditorRequest subtypes that add one unique name, and field
 * values take a WidgetFieldDataRequest with its field name. The expression methods at the end
 * differ: three return their result directly, and getEditorExpressionInfo reports through blocks
 * but returns no handle to cancel.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.controls.Action1;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerFieldsSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerNewWidgetSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerObjectSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerQuickFilterSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerXmlaDimensionElementListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerXmlaDimensionListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerXmlaHierarchyListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerXmlaLevelListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerXmlaMeasureListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerXmlaSetListSuccessBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerService;
import com.lorvotor.reportplus.datalayer.ProviderSchemaRequest;
import com.lorvotor.reportplus.datalayer.ProviderVerifyConnectionRequest;
import com.lorvotor.reportplus.datalayer.QuickFilterDataRequest;
import com.lorvotor.reportplus.datalayer.ReportPlusError;

import java.util.ArrayList;
import java.util.List;

/**
 * What the dashboard editor asks of the data layer, besides widget data: schemas, field and
 * quick filter values, new widgets, connection checks, the XMLA editor and expressions.
 */
public interface IEditorSupportService extends IDataLayerService
{
    /**
     * The schema request is a provider-level type from the data layer package, and on success the
     * fields arrive through the fields block.
     */
    TaskHandle getSchema(IDataLayerContext context, ProviderSchemaRequest request, DataLayerFieldsSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * Both field-value calls report through the quick filter block, so one handler type serves
     * values chosen by field name here and by a QuickFilterDataRequest below.
     */
    TaskHandle getWidgetFieldValues(IDataLayerContext context, WidgetFieldDataRequest request, DataLayerQuickFilterSuccessBlock handler, DataLayerErrorBlock errorHandler);

    TaskHandle getQuickFilterData(IDataLayerContext context, QuickFilterDataRequest request, DataLayerQuickFilterSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * The widget is bound to the original request's item; its fields come from the item of the
     * request whose data sources the host replaced.
     */
    TaskHandle createWidget(IDataLayerContext context, CreateWidgetRequest request, CreateWidgetRequest requestWithReplacements, DataLayerNewWidgetSuccessBlock handler, DataLayerErrorBlock errorHandler);

    TaskHandle verifyConnection(IDataLayerContext context, ProviderVerifyConnectionRequest request, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * Unlike the other calls, success arrives through a generic Action1 taking an XmlaCubeInfo,
     * whose toJson returns the wrapped map unchanged.
     */
    TaskHandle getCubeInfo(IDataLayerContext context, BaseXmlaEditorRequest request, Action1<XmlaCubeInfo> handler, DataLayerErrorBlock errorHandler);

    /**
     * Listing dimensions needs only the item, so the base request type is enough here.
     */
    TaskHandle getDimensions(IDataLayerContext context, BaseXmlaEditorRequest request, DataLayerXmlaDimensionListSuccessBlock handler, DataLayerErrorBlock errorHandler);

    TaskHandle getMeasures(IDataLayerContext context, XmlaEditorMeasuresRequest request, DataLayerXmlaMeasureListSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * Takes the dimension's unique name from the request; XmlaEditorHierarchiesRequest describes
     * the missing case.
     */
    TaskHandle getHierarchies(IDataLayerContext context, XmlaEditorHierarchiesRequest request, DataLayerXmlaHierarchyListSuccessBlock handler, DataLayerErrorBlock errorHandler);

    TaskHandle getSets(IDataLayerContext context, XmlaEditorSetsRequest request, DataLayerXmlaSetListSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * The hierarchy is chosen by the request's hierarchyUniqueName.
     */
    TaskHandle getHierarchyLevels(IDataLayerContext context, XmlaEditorHierarchyLevelsRequest request, DataLayerXmlaLevelListSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * Hands the matching members, as a Map, to the handler.
     */
    TaskHandle searchDimensionElements(IDataLayerContext context, XmlaEditorSearchRequest request, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * The request names the member by elementUniqueName, and the path comes back as a list of
     * dimension elements through its block.
     */
    TaskHandle getDimensionElementPath(IDataLayerContext context, XmlaEditorElementPathRequest request, DataLayerXmlaDimensionElementListSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * The functions of the expression language.
     */
    List getExpressionFunctions();

    /**
     * Null for a valid expression, else the error that names the fault.
     */
    ReportPlusError validateExpression(String expression);

    /**
     * The editor form (fields by label) of an expression in internal form (fields by name).
     */
    String getEditorExpression(String expression, ArrayList<Field> fields);

    /**
     * Hands an EditorExpressionInfo to the handler.
     */
    void getEditorExpressionInfo(String expression, Field currentField, ArrayList<Field> fields, ArrayList globalVariables, ArrayList availableFunctions, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler);
}
