package com.lorvotor.reveal.engine.init.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorvotor.reveal.engine.init.InitializeParameterBuilder;
import com.lorvotor.reveal.engine.init.RevealEngineInitializer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.glassfish.grizzly.http.server.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The REST API over HTTP, served by the host example on a free port.
 */
class HostExampleTest
{
    /**
     * Pinned to HTTP/1.1 and shared by every request in the class.
     */
    private static final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
    private static final ObjectMapper mapper = new ObjectMapper();
    private static HttpServer server;
    private static String base;

    @BeforeAll
    static void start() throws Exception
    {
        // Set before HostExample.start so they are in place when the engine starts; the dashboards
        // directory is new and empty on each run.
        System.setProperty("reveal.DASHBOARDS_ROOT_DIR", Files.createTempDirectory("dashboards").toString());
        System.setProperty("reveal.LOCALFILE_ROOT_DIR", Path.of("src/test/resources/files").toAbsolutePath().toString());
        int port;
        // Binding to port 0 lets the system pick a free port, which is read and released before
        // the server binds it.
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        server = HostExample.start(port);
        base = "http://localhost:" + port + "/reveal-api/";
    }

    @AfterAll
    static void stop()
    {
        // Also clears the DB_USER property that the credentials test sets.
        server.shutdownNow();
        System.clearProperty("reveal.DB_USER");
    }

    /**
     * With a body the request becomes a POST with the given content type, and without one it is a
     * plain GET. The answer is kept as raw bytes so binary documents come back unchanged.
     */
    private static HttpResponse<byte[]> send(String path, String contentType, byte[] body) throws Exception
    {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path));
        if (body != null)
            request.header("Content-Type", contentType).POST(HttpRequest.BodyPublishers.ofByteArray(body));
        return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * Any status other than 200 fails the test with the body as its message. Otherwise the body is
     * parsed into a raw Map, so nested objects arrive as Maps and JSON numbers as Integer or
     * Double.
     */
    private static Map json(HttpResponse<byte[]> response) throws Exception
    {
        assertEquals(200, response.statusCode(), () -> new String(response.body()));
        return mapper.readValue(response.body(), Map.class);
    }

    /**
     * The model is saved with Title "Old" under the name "Sales", yet it loads with Title "Sales".
     * So the saved name replaces the model's title, and the loaded model also carries __trial set
     * to true.
     */
    @Test
    void saveLoadAndDashboardDocuments() throws Exception
    {
        String model = "{\"Title\":\"Old\",\"Widgets\":[]}";
        assertEquals(200, send("DashboardFile", "application/json", ("{\"id\":\"sales\",\"name\":\"Sales\",\"model\":" + model + "}").getBytes()).statusCode());
        Map loaded = json(send("DashboardFile/sales", null, null));
        assertEquals("sales", loaded.get("id"));
        assertEquals("Sales", ((Map) loaded.get("model")).get("Title"));
        assertEquals(true, ((Map) loaded.get("model")).get("__trial"));

        // An unknown id gives 404 with a message quoting the id, and an id that is a single
        // encoded space gives 400.
        HttpResponse<byte[]> missing = send("DashboardFile/none", null, null);
        assertEquals(404, missing.statusCode());
        assertTrue(new String(missing.body()).contains("'none' not found"));
        assertEquals(400, send("DashboardFile/%20", null, null).statusCode());

        // CreateRDash turns a model into bytes starting with "PK", the zip signature.
        // ReadDashboardDocument reads those bytes back to the model with its original title "Old",
        // while bytes that are not such a document give 500.
        HttpResponse<byte[]> rdash = send("DashboardFile/CreateRDash", "application/json", model.getBytes());
        assertEquals(200, rdash.statusCode());
        assertArrayEquals(new byte[] { 'P', 'K' }, new byte[] { rdash.body()[0], rdash.body()[1] });
        Map read = json(send("DashboardFile/ReadDashboardDocument", "application/octet-stream", rdash.body()));
        assertEquals("Old", read.get("Title"));
        assertEquals(500, send("DashboardFile/ReadDashboardDocument", "application/octet-stream", "not a dashboard".getBytes()).statusCode());
    }

    /**
     * The widget reads sales.csv through the CSV provider from the local-file root set in start,
     * and pivots Sales by Country. The answer must list UK 70 before US 150, with the numbers
     * parsed as doubles, alongside __trial set to true.
     */
    @Test
    void csvWidgetData() throws Exception
    {
        String widget = "{\"context\": {\"dataSources\": [{\"Id\": \"__LOCALDATA\", \"Provider\": \"LOCALFILE\"}, {\"Id\": \"__CSV\", \"Provider\": \"CSVLOCALFILEPROVIDER\"}]},"
                + " \"widget\": {\"Id\": \"w\", \"DataSpec\": {\"_type\": \"TabularDataSpec\", \"DataSourceItem\": {\"Id\": \"i\", \"DataSourceId\": \"__CSV\","
                + " \"ResourceItem\": {\"Id\": \"sales.csv\", \"DataSourceId\": \"__LOCALDATA\", \"Properties\": {\"URI\": \"local:/sales.csv\"}}},"
                + " \"Fields\": [{\"FieldName\": \"Country\"}, {\"FieldName\": \"Sales\", \"DataType\": 1}]},"
                + " \"VisualizationDataSpec\": {\"_type\": \"PivotVisualizationDataSpec\", \"Rows\": [{\"FieldName\": \"Country\", \"Sorting\": 1}],"
                + " \"Values\": [{\"FieldName\": \"Sales\", \"AggregationType\": 0}]}}}";
        Map data = json(send("dashboard/editor/widget/data", "application/json; charset=UTF-8", widget.getBytes()));
        assertEquals(true, data.get("__trial"));
        assertEquals(List.of(List.of("UK", 70.0), List.of("US", 150.0)), ((Map) ((Map) data.get("value")).get("table")).get("rows"));
    }

    @Test
    void verifyCredentialsWithTheExampleCredentials() throws Exception
    {
        String ds = "{\"Id\": \"db\", \"Provider\": \"MYSQL\", \"Properties\": {\"Host\": \"127.0.0.1\", \"Port\": 3306}}";
        byte[] body = ("{\"context\": {\"dataSources\": [" + ds + "]}, \"dataSource\": " + ds + "}").getBytes();
        System.setProperty("reveal.DB_USER", "root");
        System.setProperty("reveal.DB_PASSWORD", "wrong");
        Map refused = json(send("dashboard/editor/datasource/verifycredentials", "application/json", body));
        assertEquals(false, refused.get("verified"));
        assertTrue(((String) refused.get("errorMessage")).contains("Access denied for user 'root'"), refused.toString());
        System.setProperty("reveal.DB_PASSWORD", "");
        assertEquals(Map.of("verified", true), json(send("dashboard/editor/verifycredentials", "application/json", body)));
    }

    /**
     * The client sends rows that are already aggregated and asks for csv; the response body is the
     * produced file itself, checked for both rows.
     */
    @Test
    void exportDataStreamsTheExportToolsFile() throws Exception
    {
        String data = "{\"format\": \"csv\", \"title\": \"Sales\", \"widgetsData\": [{\"title\": \"By country\", \"columns\": [\"Country\", \"Sales\"],"
                + " \"rows\": [[\"US\", 150], [\"UK\", 70]]}]}";
        HttpResponse<byte[]> csv = send("dashboard/exportData", "application/json", data.getBytes());
        assertEquals(200, csv.statusCode(), () -> new String(csv.body()));
        assertTrue(new String(csv.body()).contains("US,150") && new String(csv.body()).contains("UK,70"), () -> new String(csv.body()));
    }

    /**
     * Posts a URL-encoded form to the relay, naming the real endpoint in the tokenUrl header; the
     * body is read as a String so it can be compared exactly.
     */
    private static HttpResponse<String> token(String tokenUrl, String form) throws Exception
    {
        return client.send(HttpRequest.newBuilder(URI.create(base + "dashboard/editor/generic_oauth/token")).header("tokenUrl", tokenUrl)
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * A local endpoint answers 200 with an access token when the form holds code=good, and 400
     * with invalid_grant otherwise. The relay must pass either answer back with its status and
     * body unchanged.
     */
    @Test
    void oauthTokenAnswerOrItsError() throws Exception
    {
        com.sun.net.httpserver.HttpServer endpoint = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        endpoint.createContext("/", exchange -> {
            boolean good = new String(exchange.getRequestBody().readAllBytes()).contains("code=good");
            byte[] bytes = (good ? "{\"access_token\":\"t\"}" : "{\"error\":\"invalid_grant\"}").getBytes();
            exchange.sendResponseHeaders(good ? 200 : 400, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        endpoint.start();
        String tokenUrl = "http://127.0.0.1:" + endpoint.getAddress().getPort() + "/token";
        // Two entries separated by a comma and a space; the local URL must still match, so the
        // space is not part of an entry.
        System.setProperty("reveal.OAUTH_TOKEN_URLS", "https://example.test/token, " + tokenUrl);
        // an endpoint that the setting doesn't list is not called
        HttpResponse<String> unlisted = token("http://127.0.0.1:" + endpoint.getAddress().getPort() + "/other", "grant_type=authorization_code&code=good");
        assertEquals(List.of(400, "The token URL is not listed in the OAUTH_TOKEN_URLS setting."), List.of(unlisted.statusCode(), unlisted.body()));
        HttpResponse<String> good = token(tokenUrl, "grant_type=authorization_code&code=good");
        HttpResponse<String> bad = token(tokenUrl, "grant_type=authorization_code&code=bad");
        // Stopped before the last call, so the relay meets a closed port and must answer 400 with
        // a non-empty body.
        endpoint.stop(0);
        assertEquals(List.of(200, "{\"access_token\":\"t\"}"), List.of(good.statusCode(), good.body()));
        assertEquals(List.of(400, "{\"error\":\"invalid_grant\"}"), List.of(bad.statusCode(), bad.body()));
        HttpResponse<String> refused = token(tokenUrl, "grant_type=authorization_code&code=good");
        assertEquals(400, refused.statusCode());
        assertTrue(!refused.body().isEmpty());
    }

    @Test
    void secondInitializeIsRefused()
    {
        // start already initialized the engine through the host example, so any further initialize
        // call fails with this message whatever its parameters.
        RuntimeException e = assertThrows(RuntimeException.class, () -> RevealEngineInitializer.initialize(new InitializeParameterBuilder().build()));
        assertEquals("Reveal has already been initialized.", e.getMessage());
    }
}
