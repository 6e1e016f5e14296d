package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents information about a visualization in the dashboard.
 */
@SuppressWarnings("unused")
public class RVVisualization {
    private String _title;
    /**
     * The Title of the visualization.
     */
    private String setTitle(String value) {
        _title = value;
        return value;
    }
    /**
     * The Title of the visualization.
     */
    public String getTitle() {
        return _title;
    }

    private String _id;
    /**
     * The Id of the visualization.
     */
    private String setId(String value) {
        _id = value;
        return value;
    }
    /**
     * The Id of the visualization.
     */
    public String getId() {
        return _id;
    }

    /**
     * Kept as a free string rather than VisualizationType, so nothing checks that it names a known
     * type.
     */
    private String _visualizationType;
    /**
     * The Type of the visualization.
     */
    private String setVisualizationType(String value) {
        _visualizationType = value;
        return value;
    }
    /**
     * The Type of the visualization.
     */
    public String getVisualizationType() {
        return _visualizationType;
    }

    /**
     * The setters are private, so title, id and type are fixed once constructed. Nulls are stored
     * as given.
     */
    public RVVisualization(String title, String id, String visualizationType) {
        this.setTitle(title);
        this.setId(id);
        this.setVisualizationType(visualizationType);
    }
}
