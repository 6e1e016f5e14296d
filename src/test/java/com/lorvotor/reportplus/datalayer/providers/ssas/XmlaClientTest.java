package com.lorvotor.reportplus.datalayer.providers.ssas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.xmla.XmlaServer;

class XmlaClientTest {
    private static final Map<String, String> CUBE = Map.of("CUBE_NAME", "Sales");
    private static XmlaServer server;
    private static XmlaClient client;

    @BeforeAll
    static void start() throws Exception {
        server = new XmlaServer(Path.of(XmlaClientTest.class.getResource("/xmla/sales-cube.json").toURI()));
        client = new XmlaClient("http://localhost:" + server.start(0) + "/xmla", "analyst", "secret").setProperty("Catalog", "SalesDemo");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    void discoversTheCubeMetadataAndMembers() throws Exception {
        assertEquals(List.of("Sales"), column(client.discover("MDSCHEMA_CUBES", Map.of()), "CUBE_NAME"));
        assertEquals(List.of("[Measures]", "[Geography]", "[Date]"), column(client.discover("MDSCHEMA_DIMENSIONS", CUBE), "DIMENSION_UNIQUE_NAME"));
        assertEquals(List.of("[Geography].[Geography]"), column(client.discover("MDSCHEMA_HIERARCHIES",
                Map.of("CUBE_NAME", "Sales", "DIMENSION_UNIQUE_NAME", "[Geography]")), "HIERARCHY_UNIQUE_NAME"));
        assertEquals(List.of("Sales", "Units"), column(client.discover("MDSCHEMA_MEASURES", CUBE), "MEASURE_NAME"));
        assertEquals(List.of("(All)", "Country", "City"), column(client.discover("MDSCHEMA_LEVELS",
                Map.of("CUBE_NAME", "Sales", "HIERARCHY_UNIQUE_NAME", "[Geography].[Geography]")), "LEVEL_NAME"));
        assertEquals(List.of("{[Geography].[Geography].[City].&[Boston], [Geography].[Geography].[City].&[Toronto]}"),
                column(client.discover("MDSCHEMA_SETS", CUBE), "EXPRESSION"));
        assertEquals(List.of("Seattle", "Boston", "Toronto", "Vancouver"), column(client.discover("MDSCHEMA_MEMBERS",
                Map.of("CUBE_NAME", "Sales", "LEVEL_UNIQUE_NAME", "[Geography].[Geography].[City]")), "MEMBER_NAME"));
        // Ancestors and self (TREE_OP 32 | 8): the element path from the top.
        assertEquals(List.of("All", "Canada", "Toronto"), column(client.discover("MDSCHEMA_MEMBERS", Map.of("CUBE_NAME", "Sales",
                "MEMBER_UNIQUE_NAME", "[Geography].[Geography].[City].&[Toronto]", "TREE_OP", "40")), "MEMBER_NAME"));
    }

    @Test
    void executeAggregatesTheFactsIntoCells() throws Exception {
        XmlaClient.CellSet cities = client.execute("SELECT {[Measures].[Sales], [Measures].[Units]} ON COLUMNS,"
                + " NON EMPTY [Geography].[Geography].[City].MEMBERS ON ROWS FROM [Sales] WHERE ([Date].[Year].[Year].&[2024])");
        assertEquals(List.of("Seattle", "Boston", "Toronto"), captions(cities.getAxes().get(1)));
        assertEquals(List.of(150.0, 5.0, 120.0, 3.0, 90.0, 3.0), values(cities, 6));

        XmlaClient.CellSet years = client.execute("SELECT NON EMPTY {[Measures].[Sales]} ON COLUMNS, NON EMPTY CROSSJOIN("
                + "[Geography].[Geography].[Country].MEMBERS, [Date].[Year].[Year].MEMBERS) ON ROWS FROM [Sales]");
        assertEquals(List.of("USA 2023", "USA 2024", "Canada 2024"), captions(years.getAxes().get(1)));
        assertEquals(List.of(180.0, 270.0, 90.0), values(years, 3));
    }

    @Test
    void anUnknownCubeIsAFault() {
        Exception e = assertThrows(XmlaClient.XmlaException.class, () -> client.execute("SELECT FROM [Nope]"));
        assertTrue(e.getMessage().contains("'Nope' cube"), e.getMessage());
        assertThrows(XmlaClient.XmlaException.class, () -> client.discover("MDSCHEMA_DIMENSIONS", Map.of("CUBE_NAME", "Nope")));
    }

    private static List<String> column(List<Map<String, String>> rows, String name) {
        return rows.stream().map(r -> r.get(name)).toList();
    }

    private static List<String> captions(List<List<XmlaClient.Member>> tuples) {
        return tuples.stream().map(t -> t.stream().map(XmlaClient.Member::getCaption).collect(Collectors.joining(" "))).toList();
    }

    private static List<Object> values(XmlaClient.CellSet cellSet, int count) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            values.add(cellSet.getCell(i).getValue());
        }
        return values;
    }
}
