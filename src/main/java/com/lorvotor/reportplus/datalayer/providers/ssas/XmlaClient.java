/*
 * Builds XMLA SOAP requests as strings, posts them, and reads the replies with a namespace-aware
 * DOM parser. discover and execute each wrap their body in post. post adds the properties set
 * through setProperty and sends the extra headers. It returns the reply's root element only after
 * ruling out faults, error messages and non-200 answers. Both readers then walk that root with the
 * local-name helpers first and children, so the prefixes used in the reply never matter.
 */
package com.lorvotor.reportplus.datalayer.providers.ssas;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The XMLA protocol of the Analysis Services provider: Discover and Execute SOAP requests posted
 * over HTTP (with the given headers, the credentials among them), rowsets read into rows of column name to value,
 * cell sets into axes of tuples of member captions (the slicer axis left out) and cells by
 * ordinal, and a SOAP fault or an error message of the server turned into an XmlaException that
 * carries the server's text.
 */
public class XmlaClient {
    private static final String XMLA = "urn:schemas-microsoft-com:xml-analysis";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** One client for all requests: each XmlaClient lives for one call of the provider. */
    private static final HttpClient http = HttpClient.newHttpClient();
    private final String url;
    private final Map<String, String> headers;
    /**
     * Insertion-ordered, so properties go into the PropertyList in the order first set; setting a
     * name again changes its value but keeps its place.
     */
    private final Map<String, String> properties = new LinkedHashMap<>();

    public XmlaClient(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /** An XMLA property sent with every request (Catalog, EffectiveUserName...); null removes it. */
    public XmlaClient setProperty(String name, String value) {
        // escape would fail on a null value, so null deletes the property rather than sending it.
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
        return this;
    }

    /** The rows of a schema rowset (MDSCHEMA_CUBES...), restricted by column name to value. */
    public List<Map<String, String>> discover(String requestType, Map<String, String> restrictions) throws IOException {
        Element root = post("Discover", "<RequestType>" + escape(requestType) + "</RequestType><Restrictions><RestrictionList>"
                + elements(restrictions) + "</RestrictionList></Restrictions><Properties><PropertyList>" + elements(properties)
                + "<Format>Tabular</Format></PropertyList></Properties>");
        List<Map<String, String>> rows = new ArrayList<>();
        // Rows are direct children of root named row, and each child element of a row becomes a
        // column keyed by its local name. A column repeated within a row keeps its last value, and
        // an answer with no rows gives an empty list.
        for (Element row : children(root, "row")) {
            Map<String, String> values = new LinkedHashMap<>();
            for (Element column : children(row, null)) {
                values.put(column.getLocalName(), column.getTextContent());
            }
            rows.add(values);
        }
        return rows;
    }

    /** Runs an MDX statement and reads its multidimensional answer. */
    public CellSet execute(String mdx) throws IOException {
        Element root = post("Execute", "<Command><Statement>" + escape(mdx) + "</Statement></Command><Properties><PropertyList>"
                + elements(properties) + "<Format>Multidimensional</Format><AxisFormat>TupleFormat</AxisFormat></PropertyList></Properties>");
        CellSet cellSet = new CellSet();
        // first searches all descendants, so Axes is found at any depth; a reply without Axes
        // gives no axes, because children of null is empty.
        for (Element axis : children(first(root, "Axes"), "Axis")) {
            // The slicer axis is left out, so the remaining axes keep the server's order and index
            // 0 is the first non-slicer axis.
            if ("SlicerAxis".equals(axis.getAttribute("name"))) {
                continue;
            }
            List<List<Member>> tuples = new ArrayList<>();
            for (Element tuple : children(first(axis, "Tuples"), "Tuple")) {
                List<Member> members = new ArrayList<>();
                for (Element m : children(tuple, "Member")) {
                    members.add(new Member(text(m, "Caption")));
                }
                tuples.add(members);
            }
            cellSet.axes.add(tuples);
        }
        for (Element cell : children(first(root, "CellData"), "Cell")) {
            Element value = first(cell, "Value");
            Object v = null;
            if (value != null) {
                // Numeric when xsi:type names a numeric schema type, with or without a prefix:
                // xsd:double, int and xs:unsignedInt match, while xsd:string or a Value with no
                // xsi:type stays text.
                boolean number = value.getAttributeNS(XSI, "type").matches("(\\w+:)?(double|float|decimal|int|integer|long|short|byte|unsigned\\w+)");
                v = number ? Double.valueOf(value.getTextContent().trim()) : value.getTextContent();
            }
            // Keyed by CellOrdinal, not by position in CellData, so gaps left by omitted cells
            // keep every ordinal right.
            cellSet.cells.put(Integer.valueOf(cell.getAttribute("CellOrdinal")), new Cell(v));
        }
        return cellSet;
    }

    private Element post(String method, String content) throws IOException {
        // The method name is both the body element and the end of SOAPAction: Discover gives
        // <Discover xmlns="urn:...">, sent with action
        // "urn:schemas-microsoft-com:xml-analysis:Discover".
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + method + " xmlns=\"" + XMLA + "\">" + content + "</" + method + "></soap:Body></soap:Envelope>";
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "text/xml; charset=utf-8")
                .header("SOAPAction", "\"" + XMLA + ":" + method + "\"")
                .POST(HttpRequest.BodyPublishers.ofString(envelope, StandardCharsets.UTF_8));
        // Caller headers come after the fixed ones; Builder.header appends, so a repeated name is
        // sent twice, not replaced.
        headers.forEach(request::header);
        HttpResponse<InputStream> response;
        try {
            response = http.send(request.build(), HttpResponse.BodyHandlers.ofInputStream());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("The XMLA request was interrupted");
        }
        Element answer;
        try (InputStream in = response.body()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Required: children and first match on local names, which a parser without namespace
            // awareness leaves unset.
            factory.setNamespaceAware(true);
            answer = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (SAXException | ParserConfigurationException e) {
            // A body that is not XML, such as an HTML error page, is reported with only the HTTP
            // status.
            throw new XmlaException("The XMLA server answered HTTP " + response.statusCode() + " without an XMLA message");
        }
        // Faults and error messages are checked before the status code, so a 500 carrying a SOAP
        // fault reports the server's faultstring, not the bare status.
        Element fault = first(answer, "Fault");
        if (fault != null) {
            throw new XmlaException(text(fault, "faultstring"));
        }
        Element error = first(first(answer, "Messages"), "Error");
        if (error != null) {
            throw new XmlaException(error.getAttribute("Description"));
        }
        Element root = first(answer, "root");
        if (response.statusCode() != 200 || root == null) {
            throw new XmlaException("The XMLA server answered HTTP " + response.statusCode());
        }
        return root;
    }

    private static String elements(Map<String, String> values) {
        StringBuilder xml = new StringBuilder();
        values.forEach((name, value) -> xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>'));
        return xml.toString();
    }

    private static String escape(String s) {
        // & is replaced first so the entities added after it are not escaped twice: a<b&c becomes
        // a&lt;b&amp;c.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element first(Element root, String localName) {
        // Searches descendants at any depth and in any namespace, returning the first in document
        // order; a null root or no match gives null.
        return root == null ? null : (Element) root.getElementsByTagNameNS("*", localName).item(0);
    }

    private static String text(Element root, String localName) {
        Element e = first(root, localName);
        return e == null ? null : e.getTextContent();
    }

    /** The child elements of parent with the local name, or all of them when name is null. */
    private static List<Element> children(Element parent, String localName) {
        List<Element> result = new ArrayList<>();
        // Unlike first, only direct children are walked, skipping text nodes; a null parent gives
        // an empty list.
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && (localName == null || localName.equals(e.getLocalName()))) {
                result.add(e);
            }
        }
        return result;
    }

    /** A SOAP fault or error message of the XMLA server, with the server's text. */
    public static class XmlaException extends IOException {
        /**
         * Being an IOException, server errors reach callers through the same catch as transport
         * errors; the message is null when a fault has no faultstring.
         */
        public XmlaException(String message) {
            super(message);
        }
    }

    /** The answer of an Execute: its axes (tuples of members) and the non-empty cells. */
    public static class CellSet {
        /**
         * Each axis is a list of tuples and each tuple a list of members:
         * getAxes().get(0).get(2).get(0) is the first member of the third tuple.
         */
        private final List<List<List<Member>>> axes = new ArrayList<>();
        private final Map<Integer, Cell> cells = new LinkedHashMap<>();

        public List<List<List<Member>>> getAxes() {
            return axes;
        }

        /** The cell at an ordinal (column + row * columns), or null where the cell is empty. */
        public Cell getCell(int ordinal) {
            // With 3 columns, column 1 of row 2 is ordinal 1 + 2 * 3 = 7.
            return cells.get(ordinal);
        }
    }

    public static class Member {
        private final String caption;

        Member(String caption) {
            this.caption = caption;
        }

        public String getCaption() {
            return caption;
        }
    }

    public static class Cell {
        private final Object value;

        Cell(Object value) {
            this.value = value;
        }

        /** A Double for numeric cells, else the text. */
        public Object getValue() {
            return value;
        }
    }
}
