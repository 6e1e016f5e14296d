/*
 * Checks DashboardModelUtils against the first widget of the sales.json resource: which uses of a
 * field stand in the way of deleting it, and which fields the widget uses. Every test reloads the
 * widget, so no test sees another's changes. names() reduces the returned model objects to field
 * names, so the assertions compare names in order.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.DashboardElementType;
import com.lorvotor.reportplus.dashboardmodel.DashboardSerializationHelper;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;
import com.lorvotor.reportplus.dashboardmodel.Widget;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DashboardModelUtilsTest {
    private static Widget salesWidget() throws IOException {
        // The resource is read again on every call, and try-with-resources closes the stream after
        // deserializing; get(0) needs the dashboard to hold at least one widget.
        try (InputStream in = DashboardModelUtilsTest.class.getResourceAsStream("/sales.json")) {
            return DashboardSerializationHelper.deserializeDashboard(in).getWidgets().get(0);
        }
    }

    private static List<String> names(List<? extends IDashboardModelObject> fields) {
        // Each element is cast to Field, so any other kind of model object in the list would throw
        // ClassCastException here.
        return fields.stream().map(f -> ((Field) f).getFieldName()).collect(Collectors.toList());
    }

    @Test
    void deletionDependenciesAreTheUsesOfTheField() throws IOException {
        Widget widget = salesWidget();
        // Country: a grid column and a filter; Sales: the calculated field Margin.
        assertEquals(List.of("Country", "Country"), names(DashboardModelUtils.getDeletionDependencies(widget, "Country", DashboardElementType.FIELD)));
        assertEquals(List.of("Margin"), names(DashboardModelUtils.getDeletionDependencies(widget, "Sales", DashboardElementType.FIELD)));
        // A field that nothing uses gives an empty list, not null, so isEmpty() can be called
        // directly.
        assertTrue(DashboardModelUtils.getDeletionDependencies(widget, "Unused", DashboardElementType.FIELD).isEmpty());
    }

    @Test
    void referencedFieldsAreTheFieldsInUse() throws IOException {
        // The comparison is ordered, so the fields must come back as Country, Sales, Margin.
        assertEquals(List.of("Country", "Sales", "Margin"), names(DashboardModelUtils.getReferencedFields(salesWidget())));
    }
}
