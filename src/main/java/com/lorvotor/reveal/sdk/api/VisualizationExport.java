/*
 * Carries only a visualization id, given in the constructor or set later; the no-argument
 * constructor leaves it null until setVisualizationId is called.
 */
package com.lorvotor.reveal.sdk.api;

/**
 * A visualization (widget) of the dashboard named for an export, by its id.
 */
public class VisualizationExport {
    private String visualizationId;

    public VisualizationExport() {
    }

    public VisualizationExport(String visualizationId) {
        this.visualizationId = visualizationId;
    }

    public void setVisualizationId(String visualizationId) {
        this.visualizationId = visualizationId;
    }
}
