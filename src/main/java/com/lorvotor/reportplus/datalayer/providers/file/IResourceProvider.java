/*
 * Declares how a provider hands over the raw bytes of an item's file together with its content
 * type, which ResourceLoader then stores in the download cache.
 */
package com.lorvotor.reportplus.datalayer.providers.file;

import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.ProviderDataRequest;

import java.io.IOException;

/**
 * A provider whose items are files (a local file, a web resource, the answer of a REST call):
 * the file of request.getDataSourceItem(), read with request.getAuthenticationInfo().
 * ResourceLoader reads them through the download cache.
 */
public interface IResourceProvider {
    /**
     * Failures are thrown; ResourceLoader turns an IOException or RuntimeException into an error
     * for its own caller.
     */
    Resource getResource(IDataLayerContext context, ProviderDataRequest request) throws IOException;

    /** The content of a file and its content type. */
    class Resource {
        private final byte[] content;
        private final String contentType;

        public Resource(byte[] content, String contentType) {
            // The array is kept as given, and getContent returns that same array.
            this.content = content;
            this.contentType = contentType;
        }

        public byte[] getContent() {
            return content;
        }

        public String getContentType() {
            return contentType;
        }
    }
}
