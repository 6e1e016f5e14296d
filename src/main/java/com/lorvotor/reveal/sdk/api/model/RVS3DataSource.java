package com.lorvotor.reveal.sdk.api.model;

public class RVS3DataSource extends RVDashboardDataSource
{
    private String _region;

    /**
     * Its setter returns void, unlike setRegion, so it cannot be used as an expression.
     */
    private String _awsAccountId;

    /**
     * Set region
     */
    public String setRegion(String value) { return _region = value; }
    /**
     * Get region
     */
    public String getRegion() { return _region; }

    /**
     * Get AWS account Id
     */
    public String getAWSAccountId() { return _awsAccountId; }
    /**
     * Set AWS account Id
     */
    public void setAWSAccountId(String value) { _awsAccountId = value; }
	
}
