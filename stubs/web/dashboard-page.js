/*
 * Stand-in for the client dashboard renderer, the page script that the export loads from the
 * SDK_JS_DISTRIBUTION_FILE setting and that cannot be had here. It draws each widget of the
 * embedded dashboard plainly, its title and its data as an HTML table, and keeps the inputs that
 * DefaultExportToolServiceUtils reads and waits for.
 *
 * Use: load this script into the export page, then call renderDashboard(dashboard) with the
 * embedded dashboard's JSON (object or text): { Title, Widgets: [{ Title, DataSpec }] }, where a
 * widget's DataSpec (EmbeddedDataSpec) holds { Columns: [name or {Name}], Rows: [[value]] } for
 * data, { Resource: base64, ContentType } for a resource, or { Error: message }.
 *
 * It adds to the page:
 *   input#dashboad_Completed   "Done" once every widget is drawn
 *   input#widgets_Count        the number of widgets
 *   input#capture_ready        "" while a scroll or maximize is under way, "Done" after
 *   input#content_height       the height of the whole content in pixels
 *   input#capture_height       the height of one capture (the window) in pixels
 *   input#exportDashboardData  after a click on button#exportBtn: the drawn data as JSON,
 *                              { title, widgetsData: [{ title, columns, rows }] } (ExportTool's .data)
 * and the functions scrollTo(y) and maximizeWidget(index) (an index out of range shows all again).
 */
var revealExportPage = { dashboard: null };

function renderDashboard(dashboard) {
    if (typeof dashboard === "string")
        dashboard = JSON.parse(dashboard);
    revealExportPage.dashboard = dashboard;
    var widgets = dashboard.Widgets || [];
    var root = document.createElement("div");
    root.id = "dashboard";
    root.style.fontFamily = "sans-serif";
    addElement(root, "h1", dashboard.Title || "");
    widgets.forEach(function (widget, i) {
        var div = addElement(root, "div", null);
        div.className = "widget";
        div.id = "widget_" + i;
        div.style.cssText = "border:1px solid #ccc;margin:8px;padding:8px;overflow:auto";
        addElement(div, "h2", widget.Title || "");
        drawData(div, widget.DataSpec || {});
    });
    var button = addElement(root, "button", "Export");
    button.id = "exportBtn";
    button.onclick = fillExportData;
    ["dashboad_Completed", "widgets_Count", "capture_ready", "content_height", "capture_height", "exportDashboardData"].forEach(function (id) {
        var input = addElement(root, "input", null);
        input.type = "hidden";
        input.id = id;
    });
    document.body.appendChild(root);
    setInput("widgets_Count", widgets.length);
    // Done once the images are decoded, so that the heights hold them.
    var images = Array.prototype.map.call(root.querySelectorAll("img"), function (img) {
        return img.decode().catch(function () {});
    });
    Promise.all(images).then(function () {
        updateHeights();
        setInput("capture_ready", "Done");
        setInput("dashboad_Completed", "Done");
    });
}

function drawData(div, spec) {
    if (spec.Error) {
        addElement(div, "p", "Error: " + spec.Error);
    } else if (spec.Resource) {
        var type = spec.ContentType || "";
        if (type.indexOf("image/") === 0)
            addElement(div, "img", null).src = "data:" + type + ";base64," + spec.Resource;
        else
            addElement(div, "p", "Resource (" + type + ")");
    } else if (spec.Columns) {
        var table = addElement(div, "table", null);
        table.border = "1";
        table.style.borderCollapse = "collapse";
        var header = addElement(table, "tr", null);
        columnNames(spec).forEach(function (name) { addElement(header, "th", name); });
        (spec.Rows || []).forEach(function (row) {
            var tr = addElement(table, "tr", null);
            row.forEach(function (value) { addElement(tr, "td", value == null ? "" : String(value)); });
        });
    }
}

function columnNames(spec) {
    return spec.Columns.map(function (c) { return typeof c === "string" ? c : c.Name; });
}

function fillExportData() {
    var widgets = revealExportPage.dashboard.Widgets || [];
    var data = { title: revealExportPage.dashboard.Title || "", widgetsData: [] };
    widgets.forEach(function (widget) {
        var spec = widget.DataSpec || {};
        if (spec.Columns)
            data.widgetsData.push({ title: widget.Title || "", columns: columnNames(spec), rows: spec.Rows || [] });
    });
    setInput("exportDashboardData", JSON.stringify(data));
}

// Replaces window.scrollTo for the page: scrolls, then sets capture_ready once drawn.
function scrollTo(y) {
    setInput("capture_ready", "");
    window.scroll(0, y);
    captureReady();
}

function maximizeWidget(index) {
    setInput("capture_ready", "");
    var all = document.querySelectorAll("#dashboard .widget");
    var inRange = index >= 0 && index < all.length;
    for (var i = 0; i < all.length; i++) {
        all[i].style.display = !inRange || i === index ? "" : "none";
        all[i].style.minHeight = inRange && i === index ? (window.innerHeight - 40) + "px" : "";
    }
    window.scroll(0, 0);
    updateHeights();
    captureReady();
}

function captureReady() {
    setTimeout(function () { setInput("capture_ready", "Done"); }, 0);
}

function updateHeights() {
    setInput("content_height", (document.scrollingElement || document.documentElement).scrollHeight);
    setInput("capture_height", window.innerHeight);
}

function setInput(id, value) {
    document.getElementById(id).value = String(value);
}

function addElement(parent, tag, text) {
    var element = document.createElement(tag);
    if (text != null)
        element.textContent = text;
    parent.appendChild(element);
    return element;
}
