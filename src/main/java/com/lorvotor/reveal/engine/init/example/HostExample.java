package com.lorvotor.reveal.engine.init.example;

import com.lorvotor.reveal.engine.init.InitializeParameterBuilder;
import com.lorvotor.reveal.engine.init.RevealEngineInitializer;
import com.lorvotor.reveal.sdk.api.IRVUserContext;
import com.lorvotor.reveal.sdk.api.RVUsernamePasswordDataSourceCredential;
import com.lorvotor.reveal.sdk.rest.RVContainerRequestAwareUserContextProvider;

import jakarta.ws.rs.container.ContainerRequestContext;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * The host example: does a host application's part and no more. It initializes the engine with
 * the default dashboard provider (dashboards in the folder of the reveal.DASHBOARDS_ROOT_DIR
 * system property, by default Dashboards), a user context provider that takes the user from the
 * User-Id header, the local files folder (reveal.LOCALFILE_ROOT_DIR, by default Data) and the
 * export settings that point at the stand-ins in stubs/, an authentication provider that answers
 * every data source with the user name and password of the reveal.DB_USER and reveal.DB_PASSWORD
 * system properties (no credentials while reveal.DB_USER is unset), then serves the REST API with
 * Jersey on Grizzly at http://localhost:&lt;reveal.port, by default 5111&gt;/reveal-api/.
 */
public class HostExample
{
    private static final Logger log = Logger.getLogger("io.revealbi");

    public static void main(String[] args) throws InterruptedException
    {
        int port = Integer.getInteger("reveal.port", 5111);
        start(port);
        log.info("Serving http://localhost:" + port + "/reveal-api/");
        Thread.currentThread().join();
    }

    public static HttpServer start(int port)
    {
        RevealEngineInitializer.initialize(new InitializeParameterBuilder()
                .setUserContextProvider(new HeaderUserContextProvider())
                .setAuthProvider((userContext, dataSource) -> System.getProperty("reveal.DB_USER") == null ? null
                        : new RVUsernamePasswordDataSourceCredential(System.getProperty("reveal.DB_USER"), System.getProperty("reveal.DB_PASSWORD", "")))
                .setLocalFilesStoragePath(System.getProperty("reveal.LOCALFILE_ROOT_DIR", "Data"))
                .setExportToolContainerPath("target/exporttool")
                .setSdkJsDistributionFile("stubs/web/dashboard-page.js")
                .setChromiumExecutablePath("/usr/bin/chromium")
                .build());
        ResourceConfig config = new ResourceConfig(RevealEngineInitializer.getClassesToRegister());
        return GrizzlyHttpServerFactory.createHttpServer(URI.create("http://localhost:" + port + "/reveal-api/"), config);
    }

    static class HeaderUserContextProvider extends RVContainerRequestAwareUserContextProvider
    {
        @Override
        protected IRVUserContext getUserContext(ContainerRequestContext requestContext)
        {
            String header = requestContext.getHeaderString("User-Id");
            String userId = header != null ? header : "guest";
            return new IRVUserContext()
            {
                private final Map<String, Object> properties = new HashMap<>();

                @Override
                public String getUserId()
                {
                    return userId;
                }

                @Override
                public Map<String, Object> getProperties()
                {
                    return properties;
                }
            };
        }
    }
}
