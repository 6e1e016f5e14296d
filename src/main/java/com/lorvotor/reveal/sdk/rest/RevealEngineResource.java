/*
 * Exposes the engine's asynchronous operations as JAX-RS endpoints under a first path segment of
 * "dashboard" or "Dashboard". Most endpoints build an Invoker that starts one engine call and pass
 * it to commonHandling. commonHandling attaches the caller's user context to the request, runs the
 * invoker and registers the returned TaskHandle on the suspended AsyncResponse. The engine later
 * answers through a result handler; most endpoints use a BaseResultHandler whose transform
 * reshapes the engine value into a TrivialDashboardModelObject, usually a map under a "values",
 * "value" or "filter" key. A few endpoints bypass the engine or commonHandling and resume the
 * response themselves: dependency and field lookups, resource streaming, data export and the OAuth
 * token relay. The one engine instance is the only state shared across requests.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.controls.CloudError;
import com.lorvotor.controls.CloudErrorBlock;
import com.lorvotor.controls.HttpRequestBuilder;
import com.lorvotor.controls.IOUtils;
import com.lorvotor.controls.NativeStringUtility;
import com.lorvotor.controls.ObjectBlock;
import com.lorvotor.controls.SessionHTTPMethod;
import com.lorvotor.controls.SessionResponseType;
import com.lorvotor.reportplus.dashboardmodel.DashboardElementType;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;
import com.lorvotor.reportplus.dashboardmodel.IJSONSerializable;
import com.lorvotor.reportplus.dashboardmodel.Widget;
import com.lorvotor.reportplus.dashboardmodel.XmlaDimension;
import com.lorvotor.reportplus.dashboardmodel.XmlaDimensionElement;
import com.lorvotor.reportplus.dashboardmodel.XmlaHierarchy;
import com.lorvotor.reportplus.dashboardmodel.XmlaHierarchyLevel;
import com.lorvotor.reportplus.dashboardmodel.XmlaMeasure;
import com.lorvotor.reportplus.dashboardmodel.XmlaSet;
import com.lorvotor.reportplus.datalayer.BaseRequestContext;
import com.lorvotor.reportplus.datalayer.CachedResourceDateRequest;
import com.lorvotor.reportplus.datalayer.DashboardModelUtils;
import com.lorvotor.reportplus.datalayer.DeletionDependenciesRequest;
import com.lorvotor.reportplus.datalayer.DeletionDependenciesResponse;
import com.lorvotor.reportplus.datalayer.GlobalFilterDataRequest;
import com.lorvotor.reportplus.datalayer.IDataTableResult;
import com.lorvotor.reportplus.datalayer.IJSONTreeNode;
import com.lorvotor.reportplus.datalayer.IJSONTreeNodeList;
import com.lorvotor.reportplus.datalayer.JsonUtility;
import com.lorvotor.reportplus.datalayer.LoadJSONNodesRequest;
import com.lorvotor.reportplus.datalayer.ProviderSchemaRequest;
import com.lorvotor.reportplus.datalayer.ProviderVerifyConnectionRequest;
import com.lorvotor.reportplus.datalayer.QuickFilterDataRequest;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.WidgetDataRequest;
import com.lorvotor.reportplus.datalayer.WidgetResourceRequest;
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
import com.lorvotor.reveal.engine.DataLayerUserContext;
import com.lorvotor.reveal.utils.LValidator;
import com.lorvotor.reveal.engine.api.DataLayerResult;
import com.lorvotor.reveal.engine.api.GetExpressionInfoResponse;
import com.lorvotor.reveal.engine.api.GetMetaDataContextContext;
import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.engine.api.IRevealEngineResultHandler;
import com.lorvotor.reveal.engine.api.LoadResourceResult;
import com.lorvotor.reveal.engine.api.RevealEngineConstants;
import com.lorvotor.reveal.engine.api.VerifyCredentialsResponse;
import com.lorvotor.reveal.engine.api.WidgetResult;
import com.lorvotor.reveal.engine.export.ExportTool;
import com.lorvotor.reveal.engine.init.internal.RevealEngineLocator;
import com.lorvotor.reveal.sdk.api.IRVUserContextProvider;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.container.AsyncResponse;
import jakarta.ws.rs.container.Suspended;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.core.UriInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * A JAX-RS Resource that exposes {@link IRevealEngine} methods as REST
 * End-points.
 *
 */
@Path("{dashboard:[dD]ashboard}")
public abstract class RevealEngineResource  extends BaseResource {
    /**
     * The name is built from the simple class name, so even for subclasses the logger is
     * "io.revealbi.RevealEngineResource"; every log call in this class and the base-class hook
     * below share it.
     */
    private static final Logger log = Logger.getLogger("io.revealbi." + RevealEngineResource.class.getSimpleName());

    /**
     * Set once by the constructor and used by every endpoint and every request.
     */
    private final IRevealEngine engine;

    
    /**
     * Base constructor intended to be called from the inheriting classes.
     * 
     * @param engine an instance Reveal Engine to work with
     * @param userProvider a user context provider
     */
    protected RevealEngineResource(IRevealEngine engine, IRVUserContextProvider userProvider) {
        this.engine = engine;
    }
    
    /**
     * Gives the base class the same static logger used by the handlers here, so all messages end
     * up under one logger name.
     */
    @Override
    protected Logger getLogger() {
        return log;
    }
    
    /**
     * The engine result goes straight to an AsyncRevealEngineResultHandler with no reshaping and
     * without the extra flags that getWidgetData adds.
     */
    @POST
    @Path("editor/widget/preloaddata")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void preLoadWidgetData(
            @Suspended final AsyncResponse asyncResponse,
            final WidgetDataRequest request) {
         
        commonHandling(asyncResponse, new Invoker<WidgetResult<IDataTableResult>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<WidgetResult<IDataTableResult>> resultHandler) {                              
                return engine.preLoadDataForWidget(request, resultHandler);                               
            }
        },request.getContext(), new AsyncRevealEngineResultHandler<WidgetResult<IDataTableResult>>(asyncResponse));
    }
    
    
    
    @POST
    @Path("editor/widget/data")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getWidgetData(
            @Suspended final AsyncResponse asyncResponse,
            final WidgetDataRequest request) {
         
        // The engine's WidgetResult handler is wrapped so the result can be turned into a JSON map
        // and given extra keys before it reaches the outer handler, which expects a
        // TrivialDashboardModelObject rather than a WidgetResult.
        commonHandling(asyncResponse, new Invoker<TrivialDashboardModelObject>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<TrivialDashboardModelObject> resultHandler) {                              
                return engine.getDataForWidget(request, new IRevealEngineResultHandler<WidgetResult<IDataTableResult>>() {
                    @Override
                    public void handleResult(WidgetResult<IDataTableResult> result) {
                        // The map is changed in place below and then wrapped, so any keys added
                        // here are sent with the widget data.
                        HashMap json =  result.toJson();
                        try {
                        	// This runs on every successful data result. If it throws, the
                        	// exception is rethrown as a RuntimeException whose message is "Error:
                        	// " plus the original message, and the outer resultHandler is not
                        	// called from this path.
                        	LValidator.validateL();
                        } catch (Exception e) {
                        	throw new RuntimeException("Error: " + e.getMessage());
                        }
                        // The two flags are added only when true and are never set to false. For
                        // example, a trial that is not in its grace period sends {..., "__trial":
                        // true} with no "__grace" key, so the client has to test whether the key
                        // is present.
                        if (LValidator.getIsTrial()) {
                        	json.put("__trial", true);
                        }
						if (LValidator.getIsOnGracePeriod()) {
							json.put("__grace", true);
						}
                        resultHandler.handleResult(new TrivialDashboardModelObject(json));
                    }
                    @Override
                    public void handleError(ReportPlusError error) {
                        // Engine errors skip the JSON and flag steps and reach the outer handler
                        // unchanged.
                        resultHandler.handleError(error);
                    }                    
                }); 
                                
            }
        },request.getContext(), new AsyncRevealEngineResultHandler<TrivialDashboardModelObject>(asyncResponse));
    }
    
    @POST
    @Path("editor/datasource/metadataprovider")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getMetadataProvider(@Suspended final AsyncResponse asyncResponse, final GetMetaDataContextContext request) {
 
        // This request type exposes its context through getRequestContext rather than getContext,
        // the same as ProviderSchemaRequest below. The matching getter must be used so
        // commonHandling can attach the user context.
        commonHandling(asyncResponse, new Invoker<DataLayerResult>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<DataLayerResult> resultHandler) { 
                return engine.getMetadataProvider(request, resultHandler);                 
            }
        },request.getRequestContext(), new AsyncRevealEngineResultHandler<DataLayerResult>(asyncResponse));
    }
    
    
    @POST
    @Path("editor/filters/global")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getGlobalFilters(@Suspended final AsyncResponse asyncResponse, final GlobalFilterDataRequest request) {
 
        // This is the only endpoint that uses GlobalFilterDataResponseHandler, so the response for
        // this route is shaped by that class and not by a transform here.
        commonHandling(asyncResponse, new Invoker<GlobalFilterValuesResult>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<GlobalFilterValuesResult> resultHandler) { 
                return engine.getGlobalFilterData(request, resultHandler);                 
            }
        },request.getContext(), new GlobalFilterDataResponseHandler(asyncResponse));
    }
    
    @POST
    @Path("editor/filters/quick/values")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getQuickFiltersValues(@Suspended final AsyncResponse asyncResponse, final WidgetFieldDataRequest request) {
 
        // The reply has the same ValuesResult type as filters/quick, but it is wrapped under
        // "valuesResult" instead of "filter".
        commonHandling(asyncResponse, new Invoker<ValuesResult>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<ValuesResult> resultHandler) { 
                return engine.getFilterFieldValues(request, resultHandler);                 
            }
        },request.getContext(), new BaseResultHandler<ValuesResult>(asyncResponse) {
            
            @Override
            protected IDashboardModelObject transform(ValuesResult value) {
                // result format - {valuesResult: {...}}
                HashMap vr = value.toJson();
                HashMap map = new HashMap();
                map.put("valuesResult", vr);
                return new TrivialDashboardModelObject(map);
            }
        });
    }

    
    @POST
    @Path("editor/datasource/verifycredentials")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void verifyConnectionByDataSource(
        @Suspended final AsyncResponse asyncResponse, 
        final ProviderVerifyConnectionRequest request) {
       // Both verify routes call the same engine method with the same request type and transform,
       // so "editor/datasource/verifycredentials" and "editor/verifycredentials" give identical
       // responses.
       commonHandling(asyncResponse, new Invoker<VerifyCredentialsResponse>() {
           @Override
           public TaskHandle invoke(IRevealEngineResultHandler<VerifyCredentialsResponse> resultHandler) { 
               return engine.verifyConnectionByDataSource(request, resultHandler);                
           }
       },request.getContext(), new BaseResultHandler<VerifyCredentialsResponse>(asyncResponse) {
           
           @Override
           protected IDashboardModelObject transform(VerifyCredentialsResponse value) {
               // The reply is the response's own JSON map with no wrapper key.
               return new TrivialDashboardModelObject(value.toJson());
           }
       });
    }
    
    @POST
    @Path("editor/verifycredentials")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void verifyCredentialsForDataSource(
        @Suspended final AsyncResponse asyncResponse, 
        final ProviderVerifyConnectionRequest request) {
       // This is a second URL for the same operation as verifyConnectionByDataSource above; a
       // change to one route's behaviour has to be made in both.
       commonHandling(asyncResponse, new Invoker<VerifyCredentialsResponse>() {
           @Override
           public TaskHandle invoke(IRevealEngineResultHandler<VerifyCredentialsResponse> resultHandler) { 
               return engine.verifyConnectionByDataSource(request, resultHandler);                
           }
       },request.getContext(), new BaseResultHandler<VerifyCredentialsResponse>(asyncResponse) {
           
           @Override
           protected IDashboardModelObject transform(VerifyCredentialsResponse value) {
               // This matches the transform above, so the two routes produce the same JSON.
               return new TrivialDashboardModelObject(value.toJson());
           }
       });
    }
    
    @POST
    @Path("editor/datasource/createwidget")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void createWidget(@Suspended final AsyncResponse asyncResponse, final CreateWidgetRequest request) {
 
        commonHandling(asyncResponse, new Invoker<Widget>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<Widget> resultHandler) { 
                // The engine builds the widget; the transform below sends it back as {value:
                // widgetJson}.
                return engine.createWidget(request, resultHandler);                 
            }
        },request.getContext(), new BaseResultHandler<Widget>(asyncResponse) {
            
            @Override
            protected IDashboardModelObject transform(Widget value) {
                HashMap hm = value.toJson();
                HashMap map = new HashMap();
                map.put("value", hm);
                return new TrivialDashboardModelObject(map);
            }
        });
    }
    
    @POST
    @Path("editor/datasource/getroot")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getDataSourceRoot(@Suspended final AsyncResponse asyncResponse, final MetadataProviderRootRequest request) {
 
        commonHandling(asyncResponse, new Invoker<MetadataItem>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<MetadataItem> resultHandler) { 
                // The engine returns a single root item. The transform below still puts it in a
                // one-element list under "values", so the client reads it the same way as the
                // getchildren list: root item R becomes {values: [R.toJson()]}.
                return engine.getRoot(request, resultHandler);                 
            }
        },request.getContext(), 
        new BaseResultHandler<MetadataItem>(asyncResponse) {
            
            @Override
            protected IDashboardModelObject transform(MetadataItem value) {
                HashMap json = value.toJson();
                ArrayList<HashMap> ar = new ArrayList();                
                ar.add(json);
                HashMap map = new HashMap();
                map.put("values", ar);
                return new TrivialDashboardModelObject(map);
            }
        });
    }
    
    @POST
    @Path("editor/datasource/getchildren")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getDataSourceGetChildren(@Suspended final AsyncResponse asyncResponse, final MetadataProviderChildrenRequest request) {
 
        commonHandling(asyncResponse, new Invoker<List<MetadataItem>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<List<MetadataItem>> resultHandler) { 
                // The children list is serialized item by item through the shared list handler
                // into {values: [...]}.
                return engine.getChildren(request, resultHandler);                 
            }
        },request.getContext(), produceBaseResultHandlerListOfT(asyncResponse));
    }
    
    /**
     * Shared driver for the engine endpoints. It attaches the user context, starts the work
     * through the invoker and ties the returned TaskHandle to the AsyncResponse. It catches only
     * exceptions thrown while invoke runs; failures the engine reports later arrive through
     * handler.handleError.
     */
    private <T> void commonHandling(AsyncResponse asyncResponse, Invoker<T> invoker, BaseRequestContext requestContext, IRevealEngineResultHandler<T> handler) {
        // The expression endpoints pass null here, and for them no user context is attached.
        if (requestContext != null) {
            // The user context must be placed on the request before invoke, because the engine
            // receives the request object and reads the caller from it. A new DataLayerUserContext
            // is built from the base class's getUserContext on each request.
            requestContext.setUserContext(new DataLayerUserContext(getUserContext()));
        }
        TaskHandle taskHandle;
        try {
            taskHandle = invoker.invoke(handler);
        }
        catch (Exception ex) {
            // The full stack trace is logged under a generated ID, but the client receives only
            // the ID. This lets a client report be matched to the log entry without sending
            // internal details back.
            String correlationId = NativeStringUtility.generateUID();
            log.severe("Unhandled exception with correlation ID " + correlationId + ":\n" + ExceptionUtils.getStackTrace(ex));
            handler.handleError(new ReportPlusError("Unexpected error. Correlation ID: " + correlationId));
            // Returning here skips the registration below, because no TaskHandle was produced.
            return;
        }
        // Registration happens only after invoke has returned a handle. The callback is built
        // around that handle and attached to the suspended response.
        asyncResponse.register(new TaskHandleConnectionCallback(taskHandle));
    }
    
    
    
    @POST
    @Path("editor/datasource/getparameters")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getGlobalFilterParameters(@Suspended final AsyncResponse asyncResponse, final MetadataProviderParametersRequest request) {
 
        commonHandling(asyncResponse, new Invoker<List<PropertyDescriptor>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<List<PropertyDescriptor>> resultHandler) { 
                // Parameter descriptors come back as a list and are serialized item by item into
                // {values: [...]}.
                return engine.getMetadataParameters(request, resultHandler);                 
            }
        },request.getContext(), produceBaseResultHandlerListOfT(asyncResponse));
    }
    
    @POST
    @Path("editor/filters/getschema")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getGlobalFiltersSchema(@Suspended final AsyncResponse asyncResponse, final ProviderSchemaRequest request) {
 
        commonHandling(asyncResponse, new Invoker<List<Field>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<List<Field>> resultHandler) { 
                // Schema fields use the shared list handler, so the client receives {values:
                // [field JSON, ...]}.
                return engine.getSchema(request, resultHandler);                 
            }
        },request.getRequestContext(), produceBaseResultHandlerListOfT(asyncResponse));
    }
    
    @POST
    @Path("editor/datasource/getdatamodelmeasures")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getDataModelMeasures(@Suspended final AsyncResponse asyncResponse, final ProviderSchemaRequest request) {
 
        commonHandling(asyncResponse, new Invoker<List<Field>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<List<Field>> resultHandler) { 
                // always answers with an empty list of measures
                resultHandler.handleResult(new ArrayList<Field>());
                // The result has already been delivered to the handler before this returns. The
                // new TaskHandle has no engine task behind it; it exists only because
                // commonHandling requires a handle to register.
                return new TaskHandle();               
            }
        },request.getRequestContext(), produceBaseResultHandlerListOfT(asyncResponse));
    }
    
    @POST
    @Path("editor/getdeletiondependencies")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getDeletionDependencies(@Suspended final AsyncResponse asyncResponse, final DeletionDependenciesRequest request) {           
        // This endpoint runs synchronously on the request thread. It makes no engine call,
        // attaches no user context and registers no task handle; it resumes the response directly
        // once the dependencies are computed.
        String itemToDelete = request.getItemToDelete();
        DashboardElementType itemType = request.getElementType();
        // Dependencies are computed only from the widget sent in the request, the key of the item
        // being deleted and that item's element type.
        ArrayList<IDashboardModelObject> dependencies = DashboardModelUtils.getDeletionDependencies(request.getWidget(), itemToDelete, itemType);
        
        HashMap json = (new DeletionDependenciesResponse(dependencies)).toJson();
      
        // The reply is always a 200 holding the serialized DeletionDependenciesResponse; this
        // method has no error branch of its own.
        Response response = Response.ok(new TrivialDashboardModelObject(json)).build();
        asyncResponse.resume(response);
    }
    
    @POST
    @Path("editor/getreferencedfields")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getReferencedFields(@Suspended final AsyncResponse asyncResponse, final SelectedWidget request) {           
        // The request body arrives as a SelectedWidget, which is already unwrapped from the
        // "selectedWidget" key.
        ArrayList<Field> fields = DashboardModelUtils.getReferencedFields(request);
        ArrayList<HashMap> jsonFields = new ArrayList<>();
        // Each referenced field is serialized on its own. A widget with no referenced fields
        // produces {values: []}.
        for (Field field : fields) {
            jsonFields.add(field.toJson());
        }
      
        HashMap map = new HashMap();
        map.put("values", jsonFields);
        Response response = Response.ok(new TrivialDashboardModelObject(map)).build();
        // This also runs synchronously and resumes directly, with no user context and no engine
        // call.
        asyncResponse.resume(response);
    }
    
    /**
     * Lets this endpoint deserialize a request body shaped as {selectedWidget: {...}} straight
     * into a Widget. The inner map is unwrapped before Widget's constructor sees it.
     */
    public static class SelectedWidget extends Widget implements IJSONDeserializable {

        public SelectedWidget(HashMap json) {
            super(SelectedWidget.transform(json));
        }
        /**
         * Static factory that builds the SelectedWidget from the raw JSON map, going through the
         * same unwrapping as the constructor.
         */
        public static SelectedWidget fromJson(HashMap json) {
            return new SelectedWidget(json);
        }
        /**
         * This has to be static because it runs inside the super(...) argument, before the
         * instance exists.
         */
        private static HashMap transform(HashMap json) {
            // client code sends {selectedWidget: {...}}
            return (HashMap)json.get("selectedWidget");
        }
    }
    
    /**
     * Loads resource (image, scrips, css, etc) previously registered by the visualization
     * 
     * @param request the widget resource request
     * @param uriInfo used to compute the context path
     */
    @POST
    @Path("editor/widget/loadresource")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getWidgetResourceForEditor(@Suspended final AsyncResponse asyncResponse, final WidgetResourceRequest request, @Context UriInfo uriInfo ) {

        commonHandling(asyncResponse, new Invoker<HashMap>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<HashMap> resultHandler) {                              
                // The context path comes from the application's base URI and not from the current
                // request path.
                String contextPath = uriInfo.getBaseUri().getPath();
                // Removes the final character, for example "/app/api/" becomes "/app/api", so the
                // engine receives the path without a trailing slash.
                contextPath = contextPath.substring(0, contextPath.length() - 1);                
                return engine.getResourceForWidget(request, contextPath, resultHandler);
            }
        },request.getContext(), new  BaseResultHandler<HashMap>(asyncResponse) {
            
            @Override
            protected IDashboardModelObject transform(HashMap value) {
                // The resource map from the engine is returned unchanged under "value".
                HashMap map = new HashMap();
                map.put("value", value);
                return new TrivialDashboardModelObject(map);
            }
        });
    }
    
    /**
     * Loads resource (image, scrips, css, etc) previously registered by the visualization
     * and streams it back with its content type.
     * 
     * @param resourceId the id of the resource
     */
    @GET    
    @Path("resource")
    public void getResource(@Suspended final AsyncResponse asyncResponse, @QueryParam("resourceId") String resourceId) {
        
        // This endpoint does not go through commonHandling. No user context is set, no TaskHandle
        // is registered, and this handler is used only on the error path.
        final AsyncRevealEngineResultHandler<StreamingOutput> asyncResponseHandler = new AsyncRevealEngineResultHandler<>(asyncResponse);
        engine.getResource(resourceId, new IRevealEngineResultHandler<LoadResourceResult>() {
            @Override
            public void handleResult(final LoadResourceResult result) {
                
                // The resource bytes are copied only when the container writes the response body,
                // not when the engine returns.
                StreamingOutput so = new StreamingOutput() {
                
                    @Override
                    public void write(OutputStream output) throws IOException, WebApplicationException {
                        IOUtils.copy(result.getStreamableResource().getStream(), output);
                    }
                    
                };
               
                // The content type comes from the resource info the engine registered, so images,
                // scripts and styles are each served with their own type.
                Response response = Response.ok(so, result.getResourceInfo().getContentType())
                        .build();
                
                asyncResponse.resume(response);
            }

            @Override
            public void handleError(ReportPlusError error) {
                asyncResponseHandler.handleError(error);
            }
        });
    }
    
    
    
    @POST
    @Path("datasource/getresourcedate")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getCachedResourceDate(@Suspended final AsyncResponse asyncResponse, final CachedResourceDateRequest request) {
 
        commonHandling(asyncResponse, new  Invoker<HashMap>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<HashMap> resultHandler) { 
                // The engine's map is sent back as the whole response body with no wrapper key.
                return engine.getCachedResourceDate(request, resultHandler);                 
            }
        },request.getContext(), new BaseResultHandler<HashMap>(asyncResponse) {
            
            @Override
            protected IDashboardModelObject transform(HashMap value) {
                return new TrivialDashboardModelObject(value);
            }
        });
    }
    
    /**
     * Returns the list of expression functions under the "functions" key.
     */
    @POST 
    @Path ("editor/expression/getfunctions")
    @Produces(MediaType.APPLICATION_JSON)
    public void getExpressionFunctions(@Suspended final AsyncResponse asyncResponse) {
        // A null request context is passed because this endpoint has no request body, so
        // commonHandling attaches no user context.
        commonHandling(asyncResponse, new  Invoker<List>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<List> resultHandler) { 
                return engine.getFunctions(resultHandler);                 
            }
        },null, new BaseResultHandler<List>(asyncResponse) {
            
            @Override
            protected IDashboardModelObject transform(List value) {
                HashMap map = new HashMap();
                // The raw list is stored under "functions" through JsonUtility rather than being
                // serialized item by item.
                JsonUtility.saveContainer(map,"functions",value);
                return new TrivialDashboardModelObject(map);
            }
        });
        
       
    }
    
    /**
     * Validates an expression
     * 
     * @param request ValidateExpressionRequest object
     */
    @POST     
    @Path("editor/expression/validate")
    @Produces(MediaType.APPLICATION_JSON)
    public void validateExpression(@Suspended final AsyncResponse asyncResponse, final ValidateExpressionRequest request) {
        // The engine returns no value; success or failure is carried by whether handleResult or
        // handleError is called.
        commonHandling(asyncResponse, new  Invoker<Void>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<Void> resultHandler) { 
                return engine.validateExpression(request.getExpression(), resultHandler);                 
            }
        }, null, new BaseResultHandler<Void>(asyncResponse) {
            
            @Override
            protected IDashboardModelObject transform(Void value) {
                // A successful validation always answers {values: []}; problems with the
                // expression reach the client through the error path.
                HashMap vm = new HashMap();
                vm.put("values", new ArrayList<>());
                return new TrivialDashboardModelObject(vm);
            }
        });
       
    }
    
    /**
     * A minimal request type read from the raw JSON map. A missing "expression" key leaves the
     * field null, and a value that is not a String causes a ClassCastException in the constructor.
     */
    public static class ValidateExpressionRequest implements IJSONDeserializable {
        private String expression;        
        public ValidateExpressionRequest(HashMap json) {
            expression = (String)json.get("expression");
        }
        public String getExpression() {
            return expression;
        }
    }
    
    
    /**
     * Returns information about an expression
     * 
     * @param request GetExpressionInfoRequest object
     */
    @POST     
    @Path("editor/expression/info")
    @Produces(MediaType.APPLICATION_JSON)
    public void getExpressionInfo(@Suspended final AsyncResponse asyncResponse, final GetExpressionInfoRequest request) {
        commonHandling(asyncResponse, new  Invoker<GetExpressionInfoResponse>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<GetExpressionInfoResponse> resultHandler) { 
                // No request context is passed for this call, so the engine receives the request
                // without an attached user context.
                return engine.getExpressionInfo(request, resultHandler);                 
            }
        }, null, new  BaseResultHandler<GetExpressionInfoResponse>(asyncResponse) {
            
            @Override
            protected IDashboardModelObject transform(GetExpressionInfoResponse value) {
                HashMap vm = new HashMap();
                ArrayList ar = new ArrayList();
                // The single response object is placed in a one-element list, giving {values:
                // [info]}.
                ar.add(value.toJson());
                vm.put("values", ar);
                return new TrivialDashboardModelObject(vm);
            }
        });
    }
    
    @POST
    @Path("editor/json/rootnode")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getJSONRootNode(@Suspended final AsyncResponse asyncResponse, final LoadJSONNodesRequest request) {
 
        commonHandling(asyncResponse, new  Invoker<IJSONTreeNode>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<IJSONTreeNode> resultHandler) { 
                return engine.getJSONRootNode(request, resultHandler);                 
            }
        },request.getContext(), new  BaseResultHandler<IJSONTreeNode>(asyncResponse) {
            
            @Override
            protected IDashboardModelObject transform(IJSONTreeNode value) {
                HashMap vm = new HashMap();
                ArrayList ar = new ArrayList();
                // The root node is wrapped in a one-element list, the same shape that childnodes
                // returns.
                ar.add(value.toJson());
                vm.put("values", ar);
                return new TrivialDashboardModelObject(vm);
            }
        });
    }
    
    @POST
    @Path("editor/json/childnodes")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void loadJSONChildNodes(@Suspended final AsyncResponse asyncResponse, final LoadJSONNodesRequest request) {
 
        commonHandling(asyncResponse, new  Invoker<IJSONTreeNodeList>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<IJSONTreeNodeList> resultHandler) { 
                return engine.loadJSONChildNodes(request, resultHandler);                 
            }
        },request.getContext(), new  BaseResultHandler<IJSONTreeNodeList>(asyncResponse) {
            
            @Override
            protected IDashboardModelObject transform(IJSONTreeNodeList value) {
                HashMap vm = new HashMap();
                // The node list serializes itself through toJsonList, so there is no per-item loop
                // here.
                vm.put("values", value.toJsonList());
                return new TrivialDashboardModelObject(vm);
            }
        });
    }
    
    @POST
    @Path("exportData")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    public void exportDashboardData(@Suspended final AsyncResponse asyncResponse,final String data) throws IOException {       
        // This UUID is used as the temp-file prefix and again later to find the tool's output
        // files.
        String dataFileNoExtension = UUID.randomUUID().toString(); 
        // createTempFile adds random characters between the prefix and ".data" and places the file
        // in the default temp directory, for example "<uuid>8812.data".
        File file = File.createTempFile(dataFileNoExtension,".data");
        log.fine("Writing input to file " + file);
        try (FileOutputStream outputStream = new FileOutputStream(file); ) {            
            // The request body is written as UTF-8 bytes; the export tool reads the input from
            // this file and not from the request.
            byte[] strToBytes = data.getBytes(Charset.forName("UTF-8"));
            outputStream.write(strToBytes);   
            outputStream.flush();
        }
        catch (IOException ioe) {
            // Returning after handleError matters because the response has already been resumed
            // with the failure.
            handleError(asyncResponse, "Failed to write input to file", ioe);
            return;
        }

        int exitCode;
        try {            
            // The call receives the input file's absolute path and returns the tool's exit code.
            // It can fail with IOException or InterruptedException, and each of these is reported
            // to the client with its own message.
            exitCode = ExportTool.getInstance().export(file.getAbsolutePath());
        }
        catch (IOException ioe) {
            handleError(asyncResponse, "Failed to create ExportTool process", ioe);
            return;
        }
        catch (InterruptedException ie) {
            handleError(asyncResponse, "Failed waiting for Export to finish.", ie);
            return;
        }
        
        if (exitCode == 0) { // if ok, return the file
            // The output is read from a directory named after the input file plus ".out", for
            // example ".../<uuid>8812.data.out".
            String outputDirectory = file.getAbsolutePath() + ".out";
            File fileObj =new File(outputDirectory);
            // Only files whose names start with this request's UUID are accepted.
            String[] files = fileObj.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(dataFileNoExtension);
                }
            });

            // A zero exit code with no matching output is still treated as a failure.
            if (files.length == 0) {
                handleError(asyncResponse, "No output files found, despite successful execution.", null);
                return;
            }

            // If several files match, the first one listed is used. File.list does not guarantee
            // any order, so which one that is depends on the file system.
            String outputFilePath = files[0];
            // The stream is returned as the response entity and sent as an octet stream.
            asyncResponse.resume(new FileInputStream(outputDirectory + File.separator + outputFilePath));
        } else { 
            // Any nonzero exit code is logged with its value, while the client receives only a
            // generic message.
            log.severe("ExportTool failed with exitCode: " + exitCode);
            handleError(asyncResponse, "Failed, exitCode is not 0.", null);
        }
    }
    
    /**
     * Logs the message, with the stack trace when an exception is given, and then resumes the
     * response with an Exception that wraps the message and the cause. The cause may be null.
     * Resuming with a Throwable hands the failure to the JAX-RS exception handling rather than
     * sending a normal entity.
     */
    private void handleError(AsyncResponse asyncResponse, String message, Exception e) {
        if (e != null) {
            log.log(Level.SEVERE, message, e);
        }
        else {
            log.severe(message);
        }
        asyncResponse.resume(new Exception(message, e));
    }
    
    @POST
    @Path("editor/xmla/cubeInfo")
    @Produces(MediaType.APPLICATION_JSON)
    public void getCubeInfo(@Suspended final AsyncResponse asyncResponse, final BaseXmlaEditorRequest request) {
        commonHandling(asyncResponse, new  Invoker<XmlaCubeInfo>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<XmlaCubeInfo> resultHandler) { 
                // The cube info is returned as its own JSON map with no wrapper key.
                return engine.getCubeInfo(request, resultHandler);
            }
        },request.getContext(), new  BaseResultHandler<XmlaCubeInfo>(asyncResponse) {
            
            @Override
            protected IDashboardModelObject transform(XmlaCubeInfo cubeInfo) {
                return new TrivialDashboardModelObject(cubeInfo.toJson());
            }
        });
    }
        
    @POST
    @Path("editor/xmla/dimensions")
    @Produces(MediaType.APPLICATION_JSON)
    public void getDimensions(@Suspended final AsyncResponse asyncResponse, final BaseXmlaEditorRequest request) {
        commonHandling(asyncResponse, new  Invoker<List<XmlaDimension>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<List<XmlaDimension>> resultHandler) { 
                // Dimensions go through the shared list serializer, giving {values: [...]}.
                return engine.getDimensions(request, resultHandler);
            }
        },request.getContext(), produceBaseResultHandlerListOfT(asyncResponse));
    }
    
    @POST    
    @Path("editor/xmla/measures")
    @Produces(MediaType.APPLICATION_JSON)
    public void getMeasures(@Suspended final AsyncResponse asyncResponse, final XmlaEditorMeasuresRequest request) {
        commonHandling(asyncResponse, new  Invoker<List<XmlaMeasure>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<List<XmlaMeasure>> resultHandler) { 
                // Measures are listed the same way as dimensions, through the shared list
                // serializer.
                return engine.getMeasures(request, resultHandler);
            }
        },request.getContext(), produceBaseResultHandlerListOfT(asyncResponse));
    }

    /**
     * Builds a handler for any list of JSON-serializable items, so the many list endpoints share
     * one response shape. The T bound guarantees that every item has toJson.
     */
    private static <T extends IJSONSerializable> BaseResultHandler<List<T>> produceBaseResultHandlerListOfT(AsyncResponse asyncResponse) {
        return new BaseResultHandler<List<T>>(asyncResponse) {
            
            @Override
            protected IDashboardModelObject transform(List<T> items) {                
                ArrayList<HashMap> ar = new ArrayList<>();
                // The items keep their order, so for example two measures M1 and M2 become
                // {values: [M1.toJson(), M2.toJson()]}. An empty list gives {values: []}.
                for (T item : items) {
                    ar.add(item.toJson());
                }
                HashMap hm = new HashMap();
                hm.put("values", ar);
                return new TrivialDashboardModelObject(hm);
            }
        };
    }
    
    @POST
    @Path("editor/xmla/hierarchies")
    @Produces(MediaType.APPLICATION_JSON)
    public void getHierarchies(@Suspended final AsyncResponse asyncResponse, final XmlaEditorHierarchiesRequest request) {
        commonHandling(asyncResponse, new  Invoker<List<XmlaHierarchy>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<List<XmlaHierarchy>> resultHandler) { 
                // Hierarchies are serialized through the shared list handler.
                return engine.getHierarchies(request, resultHandler);
            }
        },request.getContext(), produceBaseResultHandlerListOfT(asyncResponse));
    }
    
    @POST
    @Path("editor/xmla/sets")
    @Produces(MediaType.APPLICATION_JSON)
    public void getSets(@Suspended final AsyncResponse asyncResponse, final XmlaEditorSetsRequest request) {
        commonHandling(asyncResponse, new  Invoker<List<XmlaSet>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<List<XmlaSet>> resultHandler) { 
                // Sets are serialized through the shared list handler.
                return engine.getSets(request, resultHandler);
            }
        }, request.getContext(), produceBaseResultHandlerListOfT(asyncResponse));
    }
    
    @POST
    @Path("editor/xmla/hierarchylevels")
    @Produces(MediaType.APPLICATION_JSON)
    public void getHierarchyLevels(@Suspended final AsyncResponse asyncResponse, final XmlaEditorHierarchyLevelsRequest request) {
        commonHandling(asyncResponse, new  Invoker<List<XmlaHierarchyLevel>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<List<XmlaHierarchyLevel>> resultHandler) { 
                // Hierarchy levels are serialized through the shared list handler.
                return engine.getHierarchyLevels(request, resultHandler);
            }
        }, request.getContext(), produceBaseResultHandlerListOfT(asyncResponse));
    }
    
    
    @POST
    @Path("filters/quick")
    @Produces(MediaType.APPLICATION_JSON)
    public void getQuickFilters(@Suspended final AsyncResponse asyncResponse, final QuickFilterDataRequest request) {
        commonHandling(asyncResponse, new  Invoker<ValuesResult>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<ValuesResult> resultHandler) { 
                return engine.getQuickFilters(request, resultHandler);
            }
        }, request.getContext(), new BaseResultHandler<ValuesResult>(asyncResponse) {
           
            @Override
            protected IDashboardModelObject transform(ValuesResult value) {
                HashMap map = new HashMap();
                // The same ValuesResult type that editor/filters/quick/values wraps under
                // "valuesResult" is placed here under "filter".
                map.put("filter", value.toJson());
                return new TrivialDashboardModelObject(map);
            }
        });
    }
          
    
    @POST
    @Path("editor/xmla/search")
    @Produces(MediaType.APPLICATION_JSON)
    public void searchXmlaDimensionElements(@Suspended final AsyncResponse asyncResponse, final XmlaEditorSearchRequest request) {
        commonHandling(asyncResponse, new  Invoker<Map<String, Object>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<Map<String, Object>> resultHandler) { 
                return engine.searchXmlaDimensionElements(request, resultHandler);
            }
        },request.getContext(), new BaseResultHandler<Map<String, Object>>(asyncResponse) {
            
            @Override
            protected IDashboardModelObject transform(Map<String, Object> value) {
                HashMap map = new HashMap();
                // Here "values" holds the engine's map as-is, not a list as in the other endpoints
                // that use that key.
                map.put("values", value);
                return new TrivialDashboardModelObject(map);          
            }
        });
    }
    
    @POST
    @Path("editor/xmla/dimensionelementpath")
    @Produces(MediaType.APPLICATION_JSON)
    public void getDimensionElementPath(@Suspended final AsyncResponse asyncResponse, final XmlaEditorElementPathRequest request) {
        commonHandling(asyncResponse, new  Invoker<List<XmlaDimensionElement>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<List<XmlaDimensionElement>> resultHandler) { 
                // The path comes back as a list of dimension elements and is serialized in order
                // under "values".
                return engine.getDimensionElementPath(request, resultHandler);
            }
        },request.getContext(), produceBaseResultHandlerListOfT(asyncResponse));
    }
    
    @POST
    @Path("editor/datasource/parametervalues")
    @Produces(MediaType.APPLICATION_JSON)
    public void getParameterValues(@Suspended final AsyncResponse asyncResponse, final MetadataProviderParameterValuesRequest request) {
        commonHandling(asyncResponse, new  Invoker<List<ValueDescriptor>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<List<ValueDescriptor>> resultHandler) { 
                // Parameter values are serialized through the shared list handler.
                return engine.getParameterValues(request, resultHandler);
            }
        },request.getContext(), produceBaseResultHandlerListOfT(asyncResponse));
    }
    
    
    @POST
    @Path("editor/datasource/getadditionalmetadata")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void getDataSourceAdditionalMetadata(
            @Suspended final AsyncResponse asyncResponse, 
            final AdditionalMetadataRequestDTO request) {
 
        commonHandling(asyncResponse, new Invoker<List<MetadataItem>>() {
            @Override
            public TaskHandle invoke(IRevealEngineResultHandler<List<MetadataItem>> resultHandler) { 
                // The additional metadata items are returned through the same list shape as
                // getchildren.
                return engine.getAdditionalMetadata(request, resultHandler);
            }
        },request.getContext(), produceBaseResultHandlerListOfT(asyncResponse));
    }
    
    @POST
    @Path ("editor/generic_oauth/token")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)    
    @Produces(MediaType.APPLICATION_JSON)
    public void genericOAuthTokenFromCode(@Suspended final AsyncResponse asyncResponse, @HeaderParam("tokenUrl") String tokenUrl,  InputStream requestBody) throws IOException {
        String body;
        try (Scanner scanner = new Scanner(requestBody, StandardCharsets.UTF_8.name())) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. A completely empty body makes next() throw
            // NoSuchElementException. Closing the Scanner also closes requestBody.
            body = scanner.useDelimiter("\\A").next();
        }

        // Only the token endpoints that the host lists in the OAUTH_TOKEN_URLS setting are called.
        if (!Arrays.asList(new RevealRestSettings(RevealEngineLocator.properties).getStringValue(RevealEngineConstants.OAUTH_TOKEN_URLS, "").trim().split("\\s*,\\s*")).contains(tokenUrl)) {
            // Rejected URLs get a 400 with a plain-text message, and no outbound request is made.
            asyncResponse.resume(Response.status(Response.Status.BAD_REQUEST).entity("The token URL is not listed in the OAUTH_TOKEN_URLS setting.").build());
            return;
        }
        
        // The client's form body is sent unchanged to the token endpoint as a form POST that asks
        // for JSON. The reply is read as a string.
        HttpRequestBuilder.create()
        .setURL(tokenUrl)
        .setHttpMethod(SessionHTTPMethod.POST)
        .setAccept(MediaType.APPLICATION_JSON)
        .setBody(body)
        .setContentType(MediaType.APPLICATION_FORM_URLENCODED)
        .setResponseType(SessionResponseType.STRING)
        .setSuccessHandler(new ObjectBlock() {
            public void invoke(Object obj) {
                // The token endpoint's reply is passed to the client as the response body with no
                // reshaping.
                asyncResponse.resume(obj);
            }
        })
        .setErrorHandler(new CloudErrorBlock() {
            public void invoke(CloudError err) {
                // Every failure from the token endpoint is sent back as a 400 carrying that
                // error's message.
                asyncResponse.resume(Response.status(Response.Status.BAD_REQUEST).entity(err.getErrorMessage()).build());
            }
        })
        .buildAndExecute();
    }

    
    /**
     * A single deferred engine call. commonHandling supplies the result handler, the
     * implementation starts the work, and the returned TaskHandle is what gets registered on the
     * response.
     */
    private interface Invoker<T> {
        TaskHandle invoke(IRevealEngineResultHandler<T> resultHandler);
    }
    
    
}
