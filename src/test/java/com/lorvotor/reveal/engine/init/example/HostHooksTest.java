/*
 * Starts the engine with a set of host hooks and serves its resources through a Grizzly server.
 * Alongside it runs a small JDK file server that hands out one CSV, and only for the bearer token
 * "good". The user comes from the User-Id header on each request, so the same endpoints answer
 * differently for "ann" and "bob". The tests check that dashboard authorization blocks other
 * users, and that the object filter and encoder shape the MySQL database list. They also check
 * that REST data is fetched from the URL the resolver builds, with credentials from the auth
 * provider.
 */
package com.lorvotor.reveal.engine.init.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorvotor.reveal.engine.init.InitializeParameterBuilder;
import com.lorvotor.reveal.engine.init.RevealEngineInitializer;
import com.lorvotor.reveal.sdk.api.IRVAuthenticationResolver;
import com.lorvotor.reveal.sdk.api.IRVDashboardAuthorizationProvider;
import com.lorvotor.reveal.sdk.api.IRVDataSourceCredential;
import com.lorvotor.reveal.sdk.api.IRVObjectEncoder;
import com.lorvotor.reveal.sdk.api.IRVObjectFilter;
import com.lorvotor.reveal.sdk.api.IRVUserContext;
import com.lorvotor.reveal.sdk.api.RVBearerTokenDataSourceCredential;
import com.lorvotor.reveal.sdk.api.RVUsernamePasswordDataSourceCredential;
import com.lorvotor.reveal.sdk.api.model.RVDashboardDataSource;
import com.lorvotor.reveal.sdk.api.model.RVDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVMySqlDataSource;
import com.lorvotor.reveal.sdk.api.model.RVMySqlDataSourceItem;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The host hooks over HTTP, the engine started by a host that sets them (user from the User-Id
 * header as in the host example).
 */
class HostHooksTest
{
    private static final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
    private static HttpServer server;
    private static com.sun.net.httpserver.HttpServer files;
    private static String base;

    @BeforeAll
    static void start() throws Exception
    {
        files = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only path /ann.csv with header "Bearer good" gets 200 and a two-column CSV; any other
        // path or token gets 401 "refused", so a wrong user or credential shows up as a failed
        // load.
        files.createContext("/", exchange -> {
            boolean ok = exchange.getRequestURI().getPath().equals("/ann.csv") && "Bearer good".equals(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = (ok ? "Country,Sales\nUK,70\nUS,150\n" : "refused").getBytes();
            exchange.sendResponseHeaders(ok ? 200 : 401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        String filesBase = "http://127.0.0.1:" + files.getAddress().getPort() + "/";
        System.setProperty("reveal.DASHBOARDS_ROOT_DIR", Files.createTempDirectory("dashboards").toString());
        RevealEngineInitializer.initialize(new InitializeParameterBuilder()
                .setUserContextProvider(new HostExample.HeaderUserContextProvider())
                .setExportToolEnableDownload(false)
                .setDashboardAuthorizationProvider(new IRVDashboardAuthorizationProvider() {
                    // Only the id "secret" is restricted, and only ann may read it; every other id
                    // is open to all users, and write permission follows read.
                    public boolean hasReadPermission(IRVUserContext user, String id) { return !id.equals("secret") || user.getUserId().equals("ann"); }
                    public boolean hasWritePermission(IRVUserContext user, String id) { return hasReadPermission(user, id); }
                })
                .setAuthProvider(new IRVAuthenticationResolver() {
                    public IRVDataSourceCredential resolveCredentials(IRVUserContext user, RVDashboardDataSource ds) {
                        // MySQL sources get user root with an empty password; every other source
                        // gets bearer token "good", the one the file server accepts.
                        return ds instanceof RVMySqlDataSource ? new RVUsernamePasswordDataSourceCredential("root", "") : new RVBearerTokenDataSourceCredential("good", null);
                    }
                    // The account id itself becomes the bearer token, so account "good" passes the
                    // file server and "bad" is refused.
                    public IRVDataSourceCredential getCredentialsById(IRVUserContext user, String id) { return new RVBearerTokenDataSourceCredential(id, null); }
                })
                .setRestUrlResolver((user, item) -> filesBase + user.getUserId() + ".csv")
                .setObjectFilter(new IRVObjectFilter() {
                    public boolean filter(IRVUserContext user, RVDashboardDataSource ds) { return true; }
                    // Keeps only items whose database is mysql or information_schema; every item
                    // reaching this filter is cast to a MySQL item.
                    public boolean filter(IRVUserContext user, RVDataSourceItem item) { return Set.of("mysql", "information_schema").contains(((RVMySqlDataSourceItem) item).getDatabase()); }
                })
                .setObjectEncoder(new IRVObjectEncoder() {
                    public RVDashboardDataSource encode(IRVUserContext user, RVDashboardDataSource ds) { return null; }
                    // Upper-cases each item's title in place, which is why the browse test expects
                    // INFORMATION_SCHEMA and MYSQL.
                    public RVDataSourceItem encode(IRVUserContext user, RVDataSourceItem item) { item.setTitle(item.getTitle().toUpperCase()); return item; }
                })
                .build());
        int port;
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        base = "http://localhost:" + port + "/reveal-api/";
        // Built after initialize has run, registering the initializer's resource classes under the
        // same base path the tests call.
        server = GrizzlyHttpServerFactory.createHttpServer(URI.create(base), new ResourceConfig(RevealEngineInitializer.getClassesToRegister()));
    }

    @AfterAll
    static void stop()
    {
        server.shutdownNow();
        files.stop(0);
    }

    /**
     * Every request carries the User-Id header; a body turns it into a JSON POST, otherwise it is
     * a GET.
     */
    private static HttpResponse<String> send(String user, String path, String body) throws Exception
    {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path)).header("User-Id", user);
        if (body != null)
            request.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body));
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Fails the test on any status but 200, with the body as message; otherwise parses the body
     * into a raw Map.
     */
    private static Map json(HttpResponse<String> response) throws Exception
    {
        assertEquals(200, response.statusCode(), response::body);
        return new ObjectMapper().readValue(response.body(), Map.class);
    }

    /**
     * bob gets 403 both when saving and when loading "secret", while ann succeeds. The saved model
     * has no Title, yet it loads with Title "Secret", taken from the saved name.
     */
    @Test
    void dashboardAuthorizationRefusesOtherUsers() throws Exception
    {
        String save = "{\"id\":\"secret\",\"name\":\"Secret\",\"model\":{\"Widgets\":[]}}";
        assertEquals(403, send("bob", "DashboardFile", save).statusCode());
        assertEquals(200, send("ann", "DashboardFile", save).statusCode());
        assertEquals(403, send("bob", "DashboardFile/secret", null).statusCode());
        assertEquals("Secret", ((Map) json(send("ann", "DashboardFile/secret", null)).get("model")).get("Title"));
    }

    /**
     * Browses the children of the MySQL server as ann. The sorted titles must be exactly the two
     * databases the filter keeps, upper-cased by the encoder.
     */
    @Test
    void objectFilterAndEncoderShapeTheBrowsedDatabases() throws Exception
    {
        String server = "{\"Id\":\"my\",\"Provider\":\"MYSQL\",\"Properties\":{\"Host\":\"127.0.0.1\",\"Port\":3306}}";
        Map children = json(send("ann", "dashboard/editor/datasource/getchildren", "{\"context\":{\"dataSources\":[" + server + "]},"
                + "\"dataSource\":" + server + ",\"parentItem\":{\"dataSource\":" + server + "}}"));
        assertEquals(List.of("INFORMATION_SCHEMA", "MYSQL"), ((List<Map>) children.get("values")).stream().map(mi -> ((Map) mi.get("dataSourceItem")).get("Title")).sorted().toList());
    }

    /**
     * The REST resource item carries no URL, so the resolver supplies ann's CSV address and the
     * auth provider's bearer "good" unlocks it. The grid over Country then yields rows UK and US.
     */
    @Test
    void restUrlResolverAndCredentialsByIdAreUsed() throws Exception
    {
        String sources = "{\"dataSources\":[{\"Id\":\"rest\",\"Provider\":\"REST\"},{\"Id\":\"__CSV\",\"Provider\":\"CSVLOCALFILEPROVIDER\"}]}";
        Map data = json(send("ann", "dashboard/editor/widget/data", "{\"context\":" + sources + ", \"widget\": {\"Id\": \"w\", \"DataSpec\": {\"_type\": \"TabularDataSpec\","
                + " \"DataSourceItem\": {\"Id\": \"i\", \"DataSourceId\": \"__CSV\", \"ResourceItem\": {\"Id\": \"r\", \"DataSourceId\": \"rest\"}},"
                + " \"Fields\": [{\"FieldName\": \"Country\"}, {\"FieldName\": \"Sales\", \"DataType\": 1}]},"
                + " \"VisualizationDataSpec\": {\"_type\": \"GridVisualizationDataSpec\", \"Columns\": [{\"FieldName\": \"Country\"}]}}}"));
        assertEquals(List.of(List.of("UK"), List.of("US")), ((Map) ((Map) data.get("value")).get("table")).get("rows"));

        // Verifying the REST source with an accountId goes through getCredentialsById, so "good"
        // must verify true and "bad" false.
        for (String account : new String[] { "good", "bad" })
            assertEquals(account.equals("good"), json(send("ann", "dashboard/editor/datasource/verifycredentials", "{\"context\":" + sources
                    + ", \"dataSource\": {\"Id\":\"rest\",\"Provider\":\"REST\"}, \"accountId\": \"" + account + "\"}")).get("verified"));
    }
}
