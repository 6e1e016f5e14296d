/*
 * Static helpers over the dashboard model. getDataSource finds a source by id, and the two
 * identifier methods build one string from a data source's provider and its sorted non-null
 * properties, either raw or trimmed and lower-cased. The dependency methods find what in a widget
 * uses a field. Uses come from two places: every map with a string FieldName anywhere in the
 * visualization data spec's JSON, and the TabularDataSpec filters. Calculated fields count when
 * their expression holds the name in brackets, and getReferencedFields reruns this search once per
 * field.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.DashboardElementType;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;
import com.lorvotor.reportplus.dashboardmodel.TabularDataSpec;
import com.lorvotor.reportplus.dashboardmodel.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Lookups over the dashboard model: data sources by id, data source identifiers, and what in a
 * widget uses which field.
 */
public final class DashboardModelUtils
{
    private DashboardModelUtils()
    {
    }

    public static BaseDataSource getDataSource(List<? extends BaseDataSource> dataSources, String id)
    {
        // A null list or id gives null; data sources with a null id never match.
        if (dataSources == null || id == null)
        {
            return null;
        }
        for (BaseDataSource dataSource : dataSources)
        {
            // The first match wins if ids repeat.
            if (id.equals(dataSource.getId()))
            {
                return dataSource;
            }
        }
        return null;
    }

    /**
     * The provider and the connection properties as given, sorted by name, such as
     * "MYSQL|Database=sales|Host=db1|Port=3306". Data sources that describe the same connection get
     * the same identifier.
     */
    public static String getNonCanonicalUniqueDataSourceIdentifier(BaseDataSource dataSource)
    {
        return identifier(dataSource, false);
    }

    /**
     * The same identifier in canonical form, each part trimmed and in lower case, so that the
     * credentials of a connection are found however its host or names are cased.
     */
    public static String getUniqueDataSourceIdentifierForCredentials(BaseDataSource dataSource)
    {
        return identifier(dataSource, true);
    }

    private static String identifier(BaseDataSource dataSource, boolean canonical)
    {
        // A null provider becomes the text "null", since part goes through String.valueOf.
        StringBuilder identifier = new StringBuilder(part(dataSource.getProvider(), canonical));
        NativeTypedDictionary properties = dataSource.getProperties();
        // Keys are sorted before any lower-casing, in case-sensitive String order, so the same
        // properties always give the same string whatever the map's order.
        for (String key : new TreeSet<String>(properties.getAllKeys()))
        {
            Object value = properties.getObjectValue(key);
            // Null-valued properties are left out, so {Host=db1, Port=null} and {Host=db1} give
            // the same identifier.
            if (value != null)
            {
                // Traced: provider MYSQL with Port=3306 and Host=" DB1 " gives "MYSQL|Host= DB1
                // |Port=3306" raw and "mysql|host=db1|port=3306" canonical.
                identifier.append('|').append(part(key, canonical)).append('=').append(part(value, canonical));
            }
        }
        return identifier.toString();
    }

    private static String part(Object value, boolean canonical)
    {
        String text = String.valueOf(value);
        // Locale.ROOT keeps lower-casing the same under any default locale.
        return canonical ? text.trim().toLowerCase(Locale.ROOT) : text;
    }

    /**
     * The objects of the widget that refer to the element to delete. For a field: the uses of it in
     * the visualization data spec and the filters, and the calculated fields whose expression names
     * it as [FieldName].
     */
    public static ArrayList<IDashboardModelObject> getDeletionDependencies(Widget widget, String itemToDelete, DashboardElementType elementType)
    {
        ArrayList<IDashboardModelObject> dependencies = new ArrayList<IDashboardModelObject>();
        // Only fields have dependencies here; any other element type, or a null widget or name,
        // gives an empty list.
        if (widget == null || itemToDelete == null || elementType != DashboardElementType.FIELD)
        {
            return dependencies;
        }
        for (Field use : getFieldUses(widget))
        {
            // The name match is exact and case-sensitive.
            if (itemToDelete.equals(use.getFieldName()))
            {
                dependencies.add(use);
            }
        }
        if (widget.getDataSpec() instanceof TabularDataSpec)
        {
            for (Field field : ((TabularDataSpec) widget.getDataSpec()).getFields())
            {
                // A calculated field is skipped when it is the field being deleted, so it is never
                // its own dependency. The bracket search is a plain substring test, so deleting
                // Sales matches "[Sales]-[Cost]" but not "[SalesTax]".
                if (field.getExpression() != null && !itemToDelete.equals(field.getFieldName())
                        && field.getExpression().contains("[" + itemToDelete + "]"))
                {
                    dependencies.add(field);
                }
            }
        }
        return dependencies;
    }

    /**
     * The fields of the widget's data that something in the widget uses: the visualization data
     * spec, a filter or a calculated field.
     */
    public static ArrayList<Field> getReferencedFields(Widget widget)
    {
        ArrayList<Field> referenced = new ArrayList<Field>();
        if (widget == null || !(widget.getDataSpec() instanceof TabularDataSpec))
        {
            return referenced;
        }
        for (Field field : ((TabularDataSpec) widget.getDataSpec()).getFields())
        {
            // A field is referenced when deleting it would leave a dependency behind; this
            // rebuilds the uses for each field.
            if (!getDeletionDependencies(widget, field.getFieldName(), DashboardElementType.FIELD).isEmpty())
            {
                referenced.add(field);
            }
        }
        return referenced;
    }

    private static ArrayList<Field> getFieldUses(Widget widget)
    {
        ArrayList<Field> uses = new ArrayList<Field>();
        if (widget.getVisualizationDataSpec() != null)
        {
            // Serialized to JSON so that nested uses are found without knowing the spec subclass.
            collectFieldUses(widget.getVisualizationDataSpec().toJson(), uses);
        }
        if (widget.getDataSpec() instanceof TabularDataSpec)
        {
            // Filters are added as the spec's own objects, while spec uses are new Field copies.
            uses.addAll(((TabularDataSpec) widget.getDataSpec()).getFilters());
        }
        return uses;
    }

    /**
     * Every JSON map with a FieldName in the tree is a use of that field.
     */
    private static void collectFieldUses(Object json, ArrayList<Field> uses)
    {
        if (json instanceof Map)
        {
            Map map = (Map) json;
            if (map.get("FieldName") instanceof String)
            {
                // A shallow copy becomes the Field, and its children are not searched, so a field
                // use nested inside another is not collected.
                uses.add(new Field(new HashMap(map)));
                return;
            }
            for (Object value : map.values())
            {
                collectFieldUses(value, uses);
            }
        }
        else if (json instanceof List)
        {
            for (Object value : (List) json)
            {
                collectFieldUses(value, uses);
            }
        }
    }
}
