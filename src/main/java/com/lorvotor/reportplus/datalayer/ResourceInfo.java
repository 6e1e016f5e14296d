/*
 * Pairs a cache key with a content type; both are fixed at construction and only read afterwards.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * A cached resource: the key it is cached under and its content type.
 */
public class ResourceInfo
{
    private final String cacheKey;
    private final String contentType;

    public ResourceInfo(String cacheKey, String contentType)
    {
        this.cacheKey = cacheKey;
        this.contentType = contentType;
    }

    public String getCacheKey()
    {
        return cacheKey;
    }

    public String getContentType()
    {
        return contentType;
    }
}
