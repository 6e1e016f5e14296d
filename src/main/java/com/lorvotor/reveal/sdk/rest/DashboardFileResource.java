/*
 * Provides REST endpoints under DashboardFile to load, save and convert dashboards. Reads and
 * writes go through the injected IRVDashboardProvider, and the optional authorization provider is
 * checked first. The user context comes from BaseResource, so the request filter must already have
 * run on the same thread. Stored dashboards are the compressed JSON bytes built by dashboardBytes,
 * and an RVUnauthorizedException from the provider becomes a 403 response.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.reportplus.dashboardmodel.DashboardModel;
import com.lorvotor.reportplus.dashboardmodel.DashboardSerializationHelper;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;
import com.lorvotor.reveal.utils.LValidator;
import com.lorvotor.reveal.sdk.api.IRVDashboardAuthorizationProvider;
import com.lorvotor.reveal.sdk.api.IRVDashboardProvider;
import com.lorvotor.reveal.sdk.api.IRVUserContext;
import com.lorvotor.reveal.sdk.api.RVUnauthorizedException;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Exposes support for fetching and uploading dashboards through the
 * {@link IRVDashboardProvider}.
 */
@Path("DashboardFile")
public abstract class DashboardFileResource extends BaseResource {
	/**
	 * The logger name is the prefix plus the simple class name, giving
	 * "io.revealbi.DashboardFileResource".
	 */
	private static final Logger log = Logger
			.getLogger("io.revealbi." + DashboardFileResource.class.getSimpleName());

	private final IRVDashboardProvider dashboardProvider;
	/**
	 * May be null; when it is, both getDashboard and uploadDashboard skip the permission check
	 * entirely.
	 */
	private final IRVDashboardAuthorizationProvider dashboardAuthProvider;

	public DashboardFileResource(IRVDashboardProvider dashboardProvider,
			IRVDashboardAuthorizationProvider dashboardAuthProvider) {
		this.dashboardProvider = dashboardProvider;
		this.dashboardAuthProvider = dashboardAuthProvider;
	}

	@Override
	protected Logger getLogger() {
		return log;
	}

	/**
	 * Returns the dashboard definition if the requester is authorized to read it.
	 * 
	 * @param dashboardId The ID of the dashboard to return
	 * @return The {@link DashboardModelResult}
	 */
	@GET
	@Path("{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getDashboard(@PathParam("id") String dashboardId) throws IOException{
		// A blank id such as "   " trims to length 0 and yields 400 before any provider lookup.
		if (dashboardId == null || dashboardId.trim().length() == 0) {
			return Response.status(Status.BAD_REQUEST).build();
		}
		if (dashboardProvider == null) {
			log.severe("Dashboard provider not configured");
			return Response.status(Status.INTERNAL_SERVER_ERROR.getStatusCode(), "DashboardProvider not configured").build();
		}
		
		IRVUserContext userContext = getUserContext();
		// Permission is checked before the provider is read, so a denied user never triggers a
		// fetch; a null user context is passed through as is.
		if (dashboardAuthProvider != null && !dashboardAuthProvider.hasReadPermission(userContext, dashboardId)) {
			throw new WebApplicationException(Status.FORBIDDEN);
		}
		
		InputStream in;
		try
		{
			in = dashboardProvider.getDashboard(userContext, dashboardId);
		}
		catch (RVUnauthorizedException exc)
		{
			throw new WebApplicationException(Status.FORBIDDEN);
		}
		// A null stream from the provider is treated as a missing dashboard.
		if (in == null) {
			return Response.status(Status.NOT_FOUND).build();
		}

		DashboardModel dashboard = DashboardSerializationHelper.deserializeDashboard(in);
		
		// Validation runs after deserialization, and any failure becomes a RuntimeException
		// carrying only the original message, not its cause.
		try {
			LValidator.validateL();
		}
		catch (Exception e) {
			throw new RuntimeException("Error: " + e.getMessage());
		}

		// The trial and grace flags are read from LValidator here and written into the model JSON
		// by DashboardModelResult.toJson.
		return Response.ok(new DashboardModelResult(dashboardId, dashboard, LValidator.getIsTrial(),
				LValidator.getIsOnGracePeriod())).build();
	}

	/**
	 * Built from the posted JSON map. "id" and "name" are cast to String, so non-string values
	 * raise ClassCastException, and "model" is cast to a map and handed to DashboardModel.
	 */
	public static class SaveDashboardFileRequest implements IJSONDeserializable {
		private String id;
		private String name;
		private DashboardModel model;

		public SaveDashboardFileRequest(HashMap<String, Object> json) {
			id = (String) json.get("id");
			name = (String) json.get("name");
			model = new DashboardModel((HashMap<String, Object>) json.get("model"));
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public DashboardModel getModel() {
			return model;
		}
	}

	/**
	 * Saves the dashboard if the requester is authorized to write to it.
	 * 
	 * @param request The {@link SaveDashboardFileRequest} to save
	 * @return {@link Response#ok()} if saved; a {@link WebApplicationException}
	 *         with {@link Status#FORBIDDEN} is thrown if the user is not
	 *         authorized to write to the dashboard
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	public Response uploadDashboard(SaveDashboardFileRequest request) throws IOException {
		DashboardModel model = request.getModel();
		
		String dashboardId = request.getId();
		String dashboardName = request.getName();

		// StringUtils.isEmpty treats null and "" as empty, so those leave the stored title alone,
		// while " " still replaces it.
		if (!StringUtils.isEmpty(dashboardName)) {
			model.setTitle(dashboardName);
		}

		IRVUserContext userContext = getUserContext();
		// The write check uses the id exactly as posted, which may be null.
		if (dashboardAuthProvider != null && !dashboardAuthProvider.hasWritePermission(userContext, dashboardId)) {
			throw new WebApplicationException(Status.FORBIDDEN);
		}
		
		// request.getModel() returns the same object as model, so a title set above is included in
		// the saved bytes.
		byte[] bytes = dashboardBytes(request.getModel());
		ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
		try
		{
			// The provider receives an in-memory stream over the compressed bytes.
			dashboardProvider.saveDashboard(userContext, dashboardId, stream);
		}
		catch (RVUnauthorizedException exc)
		{
			throw new WebApplicationException(Status.FORBIDDEN);
		}
		
		return Response.ok().build();
	}

	/**
	 * @exclude
	 * @param inputStream dashboard
	 * @return The dashboard model
	 */
	@POST
	@Path("ReadDashboardDocument")
	public Response readDashboardDocument(InputStream inputStream) {
		// Converts an uploaded dashboard document back into a model without saving it or checking
		// permissions; an I/O failure yields 500 with the exception text.
		DashboardModel dashboard = null;
		try {
			dashboard = DashboardSerializationHelper.deserializeDashboard(inputStream);
		} catch (IOException e) {
			return Response.serverError().entity("Failed to read dashboard: " + e).build();
		}

		return Response.ok(dashboard, "application/json").build();
	}

	/**
	 * Keeps the posted JSON map unchanged so that createRDash can build a DashboardModel from it.
	 */
	public static class CreateRDashRequest implements IJSONDeserializable {
		private HashMap<String, Object> json;

		public CreateRDashRequest(HashMap<String, Object> json) {
			this.json = json;
		}

		public HashMap<String, Object> getJson() {
			return json;
		}
	}

	/**
	 * Creates an rdash file with the dashboard model specified.
	 * 
	 * @param revealDash The dashboard model to save in the file
	 * @return The rdash file bytes
	 */
	@POST
	@Path("CreateRDash")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response createRDash(CreateRDashRequest revealDash) throws IOException {
		// Uses the same serialization as uploadDashboard, so the returned bytes match what a save
		// would store.
		byte[] bytes = dashboardBytes(new DashboardModel(revealDash.getJson()));
		return Response.ok(bytes).build();
	}

	private byte[] dashboardBytes(DashboardModel dashboard) throws IOException {
		return DashboardSerializationHelper.serializeCompressedJsonDashboardBytes(dashboard);
	}
}
