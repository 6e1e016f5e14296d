/*
 * Both methods return nothing, so a conversion must change the given item in place.
 */
package com.lorvotor.reportplus.datalayer.api;

/**
 * A metadata provider whose items must be turned into the SDK's form before the host's encoder
 * and filter see them, and back afterwards.
 */
public interface ISdkModelAware
{
    void prepareForSdkModel(MetadataItem item);

    void unprepareForSdkModel(MetadataItem item);
}
