package com.lorvotor.reveal.engine.export;

import com.lorvotor.reveal.engine.api.ExportToolSettings;
import com.lorvotor.reveal.engine.init.internal.ToolsResourceLoc;
import jakarta.ws.rs.container.AsyncResponse;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.Base64;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ExportTest {
    static ExportToolSettings settings;

    @BeforeAll
    static void setUp() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("SDK_JS_DISTRIBUTION_FILE", "stubs/web/dashboard-page.js");
        properties.put("exportToolContainerPath", "target/exporttool");
        properties.put("exportToolEnableDownload", false);
        settings = new ExportToolSettings(properties);
        ExportToolService.setBrowser(new PlaywrightBrowser(settings));
    }

    @Test
    void renderHtmlGivesPngOfTheSizeItNames() throws Exception {
        ToolsResourceLoc.threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        ToolsResourceLoc.exportService = ExportToolService.getInstance();
        CompletableFuture<Object> answer = new CompletableFuture<>();
        AsyncResponse response = (AsyncResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { AsyncResponse.class },
                (proxy, method, args) -> method.getName().equals("resume") && answer.complete(args[0]));
        new ToolsResourceLoc().renderHtml(response, "<div style=\"width: 320px; height: 150px; background: red\">chart</div>");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode((String) answer.get(60, TimeUnit.SECONDS))));
        assertEquals(320, image.getWidth());
        assertEquals(150, image.getHeight());
    }
}
