package com.lorvotor.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class HttpRequestBuilderTest {
    private static CompletableFuture<Object> post(String url, String body) {
        CompletableFuture<Object> result = new CompletableFuture<>();
        HttpRequestBuilder.create()
                .setURL(url)
                .setHttpMethod(SessionHTTPMethod.POST)
                .setAccept("application/json")
                .setBody(body)
                .setContentType("application/x-www-form-urlencoded")
                .setResponseType(SessionResponseType.STRING)
                .setSuccessHandler(new ObjectBlock() {
                    public void invoke(Object obj) {
                        result.complete(obj);
                    }
                })
                .setErrorHandler(new CloudErrorBlock() {
                    public void invoke(CloudError err) {
                        result.complete(err);
                    }
                })
                .buildAndExecute();
        return result;
    }

    @Test
    void postsFormBodyAndHandsAnswerToSuccessBlock() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/token", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] answer = ("{\"method\":\"" + exchange.getRequestMethod() + "\",\"type\":\"" + type
                    + "\",\"form\":\"" + form + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        server.start();
        try {
            Object answer = post("http://127.0.0.1:" + server.getAddress().getPort() + "/token",
                    "grant_type=authorization_code&code=abc").get(10, TimeUnit.SECONDS);
            assertEquals("{\"method\":\"POST\",\"type\":\"application/x-www-form-urlencoded\","
                    + "\"form\":\"grant_type=authorization_code&code=abc\"}", answer);
        } finally {
            server.stop(0);
        }
    }

    @Test
    void refusedConnectionGoesToErrorBlock() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Object answer = post("http://127.0.0.1:" + port + "/token", "code=abc").get(10, TimeUnit.SECONDS);
        assertTrue(answer instanceof CloudError);
        assertTrue(((CloudError) answer).getErrorMessage() != null);
    }
}
