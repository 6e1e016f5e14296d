/*
 * Checks that SdkModelUtils.getModel turns SDK dashboard filters into model filters: a list filter
 * becomes a TabularGlobalFilter, and a date filter becomes a DateGlobalFilter under the fixed id
 * "_date". It also checks that every chart type comes back unchanged after conversion to a
 * visualization type and back.
 */
package com.lorvotor.reveal.sdk.api.model;

import com.lorvotor.reportplus.dashboardmodel.DashboardDateRuleType;
import com.lorvotor.reportplus.dashboardmodel.DateGlobalFilter;
import com.lorvotor.reportplus.dashboardmodel.PeriodRelation;
import com.lorvotor.reportplus.dashboardmodel.PeriodType;
import com.lorvotor.reportplus.dashboardmodel.TabularGlobalFilter;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class RVDashboardFilterTest {
    @Test
    void tabularFilterGivesItsModelFilter() {
        TabularGlobalFilter model = (TabularGlobalFilter) SdkModelUtils.getModel(new RVDashboardFilter("Country", new ArrayList<>(List.of("US", "UK"))));
        // The one constructor argument, the field name, supplies the model's id, title and
        // selected field alike.
        assertEquals(List.of("Country", "Country", "Country"), List.of(model.getId(), model.getTitle(), model.getSelectedFieldName()));
        assertEquals(2, model.getSelectedItems().size());
        assertEquals("UK", model.getSelectedItems().get(1).getFieldValues().getObjectValue("Country"));
    }

    @Test
    void dateFiltersGiveTheirModelFilters() {
        DateGlobalFilter lastMonth = SdkModelUtils.getModel(new RVDateDashboardFilter("Period", RVDateFilterType.LAST_MONTH));
        assertEquals(List.of("_date", "Period", DashboardDateRuleType.LAST_MONTH), List.of(lastMonth.getId(), lastMonth.getTitle(), lastMonth.getRuleType()));

        Calendar from = new GregorianCalendar(2024, Calendar.JANUARY, 1);
        RVDateDashboardFilter filter = new RVDateDashboardFilter(new RVDateRange(from, new GregorianCalendar(2024, Calendar.MARCH, 31)));
        DateGlobalFilter model = SdkModelUtils.getModel(filter);
        assertEquals(DashboardDateRuleType.CUSTOM_RANGE, model.getRuleType());
        // assertSame requires the model to hold the very Calendar passed in, not a copy, so a
        // later change to from would show in the model.
        assertSame(from, model.getCustomDateRange().getFrom());

        // model was taken before setRule, yet the next checks see the change through it, so the
        // SDK filter and its model share one state; the new rule also replaces the custom range,
        // which turns null.
        filter.setRule(new RVDateRule(RVPeriodRelation.LAST, 3, RVPeriodType.MONTH));
        assertEquals(DashboardDateRuleType.CUSTOM_RULE, model.getRuleType());
        assertNull(model.getCustomDateRange());
        assertEquals(List.of(PeriodRelation.LAST, 3, PeriodType.MONTH), List.of(model.getCustomRule().getRelation(), model.getCustomRule().getCount(), model.getCustomRule().getPeriod()));
        assertEquals(RVPeriodType.MONTH, filter.getRule().getPeriodType());
    }

    @Test
    void chartTypesConvertBothWays() {
        for (RVChartType type : RVChartType.values()) {
            // Each value must come back unchanged, so no two RVChartType values may map to the
            // same visualization type.
            assertEquals(type, RVChartTypeHelper.toChartType(RVChartTypeHelper.toVisualizationType(type)));
        }
    }
}
