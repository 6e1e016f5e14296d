/*
 * A JAX-RS provider that writes any IJSONSerializable response entity as JSON text. writeTo
 * converts the object to a map, serializes it through NativeDataLayerUtility, and only then writes
 * UTF-8 text, so a serialization error fails before any body bytes go out.
 */
package com.lorvotor.reveal.sdk.rest.jakarta;

import com.lorvotor.reportplus.dashboardmodel.IJSONSerializable;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerException;
import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;
import com.lorvotor.reportplus.datalayer.ReportPlusError;

import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.ext.MessageBodyWriter;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * A body writer to write any type of {@link IJSONSerializable}.
 */
@Provider
@Produces(MediaType.APPLICATION_JSON)
public class DashboardModelObjectBodyWriter implements MessageBodyWriter<IJSONSerializable> {
    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return IJSONSerializable.class.isAssignableFrom(type);
    }

    @Override
    public void writeTo(IJSONSerializable serializable, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType, MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException, WebApplicationException {
        HashMap json = serializable.toJson();
        // A one-element array lets the anonymous callback record an error, since a captured local
        // must be effectively final.
        ReportPlusError[] error = new ReportPlusError[1];
        final String serializedJson = NativeDataLayerUtility.serializeToJson(json, new DataLayerErrorBlock() {
            @Override
            public void invoke(ReportPlusError reportPlusError) {
                error[0] = reportPlusError;
            }
        });

        // The DataLayerException is wrapped because writeTo may only throw IOException or
        // WebApplicationException.
        if (error[0] != null) {
            throw new IOException(new DataLayerException(error[0]));
        }

        OutputStreamWriter writer = new OutputStreamWriter(entityStream, "UTF-8");
        writer.write(serializedJson);
        writer.flush();
        // Closing the OutputStreamWriter also closes the container's entity stream beneath it.
        writer.close();
    }
}
