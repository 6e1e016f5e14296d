/*
 * Stand-in for an Analysis Services server, which cannot be had here: a small XMLA server over
 * HTTP on localhost that serves ONE cube from a JSON description file. It answers the XMLA
 * Discover schema rowsets and the simple MDX SELECT of an Execute; every answer is computed from
 * the description file. Start: java -cp <classes and Jackson> stubs.xmla.XmlaServer <file> <port>;
 * the endpoint is http://localhost:<port>/xmla.
 *
 * The description file: {"catalog", "cube", "dimensions": [{"name", "type" ("time" or none),
 * "hierarchies": [{"name", "levels": [{"name", "members": ["name" or {"name", "parent"}]}]}]}],
 * "measures": [{"name", "format"}], "sets": [{"name", "hierarchy", "level", "members": [names]}],
 * "facts": [{"<hierarchy name>": "<member of its lowest level>", "<measure name>": number}]}.
 * A member's parent is a member name of the level above; measures are summed over the facts.
 */
package stubs.xmla;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlaServer {
    private static final String MEASURES = "[Measures]";
    private static final Pattern TOKEN = Pattern.compile("\\s*(\\[(?:[^\\]]|\\]\\])*\\]|[&{}(),.*]|\\w+)");

    private final String cube;
    private final String catalog;
    /** The schema rowsets by request type; every row is column name to value. */
    private final Map<String, List<Map<String, String>>> rowsets = new HashMap<>();
    /** The MDSCHEMA_MEMBERS rows by unique name, each hierarchy in its tree order. */
    private final Map<String, Map<String, String>> members = new LinkedHashMap<>();
    private final Map<String, List<String>> sets = new HashMap<>();
    private final List<Fact> facts = new ArrayList<>();
    private HttpServer http;

    private record Fact(Set<String> members, Map<String, Double> values) {
    }

    private static class XmlaFault extends RuntimeException {
        XmlaFault(String message) {
            super(message);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new XmlaServer(Path.of(args[0])).start(Integer.parseInt(args[1]));
        System.out.println("XMLA stand-in at http://localhost:" + port + "/xmla");
    }

    public XmlaServer(Path description) throws IOException {
        JsonNode d = new ObjectMapper().readTree(description.toFile());
        cube = d.get("cube").asText();
        catalog = d.path("catalog").asText(cube);
        // A real XMLA server also answers rowsets such as DISCOVER_PROPERTIES,
        // DISCOVER_DATASOURCES and MDSCHEMA_PROPERTIES. Here only these seven and MDSCHEMA_MEMBERS
        // exist, and any other request type gets a SOAP fault.
        for (String type : List.of("DBSCHEMA_CATALOGS", "MDSCHEMA_CUBES", "MDSCHEMA_DIMENSIONS", "MDSCHEMA_HIERARCHIES", "MDSCHEMA_LEVELS",
                "MDSCHEMA_MEASURES", "MDSCHEMA_SETS")) {
            rowsets.put(type, new ArrayList<>());
        }
        Map<String, String> catalogRow = new LinkedHashMap<>();
        catalogRow.put("CATALOG_NAME", catalog);
        add("DBSCHEMA_CATALOGS", catalogRow);
        add("MDSCHEMA_CUBES", row("CUBE_TYPE", "CUBE", "CUBE_CAPTION", cube, "DESCRIPTION", text(d, "description")));

        add("MDSCHEMA_DIMENSIONS", row("DIMENSION_NAME", "Measures", "DIMENSION_UNIQUE_NAME", MEASURES, "DIMENSION_CAPTION", "Measures",
                "DIMENSION_ORDINAL", 0, "DIMENSION_TYPE", 2, "DEFAULT_HIERARCHY", MEASURES));
        add("MDSCHEMA_HIERARCHIES", row("DIMENSION_UNIQUE_NAME", MEASURES, "HIERARCHY_NAME", "Measures", "HIERARCHY_UNIQUE_NAME", MEASURES,
                "HIERARCHY_CAPTION", "Measures", "DIMENSION_TYPE", 2, "HIERARCHY_CARDINALITY", d.path("measures").size()));
        add("MDSCHEMA_LEVELS", row("DIMENSION_UNIQUE_NAME", MEASURES, "HIERARCHY_UNIQUE_NAME", MEASURES, "LEVEL_NAME", "MeasuresLevel",
                "LEVEL_UNIQUE_NAME", MEASURES + ".[MeasuresLevel]", "LEVEL_CAPTION", "MeasuresLevel", "LEVEL_NUMBER", 0,
                "LEVEL_CARDINALITY", d.path("measures").size(), "LEVEL_TYPE", 0));
        for (JsonNode m : d.path("measures")) {
            String name = m.get("name").asText(), unique = MEASURES + "." + bracket(name);
            add("MDSCHEMA_MEASURES", row("MEASURE_NAME", name, "MEASURE_UNIQUE_NAME", unique, "MEASURE_CAPTION", name, "MEASURE_AGGREGATOR", 1,
                    "DATA_TYPE", 5, "DEFAULT_FORMAT_STRING", text(m, "format"), "DESCRIPTION", text(m, "description")));
            members.put(unique, row("DIMENSION_UNIQUE_NAME", MEASURES, "HIERARCHY_UNIQUE_NAME", MEASURES, "LEVEL_UNIQUE_NAME",
                    MEASURES + ".[MeasuresLevel]", "LEVEL_NUMBER", 0, "MEMBER_NAME", name, "MEMBER_UNIQUE_NAME", unique,
                    "MEMBER_CAPTION", name, "MEMBER_TYPE", 3, "CHILDREN_CARDINALITY", 0));
        }

        Map<String, String> hierarchies = new HashMap<>();
        Map<String, Map<String, String>> leaves = new HashMap<>();
        List<String> allMembers = new ArrayList<>();
        int ordinal = 0;
        for (JsonNode dim : d.path("dimensions")) {
            String dimName = dim.get("name").asText(), dimUnique = bracket(dimName);
            int dimType = "time".equals(dim.path("type").asText()) ? 1 : 3;
            add("MDSCHEMA_DIMENSIONS", row("DIMENSION_NAME", dimName, "DIMENSION_UNIQUE_NAME", dimUnique, "DIMENSION_CAPTION", dimName,
                    "DIMENSION_ORDINAL", ++ordinal, "DIMENSION_TYPE", dimType,
                    "DEFAULT_HIERARCHY", dimUnique + "." + bracket(dim.path("hierarchies").path(0).path("name").asText()),
                    "DESCRIPTION", text(dim, "description")));
            for (JsonNode hier : dim.path("hierarchies")) {
                String hierName = hier.get("name").asText(), hierUnique = dimUnique + "." + bracket(hierName);
                String allUnique = hierUnique + ".[All]", allLevel = hierUnique + ".[(All)]";
                hierarchies.put(hierName, hierUnique);
                allMembers.add(allUnique);
                Map<String, List<Map<String, String>>> children = new HashMap<>();
                Map<String, String> previous = Map.of();
                int number = 0, cardinality = 1;
                add("MDSCHEMA_LEVELS", row("DIMENSION_UNIQUE_NAME", dimUnique, "HIERARCHY_UNIQUE_NAME", hierUnique, "LEVEL_NAME", "(All)",
                        "LEVEL_UNIQUE_NAME", allLevel, "LEVEL_CAPTION", "(All)", "LEVEL_NUMBER", 0, "LEVEL_CARDINALITY", 1, "LEVEL_TYPE", 1));
                for (JsonNode level : hier.path("levels")) {
                    String levelName = level.get("name").asText(), levelUnique = hierUnique + "." + bracket(levelName);
                    number++;
                    Map<String, String> current = new LinkedHashMap<>();
                    for (JsonNode m : level.path("members")) {
                        String name = m.isTextual() ? m.asText() : m.get("name").asText(), unique = levelUnique + ".&" + bracket(name);
                        String parent = number == 1 ? allUnique : previous.get(m.path("parent").asText());
                        if (parent == null) {
                            throw new IllegalArgumentException("Member " + unique + " names no parent of the level above");
                        }
                        current.put(name, unique);
                        children.computeIfAbsent(parent, k -> new ArrayList<>()).add(row("DIMENSION_UNIQUE_NAME", dimUnique,
                                "HIERARCHY_UNIQUE_NAME", hierUnique, "LEVEL_UNIQUE_NAME", levelUnique, "LEVEL_NUMBER", number,
                                "MEMBER_NAME", name, "MEMBER_UNIQUE_NAME", unique, "MEMBER_CAPTION", name, "MEMBER_TYPE", 1,
                                "PARENT_UNIQUE_NAME", parent, "PARENT_LEVEL", number - 1));
                    }
                    add("MDSCHEMA_LEVELS", row("DIMENSION_UNIQUE_NAME", dimUnique, "HIERARCHY_UNIQUE_NAME", hierUnique, "LEVEL_NAME", levelName,
                            "LEVEL_UNIQUE_NAME", levelUnique, "LEVEL_CAPTION", levelName, "LEVEL_NUMBER", number,
                            "LEVEL_CARDINALITY", current.size(), "LEVEL_TYPE", 0));
                    cardinality += current.size();
                    previous = current;
                }
                leaves.put(hierName, previous);
                add("MDSCHEMA_HIERARCHIES", row("DIMENSION_UNIQUE_NAME", dimUnique, "HIERARCHY_NAME", hierName, "HIERARCHY_UNIQUE_NAME", hierUnique,
                        "HIERARCHY_CAPTION", hierName, "DIMENSION_TYPE", dimType, "HIERARCHY_CARDINALITY", cardinality,
                        "DEFAULT_MEMBER", allUnique, "ALL_MEMBER", allUnique, "DESCRIPTION", text(hier, "description")));
                addTree(row("DIMENSION_UNIQUE_NAME", dimUnique, "HIERARCHY_UNIQUE_NAME", hierUnique, "LEVEL_UNIQUE_NAME", allLevel,
                        "LEVEL_NUMBER", 0, "MEMBER_NAME", "All", "MEMBER_UNIQUE_NAME", allUnique, "MEMBER_CAPTION", "All",
                        "MEMBER_TYPE", 2), children);
            }
        }
        rowsets.put("MDSCHEMA_MEMBERS", new ArrayList<>(members.values()));

        for (JsonNode s : d.path("sets")) {
            String prefix = hierarchies.get(s.get("hierarchy").asText()) + "." + bracket(s.get("level").asText()) + ".&";
            List<String> list = new ArrayList<>();
            s.path("members").forEach(m -> list.add(prefix + bracket(m.asText())));
            if (!members.keySet().containsAll(list)) {
                throw new IllegalArgumentException("The set " + s.get("name") + " names a member that the level does not hold");
            }
            sets.put(bracket(s.get("name").asText()), list);
            add("MDSCHEMA_SETS", row("SET_NAME", s.get("name").asText(), "SCOPE", 1, "EXPRESSION", "{" + String.join(", ", list) + "}",
                    "DIMENSIONS", hierarchies.get(s.get("hierarchy").asText()), "SET_CAPTION", s.get("name").asText(),
                    "DESCRIPTION", text(s, "description")));
        }

        for (JsonNode f : d.path("facts")) {
            Fact fact = new Fact(new HashSet<>(allMembers), new HashMap<>());
            for (Map.Entry<String, JsonNode> e : f.properties()) {
                if (leaves.containsKey(e.getKey())) {
                    String member = leaves.get(e.getKey()).get(e.getValue().asText());
                    if (member == null) {
                        throw new IllegalArgumentException("A fact names no member " + e.getValue() + " of " + e.getKey());
                    }
                    for (; member != null; member = members.get(member).get("PARENT_UNIQUE_NAME")) {
                        fact.members().add(member);
                    }
                } else if (members.containsKey(MEASURES + "." + bracket(e.getKey()))) {
                    fact.values().put(MEASURES + "." + bracket(e.getKey()), e.getValue().asDouble());
                } else {
                    throw new IllegalArgumentException("A fact names neither a hierarchy nor a measure: " + e.getKey());
                }
            }
            facts.add(fact);
        }
    }

    /** Starts serving on localhost; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/xmla", exchange -> {
            int status = 200;
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = answer(in);
            } catch (XmlaFault e) {
                status = 500;
                body = fault(e.getMessage());
            } catch (Exception e) {
                status = 500;
                body = fault("The request could not be read: " + e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private String answer(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // The SOAP Header is never read, so session commands such as BeginSession are ignored
        // here. A real server opens a session and returns its id.
        Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        String requested = properties(first(envelope, "PropertyList")).get("Catalog");
        // Catalog and cube names are compared case-sensitively here, while a real server matches
        // object names regardless of case, so "Sales" and "sales" name one database there but not
        // here.
        if (requested != null && !requested.isEmpty() && !requested.equals(catalog)) {
            throw new XmlaFault("The '" + requested + "' database does not exist.");
        }
        Element statement = first(envelope, "Statement");
        if (statement != null) {
            return envelope("ExecuteResponse", new Query(statement.getTextContent()).run());
        }
        Element type = first(envelope, "RequestType");
        if (type == null) {
            throw new XmlaFault("The request is neither a Discover nor an Execute.");
        }
        StringBuilder xml = new StringBuilder("<root xmlns=\"urn:schemas-microsoft-com:xml-analysis:rowset\">");
        for (Map<String, String> row : discover(type.getTextContent().trim(), properties(first(envelope, "RestrictionList")))) {
            xml.append("<row>");
            row.forEach((k, v) -> xml.append('<').append(k).append('>').append(escape(v)).append("</").append(k).append('>'));
            xml.append("</row>");
        }
        return envelope("DiscoverResponse", xml.append("</root>").toString());
    }

    private List<Map<String, String>> discover(String type, Map<String, String> restrictions) {
        List<Map<String, String>> rows = rowsets.get(type);
        if (rows == null) {
            throw new XmlaFault("The " + type + " request type was not recognized by the server.");
        }
        checkCube(restrictions.get("CUBE_NAME"));
        String treeOp = restrictions.get("TREE_OP");
        Set<String> tree = treeOp == null ? null : tree(restrictions.get("MEMBER_UNIQUE_NAME"), Integer.parseInt(treeOp.trim()));
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> row : rows) {
            boolean match = tree == null || tree.contains(row.get("MEMBER_UNIQUE_NAME"));
            for (Map.Entry<String, String> r : restrictions.entrySet()) {
                String column = r.getKey();
                boolean known = !column.equals("TREE_OP") && !(tree != null && column.equals("MEMBER_UNIQUE_NAME"))
                        && rows.stream().anyMatch(x -> x.containsKey(column));
                match &= !known || r.getValue().equals(row.get(column));
            }
            if (match) {
                result.add(row);
            }
        }
        return result;
    }

    /** The members that a TREE_OP bit mask selects around a member, in hierarchy order. */
    private Set<String> tree(String unique, int op) {
        Set<String> result = new HashSet<>();
        Map<String, String> member = members.get(unique);
        String parent = member == null ? null : member.get("PARENT_UNIQUE_NAME");
        for (String m : member == null ? List.<String>of() : members.keySet()) {
            String p = members.get(m).get("PARENT_UNIQUE_NAME");
            if ((op & 1) != 0 && unique.equals(p) || (op & 2) != 0 && parent != null && parent.equals(p) && !m.equals(unique)
                    || (op & 4) != 0 && m.equals(parent) || (op & 8) != 0 && m.equals(unique)
                    || (op & 16) != 0 && isAncestor(unique, m) || (op & 32) != 0 && isAncestor(m, unique)) {
                result.add(m);
            }
        }
        return result;
    }

    private boolean isAncestor(String ancestor, String member) {
        for (String p = members.get(member).get("PARENT_UNIQUE_NAME"); p != null; p = members.get(p).get("PARENT_UNIQUE_NAME")) {
            if (p.equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    private void checkCube(String name) {
        if (name != null && !name.equals(cube)) {
            throw new XmlaFault("The '" + name + "' cube either does not exist or has not been processed.");
        }
    }

    /** The sum of the measure over the fact rows that lie under every other member of the tuple. */
    private Double cell(List<String> tuple) {
        String measure = rowsets.get("MDSCHEMA_MEASURES").get(0).get("MEASURE_UNIQUE_NAME");
        for (String m : tuple) {
            measure = m.startsWith(MEASURES + ".") ? m : measure;
        }
        Double sum = null;
        for (Fact fact : facts) {
            Double value = fact.values().get(measure);
            if (value != null && tuple.stream().allMatch(m -> m.startsWith(MEASURES + ".") || fact.members().contains(m))) {
                sum = sum == null ? value : sum + value;
            }
        }
        return sum;
    }

    /** SELECT [NON EMPTY] set ON COLUMNS [, [NON EMPTY] set ON ROWS] FROM [cube] [WHERE tuple]. */
    private final class Query {
        private final List<String> tokens = new ArrayList<>();
        private int pos;

        Query(String mdx) {
            Matcher m = TOKEN.matcher(mdx);
            for (int at = 0; !mdx.substring(at).isBlank(); at = m.end()) {
                if (!m.region(at, mdx.length()).lookingAt()) {
                    throw new XmlaFault("Query parser: syntax error at character " + (at + 1) + ".");
                }
                tokens.add(m.group(1));
            }
        }

        /**
         * Only a plain SELECT is parsed. A WITH clause for calculated members or named sets,
         * DIMENSION PROPERTIES after a set, CELL PROPERTIES after WHERE, and a sub-select in FROM
         * are all valid MDX, but here each ends in a fault.
         */
        String run() {
            expect("SELECT");
            List<List<List<String>>> axes = new ArrayList<>();
            List<Boolean> nonEmpty = new ArrayList<>();
            while (!peek().equalsIgnoreCase("FROM")) {
                nonEmpty.add(accept("NON") && expect("EMPTY"));
                axes.add(set());
                expect("ON");
                String axis = next().toUpperCase();
                int index = axes.size() - 1;
                // MDX allows further axes such as PAGES and SECTIONS, and accepts ROWS written
                // before COLUMNS. This stub faults on any axis past ROWS and on axes given out of
                // order.
                if (index > 1 || !axis.equals(index == 0 ? "COLUMNS" : "ROWS") && !axis.equals(String.valueOf(index))) {
                    throw new XmlaFault("Query parser: axis " + axis + " is not supported here; use COLUMNS, then ROWS.");
                }
                if (!accept(",")) {
                    break;
                }
            }
            expect("FROM");
            String from = next();
            checkCube(from.startsWith("[") ? from.substring(1, from.length() - 1).replace("]]", "]") : from);
            List<String> slicer = accept("WHERE") ? single(term()) : List.of();
            if (pos < tokens.size()) {
                throw new XmlaFault("Query parser: unexpected '" + peek() + "'.");
            }

            List<List<String>> columns = axes.isEmpty() ? List.of(List.of()) : axes.get(0);
            List<List<String>> rows = axes.size() < 2 ? List.of(List.of()) : axes.get(1);
            if (!nonEmpty.isEmpty() && nonEmpty.get(0)) {
                List<List<String>> all = rows;
                columns = columns.stream().filter(c -> all.stream().anyMatch(r -> value(c, r, slicer) != null)).toList();
            }
            if (nonEmpty.size() > 1 && nonEmpty.get(1)) {
                List<List<String>> all = columns;
                rows = rows.stream().filter(r -> all.stream().anyMatch(c -> value(c, r, slicer) != null)).toList();
            }
            List<List<List<String>>> shown = new ArrayList<>(List.of(columns, rows).subList(0, axes.size()));

            StringBuilder xml = new StringBuilder("<root xmlns=\"urn:schemas-microsoft-com:xml-analysis:mddataset\""
                    + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                    + "<OlapInfo><CubeInfo><Cube><CubeName>" + escape(cube) + "</CubeName></Cube></CubeInfo><AxesInfo>");
            // A real server lists in SlicerAxis a member of every hierarchy not placed on another
            // axis, the default member where the query names none. Here SlicerAxis holds only the
            // WHERE tuple's members, and it is empty without WHERE.
            shown.add(List.of(slicer));
            for (int i = 0; i < shown.size(); i++) {
                xml.append("<AxisInfo name=\"").append(axisName(i, shown.size())).append("\">");
                for (String m : shown.get(i).isEmpty() ? List.<String>of() : shown.get(i).get(0)) {
                    String h = members.get(m).get("HIERARCHY_UNIQUE_NAME");
                    xml.append("<HierarchyInfo name=\"").append(escape(h)).append("\">");
                    for (String[] p : new String[][] {{"UName", "MEMBER_UNIQUE_NAME"}, {"Caption", "MEMBER_CAPTION"},
                            {"LName", "LEVEL_UNIQUE_NAME"}, {"LNum", "LEVEL_NUMBER"}, {"DisplayInfo", "DISPLAY_INFO"}}) {
                        xml.append('<').append(p[0]).append(" name=\"").append(escape(h + ".[" + p[1] + "]")).append("\"/>");
                    }
                    xml.append("</HierarchyInfo>");
                }
                xml.append("</AxisInfo>");
            }
            xml.append("</AxesInfo><CellInfo><Value name=\"VALUE\"/><FmtValue name=\"FORMATTED_VALUE\"/></CellInfo></OlapInfo><Axes>");
            for (int i = 0; i < shown.size(); i++) {
                xml.append("<Axis name=\"").append(axisName(i, shown.size())).append("\"><Tuples>");
                for (List<String> tuple : shown.get(i)) {
                    xml.append("<Tuple>");
                    for (String m : tuple) {
                        Map<String, String> r = members.get(m);
                        // A real server packs flags above the low 16 bits of DisplayInfo, such as
                        // drilled-down and same-parent-as-previous. Here DisplayInfo is only
                        // CHILDREN_CARDINALITY, so those flags always read as unset.
                        xml.append("<Member Hierarchy=\"").append(escape(r.get("HIERARCHY_UNIQUE_NAME"))).append("\"><UName>").append(escape(m))
                                .append("</UName><Caption>").append(escape(r.get("MEMBER_CAPTION"))).append("</Caption><LName>")
                                .append(escape(r.get("LEVEL_UNIQUE_NAME"))).append("</LName><LNum>").append(r.get("LEVEL_NUMBER"))
                                .append("</LNum><DisplayInfo>").append(r.get("CHILDREN_CARDINALITY")).append("</DisplayInfo></Member>");
                    }
                    xml.append("</Tuple>");
                }
                xml.append("</Tuples></Axis>");
            }
            xml.append("</Axes><CellData>");
            for (int r = 0; r < rows.size(); r++) {
                for (int c = 0; c < columns.size(); c++) {
                    Double v = value(columns.get(c), rows.get(r), slicer);
                    if (v != null) {
                        // FmtValue repeats the bare number, so the measure's DEFAULT_FORMAT_STRING
                        // is never applied. A real server formats FORMATTED_VALUE by the format
                        // string, turning 1234.5 with "#,##0" into "1,235", where this stub writes
                        // "1234.5".
                        String text = v == Math.rint(v) && Math.abs(v) < 1e15 ? String.valueOf(v.longValue()) : String.valueOf(v);
                        xml.append("<Cell CellOrdinal=\"").append(r * columns.size() + c).append("\"><Value xsi:type=\"xsd:double\">")
                                .append(text).append("</Value><FmtValue>").append(text).append("</FmtValue></Cell>");
                    }
                }
            }
            return xml.append("</CellData></root>").toString();
        }

        private Double value(List<String> column, List<String> row, List<String> slicer) {
            List<String> tuple = new ArrayList<>(column);
            tuple.addAll(row);
            tuple.addAll(slicer);
            return cell(tuple);
        }

        private String axisName(int i, int count) {
            return i == count - 1 ? "SlicerAxis" : "Axis" + i;
        }

        /** A set: terms joined by *, the cross join. */
        private List<List<String>> set() {
            List<List<String>> set = term();
            while (accept("*")) {
                set = crossJoin(set, term());
            }
            return set;
        }

        private List<List<String>> term() {
            List<List<String>> set = new ArrayList<>();
            if (accept("{")) {
                if (!accept("}")) {
                    do {
                        set.addAll(set());
                    } while (accept(","));
                    expect("}");
                }
                return set;
            }
            if (accept("CROSSJOIN")) {
                expect("(");
                List<List<String>> left = set();
                expect(",");
                set = crossJoin(left, set());
                expect(")");
                return set;
            }
            if (accept("(")) {
                List<String> tuple = new ArrayList<>();
                do {
                    tuple.addAll(single(term()));
                } while (accept(","));
                expect(")");
                return List.of(tuple);
            }
            return name();
        }

        /** A member, a named set, or level/hierarchy.MEMBERS, member.CHILDREN. */
        private List<List<String>> name() {
            StringBuilder name = new StringBuilder();
            do {
                String part = next();
                String function = part.toUpperCase();
                // Of MDX's many set functions, only MEMBERS, ALLMEMBERS and CHILDREN are known
                // here, along with CROSSJOIN, braces and * elsewhere. Functions such as
                // DESCENDANTS, FILTER or TOPCOUNT end in a fault.
                if (name.length() > 0 && (function.equals("MEMBERS") || function.equals("ALLMEMBERS") || function.equals("CHILDREN"))) {
                    String n = name.toString(), column = function.equals("CHILDREN") ? "PARENT_UNIQUE_NAME" : null;
                    if (column == null && rowsets.get("MDSCHEMA_LEVELS").stream()
                            .noneMatch(l -> n.equals(l.get("LEVEL_UNIQUE_NAME")) || n.equals(l.get("HIERARCHY_UNIQUE_NAME")))) {
                        throw new XmlaFault("The '" + n + "' level or hierarchy was not found in the cube.");
                    }
                    return members.values().stream()
                            .filter(r -> column == null ? n.equals(r.get("LEVEL_UNIQUE_NAME")) || n.equals(r.get("HIERARCHY_UNIQUE_NAME"))
                                    : n.equals(r.get(column)))
                            .map(r -> List.of(r.get("MEMBER_UNIQUE_NAME"))).toList();
                }
                if (part.equals("&")) {
                    part += next();
                }
                if (!part.startsWith("[") && !part.startsWith("&[")) {
                    throw new XmlaFault("Query parser: unexpected '" + part + "'.");
                }
                name.append(name.length() > 0 ? "." : "").append(part);
            } while (accept("."));
            String n = name.toString();
            if (sets.containsKey(n)) {
                return sets.get(n).stream().map(List::of).toList();
            }
            // Only the exact unique name built in the constructor is found, such as a level name
            // followed by .&[member]. A real server also resolves a member by its caption path and
            // compares names regardless of case.
            if (!members.containsKey(n)) {
                throw new XmlaFault("The '" + n + "' member or set was not found in the cube.");
            }
            return List.of(List.of(n));
        }

        private List<String> single(List<List<String>> set) {
            if (set.size() != 1) {
                throw new XmlaFault("Query parser: a member or tuple is expected, not a set of " + set.size() + ".");
            }
            return set.get(0);
        }

        private List<List<String>> crossJoin(List<List<String>> left, List<List<String>> right) {
            List<List<String>> result = new ArrayList<>();
            for (List<String> l : left) {
                for (List<String> r : right) {
                    List<String> tuple = new ArrayList<>(l);
                    tuple.addAll(r);
                    result.add(tuple);
                }
            }
            return result;
        }

        private String peek() {
            return pos < tokens.size() ? tokens.get(pos) : "";
        }

        private String next() {
            if (pos >= tokens.size()) {
                throw new XmlaFault("Query parser: the query ends too early.");
            }
            return tokens.get(pos++);
        }

        private boolean accept(String token) {
            boolean found = peek().equalsIgnoreCase(token);
            pos += found ? 1 : 0;
            return found;
        }

        private boolean expect(String token) {
            if (!accept(token)) {
                throw new XmlaFault("Query parser: '" + token + "' expected, not '" + peek() + "'.");
            }
            return true;
        }
    }

    private void add(String type, Map<String, String> row) {
        rowsets.computeIfAbsent(type, k -> new ArrayList<>()).add(row);
    }

    /** Appends the members of a hierarchy under parent, in tree order. */
    private void addTree(Map<String, String> parent, Map<String, List<Map<String, String>>> children) {
        List<Map<String, String>> list = children.getOrDefault(parent.get("MEMBER_UNIQUE_NAME"), List.of());
        parent.put("CHILDREN_CARDINALITY", String.valueOf(list.size()));
        members.put(parent.get("MEMBER_UNIQUE_NAME"), parent);
        list.forEach(child -> addTree(child, children));
    }

    /** A schema row of the served catalog and cube; null values are left out. */
    private Map<String, String> row(Object... columns) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("CATALOG_NAME", catalog);
        row.put("CUBE_NAME", cube);
        for (int i = 0; i < columns.length; i += 2) {
            if (columns[i + 1] != null) {
                row.put((String) columns[i], String.valueOf(columns[i + 1]));
            }
        }
        return row;
    }

    private static String text(JsonNode node, String field) {
        return node.hasNonNull(field) ? node.get(field).asText() : null;
    }

    private static String bracket(String name) {
        return "[" + name.replace("]", "]]") + "]";
    }

    private static Element first(Element root, String localName) {
        return (Element) root.getElementsByTagNameNS("*", localName).item(0);
    }

    private static Map<String, String> properties(Element list) {
        Map<String, String> result = new LinkedHashMap<>();
        for (Node n = list == null ? null : list.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && !e.getTextContent().isBlank()) {
                result.put(e.getLocalName(), e.getTextContent().trim());
            }
        }
        return result;
    }

    private static String envelope(String response, String root) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + response + " xmlns=\"urn:schemas-microsoft-com:xml-analysis\"><return>" + root + "</return></"
                + response + "></soap:Body></soap:Envelope>";
    }

    private static String fault(String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(message) + "</faultstring>"
                + "<detail><Error Description=\"" + escape(message) + "\"/></detail></soap:Fault></soap:Body></soap:Envelope>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
