/*
 * A JAX-RS provider that turns a JSON request body into a dashboard-model object. isReadable
 * accepts any IJSONDeserializable subtype sent as JSON. readFrom parses the stream into an untyped
 * map and hands it, along with the requested class, to NativeDataLayerUtility, which builds the
 * instance.
 */
package com.lorvotor.reveal.sdk.rest.jakarta;

import com.lorvotor.reportplus.HashMapJsonDeserializer;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;
import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.ext.MessageBodyReader;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * A body reader to handle instances of {@link com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable}.
*/
@Provider
public class DashboardModelObjectBodyReader implements MessageBodyReader<IJSONDeserializable> {
    @Override
    public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // application/json is read with or without parameters such as a charset: only the type and
        // subtype are compared.
        return IJSONDeserializable.class.isAssignableFrom(type) && new MediaType(mediaType.getType(), mediaType.getSubtype()).equals(MediaType.APPLICATION_JSON_TYPE);
    }

    @Override
    public IJSONDeserializable readFrom(Class<IJSONDeserializable> type, Type genericType, Annotation[] annotations, MediaType mediaType, MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException, WebApplicationException {
        // The whole entity stream is parsed up front into a raw map. The object graph is built
        // from that map rather than from the stream.
        HashMap json = HashMapJsonDeserializer.deserializeJsonFromStream(entityStream);
        // The concrete requested class is passed in, not the interface, so the utility can tell
        // which type to build; its result is cast back to the interface.
        return (IJSONDeserializable) NativeDataLayerUtility.getInstanceFromJson(type, json);
    }
}
